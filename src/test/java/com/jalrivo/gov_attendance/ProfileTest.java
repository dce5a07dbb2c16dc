/*
 * Robolectric tests of the profile screen shown inside MainActivity and of the separate
 * UpdateProfile activity, checked against the rows in the stub State tables and against StoreData.
 * The helpers open the profile, pick spinner entries the way a user does, and then wait until the
 * dependent spinners have new adapters. A reload counts as finished when reflection shows that the
 * expected screen method created the spinner's selection listener. The tests cover the values
 * shown, how the department and headquarters narrow the lists, the edits that get stored, an empty
 * first name being refused, the offline dialog, and an answer that arrives after the user has
 * left. Real spinner selection is switched on before each test and switched off after it, so it
 * applies only while these tests run.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.StoreData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubs.State;

/** J22, J23: the profile, its department and headquarters cascades, and its edit (Profile, UpdateProfile). */
public class ProfileTest extends AppTest {

    /** The gadwal build, in which Profile shows Update instead of Cancel. */
    public static class GadwalBuild extends MainActivity {
        /**
         * Only getPackageName is overridden, so the profile takes its other behaviour from
         * MainActivity, and only the package check sees a different build.
         */
        @Override
        public String getPackageName() {
            // The profile compares this package name to decide whether Update or Cancel is shown,
            // as the visibility assertions in the gadwal tests show.
            return "com.jalrivo.gadwal.attendance";
        }
    }

