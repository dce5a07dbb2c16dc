/*
 * Employee reports of the backend replacement: today's and yesterday's present, absent,
 * late and early lists, present employees over a range of days, and the time offs. Every endpoint
 * takes ?token (an unknown token gives HTTP 401) and the organization id as the path segment after
 * its name. The answers are computed from the active employees (status "1") of that organization,
 * their shifts, working places and departments, and the shared tables "attendance" (the
 * uploaded time ins and outs) and "timeoffs". Values the app reads as "null" are sent as JSON null.
 *
 * Per employee on a day: present = an attendance row of that date with a time in; absent = none;
 * late = time in after the shift's start_time; early = a time out before the shift's end_time.
 *
 * GET /api/employeespresent/<org> ?token[, day=yesterday]   the day's present employees
 * GET /api/employeespresent/<org> ?token, from, to          every present employee of each day
 *                             from..to (yyyy-MM-dd, both included), newest day first
 * GET /api/employeesabsent/<org>  ?token[, day=yesterday]
 * GET /api/latecomers/<org>       ?token[, day=yesterday]    rows also hold "lateby" ("25 min")
 * GET /api/earlyleavers/<org>     ?token[, day=yesterday]    rows also hold "earlyby" ("40 min")
 *     -> {"status":"1","Details":[{id (attendance id), employee_id, name, department, mobile_no,
 *        shift, present_working_place, date, time_in, time_out}]}; an absent employee's id,
 *        time_in and time_out are null, and so is time_out until the time out.
 * GET /api/employeestimeoff/<org> ?token -> {"status":"1","Details":[{date, name, start_time,
 *        end_time (null while running)}]}: the organization's time offs, newest first.
 */
package stubs;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class EmployeeReportsApi {
    private EmployeeReportsApi() {}

    static void register() {
        for (String type : new String[] {"employeespresent", "employeesabsent", "latecomers", "earlyleavers"}) {
            Backend.register(type, r -> list(r, type));
        }
        Backend.register("employeestimeoff", EmployeeReportsApi::timeOffs);
    }

    static Object list(Req r, String type) throws Exception {
        r.user();
        LocalDate to = "yesterday".equals(r.p("day")) ? LocalDate.now().minusDays(1) : LocalDate.now(), from = to;
        if (type.equals("employeespresent") && !r.any("from").isEmpty()) {
            from = ConsolidateApi.day(r.p("from"));
            to = ConsolidateApi.day(r.any("to"));
        }
        JSONArray out = new JSONArray();
        for (LocalDate day = to; !day.isBefore(from); day = day.minusDays(1)) {
            for (JSONObject e : staff(r.rest(0))) {
                JSONObject a = punch(e, day), shift = State.byId("shifts", e.opt("shift_id"));
                String in = a == null ? "" : State.str(a.opt("time_in")), left = a == null ? "" : State.str(a.opt("time_out"));
                String start = shift == null ? "" : State.str(shift.opt("start_time")), end = shift == null ? "" : State.str(shift.opt("end_time"));
                JSONObject row = row(e, a, shift, day);
                switch (type) {
                    case "employeespresent":
                        if (a == null) continue;
                        break;
                    case "employeesabsent":
                        if (a != null) continue;
                        break;
                    case "latecomers":
                        if (a == null || start.isEmpty() || in.compareTo(start) <= 0) continue;
                        row.put("lateby", minutes(start, in));
                        break;
                    default:
                        if (left.isEmpty() || end.isEmpty() || left.compareTo(end) >= 0) continue;
                        row.put("earlyby", minutes(left, end));
                }
                out.put(row);
            }
        }
        return Res.ok("Employees", "Details", out);
    }

    static Object timeOffs(Req r) throws Exception {
        r.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : staff(r.rest(0))) {
            for (JSONObject t : State.where("timeoffs", "employee_id", e.opt("id"))) {
                rows.add(Res.json("date", State.str(t.opt("date")), "name", name(e), "start_time", State.str(t.opt("time_off_start")),
                        "end_time", State.str(t.opt("time_off_stop")).isEmpty() ? null : State.str(t.opt("time_off_stop"))));
            }
        }
        rows.sort(Comparator.comparing((JSONObject t) -> t.optString("date") + t.optString("start_time")).reversed());
        return Res.ok("Time offs", "Details", new JSONArray(rows));
    }

    private static JSONObject row(JSONObject e, JSONObject a, JSONObject shift, LocalDate day) {
        JSONObject dep = State.byId("departments", e.opt("department_id")), wp = State.byId("working_places", e.opt("working_place_id"));
        String out = a == null ? "" : State.str(a.opt("time_out"));
        return Res.json("id", a == null ? null : State.str(a.opt("id")), "employee_id", State.str(e.opt("id")), "name", name(e),
                "department", dep == null ? "" : State.str(dep.opt("name")), "mobile_no", State.str(e.opt("mobile_no")),
                "shift", shift == null ? "" : State.str(shift.opt("name")), "present_working_place", wp == null ? "" : State.str(wp.opt("name")),
                "date", day.toString(), "time_in", a == null ? null : State.str(a.opt("time_in")), "time_out", out.isEmpty() ? null : out);
    }

    /** Active employees of the organization. */
    private static List<JSONObject> staff(String organization) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : State.where("employees", "organization_id", organization)) if (State.eq(e.opt("status"), "1")) out.add(e);
        return out;
    }

    /** The employee's attendance row of the day with a time in, or null. */
    private static JSONObject punch(JSONObject e, LocalDate day) {
        for (JSONObject a : State.where("attendance", "employee_id", e.opt("id"))) {
            if (State.eq(a.opt("date"), day.toString()) && !State.str(a.opt("time_in")).isEmpty()) return a;
        }
        return null;
    }

    private static String name(JSONObject e) {
        return (State.str(e.opt("first_name")) + " " + State.str(e.opt("last_name"))).trim();
    }

    /** Whole minutes from the earlier time to the later one ("HH:mm:ss"). */
    private static String minutes(String earlier, String later) {
        return Duration.between(LocalTime.parse(earlier), LocalTime.parse(later)).toMinutes() + " min";
    }
}
