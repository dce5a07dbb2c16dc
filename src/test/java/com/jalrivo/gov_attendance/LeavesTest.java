/*
 * Walks the leave workflow across users. An employee applies through LeaveAct or LeavesFragment, a
 * department head approves or rejects from the tabbed request list, and the employee then sees the
 * outcome in the leave status report. Each step logs in as a different mobile number and checks
 * both the screen and the stub State leaves table, whose status moves from 0 to 1 on approval and
 * to 2 on rejection. The helpers select a tab, find the child fragment whose tag ends with the
 * ViewPager's current index, and force a measure and layout so that RecyclerView rows exist to
 * read.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubs.Res;
import stubs.State;

/** J24 to J27: apply for leave, the requests in tabs, approve and reject, the status report. */
public class LeavesTest extends AppTest {
    /**
     * The leave starts three days after the run date, so the applied dates are always ahead of
     * today.
     */
    static final LocalDate DAY = LocalDate.now().plusDays(3);

    private void login(String mobile) {
        login(mobile, "pass123");
        // the colours SplashActivity stores
        storeData().setToolbarbg("#424242");
        storeData().setStatusbarbg("#212121");
        storeData().setBtnbgprimary("#424242");
        storeData().setBtnbgsecondary("#212121");
    }

    /** LeaveAct with its types, roles and the first role's employees loaded. */
    private LeaveAct leaveForm() {
        LeaveAct a = tap(openMain(), R.id.mark_leave, LeaveAct.class);
        // Both the employee ids and the leave type names must be non-null before the form can be
        // filled and submitted.
        waitFor("roles and employees", () -> a.empid != null && a.leave_type_name != null);
        return a;
    }

    private static void pick(LeaveAct a, int icon, LocalDate day) {
        a.findViewById(icon).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the minus one.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The request tabs of the logged-in approver, with tab i selected and its list loaded. */
    private static RecyclerView tab(AppCompatActivity host, int i) {
        ((TabLayout) host.findViewById(R.id.tabs)).getTabAt(i).select();
        // The page's fragment may have no view right after select, so the wait checks for the list
        // before its adapter.
        waitFor("tab " + i, () -> list(host) != null && list(host).getAdapter() != null);
        return laidOut(list(host));
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Measuring and laying out in a fixed 1000 by 4000 box makes the RecyclerView bind its
        // rows; without it, getChildAt returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    private static RecyclerView list(AppCompatActivity host) {
        // The host's first fragment holds the tabs, and its child fragments are the pages.
        Fragment tabs = host.getSupportFragmentManager().getFragments().get(0);
        int current = ((ViewPager) host.findViewById(R.id.viewpager)).getCurrentItem();
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // ViewPager page fragments are tagged with their position after a colon, so the suffix
            // picks the current page. Pages without a view yet are skipped.
            if (f.getTag().endsWith(":" + current) && f.getView() != null) return f.getView().findViewById(R.id.recycler_view);
        }
        return null;
    }

    private static String text(RecyclerView rv, int row, int id) {
        // row is a child index, so it counts only rows that have been laid out.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void appliedLeaveIsApprovedAndShowsAsApproved() {
        login("9000000004");
        LeaveAct form = leaveForm();
        // The first entry of the employee spinner, employee 2, is the one the leave is sent to, as
        // apply_to shows below.
        assertEquals("Bhavani Reddy", form.employee_spin.getSelectedItem());
        pick(form, R.id.from_date, DAY);
        pick(form, R.id.to_date, DAY.plusDays(1));
        form.reason.setText("Family function");
        form.findViewById(R.id.leavebtn).performClick();
        // The form finishes itself once the leave is saved, so isFinishing marks the save.
        waitFor("the leave saved", form::isFinishing);
        JSONObject leave = State.find("leaves", "employee_id", "4");
        assertEquals(DAY.toString(), leave.optString("from_date"));
        assertEquals("2", leave.optString("apply_to"));
        // Status 0 is pending.
        assertEquals("0", leave.optString("status"));

        // Mobile 9000000002 is the head the leave was sent to, so its pending tab must hold
        // exactly this request.
        login("9000000002");
        AppCompatActivity host = fromDrawer(R.id.leave_lay);
        RecyclerView pending = tab(host, 0);
        assertEquals(1, pending.getAdapter().getItemCount());
        assertEquals("Divya Sharma", text(pending, 0, R.id.emp_name));
        pending.getChildAt(0).findViewById(R.id.approve).performClick();
        // leave is the row held in State, so the wait sees the status change made by the approval.
        waitFor("the approval", () -> State.eq(leave.opt("status"), "1"));
        // Approving reloads the pending tab, which is then empty.
        waitFor("the pending list reloaded", () -> list(host).getAdapter().getItemCount() == 0);
        RecyclerView approved = tab(host, 1);
        assertEquals(1, approved.getAdapter().getItemCount());
        assertEquals("Approved", text(approved, 0, R.id.leavestatus));

        login("9000000004");
        // The report is reached through the attendance card, then the leaves card.
        LeavesStatusReports report = tap(tap(openMain(), R.id.myattendence, Reports.class), R.id.leaves_cardview, LeavesStatusReports.class);
        waitFor("the report", () -> report.recyclerView.getAdapter() != null);
        // The first read lays out the list, and the second reuses those bound rows.
        assertEquals("Approved", text(laidOut(report.recyclerView), 0, R.id.leave_status));
        assertEquals("Casual Leave", text(report.recyclerView, 0, R.id.leave_type));
    }

