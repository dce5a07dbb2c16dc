/*
 * Attendance endpoints of the backend replacement: time in / out, the office location,
 * supervisor staff, home locations and the profile photo. An unknown token gives HTTP 401.
 * Punches are rows of the shared "attendance" table (one per employee and date);
 * dates are the first 10 characters of the posted time, which the app sends as
 * "yyyy-MM-dd HH:mm:ss" (the SQLite created_at of the queued row).
 *
 * GET  /api/isemployeetimein ?token -> {"status":"1","flag":F,"locationPicked":P}
 *        F: the user's attendance today: "0" none, "1" timed in, "2" timed in and out.
 *        P: "1" when the employee row holds an office location (seeded or stored below), else "0".
 * POST /api/storePickedLocation ?token, JSON {latitude, longitude, geolocation}
 *        -> {"status":"1","msg":"Location saved successfully"}; kept on the employee row as
 *        office_latitude / office_longitude / office_address, which login hands out.
 * POST /api/timeinV2 ?token, multipart time_in, time_in_latitude, time_in_longitude, time_in_location,
 *        time_in_deviation, time_in_home_location_id, version, previous_mobile_number, file time_in_image
 *        -> 200 {"status":"1","msg":"Time in marked successfully"}; 201 with the same body when the
 *        employee has no office location here (the app then forgets its own).
 *        -> 505 {"status":"0","msg":"Time in already marked for <date>"}
 * POST /api/timeoutV2 the same with time_out*; 505 when that day has no time in or already a time out.
 * POST /api/timeinV3, /api/timeoutV3: the same for dropdown_employee_id (is_supervisor "1"), stored
 *        with supervisor_id = the user; 505 {"msg":"Employee is not in your staff"} for others.
 *        The picture is served at /public/storage/employee_images/<file name as sent>.
 * GET  /api/getSupervisorStaff ?token -> {"status":"1","staff":[{id, name, mobile_no, designation,
 *        department, latitude, longitude, address, profile_image, geo_fencing_area,
 *        user_att_details_flag (today's flag as above), pickloc ("1" when the office is picked)}]}:
 *        the employees whose supervisor_id is the user; office as login gives it, "0" when none.
 * GET  /api/getHomeLocations ?token -> {"status":"1","homeLocations":[{id, employee_id, latitude,
 *        longitude, geolocation}]}: the user's rows of the "home_locations" table.
 * POST /api/storeProfilePic ?token, multipart file profile_image -> {"status":"1","msg":...,
 *        "profile_image":N}; served at /public/storage/profile_images/N, N (= "<user id><file name>")
 *        becomes the employee's profile_image.
 */
package stubs;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

final class AttendanceApi {
    private AttendanceApi() {}

