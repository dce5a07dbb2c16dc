package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Attendance.MarkAttendanceNew;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.HomeLocationEntity;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.StaffModule.SaveSupervisorStaff;
import com.jalrivo.gov_attendance.StaffModule.StaffLogins;
import com.jalrivo.gov_attendance.services.HomeLocations;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.Backend;
import stubs.State;

/** Time in and out (MarkAttendanceNew, StaffLogins), their upload and the home locations. */
public class AttendanceTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);
    private int status;
    private String msg;

    /** FileProvider keeps each authority's roots in a static cache; each test has new folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The phone: permissions granted, a camera app, automatic time, GPS on (with a fix) or off. */
    private void phone(boolean gpsOn) {
        storeData().setToolbarbg("#424242"); // as SplashActivity stores the colours
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Settings.System.putString(app.getContentResolver(), Settings.Global.AUTO_TIME, "1");
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        if (gpsOn) { // 15 m from the North Canal Site office
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(17.4475);
            fix.setLongitude(78.3763);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
        }
    }

    /** Plays the camera app for the capture the activity started: writes the photo and returns OK. */
    private static void takePhoto(Activity activity) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    private static MarkAttendanceNew openMarkAttendance(int button) {
        MarkAttendanceNew screen = Robolectric.buildActivity(MarkAttendanceNew.class).setup().get();
        waitFor("the button", () -> screen.findViewById(button).getVisibility() == View.VISIBLE);
        return screen;
    }

    private LocationEntity timeIn() throws Exception {
        MarkAttendanceNew screen = openMarkAttendance(R.id.timein);
        screen.findViewById(R.id.timein).performClick();
        takePhoto(screen);
        return db.getAllLocation(app).get(0);
    }

    /** Posts a queued row as HomeActivity.uploadmultipart (own) or uploadStaffAttendance (staff) does. */
    private void upload(LocationEntity row, boolean staff) throws Exception {
        String kind = row.getType() == 0 ? "time_in" : "time_out";
        Map<String, String> params = new HashMap<>();
        params.put(kind + "_latitude", String.valueOf(row.getLatitude()));
        params.put(kind + "_longitude", String.valueOf(row.getLongitude()));
        params.put(kind + "_location", row.getFulladdress());
        params.put(kind + "_deviation", row.getEmp_fenced());
        params.put(kind, row.getCurent_time());
        params.put("version", "1.0");
        if (staff) {
            params.put("is_supervisor", "1");
            params.put("dropdown_employee_id", row.getEmp_id());
        } else {
            params.put(kind + "_home_location_id", row.getLoc_id());
            params.put("previous_mobile_number", storeData().getPreviousLoggedinMobile());
        }
        post(kind.replace("_", "") + (staff ? "V3" : "V2"), params, kind + "_image",
                storeData().getUserid() + "_" + row.get_id() + ".jpg", Files.readAllBytes(new File(row.getImagepath()).toPath()));
        if (status < 300) {
            db.deletesinglerecord(row.get_id()); // as the upload's listener marks the row sent
        }
    }

    /** A multipart post through VolleyMultipartRequest; sets status and msg. */
    private void post(String endpoint, Map<String, String> params, String field, String name, byte[] picture) throws Exception {
        status = 0;
        msg = null;
        Volley.newRequestQueue(app).add(new VolleyMultipartRequest(Request.Method.POST,
                "https://attendance-server.example/api/" + endpoint + "?token=" + storeData().getUsertoken(),
                response -> status = response.statusCode, error -> {
            msg = new String(error.networkResponse.data);
            status = error.networkResponse.statusCode;
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                return Collections.singletonMap(field, new DataPart(name, picture, "image/jpeg"));
            }
        });
        waitFor(endpoint, () -> status != 0);
        if (msg != null) {
            msg = new JSONObject(msg).getString("msg");
        }
    }

    private static JSONObject attendance(Object employeeId) {
        List<JSONObject> rows = State.where("attendance", "employee_id", employeeId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void timeInThenTimeOutSavedForTheDay() throws Exception {
        login("9000000004", "pass123");
        phone(true);
        LocationEntity in = timeIn();
        assertEquals(0, in.getType());
        assertEquals(15, Double.parseDouble(in.getEmp_fenced()), 5);

        MarkAttendanceNew out = openMarkAttendance(R.id.timeout);
        out.findViewById(R.id.timeout).performClick();
        takePhoto(out);
        assertEquals(1, db.getAllLocation(app).get(1).getType());

        // the day is complete: the screen offers neither button and says so
        MarkAttendanceNew again = Robolectric.buildActivity(MarkAttendanceNew.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.timein).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.timeout).getVisibility());
        assertEquals("Attendance already marked for today!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void queuedTimeInReachesTheReplacement() throws Exception {
        login("9000000004", "pass123");
        phone(true);
        LocationEntity row = timeIn();
        upload(row, false);
        assertEquals(200, status);
        assertTrue(db.getAllLocation(app).isEmpty());
        JSONObject stored = attendance(4);
        assertEquals(LocalDate.now().toString(), stored.getString("date"));
        assertEquals(row.getCurent_time().substring(11), stored.getString("time_in"));
        assertEquals(row.getEmp_fenced(), stored.getString("time_in_deviation"));
        assertArrayEquals(Files.readAllBytes(new File(row.getImagepath()).toPath()),
                Backend.file("/public/storage/employee_images/" + stored.getString("time_in_image")));
        // the report of Divya's department counts her present
        URL report = new URL("https://reports.example/api/reports/departmentwiseconsolidated?organization_id=1&requestedDate=");
        JSONObject irrigation = new JSONObject(new String(report.openStream().readAllBytes(), "UTF-8"))
                .getJSONArray("reports").getJSONObject(0);
        assertEquals("1", irrigation.getString("presentEmployees"));

        upload(row, false); // the same day again
        assertEquals(505, status);
        assertEquals("Time in already marked for " + stored.getString("date"), msg);
    }

    /** The phone's geocoder, which knows the place of the fix. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Canal Road, North Village");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = KnownPlace.class)
    public void officeLocationPickedOnTheScreenIsStored() throws Exception {
        login("9000000004", "pass123");
        storeData().setOffice_lat(""); // as after the server answered locationPicked "0"
        phone(true);
        MarkAttendanceNew screen = openMarkAttendance(R.id.marklocation);
        waitFor("the fix", () -> ((TextView) screen.findViewById(R.id.get_address)).length() > 0);
        screen.findViewById(R.id.marklocation).performClick();
        screen.findViewById(R.id.ok_loc).performClick();
        waitFor("the answer", () -> "Saved Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject employee = State.byId("employees", 4);
        assertEquals("17.4475", employee.getString("office_latitude"));
        assertEquals("Canal Road, North Village", employee.getString("office_address"));
        assertEquals("17.4475", storeData().getOffice_lat());
    }

    @Test
    public void staffTimeInSavedUnderTheSupervisorAndUploaded() throws Exception {
        login("9000000003", "pass123"); // Chandra supervises Divya (4) and Esha (5)
        Robolectric.buildIntentService(SaveSupervisorStaff.class,
                new Intent().putExtra("inputExtra", storeData().getUsertoken())).create().handleIntent();
        waitFor("the staff", () -> db.getStaffEmployees("3").size() == 2);
        phone(true);
        StaffLogins screen = Robolectric.buildActivity(StaffLogins.class).setup().get();
        waitFor("Divya's time in", () -> screen.findViewById(R.id.timein).getVisibility() == View.VISIBLE);
        assertEquals("Inside fenced area", ((TextView) screen.findViewById(R.id.fenced_area)).getText().toString());
        screen.findViewById(R.id.timein).performClick();
        takePhoto(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timeout).getVisibility());

        LocationEntity row = db.getSuperStaff(app).get(0);
        assertEquals("4", row.getEmp_id());
        upload(row, true);
        assertEquals(200, status);
        assertEquals("3", attendance(4).getString("supervisor_id"));
        assertNull(attendance(3));
    }

    @Test
    public void homeLocationsReplacedByTheServersList() {
        login("9000000004", "pass123");
        db.AddHomeLocations(new HomeLocationEntity(7, "4", 17.0, 78.0, "Old place"));
        Robolectric.buildIntentService(HomeLocations.class, new Intent()).create().handleIntent();
        waitFor("the locations", () -> db.gethomeLocs("4").size() == 2);
        assertEquals(1, db.gethomeLocs("4").get(0).getId());
        assertEquals("Canal Lock 2, North Village", db.gethomeLocs("4").get(1).getFulladdress());
    }

    @Test
    public void profilePhotoIsKeptAndServedBack() throws Exception {
        login("9000000004", "pass123");
        byte[] photo = {1, 2, 3};
        post("storeProfilePic", new HashMap<>(), "profile_image", "_1700000000000.jpg", photo);
        assertEquals(200, status);
        String name = State.byId("employees", 4).getString("profile_image");
        assertArrayEquals(photo, Backend.file("/public/storage/profile_images/" + name));
    }

    /** Rules the jobs rest on: no position, no entry; the replacement refuses punches it cannot take. */
    @Test
    public void noPositionOrUnacceptedPunchSavesNothing() throws Exception {
        login("9000000003", "pass123");
        phone(false);
        MarkAttendanceNew screen = openMarkAttendance(R.id.timein);
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the location settings prompt
        }
        screen.findViewById(R.id.timein).performClick();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertTrue(db.getAllLocation(app).isEmpty());

        LocationEntity row = new LocationEntity(17.4475, 78.3763, "Canal Road", screen.getCacheDir() + "/p.jpg");
        Files.write(new File(row.getImagepath()).toPath(), new byte[] {1});
        row.setType(1);
        row.setEmp_fenced("10");
        row.setCurent_time(LocalDate.now() + " 17:00:00");
        upload(row, false);
        assertEquals(505, status);
        assertEquals("Time in not marked for " + LocalDate.now(), msg);
        row.setEmp_id("6"); // not one of Chandra's staff
        upload(row, true);
        assertEquals("Employee is not in your staff", msg);
        assertTrue(State.rows("attendance").isEmpty());
    }
}
