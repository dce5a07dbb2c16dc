/*
 * Runs the screen where an employee records attendance: it gets a single high-accuracy fix from
 * the fused location provider, reverse-geocodes it, and measures the distance from the stored
 * office point to label the user inside or outside the fenced area. When no office point is
 * stored, the user first confirms the current position as the office location, which is posted to
 * the server when online or kept only in StoreData when offline. Time In and Time Out both launch
 * the camera app with a FileProvider output file; a successful shot saves a record holding
 * coordinates, address, photo path, type and distance in the local database, then closes the
 * screen. Which button shows comes from the server's time-in check, with the local database as
 * fallback. Callbacks share state through CurrentLatitude/CurrentLongitude, mLastLocation,
 * CurrentAddress, deviation and StoreData's "0"/"1" time-in flag, which sets the type of the next
 * record.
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
import com.google.android.gms.location.SettingsClient;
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
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.InternetConnet;
import com.jalrivo.gov_attendance.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MarkAttendanceNew extends AppCompatActivity {
    private static final String TAG = MarkAttendanceNew.class.getSimpleName();
    List<Address> addresses;
    LinearLayout empLayout;
    LinearLayout areaLocLayout;
    Geocoder geocoder;
    /**
     * First address line from the last successful geocode; it is copied into CurrentAddress only
     * when it is non-empty.
     */
    String fulladdress ="";
    ProgressDialog dialogp;
    /**
     * Distance to the office in metres as text, written only by refreshLocation and read by
     * captureImageOk; while it is empty no attendance record is saved.
     */
    String deviation ="";
    int EmpLoginStatus =5;
    LinearLayout hideoff, getloc_lay;
    DBHelper dbHelper;
    AlertDialog.Builder builder;
    /**
     * Holds "" until the first geocode, then either the geocoded address line or the marker
     * "offline" after a geocoder failure; ok_loc and postLocation test for that marker.
     */
    private String CurrentAddress ="";
    Dialog dialog;
    /**
     * Request code for the combined fine-and-coarse request sent by requestPermissions;
     * onRequestPermissionsResult only handles REQUEST_LOCATION_PERMISSION, so answers carrying
     * this code are not acted on there.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private Button timein, timeout;
    String url; RequestQueue requestQueue; ProgressDialog progressDialog;
    private double distance;
    private Button marklocation,ok_loc;
    Button refresh_loc;
    private TextView address, addresslay, empcurrent_address, emp_name,
            location_current, longitude1,latitude1 , fenced_area;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";
    /**
     * Shares the value 1 with MEDIA_TYPE_IMAGE; onActivityResult tells results apart by request
     * code only, and the settings code 101 does not collide with it.
     */
    static final int REQUEST_PICTURE_CAPTURE = 1;
    Toolbar toolbar;
    String packageName;
    TextView longitude_val, latitude_val;
    StoreData storeData;
    /**
     * Absolute path of the file the camera writes to, set by getPictureFile and kept across
     * activity recreation through the saved instance state.
     */
    private String pictureFilePath;
    /**
     * Null until the location callback delivers its first fix; the Time In/Time Out handlers and
     * captureImageOk call isFromMockProvider on it, and any exception there ends in their catch
     * blocks.
     */
    private Location mLastLocation;
    private CountDownTimer cameraTimer;
    /**
     * Set to "timein" or "timeout" by the two buttons; the type of the saved record comes from
     * StoreData's time-in flag instead.
     */
    String time;
    /**
     * Boxed so that null can mean no fix has arrived yet; both are set together by the location
     * callback.
     */
    Double CurrentLatitude,CurrentLongitude;
    private static final int REQUEST_LOCATION_PERMISSION = 100;
    private static final int REQUEST_CHECK_SETTINGS = 101;
    // Set when the user refuses the location permission or the enable-location dialog.
    private boolean locationRefused;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Filled only by createLocationRequest; the settings check and the updates use
     * locationRequest, built by buildLocationRequest.
     */
    private LocationRequest mLocationRequest;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    ImageView imageView;
    /**
     * Request code passed to the Play Services error dialog in checkGooglePlayServices.
     */
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.markattendance);
        storeData = new StoreData(this);
        packageName = getApplicationContext().getPackageName();
        Window window = getWindow();
        // Draws edge to edge; the listener below pads the content root by the system-bar insets
        // and consumes them, so no child view applies the same insets again.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View rootView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;

        });
        // Below API 34 the status bar takes the stored colour string; Color.parseColor throws
        // IllegalArgumentException on a malformed value, which is only logged. From API 34 only
        // dark status-bar icons are requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            WindowInsetsControllerCompat windowInsetsController =
                    WindowCompat.getInsetsController(window,  rootView);
            if (windowInsetsController != null) {
                windowInsetsController.setAppearanceLightStatusBars(true);        // Dark-colored status bar icons with light background
            }
        }
        toolbar = findViewById(R.id.toolbar);
        // The same stored toolbar colour string also tints all four action buttons further down.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Manage Attendance");
        setSupportActionBar(toolbar);
        dbHelper = new DBHelper(this);
        builder = new AlertDialog.Builder(MarkAttendanceNew.this);
        // With "oncreate" as the status, the response handler only acts on flag "2" and on
        // locationPicked, because neither the "time_in" nor the "time_out" branch matches.
        if(InternetConnet.InternetConnection.checkConnection(this)){
            try {
                checkTimeInStatus("oncreate");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The client, the request and the callback must all exist before checkLocationPermission,
        // because when permission is already granted it goes straight on through
        // checkLocationSettings to startLocationUpdates, which uses all three.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Initialize location request
        buildLocationRequest();
        buildLocationCallback();
        // check location permissions
        checkLocationPermission();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please wait ..."); // set message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        try {
            // Spinner shown when the screen opens. The location callback dismisses it on the first
            // fix, the handler below dismisses it after 5 seconds at the latest, and postLocation
            // reuses it while a save is in flight.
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
        handler.postDelayed(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }, 5000);
        // Asks for fine and coarse location together (code 34) if either is missing.
        // checkLocationPermission above may already have asked for fine location alone.
        ensureLocationPermissions();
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
        empLayout = findViewById(R.id.emp_layout); areaLocLayout = findViewById(R.id.area_loc_layout);
        empLayout.setVisibility(View.GONE); areaLocLayout.setVisibility(View.GONE);
        empcurrent_address = findViewById(R.id.get_address);
        addresslay = findViewById(R.id.addresslay);
        emp_name = findViewById(R.id.emp_firstname);
        refresh_loc =  findViewById(R.id.refresh_loc);
        fenced_area =  findViewById(R.id.fenced_area);
        longitude_val = findViewById(R.id.longitude_val); latitude_val = findViewById(R.id.latitude_val);
        getloc_lay.setVisibility(View.GONE); marklocation.setVisibility(View.GONE);
        initToolbar();
        // When today's attendance is already complete in the local database, every control stays
        // hidden and the dialog finishes the activity; none of the listeners below are attached.
        final boolean alreadyLogged = dbHelper.isTodaysAttendanceComplete(getApplicationContext());
        if (alreadyLogged) {
            getloc_lay.setVisibility(View.GONE);
            marklocation.setVisibility(View.GONE);
            timeout.setVisibility(View.GONE);
            timein.setVisibility(View.GONE);
            empLayout.setVisibility(View.GONE);
            areaLocLayout.setVisibility(View.GONE);
            ShowalreadyAttendance();
        }
        else {
                emp_name.setText("Hi " + storeData.getEmp_name());
                // Loads the stored photo from disk; skipMemoryCache makes Picasso read the file
                // again instead of showing a cached bitmap, and load errors are ignored.
                if (!storeData.getImage_path().equalsIgnoreCase("")) {
                    try {
                        Picasso.with(MarkAttendanceNew.this)
                                .load(new File(storeData.getImage_path()))
                                .skipMemoryCache()
                                .into(imageView);
                    } catch (Exception e) {
                    }
                }
                // Re-checks the fence using the last fix. With no fix or no stored office point,
                // refreshLocation throws and the exception is printed; the spinner is still shown
                // and then closed by the 1-second handler.
                refresh_loc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }, 1000);
                            try {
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
                    // A stored office latitude that is neither "" nor the text "null" counts as
                    // set and shows the time buttons and panels; otherwise only the mark-location
                    // button shows. equalsIgnoreCase(null) returns false, so that test never
                    // matches.
                    if (!storeData.getOffice_lat().equalsIgnoreCase("") &&
                            !storeData.getOffice_lat().equalsIgnoreCase("null") &&
                            !storeData.getOffice_lat().equalsIgnoreCase(null)) {
                        marklocation.setVisibility(View.GONE);
                        getloc_lay.setVisibility(View.GONE);
                        timein.setVisibility(View.VISIBLE);
                        timeout.setVisibility(View.VISIBLE);
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                    } else {
                        marklocation.setVisibility(View.VISIBLE);
                        getloc_lay.setVisibility(View.GONE);
                        empLayout.setVisibility(View.GONE); areaLocLayout.setVisibility(View.GONE);
                        timein.setVisibility(View.GONE);
                        timeout.setVisibility(View.GONE);
                    }
                    if (CurrentLatitude != null  || CurrentLongitude != null)  {
                        latitude1.setText(CurrentLatitude + "");
                        longitude1.setText(CurrentLongitude + "");
                    }
                    if(!CurrentAddress.equalsIgnoreCase("")|| !CurrentAddress.equalsIgnoreCase("null")) {
                        if(CurrentAddress.equalsIgnoreCase("")){
                            storeData.setOffice_address(CurrentAddress);
                        }else {
                            address.setText(CurrentAddress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // hasTimedInToday chooses between time-in and time-out when the server check cannot
                // be used. The online path asks the server first.
                boolean logStatus = dbHelper.hasTimedInToday(getApplicationContext());
                // With no local time-in for today and no connection, the screen offers Time In and
                // sets the flag to "0", which becomes the type of the next record.
                if (!logStatus) {
                    if(InternetConnet.InternetConnection.checkConnection(this)) {
                        // When online the server decides instead, and the local database is
                        // consulted again only if the server reports no time-in or the request
                        // fails.
                        checkTimeInStatus("time_in");
                    }else {
                        timein.setVisibility(View.VISIBLE);
                        timeout.setVisibility(View.GONE);
                        // The employee and area panels open only when the mark-location button is
                        // hidden, meaning an office point is already known.
                        if (marklocation.getVisibility() == View.GONE) {
                            empLayout.setVisibility(View.VISIBLE);
                            areaLocLayout.setVisibility(View.VISIBLE);
                        }
                        storeData.setTime_in("0");
                    }
                }else {
                    // A local time-in exists for today, so offline the screen offers Time Out and
                    // sets the flag to "1".
                    if(InternetConnet.InternetConnection.checkConnection(this)) {
                        checkTimeInStatus("time_out");
                    }else {
                        timeout.setVisibility(View.VISIBLE);
                        timein.setVisibility(View.GONE);
                        if (marklocation.getVisibility() == View.GONE) {
                            empLayout.setVisibility(View.VISIBLE);
                            areaLocLayout.setVisibility(View.VISIBLE);
                        }
                        storeData.setTime_in("1");
                    }
                }


                // Opens the location picker and hides the attendance panels until the office point
                // is confirmed with ok_loc.
                marklocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getloc_lay.setVisibility(View.VISIBLE);
                        if (getloc_lay.getVisibility() == View.VISIBLE) {
                            // Sets background and text to the same colour, so the button blends in
                            // once the picker is open.
                            marklocation.setBackgroundColor(getResources().getColor(R.color.background));
                            marklocation.setTextColor(getResources().getColor(R.color.background));
                        }
                        empLayout.setVisibility(View.GONE); areaLocLayout.setVisibility(View.GONE);
                        // With no fix yet, "offline" is shown in place of an address.
                        if (CurrentLatitude == null && CurrentLongitude == null) {
                            hideoff.setVisibility(View.VISIBLE);
                            address.setText("offline");
                        } else {
                            latitude1.setText(CurrentLatitude + "");
                            longitude1.setText(CurrentLongitude + "");

                            // Online with a fix, the address is fetched again by getAddressloc,
                            // which may replace CurrentAddress.
                            if (InternetConnet.InternetConnection.checkConnection(MarkAttendanceNew.this)) {
                                hideoff.setVisibility(View.VISIBLE);
                                if (CurrentAddress.equalsIgnoreCase("") && CurrentAddress.equalsIgnoreCase("null")) {
                                    address.setText("offline");
                                } else {
                                    getAddressloc(CurrentLatitude, CurrentLongitude);
                                }
                            } else {
                                address.setText("offline");
                            }
                        }
                    }
                });

                timein.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // alreadyLogged is the value read when onCreate ran; it does not
                            // change while the screen stays open.
                            if (alreadyLogged) {
                                Toast.makeText(MarkAttendanceNew.this, "You have reached maximum logins per the day", Toast.LENGTH_SHORT).show();
                            } else {
                                time = "timein";
                                // When CameraUtils reports missing permissions, the Dexter request
                                // runs instead, and if everything is granted it opens the camera
                                // directly, skipping the time and mock checks on this path.
                                if (CameraUtils.checkPermissions(getApplicationContext())) {
                                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                        // The AUTO_TIME value "0" means automatic date and time is
                                        // off, and then no capture starts; the record's timestamp
                                        // later comes from the device clock via
                                        // System.currentTimeMillis.
                                        if (Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                                            Toast.makeText(MarkAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                                        } else {
                                        // Refuses a fix that came from a mock provider; the dialog
                                        // closes the activity. This needs at least one fix,
                                        // because mLastLocation is null before it.
                                        if (mLastLocation.isFromMockProvider()) {
                                        ShowMockLocationDialog();
                                        } else {
                                        captureImage();
                                        }}
                                    }
                                } else {
                                    requestCameraPermission(MEDIA_TYPE_IMAGE);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                // Same checks as Time In but without the alreadyLogged test; the record's type
                // still comes from the StoreData flag, not from this button.
                timeout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            time = "timeout";
                            if (CameraUtils.checkPermissions(getApplicationContext())) {
                                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                    if (Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                                        Toast.makeText(MarkAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                                    } else {
                                        if (mLastLocation.isFromMockProvider()) {
                                            ShowMockLocationDialog();
                                        } else {
                                            captureImage();
                                        }
                                    }
                                }
                            } else {
                                requestCameraPermission(MEDIA_TYPE_IMAGE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                ok_loc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "offline" here means the last geocode failed. If there is a connection,
                        // the alert tells the user to restart and hides this button; with no
                        // connection nothing happens.
                        if (CurrentAddress.equalsIgnoreCase("offline")){
                            try {
                                if (InternetConnet.InternetConnection.checkConnection(MarkAttendanceNew.this)) {
                                    ShowAlert();
                                }
                            } catch (Exception locationException) {
                            }
                        }else {
                            Log.e("fenced area pic lat", CurrentLatitude + "");
                            Log.e("fenced area pic lng", CurrentLongitude + "");
                            // Online with a fix, the point goes to the server, and the UI switches
                            // only after a successful response.
                            if(InternetConnet.InternetConnection.checkConnection(MarkAttendanceNew.this)) {
                                if(CurrentLatitude != null  || CurrentLongitude != null)  {
                                    postLocation(CurrentLatitude, CurrentLongitude);
                                }
                            }else {
                                // Offline, the point is stored only in StoreData and marked
                                // "Offline". If a coordinate is null, its text "null" is stored,
                                // which the office check in onCreate treats as unset on the next
                                // visit.
                                getloc_lay.setVisibility(View.GONE);
                                ok_loc.setVisibility(View.GONE);
                                marklocation.setVisibility(View.GONE);
                                empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                                storeData.setOffice_address(storeData.getOffice_address());
                                storeData.setOffice_lat(CurrentLatitude+"");
                                storeData.setOffice_lng(CurrentLongitude+"");
                                storeData.setOffline_loc("Offline");
                            }
                            // Geocodes again after saving so the address fields match the
                            // confirmed point.
                            if (CurrentLatitude != null || CurrentLongitude != null)  {
                                getAddressloc(CurrentLatitude, CurrentLongitude);
                            }
                        }
                    }
                });

                // Runs after all listeners are attached; on a device with no camera the activity
                // closes right away.
                if (!CameraUtils.isDeviceSupportCamera(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(),
                            "Sorry! Your device doesn't support camera",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
        }
    }
    /**
     * Only the OK button finishes the activity; if the dialog is dismissed any other way, the
     * screen stays open with every control hidden.
     */
    private void ShowalreadyAttendance(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MarkAttendanceNew.this);
        alertDialog.setTitle("");
        alertDialog.setMessage("Attendance already marked for today!");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();

    }

    /**
     * Computes the distance from the stored office point to the given fix, stores it in deviation,
     * and colours the fence label. It needs both stored office coordinates and a non-null fix.
     */
    private void refreshLocation( Double c_lat,Double c_longi) {
        // Initialize the location fields
        Location locationA = new Location("locationA");
        // Double.parseDouble throws on an empty or non-numeric office value, so before an office
        // point is stored this method ends here and deviation keeps its previous value, empty at
        // first.
        locationA.setLatitude(Double.parseDouble(storeData.getOffice_lat()));
        locationA.setLongitude(Double.parseDouble(storeData.getOffice_lng()));
        Location locationB = new Location("locationA");
        // Unboxing a null Double throws NullPointerException; callers catch it.
        locationB.setLatitude(c_lat);
        locationB.setLongitude(c_longi);
        // distanceTo gives metres along the ellipsoid. For example, a fix 0.001° of latitude north
        // of the office is about 111 m away, so with a fenced-area value of 100 the label reads
        // "Outside fenced area".
        distance = locationA.distanceTo(locationB);
        Log.e("fenced area emp", String.valueOf(deviation =String.valueOf(distance)));
        Log.e("fenced area distance", distance+"");

        // A distance equal to the fenced-area value still counts as inside.
        if (distance > storeData.getEmp_fenced_area()) {
            fenced_area.setText("Outside fenced area");
            fenced_area.setBackgroundColor(Color.RED);
        }else {
            fenced_area.setText("Inside fenced area");
            fenced_area.setBackgroundColor(getResources().getColor(R.color.subtitle_layout));

        }

        // Refreshes the shown coordinates and address for the same fix.
        getAddressloc(c_lat, c_longi);
    }

    /**
     * Sends the chosen office point to the server. Only after a successful response does it store
     * the point in StoreData and switch the screen from the picker to the attendance panels.
     */
    private void postLocation(Double lat, Double longi) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("latitude", lat);
            jsonBody.put("longitude", longi);
            // After a geocoder failure the server receives a fixed apology text instead of the
            // "offline" marker.
            if (CurrentAddress.equalsIgnoreCase("offline")) {
                jsonBody.put("geolocation", "Sorry, Unable to fetch your address");
            } else {
                jsonBody.put("geolocation", CurrentAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user token travels in the query string, not in a header.
        String URL = "https://attendance.example/api/storePickedLocation?token=" + storeData.getUsertoken();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stores CurrentLatitude/CurrentLongitude, not the arguments; from ok_loc they are
                // the same values unless a new fix arrived while the request was in flight.
                storeData.setOffline_loc("online");
                Toast.makeText(MarkAttendanceNew.this, "Saved Successfully!", Toast.LENGTH_LONG).show();
                getloc_lay.setVisibility(View.GONE);
                ok_loc.setVisibility(View.GONE);
                marklocation.setVisibility(View.GONE);
                empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                storeData.setOffice_address(CurrentAddress);
                storeData.setOffice_lat(CurrentLatitude+"");
                storeData.setOffice_lng(CurrentLongitude+"");
                Log.e("fenced area", CurrentLatitude+"");
                Log.e("fenced area", CurrentLongitude+"");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On failure nothing is stored and the picker stays open, so the user can press
                // ok_loc again.
                Toast.makeText(MarkAttendanceNew.this, "Saved Failed!", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Shows the raw coordinates, then reverse-geocodes them into one address line. CurrentAddress
     * ends up holding either the new line or "offline".
     */
    public void getAddressloc(Double latti,Double longi) {
        latitude_val.setText(latti+"");
        longitude_val.setText(longi+"");
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one result; Geocoder.getFromLocation runs synchronously on the
            // calling thread, here the main thread.
            addresses = geocoder.getFromLocation(latti, longi, 1);
            // An empty result list makes get(0) throw IndexOutOfBoundsException, which leads to
            // the "offline" handling in the catch.
            fulladdress = addresses.get(0).getAddressLine(0);
            // An empty address line leaves CurrentAddress and the address field unchanged.
            if(!fulladdress.equalsIgnoreCase("")) {
                CurrentAddress = fulladdress;
                address.setText(CurrentAddress);
            }

            // Even after a successful lookup, losing the connection in the meantime shows
            // "offline" in both fields.
            if (InternetConnet.InternetConnection.checkConnection(this)) {
                empcurrent_address.setText(fulladdress);
            } else {
                empcurrent_address.setText("offline");
                address.setText("offline");
            }
        } catch (Exception locationException) {
            locationException.printStackTrace();
            CurrentAddress = "offline";
            if (InternetConnet.InternetConnection.checkConnection(this)) {
                empcurrent_address.setText("Sorry, Unable to fetch your address");
            } else {
                empcurrent_address.setText("offline");
            }
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; any other code shows the Play Services error
     * dialog, and onActivityResult has no branch for code 200.
     */
    private boolean checkGooglePlayServices() {
        int checkGooglePlayServices = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
             /*
             * google play services is missing or update is required return code
             * could be SUCCESS, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
             * SERVICE_DISABLED, SERVICE_INVALID.
             */
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
                    this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();

            return false;
        }

        return true;
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds an older-style request with a 20-second interval and 5-second fastest interval into
     * mLocationRequest.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * High accuracy, updates every 5 seconds and no faster than every 2 seconds; waiting for an
     * accurate location can delay the first fix, and with it the dismissal of the opening spinner.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 5000)
                .setMinUpdateIntervalMillis(2000)
                .setWaitForAccurateLocation(true)
                .build();
    }

    private void buildLocationCallback() {
        if (dialog != null && dialog.isShowing()) {
            dialog.show();
        }
        // Handles one fix and then unregisters itself, so each start of updates gives a single
        // reading; onResume starts them again.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                Location location = locationResult.getLastLocation();
                // The same fix is kept as a Location so the attendance paths can test it for a
                // mock provider.
                mLastLocation = locationResult.getLastLocation();
                if (location != null) {
                    CurrentLatitude = location.getLatitude();
                    CurrentLongitude = location.getLongitude();
                        // Geocoding comes before the fence check, so the address fields update
                        // even when no office point is stored.
                        getAddressloc(CurrentLatitude,CurrentLongitude);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (CurrentLatitude != null ||
                            CurrentLongitude != null) {
                        // The office location may not be stored yet
                        try {
                            // Throws when no office point is stored; the fence label then stays as
                            // it was.
                            refreshLocation(CurrentLatitude, CurrentLongitude);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Stop receiving location updates after getting the location
                    fusedLocationClient.removeLocationUpdates(locationCallback);
                }
            }
        };
    }

    /**
     * Without fine location permission it only requests it, and the settings check waits for
     * onRequestPermissionsResult; with permission it moves straight on to the settings check.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {
            // Permission already granted
            checkLocationSettings();
        }
    }

    private void checkLocationSettings() {
        // setAlwaysShow keeps the enable-location dialog to a plain yes/no choice, and the request
        // passed in is the one later used for updates.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);
        SettingsClient client = LocationServices.getSettingsClient(this);

        client.checkLocationSettings(builder.build())
                .addOnSuccessListener(locationSettingsResponse -> {
                    // Location settings are satisfied, start location updates
                    startLocationUpdates();
                })
                .addOnFailureListener(e -> {
                    // A resolvable failure opens the system dialog, whose answer comes back in
                    // onActivityResult under REQUEST_CHECK_SETTINGS; any other failure only shows
                    // a toast, and no updates start.
                    if (e instanceof ResolvableApiException) {
                        // Location settings are not satisfied, show a dialog to the user to enable them
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sendEx) {
                            sendEx.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "Location settings are inadequate", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void startLocationUpdates() {
        // A missing permission returns silently; this happens if permission was revoked between
        // the check and the call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Callbacks run on the main looper because the callback updates views directly.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    private void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates so no fix is delivered while the screen is in the background.
        stopLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume that follows a refused prompt does not ask again at once; a later one does.
        if (locationRefused) {
            locationRefused = false;
        } else {
            // Checks again on every other resume, which also restarts the single-fix updates and
            // so gives a fresh reading each time the screen returns.
            checkLocationPermission();
        }
        try {
            // Re-runs the fence check with the previous fix so the label follows an office point
            // stored or cleared since then; exceptions are swallowed.
            if (CurrentLatitude != null ||
                    CurrentLongitude != null) {
                refreshLocation(CurrentLatitude, CurrentLongitude);
            }
        }catch (Exception e){}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fine-location request (code 100) is handled; a grant moves on to the settings
        // check.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                checkLocationSettings();
            } else {
                // Permission denied
                Toast.makeText(this, "Location permission denied", Toast.LENGTH_SHORT).show();
                // An empty answer (the request was cancelled) is not the user's refusal.
                locationRefused = grantResults.length > 0;
            }
        }
    }

    private void ensureLocationPermissions() {
        // Unlike checkLocationPermission, this also requires coarse location, and it requests both
        // whenever either one is missing.
        if (!checkPermissions()) {
            requestPermissions();
        }
    }

    private boolean checkPermissions() {
        int fineLocationPermissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both must be granted; a user who grants only approximate location on newer Android
        // versions is asked again.
        return fineLocationPermissionState == PackageManager.PERMISSION_GRANTED && coarseLocationPermissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        boolean shouldProvideRationaleFine =
        ActivityCompat.shouldShowRequestPermissionRationale(MarkAttendanceNew.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationaleCoarse =
                ActivityCompat.shouldShowRequestPermissionRationale(MarkAttendanceNew.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationaleFine || shouldProvideRationaleCoarse) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(MarkAttendanceNew.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(MarkAttendanceNew.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Shows a {@link Snackbar}.
     *
     * @param mainTextStringId The id for the string resource for the Snackbar text.
     * @param actionStringId   The text of the action item.
     * @param listener         The listener associated with the Snackbar action.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Reuses the shared builder, so the message set last replaces the one before it. The dialog
     * cannot be cancelled, and OK also hides the confirm button.
     */
    private void ShowAlert() {
        builder.setMessage(R.string.app_name).setTitle("");
        // Add the buttons
        builder.setMessage("Unable to access Geo-Location. Please restart your mobile and try again. If you still have the problem, Please contact the Administrator").setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.cancel();
                        ok_loc.setVisibility(View.GONE);
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.show();
    }


    public void initToolbar() {
        // Enabling the up button must come before the call to getNavigationIcon, which returns the
        // icon that the toolbar sets up then.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        /*
         Navigation icon click
         */
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Asks for the camera plus, from API 33 on, READ_MEDIA_IMAGES, or otherwise
     * WRITE_EXTERNAL_STORAGE.
     */
    private void requestCameraPermission(final int type) {
        Dexter.withActivity(this)
                // Only the storage permission the running Android version can grant is asked for.
                .withPermissions(Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Once all are granted the camera opens straight away; this path does not
                        // run the automatic-time or mock-location checks.
                        if (report.areAllPermissionsGranted()) {

                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                captureImage();
                            }

                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                }).check();
    }


    private void showPermissionsAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CameraUtils opens the settings screen; CANCEL only closes the dialog.
                        CameraUtils.openSettings(MarkAttendanceNew.this);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Starts the camera app with a FileProvider URI for a new file. The result arrives in
     * onActivityResult, and a 30-second timer closes the camera if no photo comes back.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks the camera app to return after one shot instead of staying open.
        takePictureIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION,true);
        // Without any activity able to handle the intent, nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Also records the file's path in pictureFilePath, which captureImageOk stores
                // with the record.
                photoFile = getPictureFile();
            } catch (IOException ex) {
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider registered for this package; otherwise
                // getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this, packageName + ".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Pins the intent to the first camera app found, so no chooser appears and that
                // app receives the URI.
                takePictureIntent.setPackage(getPackageManager().queryIntentActivities(takePictureIntent,0).get(0).activityInfo.packageName);
                // The timer's finishActivity and onActivityResult use the same request code.
                startActivityForResult(takePictureIntent,REQUEST_PICTURE_CAPTURE);
                try {
                    // Close the camera if no picture is taken within 30 seconds
                    cameraTimer = new CountDownTimer(30000, 10000) {
                        public void onTick(long millisUntilFinished) {

                        }
                        @Override
                        public void onFinish() {
                            try {
                                // Closing the camera this way gives RESULT_CANCELED, so no
                                // attendance record is saved.
                                finishActivity(REQUEST_PICTURE_CAPTURE);
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Creates an empty, uniquely named file in the app's external pictures folder. The name is a
     * fixed prefix, the user id, a 14-digit local time stamp and random digits from
     * createTempFile, with a ".dat" ending.
     */
    private File getPictureFile() throws IOException {
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "vivo" + storeData.getUserid() + timestamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photoFile = File.createTempFile(
                imageFileName,
                ".dat",
                storageDir
        );
        // Must be set before the camera starts; onSaveInstanceState keeps it in case the activity
        // is recreated while the camera is open.
        pictureFilePath = photoFile.getAbsolutePath();
        return photoFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A refusal in the enable-location dialog sets locationRefused, so the next resume
            // does not ask again at once.
            if (requestCode == REQUEST_CHECK_SETTINGS) {
                if (resultCode == RESULT_OK) {
                    // User enabled GPS, start location updates
                    startLocationUpdates();
                } else {
                    Toast.makeText(this, "GPS is required to continue", Toast.LENGTH_SHORT).show();
                    locationRefused = true;
                }
            }
                // Runs for every capture result, including a cancel, before the success check
                // below.
                if (requestCode == REQUEST_PICTURE_CAPTURE) {
                        getImageFile();
                    }

            // Only a returned photo saves the record; a cancel, the back key or the 30-second
            // timer all leave the attendance unchanged.
            if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == RESULT_OK) {
                captureImageOk();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image captured data not saved in this device , please try again later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the message and closes the activity.
     */
    private void GoogleplayServiceCancelled() {
        try {
            Toast.makeText(MarkAttendanceNew.this, "Google Play Services must be installed.",Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MarkAttendanceNew.this, "Google Play Services must be installed.",Toast.LENGTH_SHORT).show();
        }
    }

    private void getImageFile() {

                try {
                    // new File(null) throws NullPointerException, so a lost path produces the
                    // loading-issue toast.
                    File imgFile = new File(pictureFilePath);
                    imgFile.exists();
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(MarkAttendanceNew.this, "Image file loading issue, please try again",Toast.LENGTH_SHORT).show();
                }
    }
    /**
     * Saves the attendance record after a successful photo, repeating the automatic-time and mock
     * checks because settings may have changed while the camera was open. It then flips the
     * time-in flag and closes the screen.
     */
    public void captureImageOk() {
            try {
                if (Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                    Toast.makeText(MarkAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                }else {
                    if(mLastLocation.isFromMockProvider()) {
                            ShowMockLocationDialog();
                        }else {
                            LocationEntity entity;
                            if(!CurrentLatitude.toString().equalsIgnoreCase("") || !CurrentLongitude.toString().equalsIgnoreCase("")) {
                                // Without a connection, the address saved is the text "offline"
                                // rather than the last geocoded line.
                                if (InternetConnet.InternetConnection.checkConnection(MarkAttendanceNew.this)) {
                                        entity = new LocationEntity(CurrentLatitude
                                                , CurrentLongitude, CurrentAddress, pictureFilePath);
                                    }else{
                                        entity = new LocationEntity(CurrentLatitude
                                                , CurrentLongitude, "offline", pictureFilePath);
                                    }

                                // The flag read before the toggle below sets the type: "0" saves 0
                                // for a time-in, "1" saves 1 for a time-out. Any other text makes
                                // parseInt throw, which shows the capture-failure toast.
                                entity.setType(Integer.parseInt(storeData.getTime_in()));

                                Log.e("fenced area final lat", CurrentLatitude+"");
                                Log.e("fenced area final lng", CurrentLongitude+"");
                                Log.e("fenced area final", deviation);

                                // deviation holds the last distance in metres, written only
                                // by refreshLocation. It stays empty until a fix has arrived and
                                // the stored office coordinates parse, and then nothing is saved.
                                // equalsIgnoreCase(null) always returns false, so the null test
                                // never matches.
                                if(deviation.equalsIgnoreCase("") || deviation.equalsIgnoreCase(null) ||
                                        deviation.equalsIgnoreCase("null")){
                                    Toast.makeText(MarkAttendanceNew.this, "Department fenced area not provided, please contact adminstration", Toast.LENGTH_SHORT).show();

                                }else{
                                    // The record's timestamp is the device clock at the moment the
                                    // photo returns, and deviation is stored as text.
                                    dbHelper.addLocation(entity, System.currentTimeMillis(), storeData.getUserid(), 0, deviation,"0","1");
                                }
                            }

                            // Flips the flag so the next capture records the other type, for
                            // example "0" becomes "1" and Time Out appears.
                            if (storeData.getTime_in().equalsIgnoreCase("0")) {
                                timein.setVisibility(View.GONE);
                                timeout.setVisibility(View.VISIBLE);
                                empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                                storeData.setTime_in("1");
                            } else {
                                timein.setVisibility(View.VISIBLE);
                                timeout.setVisibility(View.GONE);
                                empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                                storeData.setTime_in("0");
                                if (storeData.getTime_login().equalsIgnoreCase("1")) {
                                    storeData.setTime_login("123");
                                }
                            }

                            // The activity closes two seconds later, so the updated buttons are
                            // only seen briefly.
                            ShowTakenAttendanceMessage();
                        }
                    }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MarkAttendanceNew.this, "Unable to capture the image in this device, please try again later", Toast.LENGTH_LONG).show();
            }
    }

    /**
     * Cannot be cancelled; OK closes the activity, so with a mock fix there is no way to record
     * attendance here.
     */
    private void ShowMockLocationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarkAttendanceNew.this);
        alertDialogBuilder.setTitle("Mock location Alert");
        alertDialogBuilder.setMessage("Turn Off your Mock location services to continue");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }
    private void ShowTakenAttendanceMessage() {
        try {
            // The java.util.Timer thread cancels itself inside run so the thread ends after
            // calling finish once.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    timer.cancel();
                    finish();
                }
            }, 2000);
        } catch (Exception e) {
        }
    }
    // Store image path in saved instance state
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the photo path if the activity is destroyed while the camera app is in front, so
        // onActivityResult still knows the file.
        outState.putString(KEY_IMAGE_STORAGE_PATH, pictureFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureFilePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    /**
     * Asks the server whether the employee has timed in today and picks the button to show. A
     * failed or unreadable reply, or flag other than "1" or "2", falls back to the local database.
     */
    private void checkTimeInStatus(String log_status){
        try {
            requestQueue = Volley.newRequestQueue(MarkAttendanceNew.this);
            url = "https://attendance.example/api/isemployeetimein?token="+storeData.getUsertoken();

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String flag = response.getString("flag");

                        // A locationPicked of "0" clears the stored office point, so the next
                        // visit to this screen shows the picker again. A missing key throws
                        // JSONException, which the catch only prints.
                        if (response.getString("locationPicked").equalsIgnoreCase("0")) {
                            storeData.setOffice_lat("");
                            storeData.setOffice_lng("");
                            storeData.setOffice_address("");
                        }

                        // Flag "2" means attendance is already complete: every control is hidden
                        // and the dialog closes the screen, whatever log_status is.
                        if (flag.equalsIgnoreCase("2")) {
                            getloc_lay.setVisibility(View.GONE);
                            marklocation.setVisibility(View.GONE);
                            timeout.setVisibility(View.GONE);
                            timein.setVisibility(View.GONE);
                            empLayout.setVisibility(View.GONE); areaLocLayout.setVisibility(View.GONE);
                            ShowalreadyAttendance();
                        } else {
                            // The "time_in" and "time_out" branches apply identical rules: flag
                            // "1" offers Time Out, and any other flag defers to hasTimedInToday.
                            if (log_status.equalsIgnoreCase("time_in")) {
                                if (flag.equalsIgnoreCase("1")) {
                                    timeout.setVisibility(View.VISIBLE);
                                    timein.setVisibility(View.GONE);
                                    if(marklocation.getVisibility() == View.GONE){
                                        empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                                    }
                                    // Flag "1" sets the time-in flag to "1", so the next record is
                                    // saved as type 1.
                                    storeData.setTime_in("1");
                                } else {
                                    boolean logStatus = dbHelper.hasTimedInToday(getApplicationContext());
                                    if (!logStatus) {
                                        timein.setVisibility(View.VISIBLE);
                                        timeout.setVisibility(View.GONE);
                                        if(marklocation.getVisibility() == View.GONE){
                                            empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                                        }
                                        storeData.setTime_in("0");
                                    } else {
                                        timeout.setVisibility(View.VISIBLE);
                                        timein.setVisibility(View.GONE);
                                        if(marklocation.getVisibility() == View.GONE){
                                            empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                                        }
                                        storeData.setTime_in("1");
                                    }
                                }
                            }
                            if (log_status.equalsIgnoreCase("time_out")) {
                                if (flag.equalsIgnoreCase("1")) {
                                    timeout.setVisibility(View.VISIBLE);
                                    timein.setVisibility(View.GONE);
                                    if(marklocation.getVisibility() == View.GONE){
                                        empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                                    }
                                    storeData.setTime_in("1");
                                } else {
                                    boolean logStatus = dbHelper.hasTimedInToday(getApplicationContext());
                                    if (!logStatus) {
                                        timein.setVisibility(View.VISIBLE);
                                        timeout.setVisibility(View.GONE);
                                        if(marklocation.getVisibility() == View.GONE){
                                            empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                                        }
                                        storeData.setTime_in("0");
                                    } else {
                                        timeout.setVisibility(View.VISIBLE);
                                        timein.setVisibility(View.GONE);
                                        if(marklocation.getVisibility() == View.GONE){
                                            empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                                        }
                                        storeData.setTime_in("1");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // When the network request fails, the local database alone decides between
                    // Time In and Time Out, just as on the offline path in onCreate.
                    boolean logStatus = dbHelper.hasTimedInToday(getApplicationContext());
                    if (!logStatus) {
                        timein.setVisibility(View.VISIBLE);
                        timeout.setVisibility(View.GONE);
                        if(marklocation.getVisibility() == View.GONE){
                            empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                        }
                        storeData.setTime_in("0");
                    } else {
                        timeout.setVisibility(View.VISIBLE);
                        timein.setVisibility(View.GONE);
                        if(marklocation.getVisibility() == View.GONE){
                            empLayout.setVisibility(View.VISIBLE); areaLocLayout.setVisibility(View.VISIBLE);
                        }
                        storeData.setTime_in("1");
                    }
                    Log.e("Volley", "Error");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("X-Requested-With", "XMLHttpRequest");
                    return params;
                }
            };

            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs an older GoogleApiClient-based settings check with a 10-second/5-second request. A
     * resolvable failure opens the same enable-location dialog under REQUEST_CHECK_SETTINGS, so
     * its answer reaches onActivityResult like the newer path.
     */
    private void displayGpsLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        // connect() returns before the connection is made; the pending settings result delivers
        // its callback later.
        googleApiClient.connect();
        com.google.android.gms.location.LocationRequest locationRequest = com.google.android.gms.location.LocationRequest
                .create();
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(googleApiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        Log.i("Gps test", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied.
                        // But could be fixed by showing the user a dialog.
                        Log.i("Gps test",
                                "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult(),and check the result in onActivityResult().
                            // Ask to turn on GPS automatically
                            status.startResolutionForResult(MarkAttendanceNew.this,
                                    REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Gps test", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way
                        // to fix the
                        // settings so we won't show the dialog.
                        Log.i("Gps test",
                                "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }


    public static void setButtonTint(Button button, ColorStateList tint) {
        // Only on API 21 exactly is an AppCompatButton tinted through its support method; every
        // other case uses ViewCompat's background tint.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

}
