/*
 * Exercises the administration screens that Settings opens for an admin login, against the backend
 * replacement that AppTest starts and reseeds. Each test logs in, opens a screen by tapping its
 * Settings row, waits for the list to load, fills and submits the latest dialog, then checks the
 * reloaded rows or the backend's stored rows through stubs.State. Rows are found by the text of
 * their first title view, never by position. Every wait idles the main looper until Volley's
 * answers are delivered.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Addapters.SubmittedExpenseAdapter;
import com.jalrivo.gov_attendance.Bean.Expense;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.State;

/** Settings' administration screens (role 1) and a submitted expense's lines. */
public class AdminTest extends AppTest {

    /**
     * Adds a shift, checks how its times are listed, then edits it and checks that the list shows
     * the new times.
     */
    @Test
    public void shiftAddedThenEditedShowsItsNewTimes() {
        login("9000000001", "pass123");
        Shift shift = fromSettings(R.id.shift, Shift.class);
        list(shift, R.id.shiftlist, 2);
        shift.findViewById(R.id.add_shift).performClick();
        Dialog add = fill("Evening", R.id.shift_name, R.id.time_in, "14:0", R.id.time_out, "22:30");
        add.findViewById(R.id.depart_submit).performClick();
        // The add screen finishes after a successful add, so a fresh Shift activity is built to
        // see the reloaded list.
        waitFor("the shift added", shift::isFinishing);

        Shift reopened = Robolectric.buildActivity(Shift.class).setup().get();
        View row = row(reopened, R.id.shiftlist, 3, "Evening");
        // The time typed as "14:0" is listed in full as "14:00:00".
        assertEquals("14:00:00", text(row, R.id.shiftstart));
        row.findViewById(R.id.edit).performClick();
        fill("Evening", R.id.shift_name, R.id.time_in, "15:15", R.id.time_out, "23:0").findViewById(R.id.depart_submit).performClick();
        // The row is looked up again on every check, because rowOrNull builds new row views each
        // time and the list reloads asynchronously.
        waitFor("the edited shift", () -> "15:15:00".equals(text(row(reopened, R.id.shiftlist, 3, "Evening"), R.id.shiftstart)));
        assertEquals("23:00:00", text(row(reopened, R.id.shiftlist, 3, "Evening"), R.id.shiftend));
    }

    /**
     * Renames the Administration department, sets its fenced area and second status option, and
     * checks both the list and a fresh login.
     */
    @Test
    public void departmentEditedShowsInTheListAndTheLoginDetails() {
        login("9000000001", "pass123");
        Departments departments = fromSettings(R.id.department, Departments.class);
        row(departments, R.id.shiftlist, 3, "Administration").findViewById(R.id.edit).performClick();
        Dialog edit = fill("Administration Wing", R.id.depart_name, R.id.geo_fenced_area, "250");
        edit.findViewById(R.id.radioButton2).performClick();
        edit.findViewById(R.id.depart_submit).performClick();
        waitFor("the edited department", () -> rowOrNull(departments, R.id.shiftlist, "Administration Wing") != null);
        View row = rowOrNull(departments, R.id.shiftlist, "Administration Wing");
        assertEquals("250", text(row, R.id.fencedarea));
        // With the second radio button chosen, the status column shows "-".
        assertEquals("-", text(row, R.id.status));
        // the login details (and Profile's lists) are read from the same department row
        assertEquals("Administration Wing", login("9000000001", "pass123").getDep_name());
    }

