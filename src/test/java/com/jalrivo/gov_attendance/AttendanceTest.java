/*
 * Robolectric tests that drive the attendance screens, the home screen and two background services
 * against stubbed server state, then check both the phone's local queues (read through DBHelper)
 * and the server rows kept in State. A typical test logs in, prepares the phone with phone(), and
 * opens a time screen with open() once exactly one of the two time buttons shows. It clicks that
 * button and plays the camera with takePhoto(), which leaves the punch in the local locations
 * table. openMain() then lets home send the queue, and the test waits for the queue to empty
 * before reading what the server stored. Every test logs in first, because the screens and
 * services read the signed-in user's stored data.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Attendance.GadwalAttendanceNew;
import com.jalrivo.gov_attendance.Attendance.MarkAttendanceNew;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.HomeLocationEntity;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.DataBase.StaffAttendanceEntity;
import com.jalrivo.gov_attendance.StaffModule.SaveSupervisorStaff;
import com.jalrivo.gov_attendance.StaffModule.StaffLogins;
import com.jalrivo.gov_attendance.services.HomeLocations;
import com.karumi.dexter.DexterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.Backend;
import stubs.Res;
import stubs.State;

/** Time in and out, their upload by home, staff attendance, office and home locations, profile photo (J14 to J17, J19, J21). */
public class AttendanceTest extends AppTest {
    /**
     * Shared by every helper, so the database and files written here are the ones the screens and
     * services open.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same queues the screens fill, so a test can inspect a punch before and after home
     * sends it.
     */
    private final DBHelper db = new DBHelper(app);
    /**
     * The distance assertions expect a deviation of about 15 from this fix, allowing a tolerance
     * of 5.
     */
    private static final double[] OFFICE_15M = {17.4475, 78.3763}; // 15 m from the North Canal Site office

