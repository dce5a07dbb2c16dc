/*
 * Session and app-wide endpoints of the backend replacement. Statuses are strings ("1" success,
 * "0" failure, both HTTP 200); an unknown token gives HTTP 401 {"status":"401","msg":"Unauthenticated"}.
 *
 * POST /api/login          params mobile_no (or mobile / username: also matches email or emp_code), password
 *                          -> {"status":"1","msg":"Login successful","token":T,"Details":{employee}}
 *                             Details = the employee row without password, plus dep_name, desi_name,
 *                             shift_name, shift_start_time, shift_end_time, location_name,
 *                             working_place_name, role_name, organization_name; office_latitude,
 *                             office_longitude, office_address and geo_fencing_area come from the
 *                             employee row, else from the working place / department.
 *                          -> {"status":"0","msg":"Invalid credentials"} (also for empty params or an inactive employee)
 *                          Each login issues a fresh token; earlier tokens stay valid.
 * ANY  /api/logout         ?token -> {"status":"1","msg":"Logged out successfully"}; the token stops working.
 * POST /api/changepassword ?token, current_password (or old_password), new_password, optional confirm_password
 *                          -> {"status":"1","msg":"Password changed successfully"}; the user's other tokens stop working.
 *                          -> {"status":"0","msg":...} for a wrong current password, empty or unconfirmed new one.
 * POST /api/pushnotificationtoken ?token, JSON body {"push_notification_token":...} (MainActivity.PostToken)
 *                          -> {"status":"1","msg":"Token updated successfully"}; stored on the employee row.
 * GET  /api/getUpdatePopupFlag -> {"status":"1","enable_update_popup":"0"|"1"} (seed "version")
 * GET  /api/version[/id]   -> {"status":"1","Version":{"version","update_message","playstore_url",...}}
 * GET  /api/aboutus/<organization id> -> {"status":"1","Details":{"id","name","about_us","faq","privacy_policy"}}
 * GET  /api/notifications  ?token -> {"status":"1","Details":[{"id","title","description","date"}]}, newest first:
 *                          the user's organization's notifications for everybody (employee_id "") or for the user.
 */
package stubs;

