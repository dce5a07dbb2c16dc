/*
 * Runs the screen where an employee records daily attendance as a camera photo tied to the current
 * GPS position, or first picks the office position. Each onResume runs checkLocationPermission,
 * checkLocationSettings and startLocationUpdates in turn. The one reading that locationCallback
 * accepts fills CurrentLatitude, CurrentLongitude and mLastLocation and reverse-geocodes them.
 * Through refreshLocation and FindingDeviation it then measures the distance to the nearest stored
 * home point, or to the office point, against the fence radius. The Time In and Time Out buttons
 * open the camera through captureImage, and onActivityResult saves a LocationEntity carrying that
 * distance and location id into DBHelper, then switches the time_in flag kept in StoreData. Which
 * buttons show comes from today's local records and, when online, from checkTimeInStatus's server
 * answer; ok_loc stores a picked office point on the server via postLocation, or only on the
 * device when offline.
 */
package com.jalrivo.gov_attendance.Attendance;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.HomeLocationEntity;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.InternetConnet.InternetConnection;
import com.jalrivo.gov_attendance.MainActivity;
import com.jalrivo.gov_attendance.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Activity whose fields carry state between asynchronous callbacks: the location callback writes
 * the current position and mLastLocation, FindingDeviation writes deviation and locationId, and
 * the button handlers and onActivityResult read them later. Volley responses, location results and
 * dialog clicks all arrive on the main thread, so these fields are read and written there only.
 */
public class GadwalAttendanceNew extends AppCompatActivity {

    /**
     * Holds the user's token and id, the theme colours, the office point, the fence radius and the
     * time_in flag that this screen reads and updates.
     */
    StoreData storeData;
    String packageName;
    /**
     * Last distance in metres from Location.distanceTo; refreshLocation, the office branch of
     * FindingDeviation and calculateDistance all overwrite it.
     */
    private double distance;
    Button refresh_loc;
    /**
     * Boxed so that null means no location reading yet; they stay null until locationCallback
     * receives its first result, and the click handlers test them against null before use.
     */
    Double CurrentLatitude, CurrentLongitude;
    /**
     * Last accepted reading. The Time In and Time Out handlers and onActivityResult go no further
     * while it is null, and they open the mock-location dialog when it came from a mock provider.
     */
    private Location mLastLocation;
    /**
     * Reverse-geocoded address text; it starts empty, takes a geocoder line in getAddressloc, or
     * takes the sentinel "offline" when geocoding throws, which ok_loc and postLocation check for.
     */
    private String CurrentAddress = "";

    LinearLayout getloc_lay;
    private TextView emp_name, emp_dep, emp_desig, address, longitude1, latitude1;
    private Button timein, timeout,marklocation,ok_loc;
    /**
     * Countdown started by captureImage that closes the camera activity if it is still open after
     * 30 seconds.
     */
    private CountDownTimer cameraTimer;

    Dialog dialog;
    ImageView imageView;
    Toolbar toolbar;
    AlertDialog.Builder builder;
    DBHelper dbHelper;

    TextView latitude_val, longitude_val;

    private static final String TAG = GadwalAttendanceNew.class.getSimpleName();
    /**
     * Request code for the fine-plus-coarse request made by requestPermissions at startup;
     * onRequestPermissionsResult reacts only to REQUEST_LOCATION_PERMISSION, so answers under this
     * code change nothing here.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request code for checkLocationPermission's fine-only request; a grant continues into
     * checkLocationSettings.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 100;

    /**
     * Created in onCreate; locationRequest and locationCallback must be built before onResume
     * starts updates through this client.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    String time;


    /**
     * Request code for the Google Play services error dialog; onActivityResult closes the screen
     * when that dialog comes back cancelled.
     */
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
    Geocoder geocoder;
    List<Address> addresses;
    String fulladdress = "";
    LinearLayout hideoff;
    /**
     * deviation holds the metre distance as text and stays null until refreshLocation first
     * completes; locationId is the id of the nearest home location, "-1" until one is found.
     * onActivityResult passes both to dbHelper.addLocation.
     */
    String deviation,locationId = "-1";
    int EmpLoginStatus = 5;
    private GoogleApiClient mGoogleApiClient;
    LinearLayout empLayout, areaLocLayout;
    private TextView empcurrent_address, addresslay,location_current, fenced_area;
    private RequestQueue requestQueue;
    String url;
    private LocationRequest mLocationRequest;

    ProgressDialog progressDialog;
    /**
     * Home locations for the current user, reloaded from DBHelper on every FindingDeviation call.
     */
    private List<HomeLocationEntity>homeEntities;