    @Test
    public void rejectionCarriesItsReason() throws Exception {
        // A pending leave addressed to employee 2 is inserted directly, so the head sees it
        // without going through the form.
        JSONObject leave = State.insert("leaves", Res.json("employee_id", "5", "leave_type_id", "2", "from_date", "2026-05-04",
                "to_date", "2026-05-04", "reason", "Fever", "is_full", "1", "apply_to", "2", "status", "0", "reject_reason", ""));
        login("9000000002");
        AppCompatActivity host = fromDrawer(R.id.leave_lay);
        tab(host, 0).getChildAt(0).findViewById(R.id.reject).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText("Audit week");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the rejection", () -> State.eq(leave.opt("status"), "2"));
        assertEquals("Audit week", leave.optString("reject_reason"));
        // Tab 2 holds the rejected requests.
        RecyclerView rejected = tab(host, 2);
        assertEquals("Rejected", text(rejected, 0, R.id.leavestatus));
        assertEquals("Esha Naidu", text(rejected, 0, R.id.emp_name));
    }

    @Test
    public void leaveWithoutReasonOrWithFromAfterToIsRefused() {
        login("9000000004");
        LeaveAct form = leaveForm();
        pick(form, R.id.from_date, DAY.plusDays(2));
        // From now falls after to, which makes the range invalid, but the reason is still empty.
        pick(form, R.id.to_date, DAY);
        form.findViewById(R.id.leavebtn).performClick();
        // The reason is checked before the dates, so the first click only sets the field error.
        assertEquals("please enter your reason", String.valueOf(form.reason.getError()));
        form.reason.setText("Travel");
        form.findViewById(R.id.leavebtn).performClick();
        // The trailing space is part of the expected toast text.
        assertEquals("please select valid dates ", ShadowToast.getTextOfLatestToast());
        // Neither refusal saved a row or closed the form.
        assertTrue(!form.isFinishing() && State.rows("leaves").isEmpty());
    }

    @Test
    public void leavesFragmentAsksWhomToApplyToAndSendsToTheChosenHead() {
        login("9000000004");
        MainActivity main = openMain();
        LeavesFragment form = new LeavesFragment();
        // commitNow attaches the fragment at once, so its views exist before the fields are
        // filled.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, form).commitNow();
        waitFor("the leave types and heads", () -> form.mandal_spinner.getAdapter() != null);
        // Dates are typed straight into the fields in ISO form, bypassing the picker.
        form.leave_from.setText(DAY.toString());
        form.leave_to.setText(DAY.plusDays(1).toString());
        form.reason.setText("Travel");
        form.submit.performClick();
        // Idling shows the toast raised by the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("please select whom to apply to", ShadowToast.getTextOfLatestToast());
        // Choosing this radio button starts the department head lookup; the wait holds submit
        // until master_head_id is filled.
        form.radioGroup.check(R.id.radioButton);
        waitFor("the department head", () -> form.master_head_id != 0);
        form.submit.performClick();
        // A successful save finishes the main activity that hosts the fragment.
        waitFor("the leave saved", main::isFinishing);
        assertEquals("2", State.find("leaves", "employee_id", "4").optString("apply_to"));
    }
}
