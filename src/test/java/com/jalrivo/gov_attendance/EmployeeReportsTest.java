/*
 * Drives each employee report screen from the main drawer under Robolectric, and checks the rows
 * that reach its lists against attendance and time-off rows put into the stub State beforehand.
 * The @Before method seeds three punches and logs in, so every test starts from the same day's
 * data. Tests that need more punches add them before tapping the report. The helpers tab and rows
 * wait for a list's adapter to appear or change, render each row through getView, and join the
 * chosen TextViews with "|"; that joined string is what each assertion compares. pick works the
 * DatePickerDialog that a button opens, then idles the main looper so the chosen date is applied
 * before the next step.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.Res;
import stubs.State;

/**
 * Employee reports (J35 to J42). Today Chandra (shift 10:00-17:00) came in late and has not left,
 * Divya (shift 09:00-16:00) left early, Esha and the others did not punch; yesterday only Farhan did.
 */
public class EmployeeReportsTest extends AppTest {
    /**
     * Both dates are read once, when the class loads, and every punch and expected string below is
     * built from them rather than from fixed dates.
     */
    static final LocalDate TODAY = LocalDate.now(), YESTERDAY = TODAY.minusDays(1);

    @Before
    public void punches() {
        // Employee 3 gets only a time in, and the empty time out is what the report shows as -NA-.
        punch(3, TODAY, "10:25:00", "");
        punch(4, TODAY, "08:50:00", "15:20:00");
        // Employee 6 punches only yesterday, so the yesterday report must show this row and the
        // today report must not.
        punch(6, YESTERDAY, "09:30:00", "17:30:00");
        login("9000000001", "pass123");
    }

    @Test
    public void todaysTabsListEachEmployeeWhereTheyBelong() {
        Activity report = tap(fromDrawer(R.id.empreport_lay), R.id.today, EmployeeTodayReport.class);
        // Passing tab 0 skips the click and reads the list already loaded. The name cell holds the
        // name and the working place on two lines, hence the \n in the expected text.
        assertEquals("[Chandra Rao\nNorth Canal Site|10:25:00|-NA-, Divya Sharma\nNorth Canal Site|08:50:00|15:20:00]",
                tab(report, 0, R.id.name, R.id.timein, R.id.timeout).toString());
        // names keeps only each row's first line, so the seven employees with no punch today are
        // compared by name alone.
        assertEquals("[Anil Kumar, Bhavani Reddy, Esha Naidu, Farhan Ali, Gita Verma, Hari Prasad, Indira Devi]",
                names(tab(report, R.id.absent, R.id.name)));
        // On the absent tab the timein header reads Department.
        assertEquals("Department", ((TextView) report.findViewById(R.id.timein)).getText().toString());
        // Tab 0 reads the list as it stands, which is still the absent tab, so index 3 is the
        // fourth absent employee: the department sits in the timein column and the mobile number
        // in the timeout column.
        assertEquals("Drinking Water Supply|9000000006", tab(report, 0, R.id.timein, R.id.timeout).get(3));
        // 10:25:00 against a 10:00 shift start makes employee 3 the only latecomer, and leaving at
        // 15:20:00 against a 16:00 end makes employee 4 the only early leaver.
        assertEquals("[Chandra Rao]", names(tab(report, R.id.late, R.id.name)));
        assertEquals("[Divya Sharma]", names(tab(report, R.id.early, R.id.name)));
    }

    @Test
    public void lateComersAndEarlyLeaversShowTheMinutes() {
        MainActivity main = fromDrawer(R.id.empreport_lay);
        Activity late = tap(main, R.id.late, EmployeeLateComers.class);
        // 25 min is 10:25:00 minus the 10:00:00 shift start.
        assertEquals("[Chandra Rao|General|10:25:00|25 min]", rows(late, R.id.latelist, R.id.name, R.id.shift, R.id.timein, R.id.late).toString());
        Activity early = tap(main, R.id.early, EmployeeEarlyLeavers.class);
        // The early-leaver rows reuse the latecomer row ids, so R.id.late holds the 40 minutes
        // from 15:20:00 to the 16:00 shift end, while timein still shows the arrival.
        assertEquals("[Divya Sharma|Morning|08:50:00|40 min]", rows(early, R.id.latelist, R.id.name, R.id.shift, R.id.timein, R.id.late).toString());
    }

