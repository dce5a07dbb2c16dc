/*
 * Leave endpoints of the backend replacement (LeaveAct, LeavesFragment, the leave request tabs and
 * their adapters, LeavesStatusReports). Every call needs ?token (HTTP 401 otherwise).
 *
 * GET  /api/leaveTypes     -> {"status":"1","leaveTypes":[{"id","leave_name","status"}],
 *                              "deptheads":[{"id","name"}] (department heads of the user's department; also as
 *                              "headmasters", the key LeavesFragment reads), "mandalheads":[{"id","name"}]
 *                              (location heads of the user's location), "roles":[{"given_role_id","role_name"}]}
 *                          Leave types are the organization's; a type named "Week off" is left out because
 *                          LeaveAct appends its own "Week off" entry (leave_type 99, named so in the lists). Roles are
 *                          the seed's "leave_apply_to_roles" ({"role_id"} rows, in order) that some other active
 *                          employee of the organization holds.
 * GET  /api/getEmployeesOfLeaveApplyTo ?given_role_id -> {"status":"1","employees":[{"id","name"}]}: the
 *                          organization's active employees with that role, the user excepted.
 * POST /api/applyLeave     JSON from_date, to_date ("yyyy-M-d", stored as yyyy-MM-dd), leave_type, is_full,
 *                          is_morning, reason, assigned_to (role), assigned_employee_id, is_weekoff
 *                          -> {"status":"1","msg":"Leave applied successfully","leave_id":N}; the row goes to
 *                          table "leaves" with status "0" and apply_to = assigned_employee_id.
 *                          HTTP 422 {"status":"0","msg"} for a missing or bad date, From after To, no reason or
 *                          an unknown approver (a week off, is_weekoff 99, names none).
 * GET  /api/getLeavesSubmitted -> {"status":"1","leaves":[{"id","employee_id","name","designation","leave_name",
 *                          "from_date","to_date","is_full","reason","status","reject_reason"}]}: the leaves
 *                          assigned to the user, newest first.
 * POST /api/postStatusForLeavesSubmitted JSON leave_id, status ("1" approved, "2" rejected), reject_reason
 *                          -> {"status":"1","msg":"Leave status updated"}; HTTP 404 for a leave not assigned
 *                          to the user, 422 for another status.
 * GET  /api/getLeavesStatus -> {"status":"1","leaves":[{"id","leave_name","from_date","to_date","is_full",
 *                          "reason","status","reject_reason","apply_to_name"}]}: the user's own leaves, newest first.
 */
