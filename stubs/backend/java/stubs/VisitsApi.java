/*
 * Visits, time off and the user's own attendance in the backend replacement. Every
 * endpoint takes ?token; an unknown token gives HTTP 401. Values the app reads as "null" (a time
 * off not yet stopped, a day without time out) are sent as JSON null.
 *
 * POST /api/punchedlocation ?token, multipart client_name, location, comments, punched_time, file image
 *                           (services.VisitedLocationsIntentServices) -> {"status":"1","msg":...};
 *                           the row goes to "visits", the picture is served at
 *                           /public/storage/clients/<file name>.
 * GET  /api/getPunchedLocations ?token -> {"status":"1","Details":[{"client_name","date_time",
 *                           "location","comments","image"}]}: the user's visits, newest first.
 * POST /api/timeoffstart    ?token, reason -> {"status":"1","msg":...}: a "timeoffs" row for today
 *                           starting now; HTTP 505 {"msg"} while one is running.
 * POST /api/timeoffstop     ?token -> {"status":"1","msg":...}: the running one stops now;
 *                           HTTP 505 {"msg"} when none runs.
 * GET  /api/getTimeOffs     ?token -> {"status":"1","Details":[{"date","time_off_start",
 *                           "time_off_stop","reason","ttl_time"}]}: the user's time offs, newest
 *                           first; ttl_time is stop minus start as HH:mm:ss.
 * GET  /api/getMyAttendance ?token -> {"status":"1","Details":[attendance rows]}: the user's rows of
 *                           "attendance" (stored by the time in / time out upload), newest day first.
 */
package stubs;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class VisitsApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final String[] ATTENDANCE_KEYS = {"id", "employee_id", "date", "time_in", "time_in_location",
            "time_in_deviation", "time_in_image", "time_out", "time_out_location", "time_out_deviation", "time_out_image"};

    private VisitsApi() {}

    static void register() {
        Backend.register("punchedlocation", VisitsApi::punchedLocation);
        Backend.register("getPunchedLocations", VisitsApi::punchedLocations);
        Backend.register("timeoffstart", VisitsApi::timeOffStart);
        Backend.register("timeoffstop", VisitsApi::timeOffStop);
        Backend.register("getTimeOffs", VisitsApi::timeOffs);
        Backend.register("getMyAttendance", VisitsApi::myAttendance);
    }

    static Object punchedLocation(Req r) throws Exception {
        JSONObject u = r.user();
        Req.Part image = r.files.get("image");
        String file = "";
        if (image != null) {
            file = image.filename();
            Backend.storeFile("clients/" + file, image.bytes());
        }
        State.insert("visits", Res.json("employee_id", State.str(u.opt("id")), "client_name", r.p("client_name", ""),
                "location", r.p("location", ""), "comments", r.p("comments", ""),
                "punched_time", r.p("punched_time", ""), "image", file));
        return Res.ok("Location punched successfully");
    }

    static Object punchedLocations(Req r) throws Exception {
        JSONObject u = r.user();
        List<JSONObject> rows = State.where("visits", "employee_id", u.opt("id"));
        rows.sort(Comparator.comparing((JSONObject v) -> State.str(v.opt("punched_time"))).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject v : rows) {
            out.put(Res.json("client_name", State.str(v.opt("client_name")), "date_time", State.str(v.opt("punched_time")),
                    "location", State.str(v.opt("location")), "comments", State.str(v.opt("comments")),
                    "image", State.str(v.opt("image"))));
        }
        return Res.ok("Visited locations", "Details", out);
    }

    private static JSONObject running(JSONObject u) {
        for (JSONObject t : State.where("timeoffs", "employee_id", u.opt("id"))) {
            if (State.str(t.opt("time_off_stop")).isEmpty()) return t;
        }
        return null;
    }

    static Object timeOffStart(Req r) throws Exception {
        JSONObject u = r.user();
        if (running(u) != null) return Res.of(505, Res.fail("A time off is already started"));
        State.insert("timeoffs", Res.json("employee_id", State.str(u.opt("id")), "date", LocalDate.now().toString(),
                "time_off_start", LocalTime.now().format(TIME), "time_off_stop", "", "reason", r.p("reason", "")));
        return Res.ok("Time off started");
    }

    static Object timeOffStop(Req r) throws Exception {
        JSONObject t = running(r.user());
        if (t == null) return Res.of(505, Res.fail("No time off is started"));
        t.put("time_off_stop", LocalTime.now().format(TIME));
        return Res.ok("Time off stopped");
    }

    static Object timeOffs(Req r) throws Exception {
        JSONObject u = r.user();
        List<JSONObject> rows = State.where("timeoffs", "employee_id", u.opt("id"));
        rows.sort(Comparator.comparing((JSONObject t) -> State.str(t.opt("date")) + State.str(t.opt("time_off_start"))).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject t : rows) {
            String start = State.str(t.opt("time_off_start")), stop = State.str(t.opt("time_off_stop"));
            String total = null;
            if (!stop.isEmpty()) {
                Duration d = Duration.between(LocalTime.parse(start), LocalTime.parse(stop));
                if (d.isNegative()) d = d.plusDays(1);
                total = String.format("%02d:%02d:%02d", d.toHours(), d.toMinutesPart(), d.toSecondsPart());
            }
            out.put(Res.json("date", State.str(t.opt("date")), "time_off_start", start,
                    "time_off_stop", stop.isEmpty() ? null : stop, "reason", State.str(t.opt("reason")), "ttl_time", total));
        }
        return Res.ok("Time offs", "Details", out);
    }

    static Object myAttendance(Req r) throws Exception {
        JSONObject u = r.user();
        List<JSONObject> rows = State.where("attendance", "employee_id", u.opt("id"));
        rows.sort(Comparator.comparing((JSONObject a) -> State.str(a.opt("date"))).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject a : rows) {
            JSONObject o = new JSONObject();
            for (String k : ATTENDANCE_KEYS) {
                String v = State.str(a.opt(k));
                o.put(k, v.isEmpty() ? JSONObject.NULL : v);
            }
            out.put(o);
        }
        return Res.ok("My attendance", "Details", out);
    }
}