    /**
     * Adds a designation under a department picked from the dialog's spinner, then checks the list
     * and the backend's designations for that department.
     */
    @Test
    public void designationAddedShowsInTheListAndTheDepartmentsDesignations() {
        login("9000000001", "pass123");
        Designation designation = fromSettings(R.id.designation, Designation.class);
        list(designation, R.id.shiftlist, 6);
        designation.findViewById(R.id.add_design_btn).performClick();
        Dialog add = fill("Canal Inspector", R.id.desination_name);
        Spinner departments = add.findViewById(R.id.depart_spin);
        // The spinner is filled by an asynchronous request; selecting before it holds all 3
        // departments would pick nothing.
        waitFor("the departments", () -> departments.getCount() == 3);
        // Position 1 is the department shown as "Drinking Water Supply" and stored with
        // department_id 2, as the checks below expect.
        departments.setSelection(1);
        add.findViewById(R.id.depart_submit).performClick();
        // Six designations before the add, so the new one makes seven rows.
        View row = waitRow(designation, R.id.shiftlist, 7, "Canal Inspector");
        assertEquals("Drinking Water Supply", text(row, R.id.department));
        assertEquals("Active", text(row, R.id.status));
        // Profile's department -> designation cascade offers the designations of the department
        assertTrue(State.where("designations", "department_id", 2).stream().anyMatch(d -> d.optString("name").equals("Canal Inspector")));
    }

    /**
     * A new head quarter is listed as the third row with status "Active".
     */
    @Test
    public void headQuarterAddedShowsInTheList() {
        login("9000000001", "pass123");
        HeadQuarters headQuarters = fromSettings(R.id.head_quarter, HeadQuarters.class);
        list(headQuarters, R.id.headlist, 2);
        headQuarters.findViewById(R.id.add_headqua_btn).performClick();
        fill("Mandal Office South", R.id.headqua_name).findViewById(R.id.depart_submit).performClick();
        assertEquals("Active", text(waitRow(headQuarters, R.id.headlist, 3, "Mandal Office South"), R.id.status));
    }

    /**
     * Edits a working place, choosing the second head quarter, and checks that the row moves to it
     * while keeping its department.
     */
    @Test
    public void workingPlaceEditedMovesToTheChosenHeadQuarter() {
        login("9000000001", "pass123");
        WorkingPlacesAct places = fromSettings(R.id.working_place, WorkingPlacesAct.class);
        row(places, R.id.workingplace_list, 4, "Administration Office").findViewById(R.id.edit).performClick();
        Dialog edit = fill("Administration Annexe", R.id.workingin);
        Spinner headQuarters = edit.findViewById(R.id.head_spin);
        waitFor("the head quarters", () -> headQuarters.getCount() == 2);
        headQuarters.setSelection(1);
        // Waits until the spinner reports position 1 before submitting, so the post carries the
        // chosen head quarter.
        waitFor("the selection", () -> headQuarters.getSelectedItemPosition() == 1);
        edit.findViewById(R.id.submit).performClick();
        View row = waitRow(places, R.id.workingplace_list, 4, "Administration Annexe");
        assertEquals("Mandal Office North", text(row, R.id.headname));
        assertEquals("Administration", text(row, R.id.departname));
    }

    @Test
    public void employeesListShowsTheStaffAndDialsATappedName() {
        login("9000000001", "pass123");
        Employees employees = fromSettings(R.id.employees, Employees.class);
        // The employee row's title holds the name and mobile number on two lines, and the nine
        // seeded employees are all listed.
        View row = row(employees, R.id.shiftlist, 9, "Divya Sharma\n9000000004");
        assertEquals("Irrigation", text(row, R.id.shiftstart));
        assertEquals("Assistant Engineer", text(row, R.id.shiftend));
        row.findViewById(R.id.shifttitle).performClick();
        // Tapping the name starts a dial intent whose tel: URI is the employee's mobile number.
        Intent dial = nextStarted(employees);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000004", dial.getDataString());
    }

