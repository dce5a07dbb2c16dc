/*
 * Robolectric tests of the consolidated attendance reports over one fixed day, DAY, whose punches
 * and leaves for department 1 are seeded before each test. A test logs in as a role with as(),
 * opens a report view from the drawer, and calls pickDay() to switch from today's list to DAY's.
 * It then reads a named row's eight count cells with row() into one space-separated string and
 * compares it with a fixed string. Tapping a count opens the detailed list through drillDown(),
 * whose employee names are read with names(). Rows are read after rows() forces a measure and
 * layout of the RecyclerView, which is what creates its child views.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Consolidate.DepartmentWiseReports;
import com.jalrivo.gov_attendance.Consolidate.DepartmentWiseView;
import com.jalrivo.gov_attendance.Consolidate.LocationwiseConsolideReports;
import com.jalrivo.gov_attendance.Consolidate.LocationwiseView;
import com.jalrivo.gov_attendance.Consolidate.MandalConsolideReports;
import com.jalrivo.gov_attendance.Consolidate.MandalView;
import com.jalrivo.gov_attendance.Consolidate.MandalwiseConsolidateReports;
import com.jalrivo.gov_attendance.Consolidate.WorkPlacelView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.Res;
import stubs.State;

/** Consolidated reports (J44 to J48) over one day of known punches and leaves in department 1. */
public class ConsolidateTest extends AppTest {
    /**
     * Two days back, so it differs from the today list each view loads first, and pickDay can tell
     * the two lists apart.
     */
    static final LocalDate DAY = LocalDate.now().minusDays(2);
    // cells of a consolidated row: TTL PT ABT LC EL DT LA LNA
    static final String NORTH = "3 2 1 1 1 1 1 0", IRRIGATION = "4 2 2 1 1 1 1 1";

    @Before
    public void punchesOfTheDay() {
        // Chandra (shift 10-17, fence 200 m): in late, out early, 350 m away; Divya (shift 9-16) on time, not out yet
        State.insert("attendance", punch(3, "10:20:00", "16:30:00", "350"));
        State.insert("attendance", punch(4, "08:55:00", "", "20"));
        // Employee 6 belongs to another department and must not appear in any count for department
        // 1.
        State.insert("attendance", punch(6, "09:40:00", "", "0")); // another department
        // Leave status 1 is approved and status 0 is pending.
        State.insert("leaves", leave(5, "1")); // Esha, approved
        State.insert("leaves", leave(2, "0")); // Bhavani, pending
    }

    @Test
    public void locationRowCountsThePunchesAndItsPresentListNamesThem() {
        StoreData role2 = as("9000000002");
        Activity view = tap(fromDrawer(R.id.empreport_lay), R.id.department, LocationwiseView.class);
        pickDay(view);
        // Row strings follow the cell order given above DAY's declaration.
        assertEquals(NORTH, row(view, "Mandal Office North"));
        assertEquals("1 0 1 0 0 0 0 1", row(view, "District Headquarters"));

        Activity list = drillDown(view, "Mandal Office North", R.id.present);
        assertEquals("[Chandra Rao, Divya Sharma]", names(list).toString());
        // Row index 1 is the second name listed, and her missing time out shows as - NA -.
        assertEquals("- NA -", text(list, 1, R.id.timeout)); // Divya has not timed out
        // the role-2 drill-down keeps the user's department for the requests that follow
        assertEquals("1", role2.getDepartment_id());
    }

    @Test
    public void departmentWiseViewAgreesWithTheLocationRows() {
        as("9000000001");
        Activity view = tap(fromDrawer(R.id.empreport_lay), R.id.customconsul, DepartmentWiseView.class);
        pickDay(view);
        assertEquals(IRRIGATION, row(view, "Irrigation"));
        assertEquals("3 1 2 0 0 0 0 0", row(view, "Drinking Water Supply"));
        Activity list = drillDown(view, "Irrigation", R.id.latecomers);
        // The drill-down from the department view must open DepartmentWiseReports.
        assertTrue(list instanceof DepartmentWiseReports);
        assertEquals("[Chandra Rao]", names(list).toString());
    }

    @Test
    public void workingPlaceDrillDownAgreesWithTheLocationRow() {
        as("9000000003"); // location head of Mandal Office North, department 1
        Activity view = tap(fromDrawer(R.id.empreport_lay), R.id.mandal, MandalView.class);
        pickDay(view);
        assertEquals(NORTH, row(view, "North Canal Site"));
        // The approved-leave cell lists only employee 5; the pending leave does not appear in it.
        Activity list = drillDown(view, "North Canal Site", R.id.leave_approve);
        assertTrue(list instanceof MandalConsolideReports);
        assertEquals("[Esha Naidu]", names(list).toString());
        assertEquals("North Canal Site", ((TextView) list.findViewById(R.id.departmentname)).getText().toString());
    }