import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SessionApi {
    private SessionApi() {}

    static void register() {
        Backend.register("login", SessionApi::login);
        Backend.register("logout", r -> {
            State.dropToken(r.token());
            return Res.ok("Logged out successfully");
        });
        Backend.register("changepassword", SessionApi::changePassword);
        Backend.register("pushnotificationtoken", r -> {
            JSONObject u = r.user();
            String t = r.any("push_notification_token", "device_token", "fcm_token");
            if (t.isEmpty()) return Res.fail("push_notification_token is required");
            u.put("push_notification_token", t);
            return Res.ok("Token updated successfully");
        });
        Backend.register("getUpdatePopupFlag", r -> Res.ok("Update popup flag",
                "enable_update_popup", State.str(State.obj("version").opt("enable_update_popup"))));
        Backend.register("version", r -> Res.ok("Version details", "Version", new JSONObject(State.obj("version").toString())));
        Backend.register("aboutus", r -> {
            String id = r.rest(0) != null ? r.rest(0) : r.p("organization_id", "1");
            JSONObject org = State.byId("organizations", id);
            if (org == null) return Res.fail("Organization not found");
            return Res.ok("About us", "Details", Res.json("id", org.opt("id"), "name", org.opt("name"),
                    "about_us", org.opt("about_us"), "faq", org.opt("faq"), "privacy_policy", org.opt("privacy_policy")));
        });
        Backend.register("notifications", SessionApi::notifications);
    }

    static Object login(Req r) throws Exception {
        String login = r.any("mobile_no", "mobile", "username"), password = r.p("password", "");
        if (login.isEmpty() || password.isEmpty()) return Res.fail("Invalid credentials");
        JSONObject emp = null;
        for (JSONObject e : State.rows("employees")) {
            if (login.equals(State.str(e.opt("mobile_no"))) || login.equalsIgnoreCase(State.str(e.opt("email")))
                    || login.equalsIgnoreCase(State.str(e.opt("emp_code")))) {
                emp = e;
                break;
            }
        }
        if (emp == null || !password.equals(State.str(emp.opt("password"))) || State.eq(emp.opt("status"), "0")) {
            return Res.fail("Invalid credentials");
        }
        return Res.ok("Login successful", "token", State.newToken(emp.opt("id")), "Details", details(emp));
    }

    /** The employee as the app stores it after login: the row without secrets plus the names of what it refers to. */
    static JSONObject details(JSONObject emp) throws Exception {
        JSONObject d = new JSONObject(emp.toString());
        d.remove("password");
        d.remove("push_notification_token");
        JSONObject dep = State.byId("departments", emp.opt("department_id"));
        JSONObject desi = State.byId("designations", emp.opt("designation_id"));
        JSONObject shift = State.byId("shifts", emp.opt("shift_id"));
        JSONObject loc = State.byId("locations", emp.opt("location_id"));
        JSONObject wp = State.byId("working_places", emp.opt("working_place_id"));
        JSONObject role = State.byId("roles", emp.opt("role_id"));
        JSONObject org = State.byId("organizations", emp.opt("organization_id"));
        d.put("dep_name", name(dep));
        d.put("desi_name", name(desi));
        d.put("shift_name", name(shift));
        d.put("shift_start_time", shift == null ? "" : State.str(shift.opt("start_time")));
        d.put("shift_end_time", shift == null ? "" : State.str(shift.opt("end_time")));
        d.put("location_name", name(loc));
        d.put("working_place_name", name(wp));
        d.put("role_name", role == null ? "" : State.str(role.opt("role_name")));
        d.put("organization_name", name(org));
        fill(d, "office_latitude", wp, "latitude");
        fill(d, "office_longitude", wp, "longitude");
        fill(d, "office_address", wp, "address");
        fill(d, "geo_fencing_area", wp, "geo_fencing_area");
        fill(d, "geo_fencing_area", dep, "geo_fencing_area");
        if (State.str(d.opt("geo_fencing_area")).isEmpty()) d.put("geo_fencing_area", 100);
        for (String k : new String[] {"mandal_cluster_id", "department_cluster_id", "workplace_cluster_id",
                "has_supervisor_attendance", "homelocations", "profile_image", "supervisor_id"}) {
            if (!d.has(k) || d.isNull(k)) d.put(k, k.equals("has_supervisor_attendance") || k.equals("homelocations") ? "0" : "");
        }
        return d;
    }

    private static String name(JSONObject row) {
        return row == null ? "" : State.str(row.opt("name"));
    }

    private static void fill(JSONObject d, String key, JSONObject from, String fromKey) throws Exception {
        if (State.str(d.opt(key)).isEmpty() && from != null && !State.str(from.opt(fromKey)).isEmpty()) d.put(key, from.opt(fromKey));
    }

    static Object changePassword(Req r) throws Exception {
        JSONObject u = r.user();
        String current = r.any("current_password", "old_password"), next = r.any("new_password");
        String confirm = r.any("confirm_password", "confirm_new_password");
        if (!current.equals(State.str(u.opt("password")))) return Res.fail("Current password is incorrect");
        if (next.isEmpty()) return Res.fail("New password is required");
        if (!confirm.isEmpty() && !confirm.equals(next)) return Res.fail("New password and confirm password do not match");
        u.put("password", next);
        State.dropTokensOf(u.opt("id"), r.token());
        return Res.ok("Password changed successfully");
    }

    static Object notifications(Req r) throws Exception {
        JSONObject u = r.user();
        List<JSONObject> rows = State.rows("notifications");
        rows.removeIf(n -> !(State.str(n.opt("organization_id")).isEmpty() || State.eq(n.opt("organization_id"), u.opt("organization_id")))
                || !(State.str(n.opt("employee_id")).isEmpty() || State.eq(n.opt("employee_id"), u.opt("id"))));
        rows.sort(Comparator.comparing((JSONObject n) -> State.str(n.opt("date"))).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject n : rows) {
            out.put(Res.json("id", n.opt("id"), "title", State.str(n.opt("title")),
                    "description", State.str(n.opt("description")), "date", State.str(n.opt("date"))));
        }
        return Res.ok("Notifications", "Details", out);
    }
}
