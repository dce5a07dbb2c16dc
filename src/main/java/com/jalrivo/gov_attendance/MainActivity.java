/*
 * Runs the app's main screen: a toolbar and a navigation drawer whose rows either swap fragments
 * into content_frame or start other activities, with colors and visible rows taken from values in
 * StoreData. onCreate styles the window and drawer, picks which rows to show from the stored role
 * and supervisor flag, and loads the home fragment. It then starts background work: an update-flag
 * check, an optional home-location sync service and a push-token upload. The update check chains
 * two Volley GETs, enableUpdatePopup then update_version, and runs again on every resume. Each
 * drawer tap goes through ClickNavigation, which afterwards rechecks Play Services and the runtime
 * permissions, whose answer arrives in onRequestPermissionsResult.
 */
package com.jalrivo.gov_attendance;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.LeaveManagement.RequestedLeavesTabFragment;
import com.jalrivo.gov_attendance.StaffModule.StaffLogins;
import com.jalrivo.gov_attendance.UploadImage.PermissionsActivity;
import com.jalrivo.gov_attendance.services.HomeLocations;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "MainActivity";
    /**
     * Request code used by both permission requests in requestPermissions and checked in
     * onRequestPermissionsResult; results that carry any other code are ignored there.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    StoreData storedata;
    /**
     * Holds the most recently built update prompt; it is replaced each time update_version finds a
     * version mismatch.
     */
    private Dialog update_dialog;
    Dialog dialog;
    ProgressDialog dialogp;
    Geocoder geocoder;
    String fulladdress;
    List<Address> addresses;
    LocationManager locationManager;
    private static final int REQUEST_LOCATION = 1;
    private Typeface fontAwesomeFont;
    /**
     * Reassigned to a new Volley queue by each enableUpdatePopup and update_version call, so it
     * only ever points at the latest queue made.
     */
    private RequestQueue requestQueue;
    /**
     * Last value of enable_update_popup received from the server; only "1", in any case, leads on
     * to the version check.
     */
    String updatePopupFlag;
    LinearLayout nav_header;
    /**
     * Read once in onCreate; used for the home-location package match and for the app-settings URI
     * built in the permission-denied snackbar.
     */
    String packageName;
    /**
     * Set to this activity in onCreate and used as the context of the update dialog, which is
     * built inside a Volley listener where this refers to the listener, not the activity.
     */
    private Context contextForDialog = null;

    /**
     * Setup runs top to bottom with no early return: window and insets, toolbar and drawer, header
     * text, row styling, home fragment, row visibility, then the network and token work. An
     * exception from a step without a catch, such as an unparsable color, stops every step after
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        storedata = new StoreData(this);
        packageName = getApplicationContext().getPackageName();

        // Set the context for the dialog
        contextForDialog = this;

// Draw the content behind the system bars
        Window window = getWindow();
        // With decor fitting turned off, the layout extends under the status and navigation bars,
        // so the insets listener below must supply the padding that keeps content clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false);

// Handle window insets dynamically
        final View rootView = findViewById(android.R.id.content);
        // Pads the content root by the system-bar insets each time they are dispatched; for
        // example a 24px status bar gives 24px top padding. Returning CONSUMED stops the same
        // insets reaching child views, so they are not padded a second time.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; this
            // catch keeps a bad stored status bar color from stopping onCreate and leaves the bar
            // at its theme color.
            try {
                // Below API level 34 the status bar color is set directly
                window.setStatusBarColor(Color.parseColor(storedata.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // From API level 34 on, only light status bar icons are requested
            final WindowInsetsControllerCompat windowInsetsController =
                    WindowCompat.getInsetsController(window, rootView);

            if (windowInsetsController != null) {
                // Passing true asks for dark status bar icons, meant for a light bar background;
                // the stored status bar color is not applied on this branch.
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Needs storedata.getToolbarbg() to be a color string that Color.parseColor accepts, such
        // as "#3F51B5". Unlike the status bar step, this call has no catch, and the same value is
        // parsed again for the drawer header and for every icon below.
        toolbar.setBackgroundColor(Color.parseColor(storedata.getToolbarbg()));
        setSupportActionBar(toolbar);

        setTitle("Attendance");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the drawer; calling syncState after
        // adding the listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        TextView navigateName = (TextView) findViewById(R.id.u_name);
        TextView navigateEmail = (TextView) findViewById(R.id.u_email);
        nav_header = (LinearLayout) findViewById(R.id.nav_header);
        nav_header.setBackgroundColor(Color.parseColor(storedata.getToolbarbg()));

        // Header text comes straight from StoreData. getEmail and getEmp_name are dereferenced
        // without a null check, so they must return non-null strings.
        if (!storedata.getEmail().equalsIgnoreCase("") || !storedata.getEmail().equalsIgnoreCase("null")) {
            navigateEmail.setText(storedata.getEmail());
        }
        // Runs after the step above, so a stored email that is the literal text "null", in any
        // case, ends up as an empty header line rather than the word null.
        if (storedata.getEmail().equalsIgnoreCase("null")) {
            navigateEmail.setText("");

        }
        if (!storedata.getEmp_name().equalsIgnoreCase("") || !storedata.getEmp_name().equalsIgnoreCase("null")) {
            navigateName.setText(storedata.getEmp_name());
        }
        // Builds a transparent, untitled, cancelable progress dialog from custom_progress_dialog;
        // in this class it is only built here and never shown.
        try {
            dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TextView home_icon, homet, leave_icon, notilay_icon,
                about_icon, atext, setting_icon, stext, profiletxt, profileiconxt,
                leave_text, emps, empst,
                empreporticon, empreporttext,
                policyIcon, policyTxt, shareicon, sharetxt, rateicon, ratetext, faqIcon, faqTxt, logouticon,
                logout_text, stafficon, stafftxt, notitxt;

        home_icon = (TextView) findViewById(R.id.homeicon);
        homet = (TextView) findViewById(R.id.hometext);
        about_icon = (TextView) findViewById(R.id.abouticon);
        atext = (TextView) findViewById(R.id.abouttext);
        setting_icon = (TextView) findViewById(R.id.settingicon);
        stext = (TextView) findViewById(R.id.settingtext);
        emps = (TextView) findViewById(R.id.employeesicon);
        empst = (TextView) findViewById(R.id.employeestext);
        profiletxt = (TextView) findViewById(R.id.profiletext);
        profileiconxt = (TextView) findViewById(R.id.profileicon);
        leave_icon = (TextView) findViewById(R.id.leaveicon);
        notilay_icon = (TextView) findViewById(R.id.noticon);

        leave_text = (TextView) findViewById(R.id.leavetext);
        empreporticon = (TextView) findViewById(R.id.empreporticon);
        empreporttext = (TextView) findViewById(R.id.empreporttext);
        policyIcon = (TextView) findViewById(R.id.policyicon);
        policyTxt = (TextView) findViewById(R.id.policytext);
        shareicon = (TextView) findViewById(R.id.shareicon);
        sharetxt = (TextView) findViewById(R.id.sharetext);
        rateicon = (TextView) findViewById(R.id.rateicon);
        ratetext = (TextView) findViewById(R.id.ratetext);
        faqTxt = (TextView) findViewById(R.id.faqtext);
        faqIcon = (TextView) findViewById(R.id.faqicon);
        logouticon = (TextView) findViewById(R.id.logouticon);
        logout_text = (TextView) findViewById(R.id.logouttext);

        stafficon = (TextView) findViewById(R.id.stafficon);
        stafftxt = (TextView) findViewById(R.id.stafftext);

        notitxt = (TextView) findViewById(R.id.notitext);
        // These three icon rows get their text here; all icon views then use the typeface loaded
        // below from the fontawesome-webfont.ttf asset.
        logouticon.setText(R.string.sign_out_icon);
        rateicon.setText(R.string.rateus);
        setting_icon.setText(R.string.sett_icon);
        // Loaded from assets on every onCreate. This local is separate from the fontAwesomeFont
        // field, which update_version assigns on its own.
        Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        home_icon.setTypeface(fontAwesomeFont);
        leave_icon.setTypeface(fontAwesomeFont);
        notilay_icon.setTypeface(fontAwesomeFont);
        about_icon.setTypeface(fontAwesomeFont);
        setting_icon.setTypeface(fontAwesomeFont);

        emps.setTypeface(fontAwesomeFont);

        empreporticon.setTypeface(fontAwesomeFont);
        policyIcon.setTypeface(fontAwesomeFont);
        shareicon.setTypeface(fontAwesomeFont);
        rateicon.setTypeface(fontAwesomeFont);
        faqIcon.setTypeface(fontAwesomeFont);
        logouticon.setTypeface(fontAwesomeFont);
        stafficon.setTypeface(fontAwesomeFont);

        profileiconxt.setTypeface(fontAwesomeFont);

        // Labels are black and icons take the toolbar color, so the drawer follows the same stored
        // theme color as the toolbar and the header.
        homet.setTextColor(Color.BLACK);
        leave_text.setTextColor(Color.BLACK);
        atext.setTextColor(Color.BLACK);
        stext.setTextColor(Color.BLACK);
        empst.setTextColor(Color.BLACK);

        empreporttext.setTextColor(Color.BLACK);
        policyTxt.setTextColor(Color.BLACK);
        sharetxt.setTextColor(Color.BLACK);
        ratetext.setTextColor(Color.BLACK);
        faqTxt.setTextColor(Color.BLACK);
        logout_text.setTextColor(Color.BLACK);
        notitxt.setTextColor(Color.BLACK);
        stafftxt.setTextColor(Color.BLACK);
        stext.setTextColor(Color.BLACK);
        profiletxt.setTextColor(Color.BLACK);

        home_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        leave_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        notilay_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        about_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        setting_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        profileiconxt.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        emps.setTextColor(Color.parseColor(storedata.getToolbarbg()));

        empreporticon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        policyIcon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        shareicon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        rateicon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        faqIcon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        logouticon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        stafficon.setTextColor(Color.parseColor(storedata.getToolbarbg()));

        // The result is ignored here; the call only matters for the error dialog it may show.
        checkGooglePlayServices();

        // Each onCreate, including one after a configuration change, commits a fresh HomeActivity
        // fragment into content_frame, replacing any fragment the manager restored.
        HomeActivity home = new HomeActivity();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.content_frame, home);
        t.commit();

        final LinearLayout emplay = (LinearLayout) findViewById(R.id.employeeslay);
        final LinearLayout leavelay = (LinearLayout) findViewById(R.id.leave_lay);
        final LinearLayout emprepolay = (LinearLayout) findViewById(R.id.empreport_lay);
        final LinearLayout staffLogins = (LinearLayout) findViewById(R.id.staff_lay);
        final LinearLayout proLay = (LinearLayout) findViewById(R.id.profile_lay);
        final LinearLayout notilay = (LinearLayout) findViewById(R.id.notilay);

        // The leave, employees and report rows start hidden. The role checks below can show leave
        // and report again, while nothing in this class makes the employees row visible.
        leavelay.setVisibility(View.GONE);
        emplay.setVisibility(View.GONE);
        emprepolay.setVisibility(View.GONE);
        // Compares the stored role string: "1" through "7" show the report row, so role "3" sees
        // it while "8" or "admin" do not. This check and the next use the same list, so the leave
        // and report rows are either both shown or both hidden.
        if (storedata.getRole().equalsIgnoreCase("1") || storedata.getRole().equalsIgnoreCase("2")
                || storedata.getRole().equalsIgnoreCase("3") || storedata.getRole().equalsIgnoreCase("4")
                || storedata.getRole().equalsIgnoreCase("5") || storedata.getRole().equalsIgnoreCase("6")
                || storedata.getRole().equalsIgnoreCase("7")) {
            emprepolay.setVisibility(View.VISIBLE);
        } else {
            emprepolay.setVisibility(View.GONE);
        }

        if (storedata.getRole().equalsIgnoreCase("1") || storedata.getRole().equalsIgnoreCase("2")
                || storedata.getRole().equalsIgnoreCase("3") || storedata.getRole().equalsIgnoreCase("4")
                || storedata.getRole().equalsIgnoreCase("5") || storedata.getRole().equalsIgnoreCase("6")
                || storedata.getRole().equalsIgnoreCase("7")) {
            leavelay.setVisibility(View.VISIBLE);
        } else {
            leavelay.setVisibility(View.GONE);
        }

        // The staff logins row depends only on the supervisor-attendance flag, not on the role;
        // "1" shows it and any other value hides it.
        if (storedata.getHas_supervisor_attendance().equalsIgnoreCase("1")) {
            staffLogins.setVisibility(View.VISIBLE);
        } else {
            staffLogins.setVisibility(View.GONE);
        }

        // enableUpdatePopup runs before and regardless of the connectivity check; only the
        // home-location sync waits for a connection. An exception anywhere in this block is logged
        // and onCreate goes on to the token step.
        try {
            enableUpdatePopup();
            if (InternetConnet.InternetConnection.checkConnection(this)) {
                // The sync starts only when the installed package name matches one of the three
                // listed names and the stored homelocations flag is "1"; other builds never start
                // the service from here.
                if (packageName.equalsIgnoreCase("com.jalrivo.gadwal.attendance") || packageName.equalsIgnoreCase("com.jalrivo.jangaon.attendance") || packageName.equalsIgnoreCase("com.jalrivo.nizamabad.attendance")) {
                    if (storedata.getHomelocations().equalsIgnoreCase("1")) {
                        syncHomelocations();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token fetch completes asynchronously after onCreate has returned. A failed task is
        // logged and dropped; a token equal to the stored one is not sent again.
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            final String token = task.getResult();
                            Log.d("FCM Token", token);
                            // The stored token is updated only in PostToken's success listener, so
                            // if an upload fails the values still differ and the next launch posts
                            // the token again.
                            if (!storedata.getNotification_token().equalsIgnoreCase(token)) {
                                PostToken(token);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    } // end of Oncreate Method

    /**
     * Starts the HomeLocations service with a plain explicit intent and no extras; what it syncs
     * is up to that service.
     */
    private void syncHomelocations() {
        startService(new Intent(this, HomeLocations.class));
    }

    /**
     * Sends the push token as the JSON body {"push_notification_token": token}, with the stored
     * user token passed as a query parameter on the URL. A new Volley queue is created for each
     * call.
     */
    private void PostToken(final String token) {
        // Building JsonRequest to Post the Notification token
        JSONObject tokenObj = new JSONObject();
        try {
            tokenObj.put("push_notification_token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://attendance-server.example/api/pushnotificationtoken?token=" + storedata.getUsertoken();
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, tokenObj,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Saving the token only after a successful response is what lets
                                // the comparison in onCreate retry after a failed upload.
                                storedata.setNotification_token(token);

                            }
                        }, new Response.ErrorListener() {
                    // An error leaves the stored token untouched and shows nothing to the user.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                })
                // set the custom headers here
        {
            // Same two headers as both update requests: a JSON content type and the
            // X-Requested-With marker.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Back on the home fragment asks before exiting. Back on any other fragment loads a new home
     * fragment instead of popping a back stack, since no transaction in this class calls
     * addToBackStack.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment instanceof HomeActivity) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to Exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    // finishAffinity finishes this activity and every activity below it in the
                    // current task that shares its affinity.
                    finishAffinity();
                    // closes all the Activities of this application

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        // Because the fragment is replaced rather than popped, one back press from
                        // any drawer screen lands on home, and the next one brings up the exit
                        // prompt.
                        HomeActivity home = new HomeActivity();
                        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                        t.replace(R.id.content_frame, home);
                        t.commit();
                    }
                }

                /**
                 * Dispatches a drawer row tap by view id. Rows that map to a fragment set fragment
                 * and share one replace transaction further down. Staff, notifications, share and
                 * logout start an activity and leave fragment null, so content_frame is untouched.
                 * The employees and rate rows both load a new home fragment. For any row, the
                 * drawer closes and Play Services and permissions are checked afterwards, even
                 * after logout has called finish.
                 */
                public void ClickNavigation(View v) {
                    Fragment fragment = null;
                    int id = v.getId();
                    if (id == R.id.home_lay) {
                        fragment = new HomeActivity();
                    } else if (id == R.id.about_lay) {
                        fragment = new About();
                    } else if (id == R.id.profile_lay) {
                        fragment = new Profile();
                    } else if (id == R.id.employeeslay) {
                        fragment = new HomeActivity();
                    } else if (id == R.id.leave_lay) {
                        fragment = new RequestedLeavesTabFragment();
                    } else if (id == R.id.empreport_lay) {
                        fragment = new EmployeesReport();
                    } else if (id == R.id.staff_lay) {
                        // The staff and notification screens open above this activity, which stays
                        // beneath them in the task.
                        Intent supervisor = new Intent(this, StaffLogins.class);
                        startActivity(supervisor);
                    } else if (id == R.id.notilay) {
                        // Start the MyNotifications activity
                        Intent notificationsIntent = new Intent(this, MyNotifications.class);
                        startActivity(notificationsIntent);
                    } else if (id == R.id.policy_lay) {
                        fragment = new PrivacyPolicy();
                    } else if (id == R.id.sharelay) {
                        // Shares a plain-text store listing address built from this build's
                        // package name, so each package variant shares its own listing; the
                        // chooser title is empty.
                        String packageName = getApplicationContext().getPackageName();
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
                        share.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                        share.setType("text/plain");
                        startActivity(Intent.createChooser(share, ""));
                    } else if (id == R.id.ratelay) {
                        fragment = new HomeActivity();
                    } else if (id == R.id.settinglay) {
                        fragment = new Settings();
                    } else if (id == R.id.faqlay) {
                        fragment = new Faq();
                    } else if (id == R.id.logout_lay) {
                        // Logout order: start the login screen, set the stored login flag to "0",
                        // clear the in and out times, keep the current mobile number as the
                        // previous login, then finish so that back does not return here.
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(i);
                        storedata.setUserlogin("0");
                        storedata.setTime_in("");
                        storedata.setTime_out("");
                        storedata.setPreviousLoggedinMobile(storedata.getMobile_no());
                        finish();
                    }
                    // A null fragment means the branch already started an activity or no id
                    // matched; no transaction is made in that case.
                    if (fragment != null) {
                        FragmentTransaction tt = getSupportFragmentManager().beginTransaction();
                        tt.replace(R.id.content_frame, fragment);
                        tt.commit();
                    }

                    ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                    // After every drawer click the Play Services check runs again and permissions
                    // are asked for again. onPermissionsGranted runs only when checkPermissions passes.
                    checkGooglePlayServices();
                    if (!checkPermissions()) {
                        requestPermissions();
                    } else {
                        onPermissionsGranted();
                    }

                }


                /**
                 * Returns true only when Play Services reports SUCCESS. Any other status returns
                 * false; if the user can resolve it, for example by updating, the library's error
                 * dialog is shown first under request code 2404, otherwise nothing is shown.
                 */
                public boolean isGooglePlayServicesAvailable() {
                    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                    int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
                    if (status != ConnectionResult.SUCCESS) {
                        if (googleApiAvailability.isUserResolvableError(status)) {
                            googleApiAvailability.getErrorDialog(this, status, 2404).show();
                        }
                        return false;
                    }
                    return true;
                }

                /**
                 * A wrapper whose only effect is the dialog that isGooglePlayServicesAvailable may
                 * show; the boolean it returns is discarded.
                 */
                public void checkGooglePlayServices () {
                    //Check whether this user has installed Google play service which is being used by Location updates.
                    isGooglePlayServicesAvailable();
                }

                /**
                 * First step of the update chain: it fetches the server flag and calls
                 * update_version only when enable_update_popup is "1". A missing key makes
                 * getString throw, the catch logs it and no prompt follows; a network error is
                 * ignored silently.
                 */
                private void enableUpdatePopup () {

                    // A fresh queue per call, stored in the shared field; update_version then
                    // overwrites that field with its own queue.
                    requestQueue = Volley.newRequestQueue(this);
                    JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://attendance-server.example/api/getUpdatePopupFlag", null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        updatePopupFlag = response.getString("enable_update_popup");
                                        Log.d("Versionflag----------", updatePopupFlag);
                                        // equalsIgnoreCase makes "1" the only trigger; "0", "true"
                                        // or "yes" do not start the version check.
                                        if (updatePopupFlag.equalsIgnoreCase("1")) {
                                            update_version();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
                    )
                            // set the custom headers here
                    {

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            headers.put("X-Requested-With", "XMLHttpRequest");
                            return headers;
                        }
                    };

                    requestQueue.add(objectRequest);
                }

                /**
                 * Second step: fetches version info and compares it with the installed
                 * versionName. Any difference, older or newer, opens a prompt that cannot be
                 * cancelled. For example, installed "2.3" with server "2.4" shows it, while "2.3"
                 * with "2.3" does not. A missing Version, update_message or playstore_url makes a
                 * getter throw, and the catch skips the prompt.
                 */
                private void update_version () {

                    requestQueue = Volley.newRequestQueue(this);
                    JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://attendance-server.example/api/version/1", null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String updateMessage;
                                        final String appUrl;
                                        JSONObject version = response.getJSONObject("Version");
                                        updateMessage = version.getString("update_message");
                                        appUrl = version.getString("playstore_url");
                                        // The installed version is trimmed but the server value is
                                        // not, and the comparison ignores case only, so server
                                        // "2.3 " against installed "2.3" still counts as
                                        // different.
                                        String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim();
                                        // If the Version object has no version key, optString
                                        // returns the given default, which differs from any
                                        // non-empty installed versionName, so the prompt is shown.
                                        String newVersion = version.optString("version", "");

                                        if (!currentVersion.equalsIgnoreCase(newVersion)) {

                                            // On API 21 exactly, the dialog gets the platform
                                            // Material light dialog theme without an action bar;
                                            // other levels use the default dialog theme of
                                            // contextForDialog.
                                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                                update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                                            } else {
                                                update_dialog = new Dialog(contextForDialog);
                                            }
                                            update_dialog.setContentView(R.layout.update_version_popup);
                                            // Not cancelable, so back presses and outside taps do
                                            // not close it; the button is the only way out, and it
                                            // closes the dialog only once the viewer activity has
                                            // started.
                                            update_dialog.setCancelable(false);

                                            TextView text = update_dialog.findViewById(R.id.update_msg);
                                            text.setText(updateMessage);
                                            Button cancel_btn = update_dialog.findViewById(R.id.b1);
                                            fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                                            // The button opens playstore_url in a viewer and then
                                            // dismisses its own dialog (a later prompt may have
                                            // replaced update_dialog). If no app can handle the
                                            // URL, startActivity throws before the dismiss, so the
                                            // dialog stays open.
                                            final Dialog shown = update_dialog;
                                            cancel_btn.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    try {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(appUrl));
                                                        startActivity(intent);
                                                        shown.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            });
                                            // enableUpdatePopup also runs from onResume, so each
                                            // return to this activity can show another prompt
                                            // while the versions still differ.
                                            update_dialog.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
                    )
                            // set the custom headers here
                    {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            headers.put("X-Requested-With", "XMLHttpRequest");
                            return headers;
                        }
                    };

                    requestQueue.add(objectRequest);
                }

                //button tint updated according to the version
                public static void setButtonTint (Button button, ColorStateList tint){
                    // On API 21, an AppCompatButton gets its tint through the support tint API;
                    // every other case goes through ViewCompat.setBackgroundTintList.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
                        ((AppCompatButton) button).setSupportBackgroundTintList(tint);
                    } else {
                        ViewCompat.setBackgroundTintList(button, tint);
                    }
                }

                /**
                 * Return the current state of the permissions needed.
                 */
                private boolean checkPermissions () {
                    // Each check returns PERMISSION_GRANTED or PERMISSION_DENIED. A device that
                    // grants location, phone, camera and READ_MEDIA_IMAGES but not
                    // WRITE_EXTERNAL_STORAGE still passes, because the two storage results are
                    // joined by OR.
                    int fineLocation = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION);

                    int coarseLocation = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION);

                    int writeStorage = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    int readPhoneState = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE);

                    int camera = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA);
                    int readMediaImages = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_MEDIA_IMAGES);
                    // Storage is either permission, by Android version; location, phone and
                    // camera are all needed.
                    return (fineLocation == PackageManager.PERMISSION_GRANTED) &&
                            (coarseLocation == PackageManager.PERMISSION_GRANTED) &&
                            ((writeStorage == PackageManager.PERMISSION_GRANTED) ||
                            (readMediaImages == PackageManager.PERMISSION_GRANTED)) &&
                            (readPhoneState == PackageManager.PERMISSION_GRANTED) &&
                            (camera == PackageManager.PERMISSION_GRANTED);
                }

                /**
                 * If the system says a rationale is due for any permission in the condition, the
                 * request waits behind an indefinite snackbar whose OK action sends it; otherwise
                 * the request goes out at once. Either way the answer arrives in
                 * onRequestPermissionsResult under REQUEST_PERMISSIONS_REQUEST_CODE.
                 */
                private void requestPermissions () {
                    boolean fineLocationRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.ACCESS_FINE_LOCATION);

                    boolean coarseLocationRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION);

                    boolean writeStorageRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    boolean readPhoneStateRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_PHONE_STATE);

                    boolean cameraRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.CAMERA);

                    boolean readMediaImagesRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_MEDIA_IMAGES);

                    // Provide an additional rationale to the user. This would happen if the user denied the
                    // request previously, but didn't check the "Don't ask again" checkbox.

                    if (fineLocationRationale || coarseLocationRationale || writeStorageRationale
                            || readPhoneStateRationale || readMediaImagesRationale) {
                        Log.i(TAG, "Displaying permission rationale to provide additional context.");
                        // The snackbar's request lists its own array of permissions, separate from
                        // the direct request further down.
                        showSnackbar(R.string.permission_rationale,
                                android.R.string.ok, view -> {
                                    // Request permission
                                    ActivityCompat.requestPermissions(MainActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_MEDIA_IMAGES,
                                                    Manifest.permission.READ_PHONE_STATE,
                                                    Manifest.permission.CAMERA},
                                            REQUEST_PERMISSIONS_REQUEST_CODE);
                                });

                    } else {
                        Log.i(TAG, "Requesting permission");
                        // Request permission. It's possible this can be auto answered if device policy
                        // sets the permission in a given state or the user denied the permission
                        // previously and checked "Never ask again".
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                                REQUEST_PERMISSIONS_REQUEST_CODE);


                    }
                }

                /**
                 * Shows a {@link Snackbar}.
                 *
                 * @param main_text_string_id The id for the string resource for the Snackbar text.
                 * @param action_string_id    The text of the action item.
                 * @param listener            The listener associated with the Snackbar action.
                 */
                private void showSnackbar(final int main_text_string_id, final int action_string_id,
                                          View.OnClickListener listener) {

                    // Anchored to the content root and shown with LENGTH_INDEFINITE, so it stays
                    // until its action is tapped or it is swiped away or replaced.
                    Snackbar.make(
                            findViewById(android.R.id.content),
                            getString(main_text_string_id),
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction(getString(action_string_id), listener).show();
                }

                /*updates*/
                @Override
                public void onResume () {
                    // Also runs right after onCreate at launch, so the update flag is fetched
                    // twice then, and again each time the activity returns to the foreground.
                    super.onResume();
                    try {
                        enableUpdatePopup();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                /**
                 * Only grantResults[0] decides the outcome. Both request arrays put
                 * ACCESS_FINE_LOCATION first, so granting fine location while denying, say, the
                 * camera still counts as granted here. An empty array means the request was
                 * interrupted, and only a log line follows.
                 */
                @Override
                public void onRequestPermissionsResult ( int requestCode, String[] permissions,
                int[] grantResults){
                    Log.i(TAG, "onRequestPermissionResult");
                    if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
                        if (grantResults.length <= 0) {
                            // If user interaction was interrupted, the permission request is cancelled and you
                            // receive empty arrays.
                            Log.i(TAG, "User interaction was cancelled.");
                        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // Permission was granted.
                            Log.i(TAG, "Permission granted, updates requested, starting location updates");
                            onPermissionsGranted();
                        } else {
                            // Permission denied.

                            // Notify the user via a SnackBar that they have rejected a core permission for the
                            // app, which makes the Activity useless. In a real app, core permissions would
                            // typically be best requested during a welcome-screen flow.

                            // Additionally, it is important to remember that a permission might have been
                            // rejected without asking the user for permission (device policy or "Never ask
                            // again" prompts). Therefore, a user interface affordance is typically implemented
                            // when permissions are denied. Otherwise, your app could appear unresponsive to
                            // touches or interactions which have required permissions.
                            showSnackbar(R.string.permission_denied_explanation,
                                    R.string.setting, view -> {
                                        // Build intent that displays the App settings screen.
                                        Intent intent = new Intent();
                                        // Opens this app's system details page using the
                                        // packageName field set in onCreate;
                                        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its
                                        // own task.
                                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package",
                                                packageName, null);
                                        intent.setData(uri);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    });
                        }
                    }
                }

                @Override
                public void onDestroy () {
                    super.onDestroy();
                }

                /**
                 * Passes the permission array to PermissionsActivity with request code 0.
                 */
                private void startPermissionsActivity (String[] permission){
                    PermissionsActivity.startActivityForResult(this, 0, permission);
                }

                private void onPermissionsGranted () {
                }


                /**
                 * Returning false tells NavigationView not to mark the tapped item as selected;
                 * drawer rows in this class are dispatched by view id in ClickNavigation instead.
                 */
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    return false;
                }
}
