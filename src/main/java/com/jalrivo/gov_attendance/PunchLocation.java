/*
 * Location updates start in onResume, asking for permissions if fine location is missing. They
 * stop at the first fix or in onPause. That first fix stores the coordinates and resolves the
 * address. The punch button needs a client name and a fix, and then the permissions, before it
 * opens the camera, which writes into a file in the app's pictures folder. On RESULT_OK,
 * onActivityResult builds a VisitedEntity from the stored fields, saves it with
 * dbHelper.visited_locations and finishes. CurrentLatitude, CurrentLongitude, fulladdress and
 * pictureFilePath carry the state between these callbacks.
 */
package com.jalrivo.gov_attendance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.VisitedEntity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Punches a visited client: the position, its address ("Offline" when there is no network, so
 * VisitedLocationsIntentServices looks it up before the upload), a selfie, the client's name and
 * the purpose are saved in the visit_place table for the upload service.
 */
public class PunchLocation extends AppCompatActivity {
    /**
     * These request codes tell the camera result and the permission request apart.
     */
    private static final int REQUEST_PICTURE_CAPTURE = 1;
    private static final int REQUEST_PERMISSIONS = 2;
    Toolbar toolbar;
    StoreData storeData;
    DBHelper dbHelper;
    EditText clientname, purpose;
    TextView address;
    Button punch;
    String fulladdress = "Offline";
    /**
     * Boxed Doubles, so null means no fix has arrived yet. The punch button checks this.
     */
    Double CurrentLatitude, CurrentLongitude;
    private String pictureFilePath;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punchlocation);
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);
        Window window = getWindow();
        // This is the same window and toolbar setup as MyAttendance.setUpScreen, written out
        // inline here.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View rootView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, rootView);
            if (insetsController != null) {
                insetsController.setAppearanceLightStatusBars(true);
            }
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Punch Location");
        setSupportActionBar(toolbar);
        initToolbar();
        clientname = findViewById(R.id.clientname);
        purpose = findViewById(R.id.purpose);
        address = findViewById(R.id.address);
        punch = findViewById(R.id.punch);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Asks for high-accuracy fixes about every 5000 ms and accepts them as often as every 2000
        // ms.
        locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 5000)
                .setMinUpdateIntervalMillis(2000)
                .build();
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    CurrentLatitude = location.getLatitude();
                    CurrentLongitude = location.getLongitude();
                    getAddressloc(CurrentLatitude, CurrentLongitude);
                    // Updates are removed after the first usable fix, so the coordinates and
                    // address stay fixed unless onResume registers again. onActivityResult runs
                    // before onResume, so the saved visit uses the position held when the camera
                    // was opened.
                    fusedLocationClient.removeLocationUpdates(locationCallback);
                }
            }
        };
        punch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: client name, then a location fix, then permissions. The
                // camera only opens when all three pass.
                if (clientname.getText().toString().trim().equalsIgnoreCase("")) {
                    clientname.setError("please enter the client name");
                } else if (CurrentLatitude == null || CurrentLongitude == null) {
                    Toast.makeText(PunchLocation.this, "Unable to get your location, please try again", Toast.LENGTH_SHORT).show();
                } else if (CameraUtils.checkPermissions(PunchLocation.this)) {
                    captureImage();
                } else {
                    // When CameraUtils.checkPermissions returns false, both location and camera
                    // permission are requested, and the user must tap Punch again.
                    requestPermissions();
                }
            }
        });
    }

    public void initToolbar() {
        // This relies on setSupportActionBar having run first; the navigation icon exists only
        // once the up arrow is enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only fine location is checked here. The permission dialog pauses the activity, so the
        // next onResume checks again and starts updates if access was granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        } else {
            requestPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates also stop while the camera app is in front.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                REQUEST_PERMISSIONS);
    }

    /**
     * The address is looked up only with a network; otherwise it stays "Offline" and the upload
     * service resolves it later.
     */
    public void getAddressloc(Double latti, Double longi) {
        // The field is reset on every call, so a failed lookup leaves "Offline" rather than an
        // older address.
        fulladdress = "Offline";
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            try {
                // Geocoder runs on the main thread here, because the location callback uses the
                // main looper. An empty result makes get(0) throw, which the catch absorbs,
                // leaving "Offline".
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latti, longi, 1);
                fulladdress = addresses.get(0).getAddressLine(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        address.setText(fulladdress);
    }

    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile;
            try {
                photoFile = getPictureFile();
            } catch (IOException ex) {
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The authority is the package name plus ".fileprovider". The camera app writes the
            // photo through this content URI.
            Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_PICTURE_CAPTURE);
        }
    }

    private File getPictureFile() throws IOException {
        // The timestamp is fourteen digits, year down to seconds. createTempFile adds its own
        // random digits between the prefix and the ".jpg" suffix, so repeated punches in the same
        // second still get distinct files.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photoFile = File.createTempFile("visit" + storeData.getUserid() + timestamp, ".jpg", storageDir);
        // The path is kept in a field because onActivityResult receives no file and reads it from
        // here.
        pictureFilePath = photoFile.getAbsolutePath();
        return photoFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture saves nothing and leaves the screen open, so the user can try again.
        if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == RESULT_OK) {
            VisitedEntity visited = new VisitedEntity();
            visited.setEmp_id(storeData.getUserid());
            visited.setLatitude(CurrentLatitude);
            visited.setLongitude(CurrentLongitude);
            visited.setFulladdress(fulladdress);
            visited.setPlace(clientname.getText().toString().trim());
            visited.setPurpose(purpose.getText().toString().trim());
            visited.setImagepath(pictureFilePath);
            // The visit time is taken when the photo returns, in local time, in the form
            // year-month-day hours:minutes:seconds.
            visited.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            visited.setType(0);
            dbHelper.visited_locations(visited);
            Toast.makeText(this, "Location punched successfully", Toast.LENGTH_LONG).show();
            // The screen closes after saving; the upload of the saved row happens in the
            // background service.
            finish();
        }
    }
}