    /** The phone: a camera app, automatic time, GPS on with the fix (latitude, longitude) or off. */
    private void phone(double... fix) {
        // Gives the toolbar a colour to parse; the staff test later reads this same value back
        // from the toolbar background.
        storeData().setToolbarbg("#424242"); // as SplashActivity stores the colours
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The camera features plus one activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT
        // category let an implicit capture intent resolve, so the screens can start it.
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        pm.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, capture);
        // Turns automatic network time on, through Settings.System with the Settings.Global key.
        Settings.System.putString(app.getContentResolver(), Settings.Global.AUTO_TIME, "1");
        LocationManager lm = app.getSystemService(LocationManager.class);
        // Calling phone() with no arguments leaves GPS switched off, which the no-fix tests rely
        // on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, fix.length > 0);
        if (fix.length > 0) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(fix[0]);
            location.setLongitude(fix[1]);
            // Stamps the fix with the current time so it reads as fresh rather than stale.
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(location);
        }
    }

    /** Plays the camera app for the capture the activity started: writes the photo and returns OK. */
    private static void takePhoto(Activity activity) throws Exception {
        // Removes the capture request from the started-activity queue, so a second takePhoto
        // handles the next capture.
        var capture = shadowOf(activity).getNextStartedActivityForResult();
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the JPEG into the external Pictures directory under the output Uri's last path
        // segment, the file the screen expects the camera to fill.
        photo(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()));
        // Returns RESULT_OK with no data intent, as a camera app does when it has written to
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /**
     * Writes a 40x30 JPEG at quality 80 and returns its path; the rotation test relies on this 4:3
     * landscape size.
     */
    private static String photo(File file) throws Exception {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        return file.getPath();
    }

    /** Opens a time screen once the server's answer on the day (isemployeetimein) has set the next punch's type. */
    private static <T extends Activity> T open(Class<T> screen, int button) {
        // setup() takes the activity through create, start and resume before the wait begins.
        T a = Robolectric.buildActivity(screen).setup().get();
        // The != is an exclusive or: exactly one of time in and time out must show, so a completed
        // day, with both hidden, never satisfies this wait.
        waitFor("the day's state", () -> a.findViewById(button).getVisibility() == View.VISIBLE
                && (a.findViewById(R.id.timein).getVisibility() == View.VISIBLE) != (a.findViewById(R.id.timeout).getVisibility() == View.VISIBLE));
        return a;
    }

    /**
     * Opens the screen, clicks the button, supplies the photo and returns the newest queued row,
     * which is taken to be the punch just made.
     */
    private LocationEntity punch(int button) throws Exception {
        MarkAttendanceNew screen = open(MarkAttendanceNew.class, button);
        screen.findViewById(button).performClick();
        takePhoto(screen);
        List<LocationEntity> queued = db.getAllLocation(app);
        return queued.get(queued.size() - 1);
    }

    /**
     * Returns the first attendance row of the employee, or null when the server holds none.
     */
    private static JSONObject attendance(Object employeeId) {
        List<JSONObject> rows = State.where("attendance", "employee_id", employeeId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Type 0 marks a time in and 1 a time out; the fenced deviation is parsed as a number and must
     * be 15 plus or minus 5.
     */
    @Test
    public void timeInThenTimeOutSavedForTheDay() throws Exception {
        login("9000000004", "pass123");
        phone(OFFICE_15M);
        LocationEntity in = punch(R.id.timein);
        assertEquals(0, in.getType());
        assertEquals(15, Double.parseDouble(in.getEmp_fenced()), 5);
        assertEquals(1, punch(R.id.timeout).getType());

        // the day is complete: the screen offers neither button and says so
        MarkAttendanceNew again = Robolectric.buildActivity(MarkAttendanceNew.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.timein).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.timeout).getVisibility());
        assertEquals("Attendance already marked for today!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void queuedPunchesAreSentByHome() throws Exception {
        login("9000000004", "pass123");
        phone(OFFICE_15M);
        LocationEntity in = punch(R.id.timein);
        openMain(); // its HomeActivity sends what the phone holds
        waitFor("the time in sent", () -> db.getAllLocation(app).isEmpty());
        // Employee 4 is the signed-in user.
        JSONObject stored = attendance(4);
        assertEquals(LocalDate.now().toString(), stored.getString("date"));
        // The server's time_in must equal the queued time from index 11 onward, after the queued
        // value's first 11 characters.
        assertEquals(in.getCurent_time().substring(11), stored.getString("time_in"));
        assertEquals(in.getEmp_fenced(), stored.getString("time_in_deviation"));
        // The photo name the server stored must match a file it saved under employee_images.
        assertNotNull(Backend.file("/public/storage/employee_images/" + stored.getString("time_in_image")));

        // Queued only after the time in has been sent, so the server already holds that day's row.
        LocationEntity out = punch(R.id.timeout);
        openMain();
        waitFor("the time out sent", () -> db.getAllLocation(app).isEmpty());
        assertEquals(out.getCurent_time().substring(11), attendance(4).getString("time_out"));
        // the report of Divya's department counts her present
        URL report = new URL("https://reports.example/api/reports/departmentwiseconsolidated?organization_id=1&requestedDate=");
        // Reads the first department of the consolidated report; with the date left empty its
        // count of present employees must be 1.
        JSONObject irrigation = new JSONObject(new String(report.openStream().readAllBytes(), "UTF-8"))
                .getJSONArray("reports").getJSONObject(0);
        assertEquals("1", irrigation.getString("presentEmployees"));
    }

    /** The phone's geocoder, which knows the place of the fix. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        /**
         * Returns this one address for any coordinates and result limit, and applies only to tests
         * that list this class in their shadows.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Canal Road, North Village");
            return Collections.singletonList(address);
        }
    }

    /** Opens the screen with no office stored (as after locationPicked "0") and picks the fix as the office. */
    private void pickOffice(double... fix) {
        // An empty stored office latitude is what makes the screen offer the office picker.
        storeData().setOffice_lat("");
        phone(fix);
        MarkAttendanceNew screen = Robolectric.buildActivity(MarkAttendanceNew.class).setup().get();
        // Waits until the geocoded address fills the text, showing that the fix has arrived,
        // before marking the location.
        waitFor("the fix", () -> ((TextView) screen.findViewById(R.id.get_address)).length() > 0);
        screen.findViewById(R.id.marklocation).performClick();
        screen.findViewById(R.id.ok_loc).performClick();
    }

    /**
     * Joins the server's office latitude and office address with one space, as the assertions
     * expect.
     */
    private static String office() {
        JSONObject employee = State.byId("employees", 4);
        return employee.optString("office_latitude") + " " + employee.optString("office_address");
    }

    /** Picked online, the screen stores the office; picked offline, home sends it once online. */
    @Test
    @Config(shadows = KnownPlace.class)
    public void officeLocationPickedOnlineOrOfflineIsStored() throws Exception {
        login("9000000004", "pass123");
        pickOffice(OFFICE_15M);
        // The toast text confirms that the server accepted the office picked online.
        waitFor("the answer", () -> "Saved Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("17.4475 Canal Road, North Village", office());
        assertEquals("17.4475", storeData().getOffice_lat());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the phone look offline; the original network is kept so it
        // can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        pickOffice(17.4501, 78.3808);
        // Offline, the screen only sets a flag in its stored data, and home sends the office
        // later.
        assertEquals("Offline", storeData().getOffline_loc());
        shadowOf(cm).setActiveNetworkInfo(network);
        openMain();
        // the server stores the office before home reads its answer
        waitFor("the office sent by home", () -> office().equals("17.4501 Canal Road, North Village")
                && storeData().getOffline_loc().equals("online"));
    }

    @Test
    public void staffTimeInSavedUnderTheSupervisorAndSentByHome() throws Exception {
        login("9000000003", "pass123"); // Chandra supervises Divya (4) and Esha (5)
        // Employee 5 already has an open time in today, so once she is selected the screen offers
        // only time out.
        State.insert("attendance", Res.json("employee_id", "5", "date", LocalDate.now().toString(), "time_in", "09:50:00",
                "time_out", "", "supervisor_id", "")); // Esha timed in on her own phone
        // The service takes the user token from the inputExtra extra and fills the local staff
        // table for supervisor 3.
        Robolectric.buildIntentService(SaveSupervisorStaff.class,
                new Intent().putExtra("inputExtra", storeData().getUsertoken())).create().handleIntent();
        waitFor("the staff", () -> db.getStaffEmployees("3").size() == 2);
        phone(OFFICE_15M);
        StaffLogins screen = Robolectric.buildActivity(StaffLogins.class).setup().get();
        // The toolbar background must carry the colour that phone() stored.
        assertEquals(Color.parseColor("#424242"), ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor());
        waitFor("Divya's time in", () -> screen.findViewById(R.id.timein).getVisibility() == View.VISIBLE);
        assertEquals("Inside fenced area", ((TextView) screen.findViewById(R.id.fenced_area)).getText().toString());
        screen.findViewById(R.id.timein).performClick();
        takePhoto(screen);
        // A staff punch goes to the staff queue under the employee's id, not to the user's
        // locations queue.
        assertEquals("4", db.getSuperStaff(app).get(0).getEmp_id());
        ((Spinner) screen.findViewById(R.id.employee_spin)).setSelection(1);
        waitFor("Esha's time out", () -> screen.findViewById(R.id.timeout).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.timein).getVisibility() == View.GONE);

        openMain();
        waitFor("the staff time in sent", () -> db.getSuperStaff(app).isEmpty());
        // Sent by home, the row records the supervisor's id, and no attendance row is created for
        // the supervisor.
        assertEquals("3", attendance(4).getString("supervisor_id"));
        assertNull(attendance(3));
    }

    /** The gadwal district's build, whose home opens GadwalAttendanceNew. */
    public static class GadwalBuild extends MainActivity {
        /**
         * Reporting this package name is what makes home open GadwalAttendanceNew instead of the
         * usual screen.
         */
        @Override
        public String getPackageName() {
            return "com.jalrivo.gadwal.attendance";
        }
    }

    @Test
    public void homeLocationsFromTheServerMeasureTheGadwalTimeIn() throws Exception {
        login("9000000004", "pass123");
        // Home location 7 sits in the table beforehand; the service must replace it with the
        // server's two.
        db.AddHomeLocations(new HomeLocationEntity(7, "4", 17.0, 78.0, "Old place"));
        Robolectric.buildIntentService(HomeLocations.class, new Intent()).create().handleIntent();
        waitFor("the server's two in place of the old one", () -> db.gethomeLocs("4").size() == 2);

        phone(17.4501, 78.3808); // 10 m from Canal Lock 2, 560 m from the office
        MainActivity home = Robolectric.buildActivity(GadwalBuild.class).setup().get();
        home.findViewById(R.id.markattendence).performClick();
        waitFor("the attendance screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(GadwalAttendanceNew.class.getName(), nextStarted(home).getComponent().getClassName());
        // The chooser intent was only inspected, so the screen is built separately with open().
        GadwalAttendanceNew screen = open(GadwalAttendanceNew.class, R.id.timein);
        screen.findViewById(R.id.timein).performClick();
        takePhoto(screen);
        LocationEntity in = db.getAllLocation(app).get(0);
        // The row keeps the id of the home location it was measured against, 2, with a distance of
        // 10 plus or minus 5 rather than the distance to the office.
        assertEquals("2", in.getLoc_id());
        assertEquals(10, Double.parseDouble(in.getEmp_fenced()), 5);
    }

    @Test
    public void profilePhotoTakenOnHomeIsKeptAndServedBack() throws Exception {
        login("9000000004", "pass123");
        phone(OFFICE_15M);
        MainActivity home = openMain();
        home.findViewById(R.id.setemp_img).performClick();
        takePhoto(home);
        // This toast text starts with a lowercase letter and must match exactly.
        waitFor("the upload", () -> "saved Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        String name = State.byId("employees", 4).getString("profile_image");
        assertNotNull(Backend.file("/public/storage/profile_images/" + name));
        // on a new phone, home downloads the server's photo once and shows it
        login("9000000004", "pass123");
        MainActivity next = openMain();
        // Picasso hands its results on in batches, 200 ms apart on the clock that the looper moves
        waitFor("the photo kept", () -> {
            // Each poll moves the looper clock on by 200 ms, so results held back between batches
            // are delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return storeData().getLoginprofile_path().equals("stored")
                    && new File(storeData().getImage_path()).length() > 0;
        });
        // Checked only once the stored path has been set, so the view is expected to show the
        // downloaded file.
        waitFor("the photo shown", () -> ((ImageView) next.findViewById(R.id.imageView)).getDrawable() != null);
    }

    /** Rules the jobs rest on: no position, no entry; punches the replacement refuses stay queued. */
    @Test
    public void noPositionOrRefusedPunchSavesNothing() throws Exception {
        login("9000000003", "pass123");
        // GPS off and no fix at all.
        phone();
        MarkAttendanceNew screen = open(MarkAttendanceNew.class, R.id.timein);
        // Drains every pending for-result start, the settings prompt among them, so the check
        // after the click sees only what the click started.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the location settings prompt
        }
        screen.findViewById(R.id.timein).performClick();
        // No capture is started without a position, and nothing is queued.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertTrue(db.getAllLocation(app).isEmpty());

        // a time out with no time in, and a punch for someone outside Chandra's staff
        LocationEntity row = new LocationEntity(17.4475, 78.3763, "Canal Road", photo(new File(app.getCacheDir(), "p.jpg")));
        row.setType(1);
        // The signed-in user's own time out, with no time in behind it.
        db.addLocation(row, System.currentTimeMillis(), "3", 0, "10", "0", "0");
        // A staff punch by supervisor 3 for employee 6, who is not on that supervisor's staff.
        db.addLocation(row, System.currentTimeMillis(), "6", 0, "10", "3", "0");
        openMain();
        waitFor("the refusals", () -> ShadowToast.showedToast("Time in not marked for " + LocalDate.now())
                && ShadowToast.showedToast("Employee is not in your staff"));
        // One row stays in each queue: refused punches remain queued, and no attendance row is
        // created.
        assertEquals(1, db.getAllLocation(app).size());
        assertEquals(1, db.getSuperStaff(app).size());
        assertTrue(State.rows("attendance").isEmpty());
    }

    /** Home looks at the queue in onCreateView and again in onResume: a punch on its way is sent once. */
    @Test
    public void queuedPunchIsSentOnce() throws Exception {
        login("9000000004", "pass123");
        phone(OFFICE_15M);
        punch(R.id.timein);
        openMain();
        waitFor("the time in sent", () -> db.getAllLocation(app).isEmpty());
        // Waits 1.5 seconds of wall-clock time so that a second send, if one happened, would have
        // its answer back.
        long later = System.currentTimeMillis() + 1500;
        waitFor("any second answer", () -> System.currentTimeMillis() > later);
        // An already-marked toast would show that the same punch had been sent twice.
        assertFalse(ShadowToast.showedToast("Time in already marked for " + LocalDate.now()));
    }

    /** A photo the camera saved turned (EXIF 90 degrees) is sent upright, 720 px wide, in its own proportions. */
    @Test
    public void turnedProfilePhotoIsSentUpright() throws Exception {
        login("9000000004", "pass123");
        phone(OFFICE_15M);
        MainActivity home = openMain();
        home.findViewById(R.id.setemp_img).performClick();
        var capture = shadowOf(home).getNextStartedActivityForResult();
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo by hand, instead of using takePhoto(), so the EXIF tag can be set
        // before the result is delivered.
        ExifInterface exif = new ExifInterface(photo(new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment())));
        // The rotate-90 tag says the stored 40x30 image is turned, so upright it is 30 wide and 40
        // high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitFor("the upload", () -> "saved Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        byte[] sent = Backend.file("/public/storage/profile_images/" + State.byId("employees", 4).getString("profile_image"));
        Bitmap upright = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // Upright 30x40, scaled to 720 px wide, becomes 720 x 40 / 30 = 960 px high.
        assertEquals("720x960", upright.getWidth() + "x" + upright.getHeight()); // the 40x30 photo, turned
    }

    /** On Android 13 and later the camera is asked for with the media images, never the old storage permission. */
    @Test
    public void grantedCameraTakesTheProfilePhoto() throws Exception {
        login("9000000004", "pass123");
        phone(OFFICE_15M);
        // not granted yet; WRITE_EXTERNAL_STORAGE is never granted on this Android
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = openMain();
        home.findViewById(R.id.setemp_img).performClick();
        // Builds the permission activity from the intent home started, then reads the request it
        // made.
        DexterActivity dialog = Robolectric.buildActivity(DexterActivity.class, nextStarted(home)).setup().get();
        var asked = shadowOf(dialog).getLastRequestedPermission();
        int[] answers = new int[asked.requestedPermissions.length];
        // Only CAMERA is answered as granted; every other permission requested is answered as
        // denied.
        for (int i = 0; i < answers.length; i++) {
            boolean camera = asked.requestedPermissions[i].equals(Manifest.permission.CAMERA);
            answers[i] = camera ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Grants CAMERA in the shadow too, because later permission checks read the shadow's state
        // rather than this answer array.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // the user allows the camera
        dialog.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        // Runs the callbacks the result posted, and the capture is started from one of them.
        shadowOf(Looper.getMainLooper()).idle();
        var capture = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("the camera opened", capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    }

    /** A phone whose database is still at version 1 (an older locations table) opens it at the current one. */
    @Test
    public void databaseOfVersionOneIsUpgraded() {
        login("9000000004", "pass123");
        // Deletes any current database and creates a version-1 locations table that lacks the
        // later columns.
        app.deleteDatabase("location_db");
        app.getDatabasePath("location_db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("location_db"), null);
        old.execSQL("CREATE TABLE locations ( id INTEGER PRIMARY KEY AUTOINCREMENT, latitude VARCHAR, longitude VARCHAR, "
                + "full_address VARCHAR, image_path VARCHAR, time VARCHAR, empid VARCHAR, emp_fenced VARCHAR)");
        old.setVersion(1);
        old.close();
        // Opening the helper at the current version upgrades this old file in place.
        DBHelper upgraded = new DBHelper(app);
        // The write uses the newer columns, so it succeeds only if the upgrade added them.
        upgraded.addLocation(new LocationEntity(17.4475, 78.3763, "Canal Road", "p.jpg"), System.currentTimeMillis(), "4", 0, "15", "0", "0");
        assertEquals("Canal Road", upgraded.getAllLocation(app).get(0).getFulladdress());
        // Both read back empty without failing, which shows the upgrade also created the other
        // tables.
        assertTrue(upgraded.getVisitedLocations(app).isEmpty());
        assertTrue(upgraded.gethomeLocs("4").isEmpty());
    }

    /** Another employee's time in on this phone leaves the user's own time in open; a staff member's rows read back. */
    @Test
    public void todaysRowsOfTheUserAndOfStaff() {
        login("9000000004", "pass123");
        LocationEntity row = new LocationEntity(17.4475, 78.3763, "Canal Road", "p.jpg");
        // Recorded for employee 5 with the user, 4, in the supervisor position, so it does not
        // count as the user's own time in.
        db.addLocation(row, System.currentTimeMillis(), "5", 0, "15", "4", "0"); // Esha's time in
        assertTrue(db.canTimeInToday(app));
        // The user's own row for today closes the time in.
        db.addLocation(row, System.currentTimeMillis(), "4", 0, "15", "0", "0");
        assertFalse(db.canTimeInToday(app));

        // Staff attendance is read back by employee id; the row keeps the employee id, the
        // latitude and the address.
        List<StaffAttendanceEntity> esha = db.getStaffAttendance(app, "5");
        assertEquals(1, esha.size());
        assertEquals("5", esha.get(0).getEmp_id());
        assertEquals(17.4475, esha.get(0).getLatitude(), 0);
        assertEquals("Canal Road", esha.get(0).getFulladdress());
    }

    @Test
    public void homeLocationsKeptWhenTheServerRefuses() {
        login("9000000004", "pass123");
        db.AddHomeLocations(new HomeLocationEntity(7, "4", 17.0, 78.0, "Old place"));
        // The stub answers an expired token with 401.
        storeData().setUsertoken("expired"); // the server answers 401
        Robolectric.buildIntentService(HomeLocations.class, new Intent()).create().handleIntent();
        // Volley logs Error when a request fails; this is the only sign the service gives that it
        // was refused.
        waitFor("the refusal", () -> ShadowLog.getLogsForTag("Volley").stream().anyMatch(log -> "Error".equals(log.msg)));
        // After the refusal, the old home location must still be there.
        List<HomeLocationEntity> kept = db.gethomeLocs("4");
        assertEquals(1, kept.size());
        assertEquals("Old place", kept.get(0).getFulladdress());
    }

    /** The gadwal screen before any fix: its time buttons do nothing; a first fix with no office stored offers the picker. */
    @Test
    public void gadwalScreenWithoutAFixOrAnOffice() {
        login("9000000004", "pass123");
        // No fix at all.
        phone();
        GadwalAttendanceNew screen = open(GadwalAttendanceNew.class, R.id.timein);
        // Drains the settings prompt so the null check after the click sees only what the click
        // started.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the location settings prompt
        }
        screen.findViewById(R.id.timein).performClick();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // An open time in on the server makes the next screen offer only time out.
        State.insert("attendance", Res.json("employee_id", "4", "date", LocalDate.now().toString(), "time_in", "09:50:00",
                "time_out", "", "supervisor_id", ""));
        GadwalAttendanceNew later = open(GadwalAttendanceNew.class, R.id.timeout);
        while (shadowOf(later).getNextStartedActivityForResult() != null) {
            // the location settings prompt
        }
        later.findViewById(R.id.timeout).performClick();
        assertNull(shadowOf(later).getNextStartedActivityForResult());
        assertTrue(db.getAllLocation(app).isEmpty());

        // With the office cleared and a fix present, the marklocation picker must become visible.
        storeData().setOffice_lat("");
        phone(OFFICE_15M);
        GadwalAttendanceNew picker = Robolectric.buildActivity(GadwalAttendanceNew.class).setup().get();
        waitFor("the fix", () -> ((TextView) picker.findViewById(R.id.get_address)).length() > 0);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.marklocation).getVisibility());
    }

    /** A refused location permission or enable-location dialog is not asked again on the resume right after it. */
    @Test
    public void refusedLocationPromptsAreNotRepeatedAtOnce() {
        login("9000000004", "pass123");
        phone(OFFICE_15M);
        // Denied permissions make the screen ask for location permission as it starts.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MarkAttendanceNew> screen = Robolectric.buildActivity(MarkAttendanceNew.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Pausing before the answer and resuming after it follow the system dialog's cycle;
        // assertSame checks that no new request was made.
        screen.pause();
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        screen.resume();
        assertSame(asked, shadowOf(screen.get()).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permission is now granted but GPS is off, so the screen starts the enable-location
        // dialog.
        phone();
        ActivityController<MarkAttendanceNew> gpsOff = Robolectric.buildActivity(MarkAttendanceNew.class).setup();
        ShadowActivity shadow = shadowOf(gpsOff.get());
        waitFor("the enable-location dialog", () -> shadow.peekNextStartedActivityForResult() != null);
        gpsOff.pause();
        // Cancels every prompt that was started, not only the first one.
        for (ShadowActivity.IntentForResult prompt; (prompt = shadow.getNextStartedActivityForResult()) != null; ) {
            shadow.callOnActivityResult(prompt.requestCode, Activity.RESULT_CANCELED, null);
        }
        gpsOff.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the refusal, the resume must not start the dialog again.
        assertNull(shadow.getNextStartedActivityForResult());
        // leaving and coming back asks again
        gpsOff.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadow.getNextStartedActivityForResult());
    }

    /** On Android 13 and later the camera opens once the user grants what the time in asks for. */
    @Test
    public void cameraOpensOnceItsPermissionIsGranted() {
        login("9000000004", "pass123");
        phone(OFFICE_15M);
        // All three permissions start out denied, so the time in must ask for them before it can
        // open the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MarkAttendanceNew screen = open(MarkAttendanceNew.class, R.id.timein);
        screen.findViewById(R.id.timein).performClick();
        // the permission dialog: the user allows all it shows; apps for SDK 33+ never get WRITE_EXTERNAL_STORAGE
        Intent dialog = shadowOf(screen).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dialog.getComponent().getClassName());
        DexterActivity permissions = Robolectric.buildActivity(DexterActivity.class, dialog).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(permissions).getLastRequestedPermission();
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            // Grants and answers as granted everything requested except WRITE_EXTERNAL_STORAGE,
            // which stays denied.
            boolean grantable = !asked.requestedPermissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (grantable) {
                shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
            }
            answers[i] = grantable ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // Drains every for-result start, collecting the actions, since the permission request and
        // the camera both end up in the same queue.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            started.add(next.intent.getAction()); // the permission request and, once granted, the camera
        }
        assertTrue("started: " + started, started.contains(MediaStore.ACTION_IMAGE_CAPTURE));
    }
}