    /**
     * Request code for the system dialog that asks to turn location on; any result other than
     * RESULT_OK sets locationRefused in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    // Set when the user refuses the location permission or the enable-location dialog.
    private boolean locationRefused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gadwalmarkattendance);

        storeData = new StoreData(this);
        packageName = getApplicationContext().getPackageName();

        Window window = this.getWindow();
        // Content is drawn behind the system bars, so the insets listener below pads the content
        // view by the bar sizes to keep views from sitting under them; returning CONSUMED stops
        // the insets from being applied again further down the view tree.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View decorView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // Below Android 14 the status bar takes the stored colour, and a colour string that
        // Color.parseColor rejects is caught so the default bar colour stays. From Android 14 only
        // the icon appearance is set, giving dark icons for a light bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat controller =
                    WindowCompat.getInsetsController(window, decorView);
            if (controller != null) {
                controller.setAppearanceLightStatusBars(true);
            }
        }

        toolbar = findViewById(R.id.toolbar);
        // The toolbar and, further down, all four buttons use this same stored colour string.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Manage Attendance");
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);

        dbHelper=new DBHelper(this);
        // Shared builder that ShowAlert configures and shows; the other dialogs create their own
        // builders.
        builder = new AlertDialog.Builder(this);

        // This first request runs with "oncreate", which matches neither branch in checkTimeInStatus,
        // so it only clears the office location and checks the "already marked" flag.
        if(InternetConnection.checkConnection(this)){
            checkTimeInStatus("oncreate");
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Both must run before onResume, because checkLocationSettings and startLocationUpdates
        // read locationRequest and locationCallback.
        buildLocationRequest();
        buildLocationCallback();

        // Spinner shown by the refresh button for about a second; it is separate from the custom
        // dialog built below.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please wait ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        try {
            // Custom progress dialog shown at startup and while postLocation's request is in
            // flight, and closed by checkTimeInStatus's error path. Creation errors are caught,
            // which can leave dialog null, hence the null checks wherever it is used.
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = () -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        };
        // The startup dialog closes on the first location result in locationCallback or after 5000
        // ms, whichever comes first; the runnable checks isShowing, so running after an earlier
        // dismissal does nothing.
        handler.postDelayed(runnable, 5000);

        // Asks for fine and coarse location at startup if either is missing; onResume later runs
        // checkLocationPermission, which asks again for fine location only if it is still not
        // granted.
        ensureLocationPermissions();
        emp_name = findViewById(R.id.emp_name);
        emp_dep = findViewById(R.id.emp_dep);
        emp_desig = findViewById(R.id.emp_desig);

        // Department and designation are filled even when today's attendance is complete; the name
        // and photo are set only in the branch below.
        emp_dep.setText(storeData.getDep_name());
        emp_desig.setText(storeData.getDesi_name());
        timein = findViewById(R.id.timein);
        timeout = findViewById(R.id.timeout);
        timein.setText("Time In");
        timeout.setText("Time Out");

        marklocation = findViewById(R.id.marklocation);
        ok_loc = findViewById(R.id.ok_loc);
        imageView = findViewById(R.id.emp_img);

        setButtonTint(timein, ColorStateList.valueOf(Color.parseColor(storeData.getToolbarbg())));
        setButtonTint(timeout, ColorStateList.valueOf(Color.parseColor(storeData.getToolbarbg())));
        setButtonTint(ok_loc, ColorStateList.valueOf(Color.parseColor(storeData.getToolbarbg())));
        setButtonTint(marklocation, ColorStateList.valueOf(Color.parseColor(storeData.getToolbarbg())));

        hideoff = findViewById(R.id.hideoff);
        address = findViewById(R.id.address);
        longitude1 = findViewById(R.id.longitude);
        latitude1 = findViewById(R.id.latitude);
        getloc_lay = findViewById(R.id.getloc_lay);
        empLayout = findViewById(R.id.emp_layout);
        areaLocLayout = findViewById(R.id.area_loc_layout);

        // Attendance panels stay hidden until the office-point check and the time-in status below
        // decide which controls to show.
        empLayout.setVisibility(View.GONE);
        areaLocLayout.setVisibility(View.GONE);

        empcurrent_address = findViewById(R.id.get_address);
        addresslay = findViewById(R.id.addresslay);
        refresh_loc = findViewById(R.id.refresh_loc);
        fenced_area = findViewById(R.id.fenced_area);
        longitude_val = findViewById(R.id.longitude_val);
        latitude_val = findViewById(R.id.latitude_val);

        getloc_lay.setVisibility(View.GONE);
        marklocation.setVisibility(View.GONE);

        initToolbar();

        // Local DB answer on whether today's attendance is complete. When true, every control is
        // hidden and a dialog closes the screen on OK; the return also skips registering the click
        // listeners and the camera-support check at the end of onCreate.
        final boolean alreadyLogged = dbHelper.isTodaysAttendanceComplete(getApplicationContext());
        if (alreadyLogged) {
            getloc_lay.setVisibility(View.GONE);
            marklocation.setVisibility(View.GONE);
            timeout.setVisibility(View.GONE);
            timein.setVisibility(View.GONE);
            empLayout.setVisibility(View.GONE);
            areaLocLayout.setVisibility(View.GONE);
            ShowalreadyAttendance();
            return;
        }else{
            emp_name.setText(storeData.getEmp_name());
            // An empty stored path means no photo. skipMemoryCache makes Picasso read the file
            // again, so a new photo saved at the same path is shown; load errors are ignored and
            // the view keeps its layout image.
            if (!storeData.getImage_path().equalsIgnoreCase("")) {
                try {
                    Picasso.with(this).load(new File(storeData.getImage_path())).skipMemoryCache().into(imageView);
                } catch (Exception e) {

                }
            }

            // Refresh recomputes the address and fence status from the last stored reading and
            // does not request a new one. Without a reading yet, or without a stored office point,
            // refreshLocation throws and the inner catch swallows it.
            refresh_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The dismissal is posted before show() is called, which still works
                        // because the runnable only runs 1000 ms later on the main thread, after
                        // the spinner is up.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {

                            if(progressDialog.isShowing())
                                progressDialog.dismiss();
                        }, 1000);

                        try {
                            if(mGoogleApiClient != null)
                                mGoogleApiClient.connect();
                            refreshLocation(CurrentLatitude, CurrentLongitude);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.show();
                    }catch (Exception e){

                    }
                }
            });

            try {
                // A stored office latitude that is neither empty nor the text "null" means the
                // office point was already picked, so Time In/Out and the status panels show;
                // otherwise only the mark-location button shows and attendance waits until a point
                // is picked.
                if(!storeData.getOffice_lat().equalsIgnoreCase("") && !storeData.getOffice_lat().equalsIgnoreCase("null") && !storeData.getOffice_lat().equalsIgnoreCase(null)){
                    marklocation.setVisibility(View.GONE);
                    getloc_lay.setVisibility(View.GONE);
                    timein.setVisibility(View.VISIBLE);
                    timeout.setVisibility(View.VISIBLE);
                    empLayout.setVisibility(View.VISIBLE);
                    areaLocLayout.setVisibility(View.VISIBLE);
                }else{
                    marklocation.setVisibility(View.VISIBLE);
                    getloc_lay.setVisibility(View.GONE);
                    empLayout.setVisibility(View.GONE);
                    areaLocLayout.setVisibility(View.GONE);
                    timein.setVisibility(View.GONE);
                    timeout.setVisibility(View.GONE);
                }

                if(CurrentLatitude != null || CurrentLongitude != null){
                    latitude1.setText(""+CurrentLatitude);
                    longitude1.setText(""+CurrentLongitude);

                }

                if(!CurrentAddress.equalsIgnoreCase("") || !CurrentAddress.equalsIgnoreCase("null")){
                    if(CurrentAddress.equalsIgnoreCase("")){
                        storeData.setOffice_address(""+CurrentAddress);
                    }else{
                        address.setText(""+CurrentAddress);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // hasTimedInToday decides whether the next action is time-in or time-out. When offline,
            // this local answer alone sets the buttons and the stored time_in flag; when online,
            // checkTimeInStatus overrides it.
            if(!dbHelper.hasTimedInToday(getApplicationContext())){
                // Online, the server's answer sets the buttons and the time_in flag when it
                // arrives; its error listener falls back to this same local answer.
                if(InternetConnection.checkConnection(this)){
                    checkTimeInStatus("time_in");
                }else{
                    timein.setVisibility(View.VISIBLE);
                    timeout.setVisibility(View.GONE);
                    if(marklocation.getVisibility() == View.GONE) {
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                    }
                    // time_in "0" makes the next saved record a time-in; onActivityResult parses
                    // it as the record type and switches it after each saved photo.
                    storeData.setTime_in("0");
                }
            }else{
                if(InternetConnection.checkConnection(this)){
                    checkTimeInStatus("time_out");
                }else{
                    timeout.setVisibility(View.VISIBLE);
                    timein.setVisibility(View.GONE);
                    if(marklocation.getVisibility() == View.GONE) {
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                    }
                    // time_in "1" makes the next saved record a time-out.
                    storeData.setTime_in("1");
                }
            }

            // Mark location opens the picking panel and hides the attendance panels; the chosen
            // point is stored only when ok_loc is pressed.
            marklocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getloc_lay.setVisibility(View.VISIBLE);
                    if(getloc_lay.getVisibility() == View.VISIBLE){
                        // Background and text get the same colour, so the button's label stops
                        // showing once the panel is open.
                        marklocation.setBackgroundColor(getResources().getColor(R.color.background));
                        marklocation.setTextColor(getResources().getColor(R.color.background));
                    }
                    empLayout.setVisibility(View.GONE);
                    areaLocLayout.setVisibility(View.GONE);

                    // With no reading yet there are no coordinates to show, so the address shows
                    // "offline".
                    if (CurrentLatitude == null && CurrentLongitude == null) {
                        hideoff.setVisibility(View.VISIBLE);
                        address.setText("offline");
                    } else {
                        latitude1.setText(""+CurrentLatitude);
                        longitude1.setText(""+CurrentLongitude);
                        if(InternetConnection.checkConnection(GadwalAttendanceNew.this)){
                            hideoff.setVisibility(View.VISIBLE);
                            if (CurrentAddress.equalsIgnoreCase("") && CurrentAddress.equalsIgnoreCase("null")) {
                                address.setText("offline");
                            } else {
                                // Geocodes again so the panel shows a current address;
                                // getAddressloc may set CurrentAddress to "offline", which ok_loc
                                // then refuses.
                                getAddressloc(CurrentLatitude, CurrentLongitude);
                            }
                        }else{
                            address.setText("offline");
                        }

                    }


                }
            });

            // Time In passes a chain of gates before opening the camera: the permissions
            // CameraUtils checks, a camera feature, automatic time enabled, a non-mock reading and
            // a reading at all. A click with no reading yet does nothing and shows no message.
            timein.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (alreadyLogged) {
                        Toast.makeText(GadwalAttendanceNew.this, "You have reached maximum logins per the day", Toast.LENGTH_SHORT).show();
                    } else {

                        time = "timein";
                        if (CameraUtils.checkPermissions(getApplicationContext())) {
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                // AUTO_TIME "0" means automatic date and time is off;
                                // onActivityResult checks it again after the photo, since it can
                                // be changed while the camera app is open.
                                if(Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")){
                                    Toast.makeText(GadwalAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                                }else if(mLastLocation != null && mLastLocation.isFromMockProvider()){
                                    // A mock-provider reading opens a dialog whose only button
                                    // closes the screen.
                                    ShowMockLocationDialog();
                                }else if(mLastLocation != null){
                                    captureImage();
                                }
                            }
                        } else {
                            // Without those permissions the request runs first; if all are
                            // granted, requestCameraPermission opens the camera itself.
                            requestCameraPermission(MEDIA_TYPE_IMAGE);
                        }
                    }


                }
            });

            // Time Out uses the same gates as Time In; which record type is saved depends on the
            // time_in flag, not on which button was pressed.
            timeout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    time = "timeout";
                    if (CameraUtils.checkPermissions(getApplicationContext())) {
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                            if(Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")){
                                Toast.makeText(GadwalAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                            }else if(mLastLocation != null && mLastLocation.isFromMockProvider()){
                                ShowMockLocationDialog();
                            }else if(mLastLocation != null){
                                captureImage();
                            }
                        }
                    } else {
                        requestCameraPermission(MEDIA_TYPE_IMAGE);
                    }
                }
            });

            // Confirms the picked office point. A failed geocode ("offline") blocks saving and,
            // when online, shows an alert that hides this button. Otherwise the point is posted to
            // the server when online, or kept only on the device when offline, and in both cases
            // the address is geocoded again afterwards.
            ok_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(CurrentAddress.equalsIgnoreCase("offline")){
                        try {
                            if(InternetConnection.checkConnection(GadwalAttendanceNew.this)){
                                ShowAlert();
                            }
                        }catch (Exception e){

                        }
                        return;
                    }else{
                        if(InternetConnection.checkConnection(GadwalAttendanceNew.this)){

                            // postLocation runs only once a reading exists; without one nothing is
                            // sent and the panel stays open.
                            if (CurrentLatitude != null || CurrentLongitude != null) {
                                postLocation(CurrentLatitude, CurrentLongitude);
                            }
                        }else{

                            // Offline path: the panels switch as they do after a successful post,
                            // but the point is kept in StoreData only.
                            getloc_lay.setVisibility(View.GONE);
                            ok_loc.setVisibility(View.GONE);
                            marklocation.setVisibility(View.GONE);
                            empLayout.setVisibility(View.VISIBLE);
                            areaLocLayout.setVisibility(View.VISIBLE);
                            storeData.setOffice_address(storeData.getOffice_address());
                            storeData.setOffice_lat(""+CurrentLatitude);
                            storeData.setOffice_lng(""+CurrentLongitude);
                            // Marks the office point as stored on the device only; a successful
                            // postLocation sets this to "online".
                            storeData.setOffline_loc("Offline");
                        }

                    }

                    if (CurrentLatitude != null || CurrentLongitude != null) {
                        getAddressloc(CurrentLatitude, CurrentLongitude);
                    }


                }
            });


        }

        // Reached only when attendance was not already complete, because of the early return
        // above. Without a camera the screen closes, since attendance records are only saved from
        // a camera result.
        if (!CameraUtils.isDeviceSupportCamera(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Non-cancelable, so back does not dismiss it; OK closes the screen and nothing is saved.
     */
    private void ShowMockLocationDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mock location Alert");
        builder.setMessage("Turn Off your Mock location services to continue");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shown when today's attendance is complete; OK closes the screen. The builder is not set
     * non-cancelable, so back or an outside tap closes only the dialog and leaves the screen with
     * its controls hidden.
     */
    private void ShowalreadyAttendance(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(GadwalAttendanceNew.this);
        builder.setTitle("");
        builder.setMessage("Attendance already marked for today!");
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        builder.show();
    }