    @Test
    public void yesterdaysReportHoldsYesterdaysPunchesOnly() {
        Activity report = tap(fromDrawer(R.id.empreport_lay), R.id.yesterday, EmployeeYesterdayReport.class);
        assertEquals("[Farhan Ali\nWater Supply Office HQ|09:30:00|17:30:00]", tab(report, 0, R.id.name, R.id.timein, R.id.timeout).toString());
        String absent = tab(report, R.id.absent, R.id.name).toString();
        // Employees 3 and 4 punched only today, so they are absent yesterday, and employee 6 is
        // not.
        assertTrue(absent, absent.contains("Chandra Rao\nNorth Canal Site") && absent.contains("Divya Sharma\nNorth Canal Site") && !absent.contains("Farhan"));
        // nobody came late yesterday: the late tab is empty, not the absent rows left over
        int toasts = ShadowToast.shownToastCount();
        // The toast count is read before the click, so the wait ends on a new toast rather than on
        // one an earlier step left.
        report.findViewById(R.id.late).performClick();
        waitFor("the toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) report.findViewById(R.id.employeepresentlist)).getAdapter());
    }

    @Test
    public void timeOffListHoldsTheOrganisationsTimeOffsNewestFirst() {
        // This time off has no stop time, which the list shows as a single space.
        State.insert("timeoffs", Res.json("employee_id", "3", "date", YESTERDAY.toString(), "time_off_start", "12:00:00",
                "time_off_stop", "", "reason", "Bank"));
        State.insert("timeoffs", Res.json("employee_id", "4", "date", TODAY.toString(), "time_off_start", "11:00:00",
                "time_off_stop", "11:30:00", "reason", "Site visit"));
        Activity list = tap(fromDrawer(R.id.empreport_lay), R.id.timeoff, EmployeeTimeOffList.class);
        // Newest first: today's row leads even though it was inserted second.
        assertEquals("[" + TODAY + "|Divya Sharma|11:00:00|11:30:00, " + YESTERDAY + "|Chandra Rao|12:00:00| ]",
                rows(list, R.id.breaklist, R.id.date, R.id.name, R.id.from, R.id.to).toString());
    }

    @Test
    public void lastSevenDaysEndToday() {
        // Six days back is the first day of the window and seven days back falls outside it, so
        // employee 2 must be missing.
        punch(1, TODAY.minusDays(6), "09:55:00", "17:05:00");
        punch(2, TODAY.minusDays(7), "09:55:00", "17:05:00");
        Activity list = tap(fromDrawer(R.id.empreport_lay), R.id.sevendays, EmployeeLastSevenDays.class);
        // Rows run newest first: the two punches seeded today, then yesterday's, then the one six
        // days back.
        assertEquals("[" + TODAY + "|Chandra Rao|10:25:00|-NA-, " + TODAY + "|Divya Sharma|08:50:00|15:20:00, " + YESTERDAY
                        + "|Farhan Ali|09:30:00|17:30:00, " + TODAY.minusDays(6) + "|Anil Kumar|09:55:00|17:05:00]",
                days(list).toString());
    }

    @Test
    public void currentMonthStartsOnTheFirst() {
        LocalDate first = TODAY.withDayOfMonth(1);
        punch(1, first, "09:55:00", "17:05:00");
        // The day before the first belongs to the previous month, so that punch must not appear.
        punch(2, first.minusDays(1), "09:55:00", "17:05:00");
        String rows = days(tap(fromDrawer(R.id.empreport_lay), R.id.current, EmployeeCurrentMonth.class)).toString();
        assertTrue(rows, rows.contains(TODAY + "|Chandra Rao") && rows.contains(first + "|Anil Kumar") && !rows.contains("Bhavani"));
    }

    @Test
    public void customRangeCoversExactlyItsDays() {
        // Punches fall on 5, 4 and 3 days back. The range picked below covers only the first two,
        // so the third must be left out.
        punch(1, TODAY.minusDays(5), "09:55:00", "17:05:00");
        punch(2, TODAY.minusDays(4), "10:05:00", "17:05:00");
        punch(7, TODAY.minusDays(3), "09:50:00", "17:00:00");
        Activity form = tap(fromDrawer(R.id.empreport_lay), R.id.custom, EmployeeCustomDate.class);
        pick(form, R.id.from_date, TODAY.minusDays(5));
        pick(form, R.id.to_date, TODAY.minusDays(4));
        // The fromdate text shows the picked day in the same ISO form that LocalDate.toString
        // gives.
        assertEquals(TODAY.minusDays(5).toString(), ((TextView) form.findViewById(R.id.fromdate)).getText().toString());
        form.findViewById(R.id.submit).performClick();
        // Only the two days inside the range appear, newest first; every row seeded by @Before
        // lies outside it.
        assertEquals("[" + TODAY.minusDays(4) + "|Bhavani Reddy|10:05:00|17:05:00, " + TODAY.minusDays(5) + "|Anil Kumar|09:55:00|17:05:00]",
                days(form).toString());
    }

    @Test
    public void customFormRefusesAMissingOrReversedRangeAndReportsNeedAToken() throws Exception {
        Activity form = tap(fromDrawer(R.id.empreport_lay), R.id.custom, EmployeeCustomDate.class);
        pick(form, R.id.from_date, TODAY);
        // Only the from date is set, so submit must refuse with the missing-dates toast.
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select the From and To dates", ShadowToast.getTextOfLatestToast());
        // To now precedes from, which makes the range reversed.
        pick(form, R.id.to_date, YESTERDAY);
        form.findViewById(R.id.submit).performClick();
        assertEquals("From date must not be after To date", ShadowToast.getTextOfLatestToast());
        // Neither refused submit loaded the list.
        assertNull(((ListView) form.findViewById(R.id.employeepresentlist)).getAdapter());

        URL url = new URL("http://attendance.example/api/latecomers/1?token=expired");
        // A request carrying an expired token must be answered with 401.
        assertEquals(401, ((HttpURLConnection) url.openConnection()).getResponseCode());
    }

    // ---- helpers ----

    private static void punch(int employee, LocalDate day, String in, String out) {
        // Builds an attendance row in string form. Every punch gets zero deviations and an empty
        // supervisor, so rows differ only in employee, day and times.
        JSONObject row = Res.json("employee_id", String.valueOf(employee), "date", day.toString(), "time_in", in, "time_out", out,
                "time_in_deviation", "0", "time_out_deviation", "0", "supervisor_id", "");
        State.insert("attendance", row);
    }

    /** Taps a tab of the today/yesterday report (0: the first list) and waits for its rows. */
    private static List<String> tab(Activity report, int tab, int... ids) {
        ListView list = report.findViewById(R.id.employeepresentlist);
        // The adapter before the click is kept so the wait ends only when the tab installs a new
        // one. Waiting for a non-null adapter would pass at once, because the first tab has
        // already set one.
        ListAdapter before = list.getAdapter();
        if (tab != 0) {
            report.findViewById(tab).performClick();
            waitFor("the tab's list", () -> list.getAdapter() != before);
        }
        return rows(report, R.id.employeepresentlist, ids);
    }

    /** Waits for the list's rows and gives each as the texts of the views ids, joined by "|". */
    private static List<String> rows(Activity a, int listId, int... ids) {
        ListView list = a.findViewById(listId);
        // An adapter is set only when the data has arrived, so null here means still loading.
        waitFor("the list", () -> list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a fresh row, so rows are read
            // without laying out the ListView.
            android.view.View row = list.getAdapter().getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            // The first id gets no separator; for name, timein and timeout a row becomes
            // "name|10:25:00|-NA-".
            for (int id : ids) sb.append(sb.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
            out.add(sb.toString());
        }
        return out;
    }

    private static List<String> days(Activity a) {
        // The day-range reports share these four columns, with the date first.
        return rows(a, R.id.employeepresentlist, R.id.date, R.id.name, R.id.timein, R.id.timeout);
    }

    /** Names without the working place line under them. */
    private static String names(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) out.add(r.split("\n")[0]);
        return out.toString();
    }

    /** Picks the day in the date dialog that the button opens. */
    private static void pick(Activity form, int button, LocalDate day) {
        form.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the minus one.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener, so the picked day is in the form before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yesterdaysTabsShareOneRequestQueue() {
        Activity report = tap(fromDrawer(R.id.empreport_lay), R.id.yesterday, EmployeeYesterdayReport.class);
        tab(report, 0, R.id.name);
        // Counts Volley's network threads once the first tab has loaded. Each new request queue
        // would start its own dispatchers, so the count staying equal after three more switches
        // shows that the tabs reuse one queue.
        int threads = dispatchers();
        tab(report, R.id.absent, R.id.name);
        tab(report, R.id.present, R.id.name);
        tab(report, R.id.absent, R.id.name);
        assertEquals("Volley's network threads after three more tabs", threads, dispatchers());
    }
}
