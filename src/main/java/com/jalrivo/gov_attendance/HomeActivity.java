/*
 * Home screen fragment: it picks a layout by package name, fills the employee card from StoreData
 * and opens the attendance, time-off, leave, punch and reports screens. When online, onCreateView
 * and onResume upload the attendance rows queued in DBHelper, reverse-geocoding rows saved with
 * address "offline", and post an office location picked offline. The uploading id set, shared by
 * both upload paths, stops a row being resent while its request is pending; a success deletes the
 * row and its photo. The profile photo can be retaken with the camera and uploaded, and the
 * server's copy is downloaded once and cached.
 */
package com.jalrivo.gov_attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrivo.gov_attendance.Attendance.GadwalAttendanceNew;
import com.jalrivo.gov_attendance.Attendance.MarkAttendanceNew;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.HomeLocationEntity;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.DataBase.VisitedEntity;
import com.jalrivo.gov_attendance.ImgPdf.FileUtils;
import com.jalrivo.gov_attendance.StaffModule.SaveSupervisorStaff;
import com.jalrivo.gov_attendance.services.VisitedLocationsIntentServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Fields set in onCreateView (packageName, storeData, dbHelper, wm, builder) are read by every
 * later method and callback, so those methods assume onCreateView has already run.
 */
public class HomeActivity extends Fragment {

    /**
     * Sample factor handed to CameraUtils.optimizeBitmap when a queued row's photo is loaded in
     * fetchLocation and fetchStaff.
     */
    public static final int BITMAP_SAMPLE_SIZE = 8;
    LinearLayout rootlayout, shift_layout, mobile_layout;
    String versionName;
    /**
     * Scratch fields shared by getAddressloc, sendpickedloc, fetchLocation and fetchStaff; each
     * geocoding call overwrites them, so they only hold the most recent lookup.
     */
    private Geocoder geocoder;
    private String fulladdress;
    private List<Address> addresses;
    ProgressDialog dialogp;
    /**
     * Set by getPictureFile just before the camera starts, then read by onActivityResult and by
     * the upload success handler; the background thread in picassoImageTarget also writes it.
     */
    String pictureFilePath;
    /**
     * Every show and dismiss on this dialog sits in its own try block, so a failure there is only
     * logged and the request still goes out.
     */
    Dialog dialog;
    AlertDialog.Builder builder;
    TextView shift, mobile, emp_name, emp_dep, emp_desig;
    ImageView imageView;
    // Picasso holds a target weakly: kept here until the server's photo has arrived
    private Target profileTarget;
    /**
     * Built in uploadprofile as "_" plus the current millisecond time plus ".jpg" and used as the
     * file name of the uploaded image part.
     */
    String profileimg_name;
    private FileUtils mFileUtils;
    DBHelper dbHelper;
    WindowManager wm;

    String packageName;
    StoreData storeData;
    private List<VisitedEntity> visitedEntities;
    /**
     * Passed to startResolutionForResult with the host activity, so the answer to the location
     * settings dialog goes to that activity rather than this fragment's onActivityResult.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Passed to requestCameraPermission as its type argument.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * The only request code onActivityResult acts on; it marks the camera capture started in
     * CaptureImagePopup.
     */
    static final int REQUEST_PICTURE_CAPTURE = 1;
    /**
     * Holds whichever queue was read last: fetchLocation fills it with the user's own rows,
     * fetchStaff with staff rows, and offline onResume with own rows again.
     */
    private List<LocationEntity> locationEntities;
    private String pdfpath;
    private List<HomeLocationEntity> homeEntities;
    // Ids of the queued rows whose upload is on its way: onResume, which follows onCreateView,
    // sends them again only after their answer (a refused one stays queued).
    private final Set<Integer> uploading = new HashSet<>();

    public HomeActivity() {
        // Required empty public constructor

    }