    /**
     * Binds SubmittedExpenseAdapter directly on a plain host activity with expense id 1, taps its
     * row, and opens the expense view that the tap starts.
     */
    @Test
    public void submittedExpenseOpensWithItsLines() {
        login("9000000004", "pass123");
        Activity host = Robolectric.setupActivity(Activity.class);
        Expense expense = new Expense();
        expense.setExpense_id("1");
        SubmittedExpenseAdapter adapter = new SubmittedExpenseAdapter(Collections.singletonList(expense), host);
        SubmittedExpenseAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.linear_layout).performClick();
        ViewSubmittedExpense view = Robolectric.buildActivity(ViewSubmittedExpense.class, nextStarted(host)).setup().get();
        RecyclerView lines = view.findViewById(R.id.recycler_view);
        waitFor("the lines", () -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 2);
        // A RecyclerView creates its child views only on layout, so it is measured and laid out by
        // hand before getChildAt(0) is read.
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 2000);
        View first = lines.getChildAt(0);
        assertEquals("Travel", text(first, R.id.exp_headtxt));
        assertEquals("850", text(first, R.id.amounttxt));
        assertEquals("North Canal Lining", text(first, R.id.project_codetxt));
    }

    /**
     * Checks both ways an empty name is refused: the add form checks it itself, while the edit
     * dialog posts it and the backend refuses it.
     */
    @Test
    public void emptyNamesAreRefused() {
        login("9000000001", "pass123");
        // the add form's own check
        Shift shift = Robolectric.buildActivity(Shift.class).setup().get();
        list(shift, R.id.shiftlist, 2);
        shift.findViewById(R.id.add_shift).performClick();
        Dialog add = fill("", R.id.shift_name, R.id.time_in, "14:0", R.id.time_out, "22:30");
        add.findViewById(R.id.depart_submit).performClick();
        // The add form keeps the dialog open, shows the error on the name field, and leaves the
        // screen unfinished.
        assertEquals("please enter your shift name", ((EditText) add.findViewById(R.id.shift_name)).getError().toString());
        assertFalse(shift.isFinishing());
        // the edit dialogs post what they hold: the backend refuses an empty name and nothing changes
        Departments departments = Robolectric.buildActivity(Departments.class).setup().get();
        row(departments, R.id.shiftlist, 3, "Irrigation").findViewById(R.id.edit).performClick();
        Dialog edit = fill("", R.id.depart_name);
        edit.findViewById(R.id.depart_submit).performClick();
        // The failure shows as a toast; the dialog stays open and the stored department name is
        // unchanged.
        waitFor("the refusal", () -> "updated Failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isShowing());
        assertEquals("Irrigation", State.byId("departments", 1).optString("name"));
    }

    /**
     * With every shift of organization 1 deleted, the empty list shows a toast while the screen
     * stays open, and the first shift can still be added.
     */
    @Test
    public void firstShiftIsAddedOnAListWithNone() {
        login("9000000001", "pass123");
        State.delete("shifts", "organization_id", 1);
        Shift shift = fromSettings(R.id.shift, Shift.class);
        waitFor("the empty list", () -> "No Records Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shift.isFinishing());
        shift.findViewById(R.id.add_shift).performClick();
        fill("Night", R.id.shift_name, R.id.time_in, "22:0", R.id.time_out, "6:0").findViewById(R.id.depart_submit).performClick();
        waitFor("the shift added", shift::isFinishing);
        // After the add, the backend's first and only shift row is "Night".
        assertEquals("Night", State.rows("shifts").get(0).optString("name"));
    }

    // ---- helpers ----

    /** Settings' row for the screen tapped, as an admin does, and the screen it opens. */
    private static <T extends Activity> T fromSettings(int rowId, Class<T> screen) {
        // Settings is a fragment, so it is hosted in a plain activity; commitNow makes its view
        // exist before the row is tapped.
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        Settings settings = new Settings();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        settings.getView().findViewById(rowId).performClick();
        Intent intent = nextStarted(host);
        // The tap must start exactly the expected screen, which is then built from that same
        // intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        // one title, the layout's own: the action bar adds no label beside it
        assertNull(((Toolbar) opened.findViewById(R.id.toolbar)).getTitle());
        return opened;
    }

    /** The latest dialog, with its text fields (id, text, id, text, ...; the first text for the first id) filled in. */
    private static Dialog fill(String first, int firstId, Object... more) {
        // The most recently shown dialog is filled, so each call refers to the dialog the
        // preceding click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(firstId)).setText(first);
        // Reads the varargs in id and text pairs; an unpaired last element is ignored by the i + 1
        // bound.
        for (int i = 0; i + 1 < more.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) more[i])).setText((String) more[i + 1]);
        }
        return dialog;
    }

    /**
     * Waits until the list's adapter is set and holds exactly count rows, then returns that
     * adapter.
     */
    private static ListAdapter list(Activity activity, int listId, int count) {
        ListView list = activity.findViewById(listId);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list.getAdapter();
    }

    /** The row whose first text is title, once the list has count rows. */
    private static View row(Activity activity, int listId, int count, String title) {
        // The count check runs first, so the lookup sees the fully loaded list and not an older or
        // partial one.
        list(activity, listId, count);
        View row = rowOrNull(activity, listId, title);
        assertTrue("a row " + title, row != null);
        return row;
    }

    private static View waitRow(Activity activity, int listId, int count, String title) {
        // Waits for the title to appear, then row also checks that the list holds exactly count
        // rows.
        waitFor("the row " + title, () -> rowOrNull(activity, listId, title) != null);
        return row(activity, listId, count, title);
    }

    private static View rowOrNull(Activity activity, int listId, String title) {
        ListView list = activity.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        // Each row is built anew by getView with no view to reuse, so the views returned are
        // detached copies, and null is returned while no adapter is set.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (title.equals(text(row, firstText(row)))) {
                return row;
            }
        }
        return null;
    }

    private static int firstText(View row) {
        // The four list layouts use different title ids; the first one found in the row is used,
        // in this order.
        for (int id : new int[] {R.id.shifttitle, R.id.designtitle, R.id.headtitle, R.id.workplace_name}) {
            if (row.findViewById(id) != null) {
                return id;
            }
        }
        // A row without any of these titles fails the test rather than being skipped.
        throw new AssertionError("no title in the row");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Submits the working place and designation edit dialogs before their spinner data can arrive,
     * and checks that each row keeps its existing department and head quarter.
     */
    @Test
    public void editSubmittedBeforeTheDepartmentsArriveKeepsTheRowsDepartment() {
        login("9000000001", "pass123");
        // the edit dialogs load the departments; the user submits before they arrive (nothing idles in between)
        WorkingPlacesAct places = fromSettings(R.id.working_place, WorkingPlacesAct.class);
        row(places, R.id.workingplace_list, 4, "North Canal Site").findViewById(R.id.edit).performClick();
        int toasts = ShadowToast.shownToastCount();
        // Fill and submit happen with no looper idle in between, so the dialog's department and
        // head quarter spinners are still empty.
        fill("North Canal Camp", R.id.workingin).findViewById(R.id.submit).performClick();
        waitFor("the answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Updated Successfully!", ShadowToast.getTextOfLatestToast());
        View place = waitRow(places, R.id.workingplace_list, 4, "North Canal Camp");
        // The row keeps Irrigation and Mandal Office North, the values it had before the edit.
        assertEquals("Irrigation", text(place, R.id.departname));
        assertEquals("Mandal Office North", text(place, R.id.headname));

        Designation designation = fromSettings(R.id.designation, Designation.class);
        row(designation, R.id.shiftlist, 6, "Office Assistant").findViewById(R.id.edit).performClick();
        int shown = ShadowToast.shownToastCount();
        // The same is checked for a designation: it is renamed and still listed under
        // Administration.
        fill("Office Assistant II", R.id.desination_name).findViewById(R.id.depart_submit).performClick();
        waitFor("the answer", () -> ShadowToast.shownToastCount() > shown);
        assertEquals("Updated Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("Administration", text(waitRow(designation, R.id.shiftlist, 6, "Office Assistant II"), R.id.department));
    }
}