package stubs;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LeavesApi {
    private static final String WEEK_OFF_TYPE = "99";

    private LeavesApi() {}

    static void register() {
        Backend.register("leaveTypes", LeavesApi::leaveTypes);
        Backend.register("getEmployeesOfLeaveApplyTo", LeavesApi::employeesOfRole);
        Backend.register("applyLeave", LeavesApi::apply);
        Backend.register("getLeavesSubmitted", LeavesApi::submitted);
        Backend.register("postStatusForLeavesSubmitted", LeavesApi::decide);
        Backend.register("getLeavesStatus", LeavesApi::own);
    }

    static Object leaveTypes(Req r) throws Exception {
        JSONObject u = r.user();
        JSONArray types = new JSONArray();
        for (JSONObject t : State.where("leave_types", "organization_id", u.opt("organization_id"))) {
            if (State.str(t.opt("leave_name")).equalsIgnoreCase("Week off")) continue;
            types.put(Res.json("id", State.str(t.opt("id")), "leave_name", State.str(t.opt("leave_name")), "status", State.str(t.opt("status"))));
        }
        JSONArray deptHeads = people(u, roleId("Department Head"), "department_id");
        JSONArray roles = new JSONArray();
        for (JSONObject applyTo : State.rows("leave_apply_to_roles")) {
            JSONObject role = State.byId("roles", applyTo.opt("role_id"));
            if (role != null && people(u, State.str(role.opt("id")), null).length() > 0) {
                roles.put(Res.json("given_role_id", State.str(role.opt("id")), "role_name", State.str(role.opt("role_name"))));
            }
        }
        return Res.ok("Leave types", "leaveTypes", types, "deptheads", deptHeads, "headmasters", deptHeads,
                "mandalheads", people(u, roleId("Location Head"), "location_id"), "roles", roles);
    }

    static Object employeesOfRole(Req r) throws Exception {
        return Res.ok("Employees", "employees", people(r.user(), r.p("given_role_id", ""), null));
    }

    /** Active employees of the user's organization with the role (and the user's value of sameKey), the user excepted. */
    private static JSONArray people(JSONObject u, String roleId, String sameKey) {
        JSONArray out = new JSONArray();
        for (JSONObject e : State.where("employees", "role_id", roleId)) {
            if (State.eq(e.opt("id"), u.opt("id")) || State.eq(e.opt("status"), "0")
                    || !State.eq(e.opt("organization_id"), u.opt("organization_id"))
                    || (sameKey != null && !State.eq(e.opt(sameKey), u.opt(sameKey)))) continue;
            out.put(Res.json("id", State.str(e.opt("id")), "name", name(e)));
        }
        return out;
    }

    private static String roleId(String roleName) {
        JSONObject role = State.find("roles", "role_name", roleName);
        return role == null ? "" : State.str(role.opt("id"));
    }

    static Object apply(Req r) throws Exception {
        JSONObject u = r.user();
        LocalDate from = date(r.p("from_date")), to = date(r.p("to_date"));
        if (from == null || to == null) throw invalid("Select valid From and To dates");
        if (from.isAfter(to)) throw invalid("From date is after To date");
        boolean weekOff = State.eq(r.p("is_weekoff"), "99");
        String approver = r.p("assigned_employee_id", "");
        if (!weekOff) {
            if (r.p("reason", "").trim().isEmpty()) throw invalid("Reason is required");
            JSONObject a = State.byId("employees", approver);
            if (a == null || State.eq(a.opt("id"), u.opt("id"))) throw invalid("Select the employee to apply to");
        }
        String type = r.p("leave_type", "");
        if (!type.equals(WEEK_OFF_TYPE) && State.byId("leave_types", type) == null) throw invalid("Unknown leave type");
        JSONObject row = State.insert("leaves", Res.json("id", String.valueOf(State.nextId("leaves")), "employee_id", State.str(u.opt("id")), "leave_type_id", type,
                "from_date", from.toString(), "to_date", to.toString(), "reason", r.p("reason", ""),
                "is_full", r.p("is_full", "1"), "is_morning", r.p("is_morning", ""), "is_weekoff", r.p("is_weekoff", "0"),
                "assigned_to", r.p("assigned_to", ""), "apply_to", approver, "status", "0", "reject_reason", ""));
        return Res.ok("Leave applied successfully", "leave_id", row.opt("id"));
    }

    static Object submitted(Req r) throws Exception {
        JSONObject u = r.user();
        JSONArray out = new JSONArray();
        for (JSONObject l : newestFirst(State.where("leaves", "apply_to", u.opt("id")))) {
            JSONObject e = State.byId("employees", l.opt("employee_id"));
            JSONObject desi = e == null ? null : State.byId("designations", e.opt("designation_id"));
            out.put(Res.json("id", State.str(l.opt("id")), "employee_id", State.str(l.opt("employee_id")),
                    "name", e == null ? "" : name(e), "designation", desi == null ? "" : State.str(desi.opt("name")),
                    "leave_name", leaveName(l), "from_date", State.str(l.opt("from_date")), "to_date", State.str(l.opt("to_date")),
                    "is_full", State.str(l.opt("is_full")), "reason", State.str(l.opt("reason")),
                    "status", State.str(l.opt("status")), "reject_reason", State.str(l.opt("reject_reason"))));
        }
        return Res.ok("Leaves submitted", "leaves", out);
    }

    static Object decide(Req r) throws Exception {
        JSONObject u = r.user();
        JSONObject l = State.byId("leaves", r.p("leave_id", ""));
        if (l == null || !State.eq(l.opt("apply_to"), u.opt("id"))) throw Res.abort(404, Res.fail("Leave not found"));
        String status = r.p("status", "");
        if (!status.equals("1") && !status.equals("2")) throw invalid("Status must be 1 or 2");
        l.put("status", status);
        l.put("reject_reason", r.p("reject_reason", ""));
        return Res.ok("Leave status updated");
    }

    static Object own(Req r) throws Exception {
        JSONObject u = r.user();
        JSONArray out = new JSONArray();
        for (JSONObject l : newestFirst(State.where("leaves", "employee_id", u.opt("id")))) {
            JSONObject a = State.byId("employees", l.opt("apply_to"));
            out.put(Res.json("id", State.str(l.opt("id")), "leave_name", leaveName(l),
                    "from_date", State.str(l.opt("from_date")), "to_date", State.str(l.opt("to_date")),
                    "is_full", State.str(l.opt("is_full")), "reason", State.str(l.opt("reason")),
                    "status", State.str(l.opt("status")), "reject_reason", State.str(l.opt("reject_reason")),
                    "apply_to_name", a == null ? "" : name(a)));
        }
        return Res.ok("Leave status", "leaves", out);
    }

    private static String leaveName(JSONObject leave) {
        String type = State.str(leave.opt("leave_type_id"));
        if (type.equals(WEEK_OFF_TYPE)) return "Week off";
        JSONObject t = State.byId("leave_types", type);
        return t == null ? "" : State.str(t.opt("leave_name"));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort((a, b) -> Integer.compare(Integer.parseInt(State.str(b.opt("id"))), Integer.parseInt(State.str(a.opt("id")))));
        return rows;
    }

    private static String name(JSONObject e) {
        return (State.str(e.opt("first_name")) + " " + State.str(e.opt("last_name"))).trim();
    }

    /** "2026-3-5" or "2026-03-05", else null. */
    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s == null ? "" : s.trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (Exception e) {
            return null;
        }
    }

    private static Res.Abort invalid(String msg) {
        return Res.abort(422, Res.fail(msg));
    }
}