    /**
     * Order matters here: packageName is read first because the layout choice, visible rows and
     * later callbacks depend on it, and the network sync runs last, after storeData and dbHelper
     * exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        LinearLayout rootView;
        // Kept in a field because onViewCreated, the location settings callback and the
        // FileProvider authority in CaptureImagePopup all branch on or use it.
        packageName = getActivity().getPackageName();

        // Five package names share one layout, one has its own and every other build gets the
        // default one; each layout's root must be a LinearLayout for this cast.
        if (packageName.equalsIgnoreCase("com.jalrivo.attendance_mulugu") || packageName.equalsIgnoreCase("com.jalrivo.gadwal.attendance") ||
                packageName.equalsIgnoreCase("com.jalrivo.nizamabad.attendance") ||
                packageName.equalsIgnoreCase("com.jalrivo.jangaon.attendance") ||
                packageName.equalsIgnoreCase("com.jalrivo.bhupalpally.attendance")) {
            rootView = (LinearLayout) inflater.inflate(R.layout.muluguhomescreen, container,
                    false);

        } else if (packageName.equalsIgnoreCase("com.jalrivo.attendance.ahddf")) {

            rootView = (LinearLayout) inflater.inflate(R.layout.ahddfhomescreen, container,
                    false);
        } else {
            rootView = (LinearLayout) inflater.inflate(R.layout.geo_attendance_home, container,
                    false);
        }

        wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // The same ids are looked up whichever layout was inflated, so each of the three layouts
        // must contain all of them, or the later setVisibility and listener calls throw.
        RelativeLayout mark_attendance = (RelativeLayout) rootView.findViewById(R.id.markattendence),
                mark_timeoff = (RelativeLayout) rootView.findViewById(R.id.marktimeoff),
                mark_location = (RelativeLayout) rootView.findViewById(R.id.marklocation),
                reports = (RelativeLayout) rootView.findViewById(R.id.myattendence);
        shift_layout = (LinearLayout) rootView.findViewById(R.id.shift_lay);
        mobile_layout = (LinearLayout) rootView.findViewById(R.id.mobile_lay);
        // Both rows start hidden and are shown only for the three builds tested below; the shift
        // row can still be hidden again further down when no shift is stored.
        shift_layout.setVisibility(View.GONE);
        mobile_layout.setVisibility(View.GONE);
        if (packageName.equalsIgnoreCase("com.jalrivo.attendance_mulugu") || packageName.equalsIgnoreCase("com.jalrivo.bhupalpally.attendance") ||
                packageName.equalsIgnoreCase("com.jalrivo.attendance.ahddf")) {

            shift_layout.setVisibility(View.VISIBLE);
            mobile_layout.setVisibility(View.VISIBLE);

        } else {
            shift_layout.setVisibility(View.GONE);
            mobile_layout.setVisibility(View.GONE);
        }

        rootlayout = (LinearLayout) rootView.findViewById(R.id.internet);
        RelativeLayout mark_leave = (RelativeLayout) rootView.findViewById(R.id.mark_leave);
        mFileUtils = new FileUtils(getActivity());
        storeData = new StoreData(getContext());
        dbHelper = new DBHelper(getActivity());

        TextView manage = (TextView) rootView.findViewById(R.id.manage);
        TextView mark = (TextView) rootView.findViewById(R.id.mark);
        TextView punch = (TextView) rootView.findViewById(R.id.punch);
        TextView takeleave = (TextView) rootView.findViewById(R.id.take_leave);
        TextView reportsText = (TextView) rootView.findViewById(R.id.reports);

        // This name view is looked up in the host activity's layout, not in this fragment's view,
        // so it is a header owned by the activity.
        TextView name = (TextView) getActivity().findViewById(R.id.u_name);
        emp_name = (TextView) rootView.findViewById(R.id.emp_name);
        emp_dep = (TextView) rootView.findViewById(R.id.emp_dep);
        emp_desig = (TextView) rootView.findViewById(R.id.emp_desig);
        mobile = (TextView) rootView.findViewById(R.id.mobile_no);
        shift = (TextView) rootView.findViewById(R.id.shift_name);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        if ((storeData.getEmp_name().equalsIgnoreCase("")
                && (storeData.getEmp_name().equalsIgnoreCase("null")) && (storeData.getEmp_name().equalsIgnoreCase(null)))) {
            name.setText("");
            emp_name.setText("");
        } else {
            name.setText(storeData.getEmp_name());

            // The stored last name is compared with the text "null", so the full name is first
            // plus last name unless that text was saved in place of a surname.
            if (!storeData.getLast_name().equalsIgnoreCase("null")) {
                emp_name.setText(storeData.getEmp_name() + " " + storeData.getLast_name());
            } else {
                emp_name.setText(storeData.getEmp_name());
            }
        }
        // These two builds have no time-off tile.
        if (packageName.equalsIgnoreCase("com.jalrivo.attendance_mulugu") || packageName.equalsIgnoreCase("com.jalrivo.bhupalpally.attendance")) {
            mark_timeoff.setVisibility(View.GONE);
        }

        emp_dep.setText(storeData.getDep_name());
        emp_desig.setText(storeData.getDesi_name());
        mobile.setText(storeData.getMobile_no());
        // A shift name of "" or the text "null" hides the shift row even on builds that made it
        // visible above.
        if (!storeData.getShift_name().equalsIgnoreCase("null") && !storeData.getShift_name().equalsIgnoreCase("")) {
            shift.setText(storeData.getShift_name());
        } else {
            shift_layout.setVisibility(View.GONE);
        }

        builder = new AlertDialog.Builder(getActivity());
        // The font file must exist in assets; createFromAsset throws if it cannot be found, which
        // would stop the screen from being built.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),
                "Roboto-Regular.ttf");
        manage.setTypeface(type);
        mark.setTypeface(type);
        punch.setTypeface(type);
        takeleave.setTypeface(type);
        reportsText.setTypeface(type);

        manage.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        mark.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        punch.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        reportsText.setTextColor(getActivity().getResources().getColor(R.color.text_title));

        // skipMemoryCache makes Picasso decode the file again instead of reusing a bitmap cached
        // in memory; any load failure is swallowed so the card still shows without a photo.
        if (!storeData.getImage_path().equalsIgnoreCase("")) {
            try {
                Picasso.with(getActivity())
                        .load(new File(storeData.getImage_path()))
                        .skipMemoryCache()
                        .into(imageView);

            } catch (Exception e) {

            }
        }

        // From here on imageView refers to the view found through the host activity; the Picasso
        // loads in onResume, uploadprofile and picassoImageTarget all write into this reference.
        imageView = getActivity().findViewById(R.id.imageView);
        TextView setemp_img = getActivity().findViewById(R.id.setemp_img);

        // Adds the underline flag to the existing paint flags so the text keeps its other flags
        // and looks like a link.
        setemp_img.setPaintFlags(setemp_img.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Tapping attendance needs at least one of GPS or network location enabled; both cases run
        // the same Play services settings check, otherwise the user is sent to the system location
        // settings.
        mark_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (isGPSEnabled) {
                    displayGpsLocationSettingsRequest(getActivity());

                } else if (isNetworkEnabled) {
                    displayGpsLocationSettingsRequest(getActivity());
                } else {
                    Toast.makeText(getActivity(), "Turn on your location services to continue", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(i);
                }
            }
        });

        mark_timeoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MarkTimeOff.class);
                startActivity(intent);
            }
        });

        mark_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LeaveAct.class);
                startActivity(intent);
            }
        });

        // PunchLocation is told through the "timestatus" extra that it was opened for a punch.
        mark_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), PunchLocation.class);
                i.putExtra("timestatus", "punch");
                startActivity(i);
            }
        });
        reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Reports.class);
                startActivity(intent);

            }
        });

        // Retaking the photo requires, in this order, a connection, camera permissions, a camera
        // and automatic date/time turned on (a stored "0" means off); an exception anywhere in
        // this chain is caught and ignored.
        setemp_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                        if (CameraUtils.checkPermissions(getActivity().getApplicationContext())) {
                            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                String val = Settings.System.getString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME);
                                if (val.contentEquals("0")) {
                                    Toast.makeText(getActivity(), "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                                } else {
                                    CaptureImagePopup();
                                }

                            }
                        } else {
                            // When permissions are missing, the permission listener opens the
                            // camera itself once all are granted, and that path does not check the
                            // automatic time setting.
                            requestCameraPermission(MEDIA_TYPE_IMAGE);
                        }
                    } else {
                        nointernet();
                    }


                } catch (Exception e) {

                }
            }
        });

        String latitude = storeData.getLatitude();
        String longitude = storeData.getLongitude();

        // Both stored coordinates must be non-empty before they are reverse-geocoded into the
        // stored full address.
        if (latitude != null && longitude != null
                && (!latitude.equalsIgnoreCase("") && !longitude.equalsIgnoreCase(""))) {
            getAddressloc(Double.valueOf(latitude), Double.valueOf(longitude));
        }
        // The office address is filled from the full address only while it is still empty, so a
        // value already set is kept.
        if (!storeData.getFulladdress().equalsIgnoreCase("") && (storeData.getOffice_address().equalsIgnoreCase(""))) {
            storeData.setOffice_address(storeData.getFulladdress());
        }
        // All network sync runs only when a connection exists; onResume, which runs next, calls
        // fetchLocation and fetchStaff again, and the uploading set stops those rows from being
        // posted a second time.
        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            sendpickedloc();
            syncVisitedlocations();
            fetchLocation();
            if (storeData.getHas_supervisor_attendance().equalsIgnoreCase("1")) {
                fetchStaff();
            }
        }

        return rootView;


    }

    /**
     * Asks Play services whether the current settings allow high-accuracy location at a 10 s
     * interval (5 s fastest); the answer, not this call, decides which attendance screen opens.
     */
    private void displayGpsLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        // connect is not waited for here; the settings result still arrives later through the
        // callback set below.
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // setAlwaysShow asks for the location dialog to be shown even when the user turned it down
        // before.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Status codes other than these three fall through the switch, so nothing happens
                // for them.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Three builds use the GadwalAttendanceNew screen; all other builds open
                        // MarkAttendanceNew.
                        if (!packageName.equalsIgnoreCase("com.jalrivo.gadwal.attendance") &&
                                !packageName.equalsIgnoreCase("com.jalrivo.jangaon.attendance") &&
                                !packageName.equalsIgnoreCase("com.jalrivo.nizamabad.attendance")) {
                            Intent intent = new Intent(getActivity(), MarkAttendanceNew.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), GadwalAttendanceNew.class);
                            startActivity(intent);
                        }
                        Log.i("Gps test", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Gps test", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {
                            // Shows the system dialog that lets the user turn on the needed
                            // location settings; the choice is reported to the host activity under
                            // request code 100.
                            status.startResolutionForResult(
                                    getActivity(),
                                    REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Gps test", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("Gps test", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        Toast.makeText(getActivity(), "Location settings are inadequate/Turn disable flight mode", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });


    }


    /**
     * Starts the background services that push data kept on the device; both receive the user
     * token as "inputExtra", and the visited-locations service is started only when rows exist.
     */
    private void syncVisitedlocations() {
        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            // The supervisor staff service runs only for users whose supervisor flag is exactly
            // "1".
            if (storeData.getHas_supervisor_attendance().equalsIgnoreCase("1")) {
                Intent intent = new Intent(getActivity(), SaveSupervisorStaff.class);
                intent.putExtra("inputExtra", storeData.getUsertoken());
                getActivity().startService(intent);
            }
            visitedEntities = dbHelper.getVisitedLocations(getActivity());
            if (visitedEntities.size() != 0) {
                Intent intent = new Intent(getActivity(), VisitedLocationsIntentServices.class);
                intent.putExtra("inputExtra", storeData.getUsertoken());
                getActivity().startService(intent);
            }
        }
    }

    /**
     * builder is the shared field, so each call sets the message again on the same builder; the
     * second setMessage replaces the first, so the dialog shows the geo-location text.
     */
    private void ShowAlert() {
        builder.setMessage(R.string.app_name).setTitle("");
        builder.setMessage("Unable to access Geo-Location. Please restart your mobile and try again. If you still have the problem, Please contact the Administrator")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.show();
    }

    /**
     * Posts an office location the user picked while offline; a successful post sets the flag to
     * "online", so the same location is not sent again.
     */
    private void sendpickedloc() {
        if (storeData.getOffline_loc().equalsIgnoreCase("Offline")) {
            // An empty or "null" latitude (a 201 answer clears it) is not sent. Any other value
            // that is not a number throws in Double.valueOf and goes to the catch.
            if (!storeData.getOffice_lat().equalsIgnoreCase("") && !storeData.getOffice_lat().equalsIgnoreCase("null") && !storeData.getOffice_lat().equalsIgnoreCase(null)) {

                try {
                    Double latitude1 = Double.valueOf(storeData.getOffice_lat());
                    Double longitude1 = Double.valueOf(storeData.getOffice_lng());

                    geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    // The geocoder needs a network lookup; an empty result makes get(0) throw,
                    // which goes to the catch and posts the fallback text instead.
                    addresses = geocoder.getFromLocation(latitude1, longitude1, 1);

                    fulladdress = addresses.get(0).getAddressLine(0);
                    // An empty address or the text "offline" is not posted, and the flag stays
                    // "Offline" so the next online start tries again.
                    if (!fulladdress.equalsIgnoreCase("") && !fulladdress.equalsIgnoreCase("offline")) {

                        postLocation(storeData.getOffice_lat(), storeData.getOffice_lng(), fulladdress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The alert is shown and the location is still posted with fallback address
                    // text, so a failed lookup does not block the upload.
                    ShowAlert();
                    postLocation(storeData.getOffice_lat(), storeData.getOffice_lng(), "Sorry, Unable to fetch your address");


                }
            }
        }
    }

    /**
     * Sets the activity title and its colour per build; packageName is set in onCreateView, which
     * runs before this callback.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        getActivity().setTitle(getString(R.string.app_name));
        if (packageName.equalsIgnoreCase("com.jalrivo.attendance_mulugu") ||
                packageName.equalsIgnoreCase("com.jalrivo.bhupalpally.attendance")) {
            getActivity().setTitleColor(getActivity().getResources().getColor(R.color.appbar_title));

        } else {
            getActivity().setTitleColor(getActivity().getResources().getColor(R.color.white));

        }


    }

    /**
     * Reverse-geocodes one point and saves the first address line to StoreData; a lookup failure
     * or an empty address leaves the stored value as it was.
     */
    public void getAddressloc(Double latti, Double longi) {

        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latti, longi, 1);
            fulladdress = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();

            if (!fulladdress.equalsIgnoreCase("")) {
                storeData.setFulladdress(fulladdress);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The snackbar is anchored on the view with id internet, and its text view is found through
     * the material library id so it can be coloured red.
     */
    private void nointernet() {
        Snackbar snackbar = Snackbar.make(rootlayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        View view = snackbar.getView();

        TextView textView = (TextView) view.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.RED);

        snackbar.show();
    }

    /**
     * Uploads attendance a supervisor marked for staff; rows whose address is "offline" are
     * reverse-geocoded first, and an empty geocoder address leaves that row queued until the next
     * call.
     */
    private void fetchStaff() {
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        locationEntities = dbHelper.getSuperStaff(getActivity());
        if (locationEntities.size() == 0) {
            //Do Nothing
        } else {
            // The queue is read again after the size check, so the loop runs over a fresh list.
            locationEntities = dbHelper.getSuperStaff(getActivity());

            for (LocationEntity locationEntity : locationEntities) {
                LatLng center = new LatLng(locationEntity.getLatitude(), locationEntity.getLongitude());
                Log.v("-----------", "fetchLocation");
                String fullAddress = locationEntity.getFulladdress();
                if (fullAddress.equalsIgnoreCase("offline")) {
                    Double lat = locationEntity.getLatitude();
                    Double lng = locationEntity.getLongitude();

                    geocoder = new Geocoder(getActivity(), Locale.getDefault());

                    try {
                        addresses = geocoder.getFromLocation(lat, lng, 1);
                        fulladdress = addresses.get(0).getAddressLine(0);


                        // The resolved address is written both to StoreData and to the row object;
                        // the request parameters read it from the row object.
                        if (!fulladdress.equalsIgnoreCase("")) {
                            storeData.setFulladdress(fulladdress);
                            locationEntity.setFulladdress(fulladdress);
                            Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                            uploadStaffAttendance(bitmap, locationEntity, locationEntity.getImagepath(), versionName);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed lookup still uploads the row, with this fallback text as its
                        // address.
                        locationEntity.setFulladdress("Sorry, Unable to fetch your address");

                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                        uploadStaffAttendance(bitmap, locationEntity, locationEntity.getImagepath(), versionName);

                    }
                } else {
                    try {

                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                        uploadStaffAttendance(bitmap, locationEntity, locationEntity.getImagepath(), versionName);


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Sends one staff row to the V3 time-in or time-out endpoint chosen by the row type (0 is
     * time-in); the row id stays in uploading until the server answers.
     */
    private void uploadStaffAttendance(Bitmap bitmap1, LocationEntity locationEntity, String path, String curr_version) {
        // add returns false when the id is already in the set, so a row whose request is still
        // pending is skipped instead of being posted twice.
        if (!uploading.add(locationEntity.get_id())) {
            return;
        }

        String url;
        if (locationEntity.getType() == 0) {
            url = "https://attendance-server.example/api/" + "timeinV3" + "?token=" + storeData.getUsertoken();
        } else {
            url = "https://attendance-server.example/api/" + "timeoutV3" + "?token=" + storeData.getUsertoken();
        }
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Success removes the row from the queue and frees its id; a time-out row also
                // resets the refresh date to "0", and the local photo is deleted last.
                dbHelper.deletesinglerecord(locationEntity.get_id());
                uploading.remove(locationEntity.get_id());
                if (locationEntity.getType() != 0) {
                    storeData.setRefresh_date("0");
                }
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure frees the id but keeps the row queued, so the next online start or
                // resume sends it again; only a 505 answer with a body shows a message.
                uploading.remove(locationEntity.get_id());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int statusCode = networkResponse.statusCode;
                    if (statusCode == 505) {
                        String str = new String(networkResponse.data);

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // The server's "msg" field is shown; a body that is not JSON gives the
                            // generic try-again text instead.
                            String errorMsg = jsonObject.optString("msg");

                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }) {

            // Field names carry the time_in or time_out prefix by row type; is_supervisor "1" and
            // the chosen employee id mark the record as taken by a supervisor for someone else.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                String full_address = storeData.getFulladdress();
                if (locationEntity.getType() == 0) {
                    params.put("time_in_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_in_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_in_location", locationEntity.getFulladdress());
                    params.put("time_in_deviation", locationEntity.getEmp_fenced());
                    params.put("time_in", locationEntity.getCurent_time());
                    params.put("version", curr_version);
                    params.put("is_supervisor", "1");
                    params.put("dropdown_employee_id", locationEntity.getEmp_id());

                } else {
                    params.put("time_out_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_out_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_out_location", locationEntity.getFulladdress());
                    params.put("time_out_deviation", locationEntity.getEmp_fenced());
                    params.put("time_out", locationEntity.getCurent_time());
                    params.put("version", curr_version);
                    params.put("is_supervisor", "1");
                    params.put("dropdown_employee_id", locationEntity.getEmp_id());

                }
                return params;
            }


            // The image is decoded from the file path: SetReducedImageSize first, the fixed-size
            // reSize if that throws, and no image part at all if both throw.
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                Bitmap bitmap = null;
                try {
                    bitmap = SetReducedImageSize(path);
                } catch (Exception e) {
                    try {
                        bitmap = reSize(path);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return params;
                    }
                }
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG quality 70 keeps the upload small; the part name follows the row type
                    // like the text fields.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();
                    if (imageBytes != null) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String curentDateTime = String.valueOf(simpleDateFormat.format(new Date()));
                        // Example: user id 42 gives 42_ followed by the GMT time in
                        // yyyy-MM-dd-HH-mm-ss and .jpg.
                        String imgname = storeData.getUserid() + "_" + curentDateTime + ".jpg";
                        if (locationEntity.getType() == 0) {
                            params.put("time_in_image", new DataPart(imgname, imageBytes, "image/jpeg"));
                        } else {
                            params.put("time_out_image", new DataPart(imgname, imageBytes, "image/jpeg"));

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // A 5 s first timeout with Volley's default retry count and backoff multiplier, so a slow
        // answer gets one retry with the timeout doubled to 10 s.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each upload builds its own request queue from the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        requestQueue.add(multipartRequest);
    }

    /**
     * Shown by onResume when there is no connection but the user's own attendance queue still
     * holds rows.
     */
    private void showOfflineAttendaceTakenMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Attendance has been saved successfully in offline mode, please reopen the app if you have good internet access.");
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog, which) -> dialog.cancel());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void ShowTakenAttendanceMessage() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage("Attendance Marked \nSuccessfully!");
            builder.setCancelable(false);
            final AlertDialog closedialog = builder.create();
            closedialog.show();
            // The Timer closes the dialog after 3000 ms and then cancels itself so its thread
            // ends; this runs once for each successful own-record upload.
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                public void run() {
                    closedialog.dismiss();
                    t.cancel();
                }
            }, 3000);
        } catch (Exception e) {
        }

    }

    /**
     * Same flow as fetchStaff but for the user's own queued rows, which go through uploadmultipart
     * to the V2 endpoints.
     */
    private void fetchLocation() {
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        locationEntities = dbHelper.getAllLocation(getActivity());
        if (locationEntities.size() == 0) {
            //Do Nothing
        } else {
            locationEntities = dbHelper.getAllLocation(getActivity());

            for (LocationEntity locationEntity : locationEntities) {
                LatLng center = new LatLng(locationEntity.getLatitude(), locationEntity.getLongitude());
                Log.v("-----------", "fetchLocation");
                String fullAddress = locationEntity.getFulladdress();
                if (fullAddress.equalsIgnoreCase("offline")) {
                    Double lat = locationEntity.getLatitude();
                    Double lng = locationEntity.getLongitude();

                    geocoder = new Geocoder(getActivity(), Locale.getDefault());

                    try {
                        addresses = geocoder.getFromLocation(lat, lng, 1);
                        fulladdress = addresses.get(0).getAddressLine(0);


                        // An empty geocoder address skips the row, so it stays queued until a
                        // later call resolves it.
                        if (!fulladdress.equalsIgnoreCase("")) {
                            storeData.setFulladdress(fulladdress);
                            locationEntity.setFulladdress(fulladdress);
                            Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                            uploadmultipart(bitmap, locationEntity, locationEntity.getImagepath(), versionName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed lookup still uploads the row, with this fallback text as its
                        // address.
                        locationEntity.setFulladdress("Sorry, Unable to fetch your address");

                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                        uploadmultipart(bitmap, locationEntity, locationEntity.getImagepath(), versionName);

                    }
                } else {
                    try {
                        Bitmap bitmap = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                        uploadmultipart(bitmap, locationEntity, locationEntity.getImagepath(), versionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        }

    }


    /**
     * Width is fixed at 360 and height scales as if the width were 720: a 1000x750 source gives
     * 750 * 0.72 = 540, so the result is 360x540.
     */
    private Bitmap reSizeProfile(String filePath) {
        Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());

        int width = yourSelectedImage.getHeight();
        int height = yourSelectedImage.getWidth();

        Bitmap resized = Bitmap.createScaledBitmap(yourSelectedImage, 360, (int) (yourSelectedImage.getHeight() * (720.0 / yourSelectedImage.getWidth())), true);

        if (yourSelectedImage != null) {
            yourSelectedImage.recycle();
        }
        return resized;
    }

    /**
     * Decodes the whole file and scales it to a fixed 360x480 whatever its aspect ratio; in the
     * attendance uploads this is the fallback when SetReducedImageSize throws.
     */
    private Bitmap reSize(String filePath) {
        Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
        int width = yourSelectedImage.getHeight();
        int height = yourSelectedImage.getWidth();
        width = yourSelectedImage.getHeight();
        height = yourSelectedImage.getWidth();
        Bitmap resized = Bitmap.createScaledBitmap(yourSelectedImage, 360, 480, true);
        // The full-size source is recycled once the scaled copy exists, to free its memory.
        if (yourSelectedImage != null) {
            yourSelectedImage.recycle();
        }
        return resized;
    }

    /**
     * Sends one of the user's own rows to the V2 time-in or time-out endpoint; apart from the
     * endpoints it differs from uploadStaffAttendance in its parameters and its success handling.
     */
    private void uploadmultipart(final Bitmap bitmap1, LocationEntity locationEntity, String path, String curr_version) {
        if (!uploading.add(locationEntity.get_id())) {
            return;
        }

        String url;
        if (locationEntity.getType() == 0) {

            url = "https://attendance-server.example/api/" + "timeinV2" + "?token=" + storeData.getUsertoken();

        } else {

            url = "https://attendance-server.example/api/" + "timeoutV2" + "?token=" + storeData.getUsertoken();
        }
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                dbHelper.deletesinglerecord(locationEntity.get_id());
                uploading.remove(locationEntity.get_id());
                if (locationEntity.getType() != 0) {
                    storeData.setRefresh_date("0");
                }
                // The auto-closing success dialog appears once per uploaded row.
                ShowTakenAttendanceMessage();
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }

                    // A 201 answer clears the office latitude, longitude and address;
                    // sendpickedloc skips an empty latitude, so the picked location is not posted
                    // again.
                    if (response.statusCode == 201) {
                        storeData.setOffice_lat("");
                        storeData.setOffice_lng("");
                        storeData.setOffice_address("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The row stays queued and only its id is freed, so the next online start or
                // resume sends it again.
                uploading.remove(locationEntity.get_id());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int statusCode = networkResponse.statusCode;
                    if (statusCode == 505) {
                        String str = new String(networkResponse.data);

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String errorMsg = jsonObject.optString("msg");

                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String full_address = storeData.getFulladdress();
                if (locationEntity.getType() == 0) {
                    Log.e("fenced area final lat", locationEntity.getEmp_fenced());
                    params.put("time_in_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_in_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_in_location", locationEntity.getFulladdress());
                    params.put("time_in_deviation", locationEntity.getEmp_fenced());
                    params.put("time_in", locationEntity.getCurent_time());
                    // Sends the home location id stored with the row and the previously logged-in
                    // mobile number alongside the usual time, place and deviation fields.
                    params.put("time_in_home_location_id", locationEntity.getLoc_id());
                    params.put("version", curr_version);
                    params.put("previous_mobile_number",storeData.getPreviousLoggedinMobile());
                } else {
                    params.put("time_out_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_out_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_out_location", locationEntity.getFulladdress());
                    params.put("time_out_deviation", locationEntity.getEmp_fenced());
                    params.put("time_out", locationEntity.getCurent_time());
                    params.put("time_out_home_location_id", locationEntity.getLoc_id());
                    params.put("version", curr_version);
                    params.put("previous_mobile_number",storeData.getPreviousLoggedinMobile());

                }


                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                Bitmap bitmap = null;
                try {
                    bitmap = SetReducedImageSize(path);
                } catch (Exception e) {
                    try {
                        bitmap = reSize(path);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return params;
                    }
                }
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();
                    if (imageBytes != null) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String curentDateTime = String.valueOf(simpleDateFormat.format(new Date()));
                        // Adds a number from 1 to 100 to the name, so two photos sent in the same
                        // second are less likely to share a name, e.g. 42_<timestamp>_7.jpg.
                        int rand = getRandomDoubleBetweenRange(1, 100);
                        String imgname = storeData.getUserid() + "_" + curentDateTime + "_" + rand + ".jpg";

                        if (locationEntity.getType() == 0) {
                            params.put("time_in_image", new DataPart(imgname, imageBytes, "image/jpeg"));
                        } else {
                            params.put("time_out_image", new DataPart(imgname, imageBytes, "image/jpeg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(multipartRequest);

    }

    /**
     * Resuming refreshes the photo and retries every pending upload while online; when offline it
     * only tells the user that queued attendance is waiting.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The server image is downloaded only while a local image path is set and the profile is
        // not yet marked "stored"; picassoImageTarget sets that mark after saving the file.
        if (!storeData.getImage_path().equalsIgnoreCase("")) {
            if (!storeData.getLoginprofile_path().equalsIgnoreCase("stored")) {
                Picasso.with(getActivity())
                        .load("https://attendance-server.example/public/storage/profile_images/" + storeData.getLoginprofile_path())
                        .into(profileTarget = picassoImageTarget(getActivity().getApplicationContext(), "imageDir", "my_image.jpeg"));
            }
            try {
                Picasso.with(getActivity())
                        .load(new File(storeData.getImage_path()))
                        .skipMemoryCache()
                        .into(imageView);

            } catch (Exception e) {

            }
        }
        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            fetchLocation();
            sendpickedloc();

            if (storeData.getHas_supervisor_attendance().equalsIgnoreCase("1")) {
                fetchStaff();
            }

        } else {
            // Only the user's own queue is checked here; queued staff rows do not trigger the
            // offline message.
            locationEntities = dbHelper.getAllLocation(getActivity());
            if (locationEntities.size() > 0) {
                showOfflineAttendaceTakenMessage();
            }

        }

    }

    /**
     * Picasso target that shows the server profile image and saves it as PNG data in a .jpg temp
     * file under app-private Pictures. It then marks it "stored" so onResume stops downloading it.
     */
    private Target picassoImageTarget(Context context, final String imageDir, final String imageName) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is shown at once on the calling thread; writing the file is moved to
                // a separate thread.
                imageView.setImageBitmap(bitmap);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        String imageFileName = "vivo" + storeData.getUserid() + timeStamp;
                        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        File image = null;
                        try {
                            image = File.createTempFile(
                                    imageFileName,  /* prefix */
                                    ".jpg",         /* suffix */
                                    storageDir      /* directory */
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // createTempFile adds random characters between the prefix and ".jpg", so
                        // each save gets a new file.
                        pictureFilePath = image.getAbsolutePath();

                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(pictureFilePath);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // The stream is closed in finally so the file handle is released
                                // whether or not compress succeeded.
                                fileOutputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The path and the "stored" mark are saved only after the write finishes,
                        // so onResume keeps requesting the download until this thread has
                        // completed.
                        storeData.setImage_path(pictureFilePath);
                        storeData.setLoginprofile_path("stored");

                    }
                }).start();
            }

            // A failed download changes nothing, so the mark stays unset and the next onResume
            // tries again.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    /**
     * Posts the picked office location as JSON with latitude, longitude and address text; only a
     * success sets the offline flag to "online", so any other outcome leaves it to be retried.
     */
    private void postLocation(String lat, String lng, String address) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", lat);
            jsonObject.put("longitude", lng);
            jsonObject.put("geolocation", address);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String REGISTER_URL = "https://attendance-server.example/api/" + "storePickedLocation" + "?token=" + storeData.getUsertoken();
        {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, REGISTER_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                storeData.setOffline_loc("online");


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null && networkResponse.data != null) {
                    int statusCode = networkResponse.statusCode;
                    // A 401 means the token is no longer accepted, so the user is sent back to
                    // login; other errors are ignored here.
                    if (statusCode == 401) {
                        redirectToLogin();
                    }
                }


            }
        }) {
            // Asks for a JSON answer; X-Requested-With marks the call as an XMLHttpRequest for the
            // server.
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        //Adding the request to the queue
        Volley.newRequestQueue(getActivity()).add(jsonObjectRequest);
    }

    /**
     * Returns an int from min to max inclusive: with 1 and 100, Math.random() * 100 lies in [0,
     * 100), the cast gives 0 to 99 and adding 1 gives 1 to 100.
     */
    public static int getRandomDoubleBetweenRange(int min, int max) {
        return (int) (Math.random() * ((max - min) + 1)) + min;
    }

    //Runtime permission method
    private void requestCameraPermission(final int type) {

        // READ_MEDIA_IMAGES does not exist on older Android and WRITE_EXTERNAL_STORAGE is not
        // granted on newer releases, so only the storage permission of this release is asked
        // for with the camera. The photo is only taken when all are granted.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    // A grant and a permanent denial are checked separately, so a report in which
                    // some permission is permanently denied shows the settings alert rather than
                    // the camera.
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                CaptureImagePopup();

                            }
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                }).check();
    }

    /**
     * Alert dialog to navigate to app settings
     * to enable necessary permissions
     */
    private void showPermissionsAlert() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(getActivity());
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Starts the camera app writing straight into a new file; without an app that handles image
     * capture nothing happens.
     */
    private void CaptureImagePopup() {

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra("android.intent.extra.finishOnCompletion", true);
        if (intentCamera.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // getPictureFile also records the file's path in pictureFilePath, which
                // onActivityResult needs after the camera returns.
                photoFile = getPictureFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(getActivity(), "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Continue only if the File was successfully created
            Uri photoURI = FileProvider.getUriForFile(getActivity(), packageName + ".fileprovider", photoFile);
            // The authority is packageName plus ".fileprovider", so it must match the provider
            // declared for this build; EXTRA_OUTPUT makes the camera write the full-size photo
            // into that file.
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intentCamera, REQUEST_PICTURE_CAPTURE);

        }


    }


    /**
     * Creates an empty file in the app's own external Pictures folder, named from a fixed tag, the
     * user id and a yyyyMMddHHmmss stamp plus random characters from createTempFile.
     */
    private File getPictureFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "vivo" + storeData.getUserid() + timeStamp;
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        pictureFilePath = image.getAbsolutePath();
        return image;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished capture for this request code uploads; a cancelled capture leaves the
        // photo untouched and nothing is sent.
        if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == Activity.RESULT_OK) {

            uploadprofile(pictureFilePath);
        }
    }

    /**
     * Posts the new photo as the single "profile_image" part with no text fields; a success saves
     * the path, shows the photo and starts MainActivity again.
     */
    private void uploadprofile(String path) {


        profileimg_name = "_" + System.currentTimeMillis() + ".jpg";

        {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String URL = "https://attendance-server.example/api/" + "storeProfilePic" + "?token=" + storeData.getUsertoken();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {

                {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The stored path is set only after the server accepted the photo, so a failed
                // upload keeps the previous photo.
                storeData.setImage_path(pictureFilePath);
                Toast.makeText(getActivity(), "saved Successfully!", Toast.LENGTH_LONG).show();
                Picasso.with(getActivity()).load(new File(pictureFilePath)).skipMemoryCache().into(imageView);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int statusCode = networkResponse.statusCode;
                    if (statusCode == 401) {
                        // A 401 sends the user back to login; other failures only close the
                        // dialog.
                        redirectToLogin();
                    }
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                Bitmap bitmap = null;
                try {
                    bitmap = SetReducedImageSize(path);
                } catch (Exception e) {
                    // Here the fallback has no catch of its own, so an exception from reSize
                    // leaves this method.
                    bitmap = reSize(path);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                byte[] imageBytes = byteArrayOutputStream.toByteArray();
                if (imageBytes != null) {
                    params.put("profile_image", new DataPart(profileimg_name, imageBytes, "image/jpeg"));
                }
                return params;
            }
        };
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(multipartRequest);

    }

    /**
     * Finishing the host activity after starting login keeps the back button from returning to
     * this expired session.
     */
    private void redirectToLogin() {
        Toast.makeText(getActivity(), "Your session has expired.  Please relogin", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Shrinks by the screen size, rotates by the EXIF orientation and scales to 720 px wide; if
     * the EXIF read fails, ei stays null and the next call throws, which the attendance uploads
     * handle by falling back to reSize.
     */
    private Bitmap SetReducedImageSize(String pictureFilePath) {

        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float screenWidth = outMetrics.widthPixels;
        float screenHeight = outMetrics.heightPixels;


        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels, so the sample size can be
        // chosen before the real decode.
        options.inJustDecodeBounds = true; // Obtain the image's width and height.
        BitmapFactory.decodeFile(pictureFilePath, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;


        // Integer division per axis, then the smaller ratio: a 4000x3000 photo on a 1080x2340
        // screen gives 3 and 1, so sample size 1; a photo smaller than the screen gives 0, which
        // BitmapFactory treats as 1.
        int sampleWidth = imageWidth / (int) screenWidth;
        int sampleHeight = imageHeight / (int) screenHeight;


        int sampleSize = Math.min(sampleWidth, sampleHeight);

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        Bitmap bmp = BitmapFactory.decodeFile(pictureFilePath, options);
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(pictureFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();
        int angle = 0;

        // Only the three rotating EXIF values set an angle; normal, undefined and the mirrored
        // values keep 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                angle = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270);
                angle = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                break;

        }
        Bitmap yourSelectedImage = BitmapFactory.decodeFile(pictureFilePath, options);
        // The angle replaces the rotation set in the switch, now turning about the image centre.
        matrix.setRotate(angle, (float) imageWidth / 2, (float) imageHeight / 2);
        // options.outWidth and outHeight now hold the size of the bitmap just decoded, so the
        // whole image is rotated; filtering smooths the rotated pixels.
        Bitmap bInt = Bitmap.createBitmap(yourSelectedImage
                , 0, 0, options.outWidth, options.outHeight, matrix, true);

        // The height is scaled in proportion to a 720 px width. Example: a 1000x750 source gives
        // 750 * 0.72 = 540. It is computed from the rotated bitmap, so a 90 or 270 degree photo
        // keeps its upright aspect ratio.
        Bitmap sbmp = Bitmap.createScaledBitmap(bInt, 720, (int) (bInt.getHeight() * (720.0 / bInt.getWidth())), true);

        // The unrotated decode is recycled because only the rotated and scaled copies are still
        // needed.
        if (yourSelectedImage != null) {
            yourSelectedImage.recycle();
        }

        return sbmp;
    }
}