    /** Spinners tell a new selection once, on layout, as on a phone (Robolectric's shadow also tells it at once). */
    @Before
    public void realSpinnerSelection() {
        // With the real behaviour on, the selection listener fires once after layout instead of at
        // once on setSelection. This is why select waits for the reload rather than assuming it
        // has already happened.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        // The property is JVM-wide, so clearing it after each test keeps other test classes on the
        // shadow's default behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void profileShowsTheEmployeesStoredValues() {
        // login from AppTest signs this employee in and returns the StoreData session that the
        // screens read.
        login("9000000001", "pass123");
        Activity a = openProfile(MainActivity.class);
        assertEquals("Anil", text(a, R.id.first_name));
        assertEquals("Kumar", text(a, R.id.last_name));
        assertEquals("anil.kumar@attendance.example", text(a, R.id.email));
        assertEquals("9000000001", text(a, R.id.phone_num));
        assertEquals("EMP001", text(a, R.id.emp_code));
        assertEquals("Administration", selected(a, R.id.department));
        assertEquals("Administrative Officer", selected(a, R.id.designation));
        assertEquals("General", selected(a, R.id.shift));
        assertEquals("District Headquarters", selected(a, R.id.head_quarter));
        assertEquals("Administration Office", selected(a, R.id.working_place));
        // In the default package the profile is read-only, so Update stays hidden and only Cancel
        // is offered.
        assertEquals(View.GONE, a.findViewById(R.id.update).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void departmentAndHeadquartersNarrowTheirLists() {
        login("9000000001", "pass123");
        Activity a = openProfile(MainActivity.class);
        // Department reloads two lists, so the call waits for fresh adapters on both designation
        // and working place before the list is read.
        select(a, R.id.department, "Irrigation", R.id.designation, R.id.working_place);
        assertEquals("[Executive Engineer, Assistant Engineer]", items(a, R.id.designation));
        // Headquarters reloads only working place, and it narrows that list again within the
        // department picked just before.
        select(a, R.id.head_quarter, "Mandal Office North", R.id.working_place);
        assertEquals("[North Canal Site]", items(a, R.id.working_place));
    }

    @Test
    public void updateProfileStoresTheEditAndProfileReadsItBack() {
        StoreData s = login("9000000001", "pass123");
        // UpdateProfile is started directly rather than through the drawer, so it needs its own
        // wait for the first reloads.
        UpdateProfile u = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        waitForLists(u);
        ((EditText) u.findViewById(R.id.first_name)).setText("Anitha");
        select(u, R.id.department, "Irrigation", R.id.designation, R.id.working_place);
        select(u, R.id.designation, "Assistant Engineer");
        select(u, R.id.head_quarter, "Mandal Office North", R.id.working_place);
        u.findViewById(R.id.update).performClick();
        // This screen finishes once the server has answered the edit, and that is the signal this
        // wait uses.
        waitFor("the edit", u::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(u).getComponent().getClassName());
        JSONObject e = State.byId("employees", 1);
        // The four numbers after the name follow the order department_id, designation_id,
        // location_id, working_place_id. They are the ids the edit sent for the entries picked
        // above.
        assertEquals("Anitha 1 2 2 3", e.opt("first_name") + " " + e.opt("department_id") + " " + e.opt("designation_id")
                + " " + e.opt("location_id") + " " + e.opt("working_place_id"));
        // The session is updated too, so the home screen and later screens show the edited name,
        // department and designation without a new login.
        assertEquals("Anitha Irrigation Assistant Engineer", s.getEmp_name() + " " + s.getDep_name() + " " + s.getDesi_name());

        Activity a = openProfile(MainActivity.class);
        assertEquals("Anitha", text(a, R.id.first_name));
        assertEquals("Irrigation", selected(a, R.id.department));
        assertEquals("Assistant Engineer", selected(a, R.id.designation));
        assertEquals("Mandal Office North", selected(a, R.id.head_quarter));
        assertEquals("North Canal Site", selected(a, R.id.working_place));
    }

    @Test
    public void gadwalProfileRefusesAnEmptyFirstNameAndSavesAFilledOne() {
        StoreData s = login("9000000001", "pass123");
        Activity a = openProfile(GadwalBuild.class);
        assertEquals(View.GONE, a.findViewById(R.id.cancel).getVisibility());
        EditText first = a.findViewById(R.id.first_name);
        first.setText("");
        a.findViewById(R.id.update).performClick();
        // getError returns a CharSequence, and String.valueOf turns it into text that can be
        // compared (or into "null" when no error is set).
        assertEquals("please enter your first name", String.valueOf(first.getError()));
        // The empty name is rejected on the device, before anything that shows a toast can happen.
        assertNull(ShadowToast.getTextOfLatestToast());

        first.setText("Anand");
        a.findViewById(R.id.update).performClick();
        // In the gadwal build the profile stays open after saving, so the success toast, not the
        // activity finishing, marks the answer.
        waitFor("the edit", () -> "Updated Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anand", State.byId("employees", 1).opt("first_name"));
        assertEquals("Anand Administration", s.getEmp_name() + " " + s.getDep_name());
    }

    /** A department picked alone brings its working places at the headquarters, and the edit sends one of them. */
    @Test
    public void departmentPickedAloneReloadsTheWorkingPlacesThatTheEditSends() {
        login("9000000001", "pass123");
        Activity a = openProfile(GadwalBuild.class);
        select(a, R.id.department, "Irrigation", R.id.designation, R.id.working_place); // headquarters stays District Headquarters
        // Only the headquarters that stayed selected is combined with the new department, so the
        // list holds that department's office at the District Headquarters.
        assertEquals("[Irrigation Office HQ]", items(a, R.id.working_place));
        select(a, R.id.designation, "Assistant Engineer");
        a.findViewById(R.id.update).performClick();
        waitFor("the edit", () -> "Updated Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // Designation changed to its second id while location and working place both took the
        // first ids of the reloaded lists. This shows the edit sends the working place loaded for
        // the department, not the old one.
        assertEquals("1 2 1 1", ids(State.byId("employees", 1)));

        // A second edit through UpdateProfile starts from the values just stored, so the
        // department cascade runs from that new state.
        UpdateProfile u = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        waitForLists(u);
        select(u, R.id.department, "Drinking Water Supply", R.id.designation, R.id.working_place);
        assertEquals("[Water Supply Office HQ]", items(u, R.id.working_place));
        u.findViewById(R.id.update).performClick();
        waitFor("the edit", u::isFinishing);
        assertEquals("2 3 1 2", ids(State.byId("employees", 1)));
    }

    @Test
    public void profileWithoutANetworkShowsTheDialogWhoseButtonGoesHome() {
        login("9000000003", "pass123");
        storeData().setToolbarbg("#424242");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the active network makes the connectivity check fail before the profile asks
        // the server for anything.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.profile_lay).performClick();
        // Idling runs the posted fragment work so that the offline dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Please check your data/WiFi \n connection and try again later", ((TextView) d.findViewById(R.id.text)).getText().toString());
        // The dialog's positive button replaces the content frame with the home fragment. The
        // second idle commits that transaction before the check.
        d.findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeActivity);
    }

    /** An edit answered after the user has gone home is kept, and the screen left stays left. */
    @Test
    public void editAnsweredAfterTheUserLeftIsKept() {
        login("9000000001", "pass123");
        Activity a = openProfile(GadwalBuild.class);
        ((EditText) a.findViewById(R.id.first_name)).setText("Anand");
        a.findViewById(R.id.update).performClick();
        // Home replaces Profile while the edit request is still in flight, so the answer arrives
        // for a fragment that is no longer shown.
        a.findViewById(R.id.home_lay).performClick(); // before the answer
        // The session name is used as the sign of the answer because the departed profile can no
        // longer be relied on to show a toast.
        waitFor("the answer", () -> "Anand".equals(storeData().getEmp_name()));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, home is still the shown fragment, so handling the late answer did not
        // bring the profile back.
        assertTrue(((MainActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeActivity);
        assertEquals("Anand", State.byId("employees", 1).opt("first_name"));
    }

    /** MainActivity of the build, with Profile opened by the drawer's profile row. */
    private static Activity openProfile(Class<? extends MainActivity> build) {
        storeData().setToolbarbg("#424242"); // SplashActivity stores the colours
        // setup runs create, start and resume, so the drawer rows exist and can be clicked
        // straight away.
        MainActivity a = Robolectric.buildActivity(build).setup().get();
        a.findViewById(R.id.profile_lay).performClick();
        waitForLists(a);
        return a;
    }

    /** Waits for the profile, then for the designations and working places its first selections reload. */
    private static void waitForLists(Activity a) {
        // Both lists are checked together, because the profile's initial selections trigger the
        // two reloads independently and in no fixed order.
        waitFor("the reloaded lists", () -> builtBy(a, R.id.designation, "GetDesignations")
                && builtBy(a, R.id.working_place, "GetWorkingPlaces"));
    }

    /** Whether the spinner's list was last built by the screen's given method. */
    private static boolean builtBy(Activity a, int id, String method) {
        // Before the screen sets its first listener, the getter returns null, and that counts as
        // not yet rebuilt.
        Object listener = spinner(a, id).getOnItemSelectedListener();
        // The listener's class is nested in a class that was itself declared inside a screen
        // method, so getEnclosingMethod names that method. For example, a listener created inside
        // a callback declared in GetDesignations yields "GetDesignations". The method is null when
        // the enclosing class was not declared inside a method.
        Method m = listener == null ? null : listener.getClass().getEnclosingClass().getEnclosingMethod();
        return m != null && m.getName().equals(method);
    }

    /** Picks the entry as a user does and, given lists it reloads, waits for the new lists. */
    private static void select(Activity a, int id, String entry, int... reloads) {
        // Adapter references are kept so the wait can tell that a list was replaced by comparing
        // identity, even when the new contents equal the old.
        Adapter[] before = new Adapter[reloads.length];
        for (int i = 0; i < reloads.length; i++) before[i] = spinner(a, reloads[i]).getAdapter();
        Spinner s = spinner(a, id);
        // Every position whose item equals the entry gets selected, so with duplicates the last
        // match wins. If the entry is missing, nothing is selected and the wait's condition can
        // never hold.
        for (int i = 0; i < s.getCount(); i++) {
            if (entry.equals(s.getItemAtPosition(i))) s.setSelection(i);
        }
        waitFor(entry, () -> {
            // The selection is compared as well, because the real-selection mode applies it only
            // on a later layout pass.
            boolean reloaded = entry.equals(s.getSelectedItem());
            // The condition is ANDed across all the given lists, so the wait ends only when each
            // one has a new adapter. With no lists given, only the selection is awaited.
            for (int i = 0; i < reloads.length; i++) reloaded &= spinner(a, reloads[i]).getAdapter() != before[i];
            return reloaded;
        });
    }

    /** The employee's department, designation, headquarters and working place ids. */
    private static String ids(JSONObject e) {
        // opt returns null for a missing key, which string concatenation prints as "null", so an
        // absent id shows up in the compared text.
        return e.opt("department_id") + " " + e.opt("designation_id") + " " + e.opt("location_id") + " " + e.opt("working_place_id");
    }

    private static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static String selected(Activity a, int id) {
        // String.valueOf keeps an empty spinner from failing here; it yields "null" instead.
        return String.valueOf(spinner(a, id).getSelectedItem());
    }

    private static String items(Activity a, int id) {
        StringBuilder out = new StringBuilder();
        // The output is formatted like List.toString: an empty spinner gives "[]" and two items
        // give "[a, b]".
        for (int i = 0; i < spinner(a, id).getCount(); i++) out.append(i == 0 ? "" : ", ").append(spinner(a, id).getItemAtPosition(i));
        return "[" + out + "]";
    }
}
