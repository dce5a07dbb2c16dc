/*
 * Consolidated and detailed attendance reports of the backend replacement, and their PDFs.
 * Every answer is computed from the shared tables: employees (status "1" of the organization),
 * "attendance" and "leaves", with shifts, designations, departments, locations,
 * working_places and the three cluster tables. The server ignores the host; the app names several.
 *
 * The day: requestedDate (consolidated) or date (detailed), "yyyy-M-d" padded or not; empty = today.
 * Per employee on that day: present = an attendance row with a time in; absent = not present;
 * latecomers = time in after the shift's start; earlyleavers = a time out before the shift's end;
 * deviators = a time-in or time-out deviation (metres, as posted) beyond the employee's fence
 * (employee, else working place, else department geo_fencing_area, else 100); leavesApproved /
 * leavesPending = a leave of status "1" / "0" whose from_date..to_date holds the day.
 *
 * GET reports/locationwiseconsolidated ?organization_id, department_id ("" = all), requestedDate
 * GET reports/locationwiseconsolidatedForCluster ?organization_id, cluster_id (mandal_clusters), requestedDate
 *     (a mandal cluster belongs to its head's department_id and counts that department's employees)
 *     -> {"status":"1","date":D,"reports":[{location_id, location_name, organization_id, status, counts}]}
 * GET reports/workingplacewiseconsolidated ?organization_id, department_id, location_id, working_place_id (each "" = all)
 * GET reports/workingplacewiseconsolidatedForWorkplaceCluster ?organization_id, workplace_cluster_id
 *     -> reports [{id, place, location_id, department_id, status, counts}]
 * GET reports/departmentwiseconsolidated ?organization_id, requestedDate -> reports [{id, department, status, counts}]
 *     counts = totalEmployees, presentEmployees, absentEmployees, lateComers, earlyLeavers, deviators,
 *     leavesApproved, leavesPending (strings).
 * GET reports/locationwisedetailed ?department_id, location_id, date, type   (+ "location":{location_name})
 * GET reports/workingplacewisedetailed ?department_id, location_id, working_place_id, date, type (+ "working_place":{place})
 * GET reports/departmentwisedetailed ?department_id, date, type                (+ "department":{department})
 *     type = present|absent|latecomers|earlyleavers|deviators|leavesApproved|leavesPending
 *     -> reports [{id, first_name, last_name, mobile_no, designation, location_name, present_working_place,
 *        time_in, time_out (null until out)}]; time_in/time_out only for an employee who punched in.
 * Each of the above with "Pdf" after "consolidated" (locationwiseconsolidatedPdf,
 * ...PdfForCluster, ...PdfForWorkplaceCluster) or "pdf" after "detailed" (locationwisedetailedpdf ...)
 *     -> {"status":"1","msg":"PDF generated","path":"http://<host>/public/pdf/<name>.pdf"}, the PDF
 *        (PDFBox) of the same rows, served at that path.
 * GET getDepartmentsForDepartmentClusterHead ?department_cluster_id, token
 *     -> {"status":"1","departments":[{id, department}]}; an unknown token gives 401.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.json.JSONArray;
import org.json.JSONObject;

final class ConsolidateApi {
    private ConsolidateApi() {}

    static final String[] TYPES = {"present", "absent", "latecomers", "earlyleavers", "deviators", "leavesApproved", "leavesPending"};
    static final String[] COUNTS = {"presentEmployees", "absentEmployees", "lateComers", "earlyLeavers", "deviators", "leavesApproved", "leavesPending"};
    private static int pdfs;

    static void register() {
        consolidated("locationwiseconsolidated", ConsolidateApi::byLocation);
        consolidated("locationwiseconsolidatedForCluster", ConsolidateApi::byLocation);
        consolidated("workingplacewiseconsolidated", ConsolidateApi::byWorkingPlace);
        consolidated("workingplacewiseconsolidatedForWorkplaceCluster", ConsolidateApi::byWorkingPlace);
        consolidated("departmentwiseconsolidated", ConsolidateApi::byDepartment);
        detailed("locationwisedetailed", "location_id", "locations", "location", "location_name");
        detailed("workingplacewisedetailed", "working_place_id", "working_places", "working_place", "place");
        detailed("departmentwisedetailed", "department_id", "departments", "department", "department");
        Backend.register("getDepartmentsForDepartmentClusterHead", r -> {
            r.user();
            JSONObject cluster = State.byId("department_clusters", r.p("department_cluster_id"));
            JSONArray out = new JSONArray();
            for (JSONObject d : State.rows("departments")) {
                if (cluster != null && has(cluster.optJSONArray("department_ids"), d.opt("id"))) {
                    out.put(Res.json("id", State.str(d.opt("id")), "department", State.str(d.opt("name"))));
                }
            }
            return Res.json("status", "1", "departments", out);
        });
    }

    interface Rows {
        JSONArray of(Req r, LocalDate day) throws Exception;
    }

    /** The list endpoint and its Pdf twin ("...consolidatedPdf..."). */
    private static void consolidated(String name, Rows rows) {
        Backend.register("reports/" + name, r -> {
            LocalDate day = day(r.p("requestedDate"));
            return Res.json("status", "1", "date", day.toString(), "reports", rows.of(r, day));
        });
        Backend.register("reports/" + name.replace("consolidated", "consolidatedPdf"), r -> {
            LocalDate day = day(r.p("requestedDate"));
            JSONArray list = rows.of(r, day);
            List<String[]> lines = new ArrayList<>();
            lines.add(new String[] {"Name", "TTL", "PT", "ABT", "LC", "EL", "DT", "LA", "LNA"});
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                String[] line = new String[9];
                line[0] = o.has("department") ? o.getString("department") : o.has("place") ? o.getString("place") : o.getString("location_name");
                line[1] = o.getString("totalEmployees");
                for (int c = 0; c < COUNTS.length; c++) line[c + 2] = o.getString(COUNTS[c]);
                lines.add(line);
            }
            return pdf(r, name, name + " " + day, lines);
        });
    }

    /** The list endpoint and its pdf twin; the reply names the row of table given by idKey under key:{field}. */
    private static void detailed(String name, String idKey, String table, String key, String field) {
        Backend.register("reports/" + name, r -> Res.json("status", "1", "date", day(r.p("date")).toString(), "reports", employees(r),
                key, Res.json(field, name(State.byId(table, r.p(idKey))))));
        Backend.register("reports/" + name + "pdf", r -> {
            JSONArray list = employees(r);
            List<String[]> lines = new ArrayList<>();
            lines.add(new String[] {"Name", "Mobile", "Designation", "Working place", "Time in", "Time out"});
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                lines.add(new String[] {o.getString("first_name") + " " + o.getString("last_name"), o.getString("mobile_no"),
                        o.getString("designation"), o.getString("present_working_place"), o.optString("time_in", "-"),
                        State.str(o.opt("time_out")).isEmpty() ? "-" : o.getString("time_out")});
            }
            return pdf(r, name, name(State.byId(table, r.p(idKey))) + " " + r.p("type", "") + " " + day(r.p("date")), lines);
        });
    }

    // ---- rows ----

    private static JSONArray byLocation(Req r, LocalDate day) throws Exception {
        JSONObject cluster = r.name.contains("Cluster") ? State.byId("mandal_clusters", r.p("cluster_id")) : null;
        String dep = cluster != null ? State.str(cluster.opt("department_id")) : r.p("department_id", "");
        JSONArray out = new JSONArray();
        for (JSONObject l : org(r, "locations")) {
            if (r.name.contains("Cluster") && (cluster == null || !has(cluster.optJSONArray("location_ids"), l.opt("id")))) continue;
            JSONObject row = Res.json("location_id", State.str(l.opt("id")), "location_name", State.str(l.opt("name")),
                    "organization_id", State.str(l.opt("organization_id")), "status", State.str(l.opt("status")));
            out.put(counts(row, staff(r, e -> State.eq(e.opt("location_id"), l.opt("id"))
                    && (dep.isEmpty() || State.eq(e.opt("department_id"), dep))), day));
        }
        return out;
    }

    private static JSONArray byWorkingPlace(Req r, LocalDate day) throws Exception {
        JSONObject cluster = r.name.contains("Cluster") ? State.byId("workplace_clusters", r.p("workplace_cluster_id")) : null;
        JSONArray out = new JSONArray();
        for (JSONObject w : org(r, "working_places")) {
            if (r.name.contains("Cluster") ? cluster == null || !has(cluster.optJSONArray("working_place_ids"), w.opt("id"))
                    : !matches(r, "department_id", w.opt("department_id")) || !matches(r, "location_id", w.opt("location_id"))
                    || !matches(r, "working_place_id", w.opt("id"))) continue;
            JSONObject row = Res.json("id", State.str(w.opt("id")), "place", State.str(w.opt("name")),
                    "location_id", State.str(w.opt("location_id")), "department_id", State.str(w.opt("department_id")),
                    "status", State.str(w.opt("status")));
            out.put(counts(row, staff(r, e -> State.eq(e.opt("working_place_id"), w.opt("id"))), day));
        }
        return out;
    }

    private static JSONArray byDepartment(Req r, LocalDate day) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject d : org(r, "departments")) {
            JSONObject row = Res.json("id", State.str(d.opt("id")), "department", State.str(d.opt("name")), "status", State.str(d.opt("status")));
            out.put(counts(row, staff(r, e -> State.eq(e.opt("department_id"), d.opt("id"))), day));
        }
        return out;
    }

    private static JSONObject counts(JSONObject row, List<JSONObject> staff, LocalDate day) throws Exception {
        row.put("totalEmployees", String.valueOf(staff.size()));
        for (int c = 0; c < TYPES.length; c++) {
            int n = 0;
            for (JSONObject e : staff) if (is(TYPES[c], e, day)) n++;
            row.put(COUNTS[c], String.valueOf(n));
        }
        return row;
    }

    /** The employees of a detailed list: the request's department, location and working place (each "" = all) of that type. */
    private static JSONArray employees(Req r) throws Exception {
        LocalDate day = day(r.p("date"));
        String type = r.p("type", "");
        JSONArray out = new JSONArray();
        for (JSONObject e : staff(r, e -> matches(r, "department_id", e.opt("department_id"))
                && matches(r, "location_id", e.opt("location_id")) && matches(r, "working_place_id", e.opt("working_place_id")))) {
            if (!is(type, e, day)) continue;
            JSONObject desi = State.byId("designations", e.opt("designation_id"));
            JSONObject loc = State.byId("locations", e.opt("location_id"));
            JSONObject wp = State.byId("working_places", e.opt("working_place_id"));
            JSONObject o = Res.json("id", State.str(e.opt("id")), "first_name", State.str(e.opt("first_name")),
                    "last_name", State.str(e.opt("last_name")), "mobile_no", State.str(e.opt("mobile_no")),
                    "designation", name(desi), "location_name", name(loc), "present_working_place", name(wp));
            JSONObject a = punch(e, day);
            if (a != null) {
                o.put("time_in", State.str(a.opt("time_in")));
                o.put("time_out", State.str(a.opt("time_out")).isEmpty() ? JSONObject.NULL : a.opt("time_out"));
            }
            out.put(o);
        }
        return out;
    }

    // ---- one employee on one day ----

    static boolean is(String type, JSONObject e, LocalDate day) {
        JSONObject a = punch(e, day);
        JSONObject shift = State.byId("shifts", e.opt("shift_id"));
        switch (type) {
            case "present": return a != null;
            case "absent": return a == null;
            case "latecomers": return a != null && shift != null && State.str(a.opt("time_in")).compareTo(State.str(shift.opt("start_time"))) > 0;
            case "earlyleavers": return a != null && shift != null && !State.str(a.opt("time_out")).isEmpty()
                    && State.str(a.opt("time_out")).compareTo(State.str(shift.opt("end_time"))) < 0;
            case "deviators": return a != null && (metres(a.opt("time_in_deviation")) > fence(e) || metres(a.opt("time_out_deviation")) > fence(e));
            case "leavesApproved": return onLeave(e, day, "1");
            case "leavesPending": return onLeave(e, day, "0");
            default: return false;
        }
    }

    /** The employee's attendance row of the day with a time in, or null. */
    private static JSONObject punch(JSONObject e, LocalDate day) {
        for (JSONObject a : State.where("attendance", "employee_id", e.opt("id"))) {
            if (State.eq(a.opt("date"), day.toString()) && !State.str(a.opt("time_in")).isEmpty()) return a;
        }
        return null;
    }

    private static boolean onLeave(JSONObject e, LocalDate day, String status) {
        for (JSONObject l : State.where("leaves", "employee_id", e.opt("id"))) {
            if (State.eq(l.opt("status"), status) && State.str(l.opt("from_date")).compareTo(day.toString()) <= 0
                    && State.str(l.opt("to_date")).compareTo(day.toString()) >= 0) return true;
        }
        return false;
    }

    private static double fence(JSONObject e) {
        for (JSONObject from : new JSONObject[] {e, State.byId("working_places", e.opt("working_place_id")), State.byId("departments", e.opt("department_id"))}) {
            if (from != null && !State.str(from.opt("geo_fencing_area")).isEmpty()) return metres(from.opt("geo_fencing_area"));
        }
        return 100;
    }

    private static double metres(Object v) {
        try {
            return Double.parseDouble(State.str(v));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    // ---- helpers ----

    /** "2026-3-9" or "2026-03-09"; empty = today. */
    static LocalDate day(String s) {
        if (s == null || s.trim().isEmpty()) return LocalDate.now();
        String[] p = s.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException ex) {
            throw Res.abort(422, Res.fail("Invalid date: " + s));
        }
    }

    /** Active employees of the request's organization that pass the filter. */
    private static List<JSONObject> staff(Req r, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : org(r, "employees")) if (State.eq(e.opt("status"), "1") && filter.test(e)) out.add(e);
        return out;
    }

    private static List<JSONObject> org(Req r, String table) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : State.rows(table)) if (matches(r, "organization_id", row.opt("organization_id"))) out.add(row);
        return out;
    }

    /** The request's parameter is empty (all) or equals the value. */
    private static boolean matches(Req r, String key, Object value) {
        String p = r.p(key, "");
        return p.isEmpty() || State.eq(value, p);
    }

    private static boolean has(JSONArray ids, Object id) {
        if (ids != null) for (int i = 0; i < ids.length(); i++) if (State.eq(ids.opt(i), id)) return true;
        return false;
    }

    private static String name(JSONObject row) {
        return row == null ? "" : State.str(row.opt("name"));
    }

    /** Writes the lines as a table (first line bold) on A4 pages, serves it and answers its path. */
    private static JSONObject pdf(Req r, String name, String title, List<String[]> lines) throws Exception {
        byte[] bytes;
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDType1Font plain = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            float width = (PDRectangle.A4.getWidth() - 60) / (lines.get(0).length + 1);
            PDPageContentStream cs = null;
            float y = 0;
            for (int i = 0; i < lines.size(); i++) {
                if (cs == null || y < 40) {
                    if (cs != null) cs.close();
                    PDPage page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    y = PDRectangle.A4.getHeight() - 40;
                    text(cs, bold, 12, 30, y, title);
                    y -= 24;
                }
                String[] line = lines.get(i);
                for (int c = 0; c < line.length; c++) {
                    // the first column (names) gets two widths
                    text(cs, i == 0 ? bold : plain, 8, 30 + (c == 0 ? 0 : (c + 1) * width), y, line[c]);
                }
                y -= 14;
            }
            cs.close();
            doc.save(out);
            bytes = out.toByteArray();
        }
        String urlPath = "/public/pdf/" + name + "-" + (++pdfs) + ".pdf";
        Backend.storeFileAt(urlPath, bytes);
        String host = r.host.isEmpty() ? "reports.example" : r.host;
        return Res.ok("PDF generated", "path", "http://" + host + urlPath);
    }

    private static void text(PDPageContentStream cs, PDType1Font font, float size, float x, float y, String s) throws Exception {
        cs.beginText();
        cs.setFont(font, size);
        cs.newLineAtOffset(x, y);
        cs.showText(s.replaceAll("[^\\x20-\\x7e]", "?"));
        cs.endText();
    }
}