    static void register() {
        Backend.register("isemployeetimein", r -> {
            JSONObject u = r.user();
            return Res.ok("Attendance status", "flag", flag(u.opt("id")), "locationPicked", picked(u));
        });
        Backend.register("storePickedLocation", r -> {
            JSONObject u = r.user();
            u.put("office_latitude", r.p("latitude", ""));
            u.put("office_longitude", r.p("longitude", ""));
            u.put("office_address", r.p("geolocation", ""));
            return Res.ok("Location saved successfully");
        });
        Backend.register("timeinV2", r -> punch(r, r.user(), "time_in", ""));
        Backend.register("timeoutV2", r -> punch(r, r.user(), "time_out", ""));
        Backend.register("timeinV3", r -> punch(r, staff(r), "time_in", State.str(r.user().opt("id"))));
        Backend.register("timeoutV3", r -> punch(r, staff(r), "time_out", State.str(r.user().opt("id"))));
        Backend.register("getSupervisorStaff", AttendanceApi::supervisorStaff);
        Backend.register("getHomeLocations", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject h : State.where("home_locations", "employee_id", r.user().opt("id"))) {
                out.put(Res.json("id", State.str(h.opt("id")), "employee_id", State.str(h.opt("employee_id")),
                        "latitude", State.str(h.opt("latitude")), "longitude", State.str(h.opt("longitude")),
                        "geolocation", State.str(h.opt("geolocation"))));
            }
            return Res.ok("Home locations", "homeLocations", out);
        });
        Backend.register("storeProfilePic", r -> {
            JSONObject u = r.user();
            Req.Part image = r.files.get("profile_image");
            if (image == null) return Res.fail("profile_image is required");
            String name = State.str(u.opt("id")) + image.filename();
            Backend.storeFile("profile_images/" + name, image.bytes());
            u.put("profile_image", name);
            return Res.ok("Profile picture updated successfully", "profile_image", name);
        });
    }

    /** Today's attendance of the employee: "0" none, "1" timed in, "2" timed in and out. */
    private static String flag(Object employeeId) {
        JSONObject row = day(employeeId, LocalDate.now().toString());
        return row == null ? "0" : State.str(row.opt("time_out")).isEmpty() ? "1" : "2";
    }

    private static String picked(JSONObject emp) {
        return State.str(emp.opt("office_latitude")).isEmpty() ? "0" : "1";
    }

    private static JSONObject day(Object employeeId, String date) {
        for (JSONObject a : State.where("attendance", "employee_id", employeeId)) {
            if (State.eq(a.opt("date"), date)) return a;
        }
        return null;
    }

    /** The staff member a supervisor punches for (dropdown_employee_id). */
    private static JSONObject staff(Req r) {
        JSONObject s = State.byId("employees", r.p("dropdown_employee_id", ""));
        if (s == null || !State.eq(s.opt("supervisor_id"), r.user().opt("id"))) {
            throw Res.abort(505, Res.fail("Employee is not in your staff"));
        }
        return s;
    }

    /** Stores a time in (kind "time_in") or time out ("time_out") of emp from the posted fields. */
    private static Object punch(Req r, JSONObject emp, String kind, String supervisorId) throws Exception {
        String at = r.any(kind);
        if (at.isEmpty()) at = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String date = at.substring(0, 10), label = kind.equals("time_in") ? "Time in" : "Time out";
        JSONObject row = day(emp.opt("id"), date);
        if (kind.equals("time_in") && row != null) throw Res.abort(505, Res.fail("Time in already marked for " + date));
        if (kind.equals("time_out") && row == null) throw Res.abort(505, Res.fail("Time in not marked for " + date));
        if (kind.equals("time_out") && !State.str(row.opt("time_out")).isEmpty()) {
            throw Res.abort(505, Res.fail("Time out already marked for " + date));
        }
        if (row == null) {
            row = new JSONObject();
            for (String k : new String[] {"time_out", "time_out_latitude", "time_out_longitude", "time_out_location",
                    "time_out_deviation", "time_out_image"}) {
                row.put(k, "");
            }
            row.put("employee_id", State.str(emp.opt("id")));
            row.put("date", date);
            row.put("supervisor_id", supervisorId);
            State.insert("attendance", row);
        }
        row.put(kind, at.length() > 11 ? at.substring(11) : at);
        for (String k : new String[] {"latitude", "longitude", "location", "deviation"}) {
            row.put(kind + "_" + k, r.p(kind + "_" + k, ""));
        }
        String image = "";
        Req.Part part = r.files.get(kind + "_image");
        if (part != null) {
            image = part.filename();
            // two staff pictures sent in the same second by one supervisor carry the same name
            if (Backend.file("/public/storage/employee_images/" + image) != null) image = row.opt("id") + "_" + image;
            Backend.storeFile("employee_images/" + image, part.bytes());
        }
        row.put(kind + "_image", image);
        return Res.of(picked(emp).equals("1") || !supervisorId.isEmpty() ? 200 : 201, Res.ok(label + " marked successfully"));
    }

    private static Object supervisorStaff(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject e : State.where("employees", "supervisor_id", r.user().opt("id"))) {
            JSONObject d = SessionApi.details(e);
            out.put(Res.json("id", State.str(e.opt("id")),
                    "name", State.str(e.opt("first_name")) + " " + State.str(e.opt("last_name")),
                    "mobile_no", State.str(e.opt("mobile_no")), "designation", d.getString("desi_name"),
                    "department", d.getString("dep_name"), "latitude", orZero(d.opt("office_latitude")),
                    "longitude", orZero(d.opt("office_longitude")), "address", State.str(d.opt("office_address")),
                    "profile_image", State.str(e.opt("profile_image")), "geo_fencing_area", State.str(d.opt("geo_fencing_area")),
                    "user_att_details_flag", flag(e.opt("id")), "pickloc", picked(e)));
        }
        return Res.ok("Staff", "staff", out);
    }

    private static String orZero(Object v) {
        return State.str(v).isEmpty() ? "0" : State.str(v);
    }
}