    @Test
    public void clusterViewCountsItsHeadsDepartmentAsItsListsDo() {
        // Gives the cluster head's own department 3 a punch on DAY.
        State.insert("attendance", punch(1, "10:30:00", "", "0")); // Anil, of the head's department 3
        as("9000000007"); // head of the mandal cluster of both locations
        Activity view = tap(fromDrawer(R.id.empreport_lay), R.id.mandal_relay, MandalwiseConsolidateReports.class);
        pickDay(view);
        // Rows count only the head's department, so the location without department-3 punches
        // shows all zeros.
        assertEquals("0 0 0 0 0 0 0 0", row(view, "Mandal Office North"));
        assertEquals("2 1 1 1 0 0 0 0", row(view, "District Headquarters"));
        assertEquals("[Anil Kumar]", names(drillDown(view, "District Headquarters", R.id.latecomers)).toString());
    }

    @Test
    public void reportPdfIsDownloadedWithTheRowsAndItsLinkShared() throws Exception {
        as("9000000003");
        // The extras that the working-place drill-down would pass; the screen is opened with them
        // directly.
        Intent open = new Intent(app(), MandalConsolideReports.class).putExtra("status", "present").putExtra("date", DAY.toString())
                .putExtra("work_id", "3").putExtra("department_id", "1").putExtra("loc_id", "2");
        Activity list = Robolectric.buildActivity(MandalConsolideReports.class, open).setup().get();
        waitFor("the list", () -> adapter(list) != null);

        menu(list, "Download");
        // The file name is built from the BaseUrl directory and extension, the date and the
        // status.
        File saved = new File(list.getExternalFilesDir(null), BaseUrl.pdfDirectory + DAY + "present" + BaseUrl.pdfExtension);
        waitFor("the saved PDF", () -> saved.length() > 0);
        try (PDDocument pdf = Loader.loadPDF(saved)) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text, text.contains("North Canal Site present " + DAY));
            // The PDF lists the present employees and leaves out the employee on leave.
            assertTrue(text, text.contains("Chandra Rao") && text.contains("Divya Sharma") && !text.contains("Esha"));
        }

        menu(list, "Share");
        waitFor("the chooser", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent chooser = nextStarted(list);
        // The chooser wraps the share intent in EXTRA_INTENT, and the link travels as its
        // EXTRA_TEXT.
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("http://attendance-server.example/public/pdf/workingplacewisedetailed-"));
    }

    @Test
    public void emptyListsClusterDepartmentsAndTokens() throws Exception {
        as("9000000002");
        // nobody of department 1 at Mandal Office North has a pending leave: a toast, no rows
        Intent open = new Intent(app(), LocationwiseConsolideReports.class).putExtra("status", "leavesPending")
                .putExtra("date", DAY.toString()).putExtra("department_id", "2");
        Activity list = Robolectric.buildActivity(LocationwiseConsolideReports.class, open).setup().get();
        waitFor("the toast", () -> "No Records Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, adapter(list));

        // role 7's department list (EmployeesReport) holds the departments of the user's cluster, for a valid token only;
        // a tapped department opens its rows by location
        StoreData role7 = as("9000000009");
        MainActivity main = fromDrawer(R.id.empreport_lay);
        ListView clusters = main.findViewById(R.id.departmentCluster);
        waitFor("the cluster's departments", () -> clusters.getAdapter() != null);
        // Two departments in the user's cluster; position 1 is Drinking Water Supply.
        assertEquals(2, clusters.getAdapter().getCount());
        assertEquals("Drinking Water Supply", ((TextView) clusters.getAdapter().getView(1, null, clusters).findViewById(R.id.name)).getText());
        // A null view is allowed, because the listener only uses the position and the id.
        clusters.performItemClick(null, 1, 1);
        Activity view = Robolectric.buildActivity(LocationwiseView.class, nextStarted(main)).setup().get();
        pickDay(view);
        assertEquals("3 1 2 0 0 0 0 0", row(view, "District Headquarters")); // the department-wise row of Drinking Water Supply
        String url = "https://reports-server.example/api/getDepartmentsForDepartmentClusterHead?department_cluster_id="
                + role7.getDepartment_cluster_id() + "&token=";
        // Called straight on the stub server: an expired token gets 401.
        assertEquals(401, ((HttpURLConnection) new URL(url + "expired").openConnection()).getResponseCode());
    }

    // ---- helpers ----

    private static JSONObject punch(int employee, String in, String out, String deviation) {
        // The time-out deviation is left empty when there is no time out, matching a row that is
        // still open.
        return Res.json("employee_id", String.valueOf(employee), "date", DAY.toString(), "time_in", in, "time_out", out,
                "time_in_deviation", deviation, "time_out_deviation", out.isEmpty() ? "" : deviation, "supervisor_id", "");
    }

    private static JSONObject leave(int employee, String status) {
        // Each leave runs from the day before DAY through DAY, so DAY falls inside it.
        return Res.json("employee_id", String.valueOf(employee), "leave_type_id", "1", "from_date", DAY.minusDays(1).toString(),
                "to_date", DAY.toString(), "reason", "Family function", "status", status, "reject_reason", "", "apply_to", "1");
    }

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Logs in, with the colours SplashActivity stores. */
    private static StoreData as(String mobile) {
        // Both colours are stored, as the report screens parse them.
        StoreData s = login(mobile, "pass123");
        s.setToolbarbg("#424242");
        s.setStatusbarbg("#212121");
        return s;
    }

    /** Waits for the first (today's) list, then picks DAY in the screen's date dialog and waits for its list. */
    private static void pickDay(Activity view) {
        waitFor("today's list", () -> adapter(view) != null);
        // Holds the current adapter so the wait below can detect when the view replaces it.
        RecyclerView.Adapter<?> today = adapter(view);
        view.findViewById(R.id.pick).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, hence the minus 1.
        dialog.updateDate(DAY.getYear(), DAY.getMonthValue() - 1, DAY.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compared by identity: the view sets a new adapter when DAY's answer arrives.
        waitFor("the day's list", () -> adapter(view) != today);
        assertEquals(DAY.toString(), ((TextView) view.findViewById(R.id.pickdate)).getText().toString());
    }

    private static RecyclerView.Adapter<?> adapter(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** The laid-out row views of the screen's list. */
    private static List<View> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Exact 1080x4000 specs give the list enough height to lay out every row of these small
        // reports.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /**
     * Fails the test when no row carries the place name, rather than returning null.
     */
    private static View rowView(Activity a, String place) {
        for (View v : rows(a)) if (((TextView) v.findViewById(R.id.departmentname)).getText().toString().equals(place)) return v;
        throw new AssertionError("no row " + place);
    }

    /**
     * Joins the eight cells with single spaces, with no space before the first.
     */
    private static String row(Activity a, String place) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.totlaemployee, R.id.present, R.id.absent, R.id.latecomers, R.id.earlyleave,
                R.id.devlators, R.id.leave_approve, R.id.leave_notapprove}) {
            sb.append(sb.length() == 0 ? "" : " ").append(((TextView) rowView(a, place).findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** Taps a count of a row and opens the detailed list it starts, once loaded. */
    private static Activity drillDown(Activity view, String place, int count) {
        rowView(view, place).findViewById(count).performClick();
        Intent next = nextStarted(view);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) loadClass(next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(screen, next).setup().get();
        waitFor("the detailed list", () -> adapter(list) != null);
        return list;
    }

    /**
     * A missing class becomes an AssertionError, so the test fails instead of declaring a checked
     * exception.
     */
    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(Activity list) {
        List<String> out = new ArrayList<>();
        for (View v : rows(list)) out.add(((TextView) v.findViewById(R.id.name)).getText().toString());
        return out;
    }

    private static String text(Activity list, int row, int id) {
        return ((TextView) rows(list).get(row).findViewById(id)).getText().toString();
    }

    /** Opens the screen's PDF menu and chooses an item. */
    private static void menu(Activity screen, String title) {
        screen.findViewById(R.id.pdf).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener directly for every item whose title matches; when no title matches,
        // nothing happens.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    @Test
    public void locationViewKeepsOneRequestQueueAndClearsTheRowsOfADayWithNone() {
        as("9000000002");
        Activity view = tap(fromDrawer(R.id.empreport_lay), R.id.department, LocationwiseView.class);
        pickDay(view);
        // Counts the dispatcher threads after one pick; two more picks must not change that count.
        int dispatchers = dispatchers();
        pickDay(view);
        pickDay(view);
        assertEquals("dispatcher threads after two more picks", dispatchers, dispatchers());
        // the organization's locations are gone: the day's report has no rows
        State.delete("locations", "organization_id", 1);
        pickEmptyDay(view);
    }

    @Test
    public void clusterAndWorkingPlaceViewsClearTheRowsOfADayWithNone() {
        as("9000000007");
        Activity cluster = tap(fromDrawer(R.id.empreport_lay), R.id.mandal_relay, MandalwiseConsolidateReports.class);
        waitFor("today's list", () -> adapter(cluster) != null);
        State.delete("locations", "organization_id", 1);
        pickEmptyDay(cluster);

        as("9000000004"); // role 4: the working place North Canal Site
        Activity place = tap(fromDrawer(R.id.empreport_lay), R.id.workplace, WorkPlacelView.class);
        waitFor("today's list", () -> adapter(place) != null);
        // Deleting working place 3 empties the role-4 report for the day.
        State.delete("working_places", "id", 3);
        pickEmptyDay(place);
    }

    /** Picks DAY, for which the server answers no rows: its toast, and no rows of the earlier list. */
    private static void pickEmptyDay(Activity view) {
        // Counts the toasts beforehand, so the wait below ends on a new toast even when its text
        // repeats an earlier one.
        int toasts = ShadowToast.shownToastCount();
        view.findViewById(R.id.pick).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(DAY.getYear(), DAY.getMonthValue() - 1, DAY.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
        assertEquals(DAY.toString(), ((TextView) view.findViewById(R.id.pickdate)).getText().toString());
        // The rows from the earlier list must be gone, not just left unchanged.
        assertEquals("rows shown", 0, rows(view).size());
    }
}
