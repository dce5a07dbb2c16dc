/*
 * Profile endpoints of the backend replacement (Profile, UpdateProfile). Every call needs
 * the login token (?token=...); an unknown one gives HTTP 401. Lists hold the rows of the user's
 * organization that are not switched off (status "0").
 *
 * GET  /api/employeeprofile ?token
 *      -> {"status":"1","Details":{...},"departments":[{id,department,organization_id,status}],
 *          "designations":[...of the user's department: {id,designation,organization_id,status}],
 *          "shifts":[{id,shift,organization_id,status}],
 *          "headquarters":[{location_id,location_name,organization_id,status}],
 *          "workingPlaces":[...of the user's department and headquarters:
 *                           {id,place,location_id,department_id,organization_id,status}]}
 *      Details: the employee as at login, plus the names the spinners start on (department,
 *      designation, shift, location_name, place), role, employee_code, present_working_place and
 *      the office position (latitude, longitude, geolocation).
 * GET  /api/getDesignationsOfDepartment ?department_id -> {"status":"1","designations":[...]}
 * GET  /api/getWorkingplacesOfDepartmentLocation ?department_id, location_id -> {"status":"1","workingPlaces":[...]}
 * POST /api/editprofile ?token, JSON {first_name, last_name, email (optional), employee_code,
 *      department, designation, shift, headquarter, present_working_place (optional)}
 *      -> {"status":"1","msg":"Profile updated successfully","Details":{..., department_name,
 *          designation_name},"geo_fencing_area":n}; the employee row changes.
 *      -> HTTP 422 {"status":"0","msg":...} for an empty first name or employee code, an unknown
 *         department, shift or headquarters, a designation not of the department, a working place
 *         not of the department and headquarters (an empty one included).
 */
package stubs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProfileApi {
    private ProfileApi() {}

    static void register() {
        Backend.register("employeeprofile", ProfileApi::profile);
        Backend.register("getDesignationsOfDepartment", r -> {
            JSONObject u = r.user();
            return Res.ok("Designations", "designations", designations(u, r.p("department_id", "")));
        });
        Backend.register("getWorkingplacesOfDepartmentLocation", r -> {
            JSONObject u = r.user();
            return Res.ok("Working places", "workingPlaces", workingPlaces(u, r.p("department_id", ""), r.p("location_id", "")));
        });
        Backend.register("editprofile", ProfileApi::edit);
    }

    static Object profile(Req r) throws Exception {
        JSONObject u = r.user();
        JSONObject d = SessionApi.details(u);
        d.put("department", d.opt("dep_name"));
        d.put("designation", d.opt("desi_name"));
        d.put("shift", d.opt("shift_name"));
        d.put("place", d.opt("working_place_name"));
        d.put("role", d.opt("role_id"));
        d.put("employee_code", d.opt("emp_code"));
        d.put("present_working_place", d.opt("working_place_id"));
        d.put("latitude", d.opt("office_latitude"));
        d.put("longitude", d.opt("office_longitude"));
        d.put("geolocation", d.opt("office_address"));
        JSONArray departments = new JSONArray(), shifts = new JSONArray(), headquarters = new JSONArray();
        for (JSONObject row : active(u, "departments")) departments.put(item(row, "id", "department"));
        for (JSONObject row : active(u, "shifts")) shifts.put(item(row, "id", "shift"));
        for (JSONObject row : active(u, "locations")) headquarters.put(item(row, "location_id", "location_name"));
        return Res.ok("Profile", "Details", d, "departments", departments,
                "designations", designations(u, State.str(u.opt("department_id"))), "shifts", shifts,
                "headquarters", headquarters,
                "workingPlaces", workingPlaces(u, State.str(u.opt("department_id")), State.str(u.opt("location_id"))));
    }

    static Object edit(Req r) throws Exception {
        JSONObject u = r.user();
        String first = r.p("first_name", "").trim(), code = r.p("employee_code", "").trim();
        String dep = r.p("department", ""), desi = r.p("designation", ""), shift = r.p("shift", ""), loc = r.p("headquarter", "");
        String place = r.p("present_working_place");
        if (first.isEmpty()) return invalid("First name is required");
        if (code.isEmpty()) return invalid("Employee code is required");
        if (pick(u, "departments", dep) == null) return invalid("Please select a department");
        JSONObject d = pick(u, "designations", desi);
        if (d == null || !State.eq(d.opt("department_id"), dep)) return invalid("Please select a designation of the department");
        if (pick(u, "shifts", shift) == null) return invalid("Please select a shift");
        if (pick(u, "locations", loc) == null) return invalid("Please select a headquarters");
        JSONObject wp = place == null ? null : pick(u, "working_places", place);
        if (place != null && (wp == null || !State.eq(wp.opt("department_id"), dep) || !State.eq(wp.opt("location_id"), loc))) {
            return invalid("Please select a working place");
        }
        u.put("first_name", first);
        u.put("last_name", r.p("last_name", "").trim());
        if (r.p("email") != null) u.put("email", r.p("email").trim());
        u.put("emp_code", code);
        u.put("department_id", Integer.parseInt(dep));
        u.put("designation_id", Integer.parseInt(desi));
        u.put("shift_id", Integer.parseInt(shift));
        u.put("location_id", Integer.parseInt(loc));
        if (wp != null) u.put("working_place_id", wp.opt("id"));
        JSONObject details = SessionApi.details(u);
        details.put("department_name", details.opt("dep_name"));
        details.put("designation_name", details.opt("desi_name"));
        return Res.ok("Profile updated successfully", "Details", details, "geo_fencing_area", details.opt("geo_fencing_area"));
    }

    private static Res invalid(String msg) {
        return Res.of(422, Res.fail(msg));
    }

    /** The organization's row of the table with this id, if not switched off; else null. */
    private static JSONObject pick(JSONObject u, String table, String id) {
        JSONObject row = State.byId(table, id);
        return row == null || !State.eq(row.opt("organization_id"), u.opt("organization_id")) || State.eq(row.opt("status"), "0") ? null : row;
    }

    private static List<JSONObject> active(JSONObject u, String table) {
        List<JSONObject> rows = State.where(table, "organization_id", u.opt("organization_id"));
        rows.removeIf(row -> State.eq(row.opt("status"), "0"));
        return rows;
    }

    /** {idKey: id, nameKey: name, organization_id, status} */
    private static JSONObject item(JSONObject row, String idKey, String nameKey) {
        return Res.json(idKey, row.opt("id"), nameKey, State.str(row.opt("name")),
                "organization_id", row.opt("organization_id"), "status", State.str(row.opt("status")));
    }

    private static JSONArray designations(JSONObject u, String department) {
        JSONArray out = new JSONArray();
        for (JSONObject row : active(u, "designations")) {
            if (State.eq(row.opt("department_id"), department)) out.put(item(row, "id", "designation"));
        }
        return out;
    }

    private static JSONArray workingPlaces(JSONObject u, String department, String location) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject row : active(u, "working_places")) {
            if (State.eq(row.opt("department_id"), department) && State.eq(row.opt("location_id"), location)) {
                out.put(item(row, "id", "place").put("location_id", row.opt("location_id")).put("department_id", row.opt("department_id")));
            }
        }
        return out;
    }
}
