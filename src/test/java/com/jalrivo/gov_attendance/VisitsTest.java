/*
 * Robolectric tests of field visits, time off and the attendance report. punchScreenAt prepares
 * the location permission, a simulated GPS fix and a resolvable camera before it opens
 * PunchLocation through the drawer. The tests then stand in for the camera by writing a JPEG into
 * the file the screen reserved. Queued visits live in the local database through DBHelper, and
 * VisitedLocationsIntentServices uploads them. The tests check both the database and the stub
 * State tables and files for the result. The report screens are opened by tapping through Reports,
 * and their list rows are built directly from each ListView adapter. Each test starts signed in as
 * employee 1, with the splash colours stored.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.VisitedEntity;
import com.jalrivo.gov_attendance.services.VisitedLocationsIntentServices;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.LocalTime;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.Backend;
import stubs.Res;
import stubs.State;

/** Visits (PunchLocation, the upload service, PunchLocationReports), time off and my attendance. */
public class VisitsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        login("9000000001", "pass123");
        // SplashActivity stores the colours
        storeData().setToolbarbg("#424242");
        // These screens read both toolbar and status bar colours from StoreData, so both are
        // stored before each test.
        storeData().setStatusbarbg("#212121");
    }

    private PunchLocation punchScreenAt(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabling the provider and simulating a fix lets the screen's location request receive a
        // position without real hardware.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        // The fix carries the current wall-clock and boot-clock times, so it looks like a new
        // reading rather than an old one.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // A camera activity is registered, so a package query for ACTION_IMAGE_CAPTURE finds a
        // handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        PunchLocation screen = tap(openMain(), R.id.marklocation, PunchLocation.class);
        // The screen is usable only after it has stored the fix in CurrentLatitude.
        waitFor("the position", () -> screen.CurrentLatitude != null);
        return screen;
    }

    @Test
    public void visitSavedOfflineIsUploadedThenListed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later, after the visit has been saved
        // offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PunchLocation screen = punchScreenAt(17.4474, 78.3762);
        // Without a network, the address field shows "Offline" instead of an address lookup.
        assertEquals("Offline", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        ((EditText) screen.findViewById(R.id.clientname)).setText("Lakshmi Traders");
        ((EditText) screen.findViewById(R.id.purpose)).setText("Canal lining review");
        screen.findViewById(R.id.punch).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File[] pictures = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // The screen has already created the picture file for the camera, and the test fills it
        // with a 64 by 48 JPEG in place of a real photo.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", pictures[0]);
        // With a successful result, the screen stores the visit in the database and finishes.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        DBHelper db = new DBHelper(app);
        List<VisitedEntity> queued = db.getVisitedLocations(app);
        assertEquals("Offline", queued.get(0).getFulladdress());

        // Back online, Home starts the upload service for the queued visits
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, opening main starts the upload service, and its intent is taken
        // from the started services.
        Intent upload = shadowOf(openMain()).getNextStartedService();
        assertEquals(VisitedLocationsIntentServices.class.getName(), upload.getComponent().getClassName());
        // create and startCommand run the service the way the system would. Its work is
        // asynchronous, hence the waits that follow.
        Robolectric.buildService(VisitedLocationsIntentServices.class, upload).create().startCommand(0, 1);
        // once the server has the visit, the row is marked sent and its picture deleted
        waitFor("the upload", () -> !pictures[0].exists());
        // A visit marked as sent no longer appears among the queued locations.
        assertTrue(db.getVisitedLocations(app).isEmpty());
        // the address was looked up before the upload; the host's geocoder knows none, so the
        // service's fallback text went up in place of "Offline"
        JSONObject visit = State.find("visits", "client_name", "Lakshmi Traders");
        assertEquals("Sorry, Unable to fetch your address", visit.getString("location"));
        // The uploaded picture is stored on the stub backend under the image name the visit row
        // recorded.
        assertNotNull(Backend.file("/public/storage/clients/" + visit.getString("image")));

        Activity report = tap(tap(openMain(), R.id.myattendence, Reports.class), R.id.visit_loc_cardview, PunchLocationReports.class);
        ListView list = report.findViewById(R.id.visit);
        waitFor("the visits", () -> list.getAdapter() != null);
        // Passing null as the recycled view makes the adapter inflate a new row for the first
        // visit.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lakshmi Traders", text(row, R.id.cli_name));
        assertEquals("Sorry, Unable to fetch your address", text(row, R.id.locationp));
        assertEquals("Canal lining review", text(row, R.id.commentsp));
        // The report shows the visit time taken from the queued row, not the time of the upload.
        assertEquals(queued.get(0).getTime(), text(row, R.id.datep));
    }

    @Test
    public void timeOffStartedAndStoppedShowsItsTotal() throws Exception {
        MarkTimeOff screen = tap(openMain(), R.id.marktimeoff, MarkTimeOff.class);
        TextView button = screen.findViewById(R.id.timeoff);
        // Before the list arrives, the button's text has not yet been set from the server's state.
        waitFor("the list", () -> screen.breaklist.getAdapter() != null);
        assertEquals("Start Time Off", button.getText().toString());
        button.performClick();
        // Start Time Off first asks for a reason in a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason)).setText("Bank visit");
        dialog.findViewById(R.id.submit).performClick();
        waitFor("the running time off", () -> button.getText().toString().equals("Stop Time Off"));

        // an hour passes
        JSONObject timeOff = State.find("timeoffs", "employee_id", "1");
        // Moving the stored start back one hour makes the stop compute a total of about an hour. A
        // start of 10:15:30 becomes 09:15:30.
        timeOff.put("time_off_start", LocalTime.parse(timeOff.getString("time_off_start")).minusHours(1).toString());
        button.performClick();
        waitFor("the stopped time off", () -> button.getText().toString().equals("Start Time Off"));
        View row = screen.breaklist.getAdapter().getView(0, null, screen.breaklist);
        // The prefix allows up to nine extra seconds between the edit and the stop. The assertion
        // message shows the actual total if it fails.
        assertTrue(text(row, R.id.ttltime), text(row, R.id.ttltime).startsWith("01:00:0"));
        assertEquals("Reason  : Bank visit", text(row, R.id.reasons));
        assertEquals(timeOff.getString("time_off_stop"), text(row, R.id.timeend));
    }

    @Test
    public void myAttendanceShowsTheDayInsideOrOutsideTheFence() throws Exception {
        // as the time in / time out upload stores them; employee 1's fence is 100 m
        State.insert("attendance", Res.json("employee_id", "1", "date", "2026-03-02", "time_in", "09:55:00",
                "time_out", "17:05:00", "time_in_location", "Collectorate Complex, Block C", "time_in_deviation", "40",
                "time_in_image", "1_in.jpg", "time_out_location", "Canal Road, North Village", "time_out_deviation", "350",
                "time_out_image", "", "supervisor_id", ""));
        Activity screen = tap(tap(openMain(), R.id.myattendence, Reports.class), R.id.attendance_cardview, MyAttendance.class);
        ListView list = screen.findViewById(R.id.summarylist);
        waitFor("the days", () -> list.getAdapter() != null);
        // The inserted day is the only attendance row returned for employee 1.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2026-03-02", text(row, R.id.date));
        assertEquals("Time In : 09:55:00", text(row, R.id.timein));
        assertEquals("Time Out : 17:05:00", text(row, R.id.timeout));
        assertEquals("Inside fenced area", text(row, R.id.dev_in));
        assertEquals("Outside fenced area", text(row, R.id.dev_out));
        assertEquals("Canal Road, North Village", text(row, R.id.locationout));
    }

    @Test
    public void emptyClientNameOrReasonIsRefused() {
        PunchLocation punch = punchScreenAt(17.4474, 78.3762);
        // Both fields are still empty, so the click should stop at the client name error.
        punch.findViewById(R.id.punch).performClick();
        assertNotNull(((EditText) punch.findViewById(R.id.clientname)).getError());
        // No capture intent is started, so nothing is queued for a visit that was refused.
        assertNull(shadowOf(punch).getNextStartedActivityForResult());

        MarkTimeOff timeOff = tap(openMain(), R.id.marktimeoff, MarkTimeOff.class);
        waitFor("the list", () -> timeOff.breaklist.getAdapter() != null);
        timeOff.findViewById(R.id.timeoff).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        // An empty reason sets an error on the field, the dialog stays open, and no time off row
        // is created.
        assertNotNull(((EditText) dialog.findViewById(R.id.reason)).getError());
        assertTrue(dialog.isShowing());
        assertTrue(State.rows("timeoffs").isEmpty());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDayWithoutTimeInDeviationShowsNoFenceStatusInARecycledRow() throws Exception {
        // the later day was punched outside the 100 m fence; the earlier one has no time-in deviation
        State.insert("attendance", Res.json("employee_id", "1", "date", "2026-03-03", "time_in", "10:40:00",
                "time_out", "17:00:00", "time_in_location", "Canal Road, North Village", "time_in_deviation", "350",
                "time_in_image", "", "time_out_location", "Canal Road, North Village", "time_out_deviation", "350",
                "time_out_image", "", "supervisor_id", ""));
        State.insert("attendance", Res.json("employee_id", "1", "date", "2026-03-02", "time_in", "09:55:00",
                "time_out", "", "time_in_location", "", "time_in_deviation", "", "time_in_image", "",
                "time_out_location", "", "time_out_deviation", "", "time_out_image", "", "supervisor_id", ""));
        Activity screen = tap(tap(openMain(), R.id.myattendence, Reports.class), R.id.attendance_cardview, MyAttendance.class);
        ListView list = screen.findViewById(R.id.summarylist);
        waitFor("the days", () -> list.getAdapter() != null);
        // The later day comes first in the list, and its deviation of 350 is over the 100 m fence.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Outside fenced area", text(row, R.id.dev_in));
        // scrolled, the list hands the same row view to the next day
        row = list.getAdapter().getView(1, row, list);
        assertEquals("2026-03-02", text(row, R.id.date));
        // The reused row has its fence text cleared to "" for a day without a deviation, instead
        // of keeping the previous day's "Outside".
        assertEquals("", text(row, R.id.dev_in));
    }

    /** Three queued visits go up through one request queue; a photo taken turned keeps its shape. */
    @Test
    public void queuedVisitsUploadThroughOneQueueWithTurnedPhotosUpright() throws Exception {
        DBHelper db = new DBHelper(app);
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < 3; i++) {
            // Each visit gets its own 64 by 48 JPEG, so the later check of the upright photo reads
            // only its own upload.
            File photo = new File(pictures, "visit" + i + ".jpg");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            if (i == 0) { // the phone was held upright: the camera stores landscape pixels and a 90 degree turn
                ExifInterface exif = new ExifInterface(photo.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                exif.saveAttributes();
            }
            VisitedEntity visit = new VisitedEntity();
            visit.setEmp_id(storeData().getUserid());
            visit.setLatitude(17.4474);
            visit.setLongitude(78.3762);
            visit.setFulladdress("Canal Road, North Village");
            visit.setPlace("Client " + i);
            visit.setPurpose("Review");
            // Each visit's time is a minute apart, following the loop index.
            visit.setTime("2026-03-02 10:0" + i + ":00");
            visit.setImagepath(photo.getPath());
            db.visited_locations(visit);
        }
        // Threads are counted before the service runs, so only those it starts are measured.
        int before = dispatchers();
        // handleIntent runs the service's work on the calling thread, so the queue has already
        // been created when the next line runs.
        Robolectric.buildIntentService(VisitedLocationsIntentServices.class, new Intent().putExtra("inputExtra", "")).create().handleIntent();
        // Three visits adding four threads, rather than twelve for three queues, shows that all of
        // them share one queue.
        assertEquals(4, dispatchers() - before); // one queue's four network threads
        waitFor("the uploads", () -> db.getVisitedLocations(app).isEmpty());
        JSONObject upright = State.find("visits", "client_name", "Client 0");
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Backend.file("/public/storage/clients/" + upright.getString("image"))));
        // Turned by 90 degrees, the 64 by 48 picture becomes 48 by 64. A size of 720 by 960 keeps
        // that portrait shape at the same 3 to 4 ratio.
        assertEquals(720, sent.getWidth());
        assertEquals(960, sent.getHeight());
    }
}