    /**
     * Measures the straight-line distance in metres from the stored office point to the given
     * point, then geocodes it and runs FindingDeviation. Double.parseDouble throws on an empty
     * office latitude or longitude, and unboxing throws on a null coordinate, so every caller
     * wraps this in a try; in those cases neither the address nor the fence status is updated.
     */
    private void refreshLocation(Double c_lat, Double c_longi) {

        Location locationA = new Location("locationA");
        locationA.setLatitude(Double.parseDouble(storeData.getOffice_lat()));
        locationA.setLongitude(Double.parseDouble(storeData.getOffice_lng()));


        // Create a Location object for location B and set its coordinates
        Location locationB = new Location("locationA");
        locationB.setLatitude(c_lat);
        locationB.setLongitude(c_longi);

        // Calculate the distance between location A and location B
        distance = locationA.distanceTo(locationB);

        // Replaced a moment later by FindingDeviation, which chooses between the home locations
        // and the office point.
        deviation = String.valueOf(distance);

        getAddressloc(c_lat,c_longi);
        FindingDeviation(c_lat, c_longi);
    }


    /**
     * This method decides whether the current point is inside or outside the fence. It uses the
     * nearest stored home location, or the office location if there are none, and sets
     * deviation and locationId for the next record.
     */
    private void FindingDeviation(Double c_lat, Double c_longi) {

        List<Double> alldistances = new ArrayList<>();
        // The query is keyed on the stored user id, so home locations of other users on the device
        // are not considered.
        homeEntities = dbHelper.gethomeLocs(storeData.getUserid());
        if (homeEntities.size() > 0) {

            for (int i = 0; i < homeEntities.size(); i++) {
                // Distances in metres from the current point, kept in the same order as
                // homeEntities, so a list index maps back to an entity.
                double distance = calculateDistance(c_lat, c_longi,
                        homeEntities.get(i).getLatitude(), homeEntities.get(i).getLongitude());
                alldistances.add(distance);
            }

            // Find the minimum distance and the index of the nearest location
            double nearestDistance = alldistances.get(0); // Assuming the list has at least one element

            double minDistance = alldistances.get(0); // Assuming the list has at least one element
            int nearestIndex = 0;
            for (double distance : alldistances) {
                if (distance < minDistance) {
                    minDistance = distance;
                }
            }

            // This second pass repeats the minimum search but also keeps the index. Because it
            // uses a strict comparison, the first of equal nearest entries wins. For example,
            // distances [120, 40, 40] give minDistance 40 and nearestIndex 1.
            for (int i = 0; i < alldistances.size(); i++) {
                if (nearestDistance > alldistances.get(i)) {
                    nearestDistance = alldistances.get(i);
                    nearestIndex = i;
                }
            }

            // The fence radius is compared in metres, the unit distanceTo returns, and a distance
            // equal to the radius counts as inside. For example, with a radius of 100, a nearest
            // home location at 100.0 m is inside and one at 100.5 m is outside.
            if (minDistance > storeData.getEmp_fenced_area()) {
                fenced_area.setText("Outside fenced area");
                fenced_area.setBackgroundColor(Color.RED);

            } else {
                fenced_area.setText("Inside fenced area");
                fenced_area.setBackgroundColor(getResources().getColor(R.color.subtitle_layout));

            }
            // Stored as the text of a double, for example "40.0"; onActivityResult saves it with
            // the record.
            deviation = String.valueOf(minDistance);
            // The entity id of the nearest home location, so the saved record names which home
            // location it was measured against.
            locationId = String.valueOf(homeEntities.get(nearestIndex).getId());
        } else {
            // No home locations for this user: the office point is used instead, and locationId is
            // left as it was, "-1" unless an earlier call set it.
            Location locationA = new Location("locationA");
            locationA.setLatitude(Double.parseDouble(storeData.getOffice_lat()));
            locationA.setLongitude(Double.parseDouble(storeData.getOffice_lng()));


            // Create a Location object for location B and set its coordinates
            Location locationB = new Location("locationA");
            locationB.setLatitude(c_lat);
            locationB.setLongitude(c_longi);

            // Calculate the distance between location A and location B
            distance = locationA.distanceTo(locationB);

            // The distance as text, for example 250.5 m gives "250.5".
            deviation = String.valueOf(distance);
            // Same rule as the home branch: only a distance greater than the radius is outside.
            if (distance > storeData.getEmp_fenced_area()) {
                fenced_area.setText("Outside fenced area");
                fenced_area.setBackgroundColor(Color.RED);

            } else {
                fenced_area.setText("Inside fenced area");
                fenced_area.setBackgroundColor(getResources().getColor(R.color.subtitle_layout));

            }
        }




    }


