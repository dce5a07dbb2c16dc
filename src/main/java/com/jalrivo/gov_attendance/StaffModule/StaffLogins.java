/*
 * Lets the supervisor pick one of their staff from the local table in a spinner, then record that
 * person's time-in or time-out with a photo. Choosing a staff member sets the shared field staff
 * and refreshes the buttons and the fence label. While the screen is resumed, fused location
 * updates fill CurrentLatitude, CurrentLongitude and CurrentAddress. A button press stores the
 * entry type and photo path and opens the camera. onActivityResult then reads those fields, with
 * the current fix, to save a LocationEntity. It marks the staff member's flag so the buttons move
 * on to the next entry.
 */
package com.jalrivo.gov_attendance.StaffModule;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.DataBase.StaffAttendanceEntity;
import com.jalrivo.gov_attendance.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen where a supervisor marks time-in or time-out for one of the staff stored by
 * SaveSupervisorStaff, with a camera photo and the supervisor's GPS fix. The entry is saved under
 * the staff member's id with the supervisor's id, and HomeActivity.fetchStaff uploads it.
 */
public class StaffLogins extends AppCompatActivity {
    /**
     * Request code for the camera intent, checked in onActivityResult.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Used for both permission prompts; the code never reads it back, so a grant takes effect
     * through onResume.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 100;
    StoreData storeData;
    DBHelper dbHelper;
    Toolbar toolbar;
    Spinner employee_spin;
    TextView fenced_area, get_address;
    Button timein, timeout;
    List<StaffAttendanceEntity> staffList;
    StaffAttendanceEntity staff;
    /**
     * Boxed so that null means no fix yet; showFence and takePhoto check for that.
     */
    Double CurrentLatitude, CurrentLongitude;
    /**
     * Stays "offline" until a geocoder lookup succeeds, and goes back to it after a failed lookup.
     */
    String CurrentAddress = "offline";
    /**
     * Set in takePhoto and read in onActivityResult once the camera has written the photo there.
     */
    String pictureFilePath;
    // 0 when the photo being taken is a time-in, 1 for a time-out, as in the locations table.
    int type;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stafflogin);
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);
        toolbar = findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException if the stored toolbar colour is not a
        // valid colour string.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Staff Attendance");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(v -> finish());

        employee_spin = findViewById(R.id.employee_spin);
        fenced_area = findViewById(R.id.fenced_area);
        get_address = findViewById(R.id.get_address);
        timein = findViewById(R.id.timein);
        timeout = findViewById(R.id.timeout);
        // Both buttons stay hidden until a staff member is selected and showButtons decides which
        // one to show.
        timein.setVisibility(View.GONE);
        timeout.setVisibility(View.GONE);

        // Staff rows stored for this supervisor id. If none are stored the spinner is empty,
        // nothing gets selected and both buttons stay hidden.
        staffList = dbHelper.getStaffEmployees(storeData.getUserid());
        List<String> names = new ArrayList<>();
        for (StaffAttendanceEntity entity : staffList) {
            names.add(entity.getName());
        }
        employee_spin.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        employee_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes staffList directly because names was built from it in the same
                // order.
                staff = staffList.get(position);
                showButtons();
                // Draws nothing until a fix exists; the location callback calls showFence again
                // when one arrives.
                showFence();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        timein.setOnClickListener(v -> takePhoto(0));
        timeout.setOnClickListener(v -> takePhoto(1));

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // The most recent fix in the batch.
                Location location = locationResult.getLastLocation();
                CurrentLatitude = location.getLatitude();
                CurrentLongitude = location.getLongitude();
                try {
                    // getFromLocation can fail or return an empty list. In that case get(0) throws
                    // and the catch below stores "offline".
                    CurrentAddress = new Geocoder(StaffLogins.this, Locale.getDefault())
                            .getFromLocation(CurrentLatitude, CurrentLongitude, 1).get(0).getAddressLine(0);
                } catch (Exception e) {
                    // Saved as "offline"; HomeActivity looks the address up again before upload.
                    CurrentAddress = "offline";
                }
                get_address.setText(CurrentAddress);
                // Re-checks the fence against the new fix for the staff member currently selected.
                showFence();
            }
        };
        // Once granted, onResume (which runs again when the dialog closes) starts the updates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are asked for together, though only fine location is checked here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * A staff member with both entries today gets neither button; otherwise the next entry shows.
     * Today's state is the one SaveSupervisorStaff stored from the server ("1" timed in, "2" in
     * and out) with the entries marked here.
     */
    private void showButtons() {
        String flag = staff.getUser_att_details_flag();
        // Nothing is offered if the stored flag says both entries are done, or if the local table
        // already has today's entries.
        if ("2".equals(flag) || dbHelper.isStaffEmpTodaysLogged(this, staff.getEmp_id())) {
            timein.setVisibility(View.GONE);
            timeout.setVisibility(View.GONE);
            Toast.makeText(this, "Attendance already marked for today!", Toast.LENGTH_SHORT).show();
        } else if (!"1".equals(flag) && dbHelper.canStaffTimeInToday(this, staff.getEmp_id())) {
            timein.setVisibility(View.VISIBLE);
            timeout.setVisibility(View.GONE);
        } else {
            timein.setVisibility(View.GONE);
            timeout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Distance in metres from the staff member's office to the current fix.
     */
    private float deviation() {
        Location office = new Location("office");
        // The office position is the one stored for this staff member by SaveSupervisorStaff.
        office.setLatitude(staff.getLatitude());
        office.setLongitude(staff.getLongitude());
        Location here = new Location("here");
        here.setLatitude(CurrentLatitude);
        here.setLongitude(CurrentLongitude);
        // Location.distanceTo gives the distance in metres.
        return office.distanceTo(here);
    }

    private void showFence() {
        if (staff == null || CurrentLatitude == null) {
            return;
        }
        // The fence value is parsed as metres and compared strictly. Example: fence "100" with
        // deviation 130.5 gives Outside, and a deviation of exactly 100 counts as Inside. A
        // non-numeric fence value throws NumberFormatException.
        if (deviation() > Double.parseDouble(staff.getEmp_fenced())) {
            fenced_area.setText("Outside fenced area");
            fenced_area.setBackgroundColor(Color.RED);
        } else {
            fenced_area.setText("Inside fenced area");
            fenced_area.setBackgroundColor(getResources().getColor(R.color.subtitle_layout));
        }
    }

    /**
     * Opens the camera for the photo of the entry; without a fix nothing can be saved.
     */
    private void takePhoto(int entryType) {
        // An entry needs coordinates, so no photo is taken before the first fix.
        if (CurrentLatitude == null) {
            Toast.makeText(this, "Waiting for your location, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // When CameraUtils reports missing permissions, both are requested and the user must tap
        // the button again after granting.
        if (!CameraUtils.checkPermissions(this)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        // Stored before the camera opens because onActivityResult has no other way to know which
        // button started it.
        type = entryType;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                // An empty file in the app's external pictures folder, named
                // staff<id>_<random>.jpg, which the camera app fills.
                File photo = File.createTempFile("staff" + staff.getEmp_id() + "_", ".jpg",
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                pictureFilePath = photo.getAbsolutePath();
                // The authority must match a FileProvider declared for the package, or
                // getUriForFile throws IllegalArgumentException, which is not caught here.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, MEDIA_TYPE_IMAGE);
            } catch (IOException e) {
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture saves no entry.
        if (requestCode == MEDIA_TYPE_IMAGE && resultCode == RESULT_OK) {
            // onPause stops the updates while the camera is in front, and onActivityResult runs
            // before onResume restarts them. So these coordinates are the last fix taken before
            // the camera opened.
            LocationEntity entity = new LocationEntity(CurrentLatitude, CurrentLongitude, CurrentAddress, pictureFilePath);
            entity.setType(type);
            // The timestamp is milliseconds since the epoch. The entry is saved under the staff
            // member's id, the deviation is stored as text, and the supervisor's id goes with it.
            dbHelper.addLocation(entity, System.currentTimeMillis(), staff.getEmp_id(), 0,
                    String.valueOf(deviation()), storeData.getUserid(), "0");
            Toast.makeText(this, "Attendance saved for " + staff.getName(), Toast.LENGTH_LONG).show();
            // Moves the in-memory flag on. After a time-in (type 0) it becomes "1", so showButtons
            // shows time-out. After a time-out (type 1) it becomes "2", so no button shows.
            staff.setUser_att_details_flag(String.valueOf(type + 1));
            showButtons();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates are started on every resume and removed in onPause, so only one request is
            // registered at a time. A permission granted in the dialog takes effect when onResume
            // runs again.
            startLocationUpdates();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {
        // Asks for a high-accuracy fix about every 5 seconds, and at most one every 2 seconds.
        LocationRequest request = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 5000)
                .setMinUpdateIntervalMillis(2000)
                .build();
        // Callbacks arrive on the main looper, so the callback can update the views directly.
        fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the updates whenever the screen leaves the foreground, including while the camera
        // app is open.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }
}
