/*
 * Administration endpoints of the backend replacement (Settings' rows for role 1: shifts,
 * departments, designations, headquarters, working places, employees) and a submitted expense's
 * lines. Every call needs the login token (?token, else HTTP 401). Lists take the organisation id
 * as a path segment and answer {"status":"1","msg":...,"Details":[...]} from the tables "shifts",
 * "departments", "designations", "locations" (the headquarters), "working_places", "employees" and
 * "expense_details"; adds and edits store what is posted in those same tables, so the login
 * details, Profile's cascades and the reports see the change.
 *
 * GET  shifts/<org>         Details [{id, shift, start_time, end_time, organization_id, status}]
 * POST addshift             shiftName, timeIn, timeOut, organization_id -> a new active shift
 * POST editshift            shift_id, shiftName, timeIn, timeOut, organization_id, status
 *                           (times "H:m" as the time picker writes them are stored as "HH:mm:ss")
 * GET  departments/<org>    Details [{id, department, geo_fencing_area, organization_id, status}],
 *                           locations [{location_id, location_name, organization_id, status}]
 * POST addDepartment        department_name, geo_fencing_area, organization_id
 * POST editDepartment       department_id, department_name, geo_fencing_area, organization_id, status
 * GET  designations/<org>   Details [{id, designation, department_id, department, status}]
 * POST addDesignation       designation_name, department_id, organization_id
 * POST editDesignation      designation_id, designation_name, department_id, organization_id, status
 * GET  headquarters/<org>   Details [{location_id, location_name, organization_id, status}]
 * POST addHeadquarter       headquarter_name, organization_id
 * POST editHeadquarter      headquarter_id, headquarter_name, organization_id, status
 * GET  workingPlaces/<org>  Details [{id, place, department_id, department, location_id,
 *                           location_name, organization_id, status}]
 * POST addWorkingPlace      working_place, department_id, location_id, organization_id
 * POST editWorkingPlace     working_place_id, working_place, department_id, location_id,
 *                           organization_id, status
 * GET  employees/<org>      Details [{id, name, mobile_no, department, designation, status}]
 * GET  viewSubmittedExpense/<expense id>  Details: the lines of that expense submitted by or to the
 *                           user [{expense_id, date_of_expense, project_name, expense_head, amount,
 *                           advance_amount, remarks, no_of_persons, from_date, to_date}]
 * Adds and edits answer {"status":"1","msg":...,"id":...}; an empty name, an unknown record or a
 * department / headquarters outside the organisation answers HTTP 422 {"status":"0","msg":...}.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

final class AdminApi {
    private AdminApi() {}

    static void register() {
        Backend.register("shifts", r -> list(r, "shifts", s -> Res.json("id", s.opt("id"), "shift", name(s),
                "start_time", s.opt("start_time"), "end_time", s.opt("end_time"),
                "organization_id", s.opt("organization_id"), "status", State.str(s.opt("status")))));
        Backend.register("addshift", r -> save(r, "shifts", null, "shiftName", row -> {
            row.put("start_time", time(r.p("timeIn")));
            row.put("end_time", time(r.p("timeOut")));
        }));
        Backend.register("editshift", r -> save(r, "shifts", "shift_id", "shiftName", row -> {
            row.put("start_time", time(r.p("timeIn")));
            row.put("end_time", time(r.p("timeOut")));
        }));

        Backend.register("departments", r -> {
            JSONObject out = list(r, "departments", AdminApi::department);
            JSONArray locations = new JSONArray();
            for (JSONObject l : State.where("locations", "organization_id", r.rest(0))) locations.put(headquarter(l));
            return out.put("locations", locations);
        });
        Backend.register("addDepartment", r -> save(r, "departments", null, "department_name",
                row -> row.put("geo_fencing_area", r.p("geo_fencing_area", ""))));
        Backend.register("editDepartment", r -> save(r, "departments", "department_id", "department_name",
                row -> row.put("geo_fencing_area", r.p("geo_fencing_area", ""))));

        Backend.register("designations", r -> list(r, "designations", d -> Res.json("id", d.opt("id"),
                "designation", name(d), "department_id", d.opt("department_id"),
                "department", name(State.byId("departments", d.opt("department_id"))), "status", State.str(d.opt("status")))));
        Backend.register("addDesignation", r -> save(r, "designations", null, "designation_name",
                row -> row.put("department_id", ref(r, "departments", "department_id"))));
        Backend.register("editDesignation", r -> save(r, "designations", "designation_id", "designation_name",
                row -> row.put("department_id", ref(r, "departments", "department_id"))));

        Backend.register("headquarters", r -> list(r, "locations", AdminApi::headquarter));
        Backend.register("addHeadquarter", r -> save(r, "locations", null, "headquarter_name", row -> { }));
        Backend.register("editHeadquarter", r -> save(r, "locations", "headquarter_id", "headquarter_name", row -> { }));

        Backend.register("workingPlaces", r -> list(r, "working_places", w -> Res.json("id", w.opt("id"), "place", name(w),
                "department_id", w.opt("department_id"), "department", name(State.byId("departments", w.opt("department_id"))),
                "location_id", w.opt("location_id"), "location_name", name(State.byId("locations", w.opt("location_id"))),
                "organization_id", w.opt("organization_id"), "status", State.str(w.opt("status")))));
        Backend.register("addWorkingPlace", r -> save(r, "working_places", null, "working_place", row -> placeRefs(r, row)));
        Backend.register("editWorkingPlace", r -> save(r, "working_places", "working_place_id", "working_place", row -> placeRefs(r, row)));

        Backend.register("employees", r -> list(r, "employees", e -> Res.json("id", e.opt("id"),
                "name", (State.str(e.opt("first_name")) + " " + State.str(e.opt("last_name"))).trim(),
                "mobile_no", State.str(e.opt("mobile_no")),
                "department", name(State.byId("departments", e.opt("department_id"))),
                "designation", name(State.byId("designations", e.opt("designation_id"))), "status", State.str(e.opt("status")))));

        Backend.register("viewSubmittedExpense", r -> {
            JSONObject u = r.user();
            JSONArray out = new JSONArray();
            for (JSONObject line : State.where("expense_details", "expense_id", r.rest(0))) {
                if (!State.eq(line.opt("employee_id"), u.opt("id")) && !State.eq(line.opt("manager_id"), u.opt("id"))) continue;
                JSONObject o = new JSONObject();
                for (String k : new String[] {"expense_id", "date_of_expense", "project_name", "expense_head", "amount",
                        "advance_amount", "remarks", "no_of_persons", "from_date", "to_date"}) o.put(k, State.str(line.opt(k)));
                out.put(o);
            }
            return Res.ok("Expense details", "Details", out);
        });
    }

    interface Row {
        JSONObject of(JSONObject row) throws Exception;
    }

    interface Fill {
        void into(JSONObject row) throws Exception;
    }

    /** The organisation's (path segment 0) rows of a table, as the screens read them. */
    private static JSONObject list(Req r, String table, Row shape) throws Exception {
        r.user();
        JSONArray out = new JSONArray();
        for (JSONObject row : State.where(table, "organization_id", r.rest(0))) out.put(shape.of(row));
        return Res.ok("Details", "Details", out);
    }

    /**
     * Adds a row (idKey null) or edits the row idKey names: the name from nameKey, the status when
     * posted (a new row is active), then what fill adds.
     */
    private static Object save(Req r, String table, String idKey, String nameKey, Fill fill) throws Exception {
        r.user();
        String name = r.any(nameKey), org = r.any("organization_id");
        if (name.isEmpty()) throw refuse("The name is required.");
        if (State.byId("organizations", org) == null) throw refuse("No such organisation.");
        JSONObject row = idKey == null ? Res.json("organization_id", State.byId("organizations", org).opt("id"), "status", "1")
                : State.byId(table, r.p(idKey));
        if (row == null || !State.eq(row.opt("organization_id"), org)) throw refuse("No such record.");
        row.put("name", name);
        if (idKey != null && r.p("status") != null) row.put("status", r.p("status"));
        fill.into(row);
        if (idKey == null) State.insert(table, row);
        return Res.ok(idKey == null ? "Added successfully" : "Updated successfully", "id", row.opt("id"));
    }

    private static void placeRefs(Req r, JSONObject row) throws Exception {
        row.put("department_id", ref(r, "departments", "department_id"));
        row.put("location_id", ref(r, "locations", "location_id"));
    }

    private static JSONObject department(JSONObject d) throws Exception {
        return Res.json("id", d.opt("id"), "department", name(d), "geo_fencing_area", State.str(d.opt("geo_fencing_area")),
                "organization_id", d.opt("organization_id"), "status", State.str(d.opt("status")));
    }

    private static JSONObject headquarter(JSONObject l) throws Exception {
        return Res.json("location_id", l.opt("id"), "location_name", name(l), "organization_id", l.opt("organization_id"),
                "status", State.str(l.opt("status")));
    }

    /** The id posted under key, when it names a row of the table in the posting organisation. */
    private static Object ref(Req r, String table, String key) {
        JSONObject row = State.byId(table, r.p(key));
        if (row == null || !State.eq(row.opt("organization_id"), r.p("organization_id"))) throw refuse("Choose a valid " + key + ".");
        return row.opt("id");
    }

    private static Res.Abort refuse(String msg) {
        return Res.abort(422, Res.fail(msg));
    }

    /** "9:5" or "09:05:00" as "09:05:00". */
    private static String time(String t) {
        String[] p = State.str(t).trim().split(":");
        try {
            return String.format("%02d:%02d:%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 0);
        } catch (RuntimeException e) {
            throw refuse("The time " + t + " is not valid.");
        }
    }

    private static String name(JSONObject row) {
        return row == null ? "" : State.str(row.opt("name"));
    }
}