    /**
     * Returns the metres between the current point and a stored one using Location.distanceTo,
     * which gives the same value in either direction; it also stores the result in the distance
     * field.
     */
    private double calculateDistance(Double c_lat, Double c_longi, double latitude, double longitude) {

        // Create a Location object for location A and set its coordinates
        Location locationA = new Location("locationA");
        locationA.setLatitude(latitude);
        locationA.setLongitude(longitude);


        // Create a Location object for location B and set its coordinates
        Location locationB = new Location("locationA");
        locationB.setLatitude(c_lat);
        locationB.setLongitude(c_longi);


        // Calculate the distance between location A and location B


        return  distance = locationA.distanceTo(locationB);
    }



    private void postLocation(Double latitude, Double longitude) {
        // Body fields are latitude, longitude and geolocation; the "offline" sentinel is never
        // sent as an address, a fixed message goes in its place.
        JSONObject location = new JSONObject();
        try {
            location.put("latitude", latitude);
            location.put("longitude", longitude);
            if(CurrentAddress.equalsIgnoreCase("offline")){
                location.put("geolocation", "Sorry, Unable to fetch your address");
            }else{
                location.put("geolocation", CurrentAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user token goes in the query string; each call builds a new RequestQueue.
        String URL = "https://attendance.example/api/storePickedLocation?token=" + storeData.getUsertoken();

        try {
            // dialog can be null if its creation failed, so the show is wrapped in a try.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestQueue queue;
        queue = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, location, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // On success the office point becomes the current reading and address, the flag is
                // marked online, and the screen hands over to MainActivity and closes itself.
                storeData.setOffline_loc("online");
                Toast.makeText(GadwalAttendanceNew.this, "Saved Successfully!", Toast.LENGTH_LONG).show();
                getloc_lay.setVisibility(View.GONE);
                ok_loc.setVisibility(View.GONE);
                marklocation.setVisibility(View.GONE);
                empLayout.setVisibility(View.VISIBLE);
                areaLocLayout.setVisibility(View.VISIBLE);
                storeData.setOffice_address(CurrentAddress);
                storeData.setOffice_lat(""+CurrentLatitude);
                storeData.setOffice_lng(""+CurrentLongitude);

                Intent intent = new Intent(GadwalAttendanceNew.this, MainActivity.class);
                startActivity(intent);
                finish();




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On failure only a toast is shown; the picking panel stays open, so ok_loc can be
                // pressed again.
                Toast.makeText(GadwalAttendanceNew.this, "Saved Failed!", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };


// add it to the RequestQueue
        queue.add(request);
    }


    /**
     * Shows the coordinates, then asks the platform Geocoder for at most one address and keeps its
     * first line. An empty result makes get(0) throw and a null coordinate throws on unboxing;
     * both land in the catch, which sets CurrentAddress to the "offline" sentinel.
     */
    public void getAddressloc(final Double latti, final Double longi){
        latitude_val.setText(""+latti);
        longitude_val.setText(""+longi);
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latti, longi, 1);
            fulladdress = addresses.get(0).getAddressLine(0);
            // An empty first line leaves the earlier CurrentAddress in place.
            if(!fulladdress.equalsIgnoreCase("")){
                CurrentAddress = fulladdress;
                address.setText(CurrentAddress);
            }

            // Without connectivity the views show "offline" even when the geocoder answered, but
            // CurrentAddress keeps the geocoded text.
            if(InternetConnection.checkConnection(GadwalAttendanceNew.this)){
                empcurrent_address.setText(fulladdress);
            }else {
                empcurrent_address.setText("offline");
                address.setText("offline");
            }

        }catch (Exception e){
            e.printStackTrace();
            // The sentinel makes ok_loc refuse to save the office point and makes postLocation
            // send a fixed message instead of an address.
            CurrentAddress = "offline";
            if(InternetConnection.checkConnection(this)){
                empcurrent_address.setText("Sorry, Unable to fetch your address");
            }else {
                empcurrent_address.setText("offline");
            }
        }

    }


    /**
     * Returns true when Google Play services are available; otherwise it shows the library's error
     * dialog, whose result comes back to onActivityResult under
     * REQUEST_CODE_RECOVER_PLAY_SERVICES.
     */
    private boolean checkGooglePlayServices() {
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(GadwalAttendanceNew.this);
        if (errorCode != ConnectionResult.SUCCESS) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, GadwalAttendanceNew.this, REQUEST_CODE_RECOVER_PLAY_SERVICES);
            errorDialog.show();
            return false;
        }
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Connects the legacy API client only when one has been assigned.
        try {
            if(mGoogleApiClient !=null)
                mGoogleApiClient.connect();
        } catch (Exception e) {

        }
    }



    /**
     * High accuracy every 5000 ms, never faster than 2000 ms, and the first update waits for an
     * accurate reading; since the callback removes updates after one result, these settings mainly
     * govern how that first reading is produced.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000)
                .setMinUpdateIntervalMillis(2000)
                .setWaitForAccurateLocation(true)
                .build();
    }

    private void buildLocationCallback() {

        if (dialog != null && dialog.isShowing()) {
            dialog.show();
        }
        // Accepts one reading per start of updates: it stores the position, geocodes it, dismisses
        // the startup dialog, recomputes the fence status and then removes itself, so each
        // onResume produces one fresh reading.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();

                // Keeps the whole Location so the click handlers and onActivityResult can check
                // isFromMockProvider.
                mLastLocation = locationResult.getLastLocation();


                if (location != null) {

                    CurrentLatitude = location.getLatitude();
                    CurrentLongitude = location.getLongitude();
                    // This call fills the address even when no office point is stored, in which
                    // case refreshLocation below throws before reaching its own geocoding.
                    getAddressloc(CurrentLatitude, CurrentLongitude);

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // A non-null location always has both coordinates, so this condition always
                    // holds at this point. The office location may not be stored yet.
                    if (CurrentLatitude != null || CurrentLongitude != null) {
                        try {
                            refreshLocation(CurrentLatitude, CurrentLongitude);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // One fix is enough; stop further updates
                    fusedLocationClient.removeLocationUpdates(locationCallback);


                }
            }
        };
    }

    /**
     * Checks fine location only. Granted goes straight to the settings check; otherwise the system
     * prompt is shown under REQUEST_LOCATION_PERMISSION and onRequestPermissionsResult continues
     * from there.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        } else {
            checkLocationSettings();
        }
    }

    private void checkLocationSettings() {
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
                .build();

        // If the settings check passes, updates start. If it fails with a resolvable error, the
        // system dialog is shown with REQUEST_CHECK_SETTINGS; onActivityResult only notes a
        // refusal there, so updates start on the next onResume.
        LocationServices.getSettingsClient(this)
                .checkLocationSettings(settingsRequest)
                .addOnSuccessListener(locationSettingsResponse -> {
                    startLocationUpdates();
                })
                .addOnFailureListener(e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        }
                    } else {
                        // A failure that no dialog can resolve leaves updates stopped; only a
                        // toast is shown and the current position stays as it was.
                        Toast.makeText(this, "Location settings are inadequate", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Re-checks the permission because requestLocationUpdates requires it; results are delivered
     * on the main looper, so the callback may update views directly.
     */
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    getMainLooper()
            );
        }
    }

    private void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the screen is not in front; onResume starts a new request.
        stopLocationUpdates();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The permission and settings check runs on every resume so a fresh fix is requested each
        // time the screen returns, except the resume that follows a refused prompt.
        if (locationRefused) {
            locationRefused = false;
        } else {
            checkLocationPermission();
        }
        // Also recomputes the fence status from the last known reading at once, before a new
        // reading arrives; without a reading or an office point the call throws and the empty
        // catch ignores it.
        try {
            if(CurrentLatitude != null || CurrentLongitude != null){

                refreshLocation(CurrentLatitude, CurrentLongitude);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fine-only request from checkLocationPermission is handled here.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationSettings();
            } else {
                // Handle the case where the user denies the permission
                Toast.makeText(this, "Location permission denied", Toast.LENGTH_SHORT).show();
                // An empty answer (the request was cancelled) is not the user's refusal.
                locationRefused = grantResults.length > 0;
            }
        }
    }
    private void ensureLocationPermissions() {
        // Both fine and coarse must be granted, otherwise a request is made.
        if (!checkPermissions()) {
            requestPermissions();
        }
    }

    private boolean checkPermissions() {
        int fineLocationPermissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        return fineLocationPermissionState == PackageManager.PERMISSION_GRANTED &&
                coarseLocationPermissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If the system says a rationale should be shown for either permission, an indefinite snackbar
     * explains first and its OK button makes the request; otherwise the prompt is shown directly.
     * Both paths use REQUEST_PERMISSIONS_REQUEST_CODE.
     */
    private void requestPermissions() {
        boolean shouldProvideRationaleFine = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationaleCoarse = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!shouldProvideRationaleFine && !shouldProvideRationaleCoarse) {
            Log.i(TAG, "Requesting permission");

            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ActivityCompat.requestPermissions(GadwalAttendanceNew.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        }
    }

    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed, for instance
        // through its action button.
        Snackbar.make(
                        findViewById(android.R.id.content),
                        getString(mainTextStringId),
                        Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }


    /**
     * Reuses the shared builder field, so each call reconfigures it before create(). The dialog
     * cannot be cancelled, and its OK hides ok_loc, so the office point cannot be confirmed again
     * on this screen.
     */
    private void ShowAlert() {

        builder.setMessage(R.string.app_name)
                .setTitle("");
        builder.setMessage("Unable to access Geo-Location. Please restart your mobile and try again. If you still have the problem, Please contact the Administrator")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ok_loc.setVisibility(View.GONE);

                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.show();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        // The up arrow exists only after setDisplayHomeAsUpEnabled(true), which is why
        // getNavigationIcon() below can tint it; tapping it closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE,  PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Passed to requestCameraPermission by both time buttons.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * The storage or media permission is requested together with the camera permission, and the
     * capture starts only if both are granted. A permanent denial sends the user to the app
     * settings.
     */
    private void requestCameraPermission(final int type) {
        Dexter.withActivity(this)
                // Only the storage permission the running Android version can grant is asked for.
                .withPermissions(Manifest.permission.CAMERA,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // On grant the camera opens directly, without the automatic-time and mock
                        // checks of the button handlers; onActivityResult repeats those two checks
                        // before anything is saved.
                        if (report.areAllPermissionsGranted()) {

                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                captureImage();
                            }


                        }
                        // Checked separately from the grant: a permanently denied permission can
                        // only be granted in the app settings, so an alert links there.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                }).check();
    }


    /**
     * Offers the app settings screen through CameraUtils.openSettings; Cancel only closes the
     * alert.
     */
    private void showPermissionsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(GadwalAttendanceNew.this);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Bundle key for pictureFilePath. The camera app runs in front of this screen, which can be
     * recreated meanwhile; saving the path keeps onActivityResult pointing at the file the camera
     * wrote.
     */
    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";
    /**
     * Request code for the camera intent; onActivityResult uses it to match the result, and the
     * 30-second countdown uses it to close the camera.
     */
    static final int REQUEST_PICTURE_CAPTURE = 1;
    /**
     * Absolute path of the file the current capture writes to, set by getPictureFile and read back
     * in onActivityResult.
     */
    private String pictureFilePath;

    /**
     * Opens the first installed camera app that handles ACTION_IMAGE_CAPTURE and has it write to a
     * file from getPictureFile. Nothing happens when no app handles the intent; a file-creation
     * error shows a toast and stops.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra("android.intent.extra.finishOnCompletion", true);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File pictureFile = null;
            try {
                pictureFile = getPictureFile();
            } catch (IOException ex) {
                Toast
                        .makeText(GadwalAttendanceNew.this,
                                "Photo file can't be created, please try again",
                                Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // The authority must match the FileProvider declared for this package, or
            // getUriForFile throws IllegalArgumentException; the camera app receives a content URI
            // instead of a file path.
            Uri photoURI = FileProvider.getUriForFile(GadwalAttendanceNew.this,
                    packageName + ".fileprovider",
                    pictureFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Pins the intent to the first activity the package manager lists, so the system
            // chooser does not appear.
            takePictureIntent.setPackage(getPackageManager().queryIntentActivities(takePictureIntent, 0)
                    .get(0).activityInfo.packageName);
            // The result arrives in onActivityResult under REQUEST_PICTURE_CAPTURE.
            startActivityForResult(takePictureIntent, REQUEST_PICTURE_CAPTURE
            );

            // Close the camera after 30 seconds
            try {
                // After 30000 ms, finishActivity closes the camera if it is still open, so a
                // stalled capture does not hold the screen. Ticks fire every 10000 ms and do
                // nothing.
                cameraTimer = new CountDownTimer(30000, 10000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        try {
                            finishActivity(REQUEST_PICTURE_CAPTURE);
                        } catch (Exception e) {

                        }
                    }
                }.start();
            } catch (Exception e) {

            }


        }
    }

    /**
     * Names the file with a fixed prefix, the user id and the time down to the second;
     * createTempFile adds random digits before ".dat", so two captures in the same second still
     * get separate files. The app-specific pictures directory is used, and if getExternalFilesDir
     * returns null, createTempFile falls back to the default temporary directory.
     */
    private File getPictureFile() throws IOException {
        String timeStamp =
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = "vivo" + storeData.getUserid() + timeStamp;
        File storageDir =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(pictureFile, ".dat", storageDir);
        pictureFilePath = image.getAbsolutePath();
        return image;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the Google Play services error dialog; cancelling it closes the screen.
        if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        // Any answer other than OK counts as a refusal, including backing out of the dialog.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode != RESULT_OK) {
            locationRefused = true;
        }

        // REQUEST_PICTURE_CAPTURE is the request code of captureImage's camera intent.
        if (requestCode == REQUEST_PICTURE_CAPTURE) {
            File imgFile = new File(pictureFilePath);
            if (imgFile.exists()) {
            }
        }
        // Only a completed capture saves anything; a cancelled or failed capture leaves the
        // records and the time_in flag unchanged.
        if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == RESULT_OK) {


            // The time and mock checks run again because either setting can change while the
            // camera app is open.
            if(Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")){
                Toast.makeText(GadwalAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
            }else if(mLastLocation != null && mLastLocation.isFromMockProvider()){
                ShowMockLocationDialog();
            }else if(mLastLocation != null){

                if ((CurrentLatitude.toString().equalsIgnoreCase("") && CurrentLongitude.toString().equalsIgnoreCase(""))) {

                } else {
                    // Offline, the address is stored as "offline" even if an earlier geocode
                    // succeeded.
                    LocationEntity locationEntity;
                    if (InternetConnection.checkConnection(this)) {
                        locationEntity = new LocationEntity(CurrentLatitude, CurrentLongitude, CurrentAddress, pictureFilePath);
                    } else {
                        locationEntity = new LocationEntity(CurrentLatitude, CurrentLongitude, "offline", pictureFilePath);
                    }
                    // The record type comes from the time_in flag: 0 for a time-in, 1 for a
                    // time-out.
                    locationEntity.setType(Integer.parseInt(storeData.getTime_in()));
                    // Saved with the current time in milliseconds, the user id, the last deviation
                    // text and the nearest home location id; deviation is null if no fence status
                    // was computed yet.
                    dbHelper.addLocation(
                            locationEntity, System.currentTimeMillis(),
                            storeData.getUserid(), 0,
                            deviation,
                            "0",
                            locationId
                    );

                }
                // Switches the flag after each saved photo: after a time-in only Time Out shows,
                // after a time-out only Time In shows.
                if(storeData.getTime_in().equalsIgnoreCase("0")) {
                    timein.setVisibility(View.GONE);
                    timeout.setVisibility(View.VISIBLE);
                    empLayout.setVisibility(View.VISIBLE);
                    areaLocLayout.setVisibility(View.VISIBLE);
                    storeData.setTime_in("1");
                }else{
                    timein.setVisibility(View.VISIBLE);
                    timeout.setVisibility(View.GONE);
                    empLayout.setVisibility(View.VISIBLE);
                    areaLocLayout.setVisibility(View.VISIBLE);
                    storeData.setTime_in("0");
                    if(storeData.getTime_login().equalsIgnoreCase("1")) {
                        storeData.setTime_login("123");

                    }
                }

                // The confirmation closes the screen after three seconds.
                ShowTakenAttendanceMessage();
            }

        }

    }

    /**
     * java.util.Timer runs its task on a background thread after 3000 ms; the task dismisses the
     * dialog, cancels the timer so its thread ends, and closes the screen. The dialog is
     * non-cancelable, so it stays up for those three seconds.
     */
    private void ShowTakenAttendanceMessage() {
        try {

            final androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(GadwalAttendanceNew.this);
            alertDialog.setTitle("");
            alertDialog.setMessage("Attendance Marked \nSuccessfully!");
            alertDialog.setCancelable(false);
            final androidx.appcompat.app.AlertDialog closedialog = alertDialog.create();

            closedialog.show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    closedialog.dismiss();
                    timer.cancel(); //this will cancel the timer of the system
                    finish();
                }
            }, 3000);


        } catch (Exception e) {
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the capture path so it survives recreation while the camera app is in front.
        outState.putString(KEY_IMAGE_STORAGE_PATH, pictureFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onStart and before onActivityResult, so the restored path is in place when
        // the photo result is handled.
        pictureFilePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    /**
     * Asks the server whether the user has timed in today; log_status names the local state the
     * caller had: "time_in", "time_out" or "oncreate". The flag and locationPicked fields are read
     * as text; a missing field throws JSONException, which is caught and leaves the controls as
     * they were.
     */
    private void checkTimeInStatus(String log_status){

        requestQueue = Volley.newRequestQueue(this);
        url = "https://attendance.example/api/isemployeetimein?token=" + storeData.getUsertoken();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try{
                    String flag = response.getString("flag");
                    String locationPicked = response.getString("locationPicked");

                    // locationPicked "0" from the server drops the locally stored office point and
                    // address, so the next opening of the screen shows the mark-location step.
                    if(locationPicked.equalsIgnoreCase("0")){
                        storeData.setOffice_lat("");
                        storeData.setOffice_lng("");
                        storeData.setOffice_address("");
                    }

                    // flag "2" means attendance is complete and takes precedence over log_status:
                    // every control is hidden and the closing dialog is shown.
                    if(flag.equalsIgnoreCase("2")) {
                        getloc_lay.setVisibility(View.GONE);
                        marklocation.setVisibility(View.GONE);
                        timeout.setVisibility(View.GONE);
                        timein.setVisibility(View.GONE);
                        empLayout.setVisibility(View.GONE);
                        areaLocLayout.setVisibility(View.GONE);

                        ShowalreadyAttendance();
                    }else {

                        // Flag "1" means timed in, so only Time Out shows; any other flag falls
                        // back to the local DB's answer. The status panels appear only while the
                        // mark-location button is hidden, that is, when an office point exists.
                        if (log_status.equalsIgnoreCase("time_in")) {
                            if (flag.equalsIgnoreCase("1")) {
                                timeout.setVisibility(View.VISIBLE);
                                timein.setVisibility(View.GONE);
                                if(marklocation.getVisibility() == View.GONE) {
                                    empLayout.setVisibility(View.VISIBLE);
                                    areaLocLayout.setVisibility(View.VISIBLE);
                                }
                                storeData.setTime_in("1");
                            } else {
                                if (!dbHelper.hasTimedInToday(getApplicationContext())) {
                                    timein.setVisibility(View.VISIBLE);
                                    timeout.setVisibility(View.GONE);
                                    if(marklocation.getVisibility() == View.GONE) {
                                        empLayout.setVisibility(View.VISIBLE);
                                        areaLocLayout.setVisibility(View.VISIBLE);
                                    }
                                    storeData.setTime_in("0");
                                } else {
                                    timeout.setVisibility(View.VISIBLE);
                                    timein.setVisibility(View.GONE);
                                    if(marklocation.getVisibility() == View.GONE) {
                                        empLayout.setVisibility(View.VISIBLE);
                                        areaLocLayout.setVisibility(View.VISIBLE);
                                    }
                                    storeData.setTime_in("1");
                                }
                            }
                        }

                        // Gives the same outcome as the time_in branch for every flag value.
                        if (log_status.equalsIgnoreCase("time_out")) {
                            if (flag.equalsIgnoreCase("1")) {
                                timeout.setVisibility(View.VISIBLE);
                                timein.setVisibility(View.GONE);
                                if(marklocation.getVisibility() == View.GONE) {
                                    empLayout.setVisibility(View.VISIBLE);
                                    areaLocLayout.setVisibility(View.VISIBLE);
                                }
                                storeData.setTime_in("1");
                            } else {
                                if (!dbHelper.hasTimedInToday(getApplicationContext())) {
                                    timein.setVisibility(View.VISIBLE);
                                    timeout.setVisibility(View.GONE);
                                    if(marklocation.getVisibility() == View.GONE) {
                                        empLayout.setVisibility(View.VISIBLE);
                                        areaLocLayout.setVisibility(View.VISIBLE);
                                    }
                                    storeData.setTime_in("0");
                                } else {
                                    timeout.setVisibility(View.VISIBLE);
                                    timein.setVisibility(View.GONE);
                                    if(marklocation.getVisibility() == View.GONE) {
                                        empLayout.setVisibility(View.VISIBLE);
                                        areaLocLayout.setVisibility(View.VISIBLE);
                                    }
                                    storeData.setTime_in("1");
                                }
                            }
                        }
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error the local DB decides, as in the offline branch of
                // onCreate, and the custom dialog is closed.
                if (!dbHelper.hasTimedInToday(getApplicationContext())) {
                    timein.setVisibility(View.VISIBLE);
                    timeout.setVisibility(View.GONE);
                    if(marklocation.getVisibility() == View.GONE) {
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                    }
                    storeData.setTime_in("0");
                } else {
                    timeout.setVisibility(View.VISIBLE);
                    timein.setVisibility(View.GONE);
                    if(marklocation.getVisibility() == View.GONE) {
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                    }
                    storeData.setTime_in("1");
                }

                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }

                Log.e("Volley", "Error");


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };


// add it to the RequestQueue
        requestQueue.add(request);
    }



    /**
     * GoogleApiClient form of the location-settings check: it asks for high accuracy at 10000 ms
     * intervals and, when the settings can be resolved, shows the system dialog under
     * REQUEST_CHECK_SETTINGS, so its result is handled like that of checkLocationSettings.
     */
    private void displayGpsLocationSettingsRequest(Context context) {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("Gps test", "All location settings are satisfied.");

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Gps test", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(GadwalAttendanceNew.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Gps test", "PendingIntent unable to execute request.");
                        }
                        break;
                    // When the settings cannot be changed from here, only a log line is written.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("Gps test", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * On API 21 exactly, an AppCompatButton gets the support tint list; on other versions, or for
     * other button types, ViewCompat sets the background tint.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);

        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }




}
