/*
 * Shows a per-work-place attendance summary for one date and lets the user download or share the
 * same report as a PDF. onCreate wires the window insets, toolbar, date triggers, info legend and
 * PDF menu, then loads the list at once when a connection is available. Getlist and GetPdfFiles
 * build matching query strings from the stored session values: role "6" selects the
 * work-place-cluster endpoints, and any other role filters by department, location and work place.
 * Both share picked_date, the progress dialog and one lazily created request queue. A date echoed
 * by the server is written back into picked_date, so later PDF requests and file names use it.
 */
package com.jalrivo.gov_attendance.Consolidate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.gov_attendance.Addapters.MandalConsAdapter;
import com.jalrivo.gov_attendance.Bean.Consolidatedmodel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DownloadPdffile.DownloadTask;
import com.jalrivo.gov_attendance.InternetConnet;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkPlacelView extends AppCompatActivity {
    private RecyclerView recyclerView;
    Toolbar toolbar;
    ProgressDialog dialog1;
    /**
     * Custom progress dialog built in onCreate; both network methods show it before queuing a
     * request and dismiss it in both the success and error callbacks.
     */
    Dialog dialog;
    EditText pickdate;
    /**
     * Empty means no date chosen yet, so the request sends a blank requestedDate. Otherwise it
     * holds a yyyy-MM-dd string from the picker or the date returned with the list.
     */
    String picked_date="";
    /**
     * Year, month and day are overwritten with today's date each time the picker opens, so they
     * never carry a previous choice into the dialog.
     */
    private int mYear, mMonth, mDay,mHour,mMinute;
    /**
     * Created on first use by either network method and then reused for every later request from
     * this screen.
     */
    RequestQueue requestQueue;
    private StoreData storeData;
    private TextView minfo,departmentname,pdf;
    private String URLs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consolidate);
        storeData = new StoreData(this);
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View rootView = findViewById(android.R.id.content);

        // Draws edge to edge and then pads the root view by the system bar insets so content stays
        // clear of the status and navigation bars. Returning CONSUMED stops child views from
        // applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // Below Android 14 the status bar is tinted from the stored colour string. parseColor
        // throws on a malformed value, which the catch absorbs so the screen still opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Android 14+ → dark status bar icons
            WindowInsetsControllerCompat insetsController =
                    WindowCompat.getInsetsController(window, rootView);
            if (insetsController != null) {
                insetsController.setAppearanceLightStatusBars(true);
            }
        }
        //view initialization

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Work Place Reports ");
        setSupportActionBar(toolbar);
        // Runs after setSupportActionBar above and sets the action bar again with the stored
        // background colour and a back arrow.
        initToolbar();

        pickdate=findViewById(R.id.pickdate);
        recyclerView= findViewById(R.id.recycler_view);
        //Date picker

        pickdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePicker();

            }
        });
        Button pick=findViewById(R.id.pick);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker();
            }
        });
        //setting up custom ProgressDialog
        try {
            dialog = new Dialog(WorkPlacelView.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The user can dismiss the progress dialog with back; nothing here cancels the queued
            // request when that happens.
            dialog.setCancelable(true);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        departmentname=findViewById(R.id.departmentname);

        departmentname.setText("Work Place");

        pdf=findViewById(R.id.pdf);
        pdf.setText(R.string.download_icon);
        // One asset font is loaded here and applied to both icon text views, so their string
        // resources render as glyphs from that font.
        Typeface font = Typeface.createFromAsset(getAssets(),  "fontawesome-webfont.ttf" );
        pdf.setTypeface(font);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the menu opens. The chosen item's title becomes
                // the status argument, which GetPdfFiles compares with "Share" ignoring case, and
                // any other title takes the download path.
                if (InternetConnet.InternetConnection.checkConnection(WorkPlacelView.this)) {
                    PopupMenu popup = new PopupMenu(WorkPlacelView.this, pdf);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.downloadpdf, popup.getMenu());
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });

                    //displaying the popup
                    popup.show();
                }else
                {
                    nointernet();
                }
            }
        });
        minfo=findViewById(R.id.info);
        minfo.setText(R.string.info_icon);
        minfo.setTypeface(font);

        minfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-cancelable legend dialog, so only the close button dismisses it; the title
                // is set again on the created dialog before showing.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WorkPlacelView.this);
                // set title
                alertDialogBuilder.setMessage("Info").setTitle(R.string.app_name);

                // set dialog message
                alertDialogBuilder.setMessage(" TTL : Total" +
                        " \n PT  : Present \n ABT : Absent \n LC : Late Comers \n EL : Early Leavers \n DT : Deviators \n LA  : Leaves Approved \n LNA  : Leaves not Approved").setCancelable(false)


                        .setNegativeButton("close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();

                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(R.string.app_name);
                // show it
                alertDialog.show();
            }
        });

        // The first load needs a connection; without one only the snackbar appears and the list
        // stays empty until a date is picked.
        if(InternetConnet.InternetConnection.checkConnection(this)) {

            Getlist();
        }
        else {
            nointernet();
        }


    }

    /**
     * Builds the list URL from the stored role and ids plus picked_date, fetches it, and replaces
     * the RecyclerView contents with one row per entry under "reports".
     */
    private void Getlist()
    {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Role "6" queries by organization and work place cluster; every other role queries by
        // organization, department, location and working place.
        if (storeData.getRole().equalsIgnoreCase("6")) {
            // With an empty picked_date the URL ends in "requestedDate=" with no value.
            if (picked_date.equalsIgnoreCase("")) {
                URLs = "https://reports.example/api/reports/workingplacewiseconsolidatedForWorkplaceCluster?organization_id=" + storeData.getOrganization_id() + "&workplace_cluster_id=" + storeData.getWorkplace_cluster_id() +
                        "&requestedDate=";
            } else {
                URLs = "https://reports.example/api/reports/workingplacewiseconsolidatedForWorkplaceCluster?organization_id=" + storeData.getOrganization_id() + "&workplace_cluster_id=" + storeData.getWorkplace_cluster_id() +
                        "&requestedDate="+picked_date;
            }
        } else {
            if (picked_date.equalsIgnoreCase("")) {
                URLs = "https://reports.example/api/reports/workingplacewiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&location_id=" + storeData.getLocation_id()+"&working_place_id="+storeData.getWorking_place_id()+
                        "&requestedDate=";
            } else {
                URLs = "https://reports.example/api/reports/workingplacewiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&location_id=" + storeData.getLocation_id()+"&working_place_id="+storeData.getWorking_place_id()+
                        "&requestedDate="+picked_date;
            }

        }
        // Wrapped so a failure while showing the progress dialog does not stop the request from
        // being sent.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // GET with no body. Volley delivers both callbacks on the main thread, so they can touch
        // views directly.
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // response
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<Consolidatedmodel> cons_list = new ArrayList<>();
                try {

                    // A missing "reports" array or any missing field in an entry throws
                    // JSONException. The catch below then abandons the whole batch, leaving the
                    // previous list on screen with no message.
                    JSONArray jsonArray = response.getJSONArray("reports");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String location_id = jsonObject.getString("location_id");
                        String place = jsonObject.getString("place");
                        String department_id = jsonObject.getString("department_id");
                        String status = jsonObject.getString("status");
                        String totalEmployees = jsonObject.getString("totalEmployees");
                        String presentEmployees = jsonObject.getString("presentEmployees");
                        String absentEmployees = jsonObject.getString("absentEmployees");
                        String lateComers = jsonObject.getString("lateComers");
                        String earlyLeavers = jsonObject.getString("earlyLeavers");
                        String deviators = jsonObject.getString("deviators");
                        String leavesApproved = jsonObject.getString("leavesApproved");
                        String leavesPending = jsonObject.getString("leavesPending");
                        Consolidatedmodel consolidatedmodel = new Consolidatedmodel();
                        consolidatedmodel.setId(id);
                        consolidatedmodel.setLocation_id(location_id);
                        // The server's "place" value is stored as the model's location name.
                        consolidatedmodel.setLocation_name(place);
                        consolidatedmodel.setDepartment_id(department_id);
                        consolidatedmodel.setStatus(status);
                        consolidatedmodel.setTotalEmployees(totalEmployees);
                        consolidatedmodel.setPresentEmployees(presentEmployees);
                        consolidatedmodel.setAbsentEmployees(absentEmployees);
                        consolidatedmodel.setLateComers(lateComers);
                        consolidatedmodel.setEarlyLeavers(earlyLeavers);
                        consolidatedmodel.setDeviators(deviators);
                        consolidatedmodel.setLeavesApproved(leavesApproved);
                        consolidatedmodel.setLeavesPending(leavesPending);
                        cons_list.add(consolidatedmodel);
                    }
                    // The date is read after the loop but before the adapter is built, so the
                    // adapter receives the server's date. When the user picked none, this fills
                    // both the field and picked_date with the date the server reported on.
                    if (response.has("date"))
                    {
                        pickdate.setText(response.getString("date"));
                        picked_date=response.getString("date");
                    }
                    // An empty array clears any earlier results by removing the adapter and shows
                    // a short toast.
                    if(cons_list.size()==0)
                    {
                        Toast.makeText(WorkPlacelView.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        recyclerView.setAdapter(null);
                    }else {
                        // Each successful load builds a fresh adapter and layout manager rather
                        // than updating the existing ones.
                        MandalConsAdapter adapter = new MandalConsAdapter(cons_list, WorkPlacelView.this, picked_date);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only dismiss the dialog and log; unlike the PDF request, no message is
                // shown to the user.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("Volley","Error");
            }
        }) {
            // Both headers are sent on this GET even though it has no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With","XMLHttpRequest");
                return params;
            }
        };

        // Allows 90000 ms per attempt, with the library's default retry count and backoff
        // multiplier.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(getRequest);

    }
    /**
     * Asks the PDF endpoint matching the list query to produce a report, then either shares the
     * returned path or downloads it, depending on the menu title in status.
     */
    private void GetPdfFiles(final String status)
    {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String pdfUrl;
        // Same role split and date handling as Getlist, but against the PDF variants of the two
        // endpoints.
        if(storeData.getRole().equalsIgnoreCase("6"))
        {
            if(picked_date.equalsIgnoreCase(""))
            {
                pdfUrl = "https://reports.example/api/reports/workingplacewiseconsolidatedPdfForWorkplaceCluster?organization_id="+storeData.getOrganization_id()+"&workplace_cluster_id="+storeData.getWorkplace_cluster_id() +
                        "&requestedDate=";
            }
            else {
                pdfUrl = "https://reports.example/api/reports/workingplacewiseconsolidatedPdfForWorkplaceCluster?organization_id="+storeData.getOrganization_id()+"&workplace_cluster_id="+storeData.getWorkplace_cluster_id() +
                        "&requestedDate="+picked_date;
            }
        }
        else {
            if(picked_date.equalsIgnoreCase(""))
            {
                pdfUrl = "https://reports.example/api/reports/workingplacewiseconsolidatedPdf?organization_id="+storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&working_place_id="+storeData.getWorking_place_id()+
                        "&requestedDate=";
            }
            else {
                pdfUrl = "https://reports.example/api/reports/workingplacewiseconsolidatedPdf?organization_id="+storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&working_place_id="+storeData.getWorking_place_id()+
                        "&requestedDate="+picked_date;
            }
        }


        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, pdfUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // response
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A "msg" key marks success. When "msg" is present but "path" is absent,
                    // nothing further happens and no toast is shown.
                    if(response.has("msg"))
                    {
                        if (response.has("path")) {
                            String path = response.getString("path");
                            // Share sends the returned path as plain text through a chooser with
                            // an empty title.
                            if (status.equalsIgnoreCase("Share")) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, path);
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                                sendIntent.setType("text/plain");
                                startActivity(Intent.createChooser(sendIntent, ""));
                            } else {
                                // The third DownloadTask argument is picked_date followed by
                                // "workingplacewise", or that word alone when no date is known.
                                if(picked_date.equalsIgnoreCase(""))
                                {
                                    new DownloadTask(WorkPlacelView.this,path,"workingplacewise");
                                }
                                else
                                {
                                    new DownloadTask(WorkPlacelView.this,path,picked_date+"workingplacewise");
                                }

                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(WorkPlacelView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(WorkPlacelView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("Volley","Error");
                // Network failures here do show the bandwidth toast, after the dialog is
                // dismissed.
                Toast.makeText(WorkPlacelView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With","XMLHttpRequest");
                return params;
            }

        };
        // Same 90000 ms timeout and default retry settings as the list request.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(getRequest);

    }
    /**
     * Opens a date picker that starts on today and allows only past dates. A confirmed choice is
     * formatted as yyyy-MM-dd, stored in picked_date and the field, and then the list is reloaded.
     */
    public void DatePicker()
    {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        mYear=year;
                        mMonth=monthOfYear;
                        mDay=dayOfMonth;
                        // monthOfYear is zero-based, hence the +1 before formatting.
                        String month = monthOfYear+1+"";
                        String day = dayOfMonth+"";
                        String formatedate="";

                        formatedate+=""+year;
                        // Month and day are zero-padded to two digits: monthOfYear 2 with
                        // dayOfMonth 5 appends "-03" then "-05", while monthOfYear 10 with
                        // dayOfMonth 21 appends "-11" then "-21".
                        if(monthOfYear+1<10)
                        {
                            formatedate+="-0"+month;
                        }
                        else
                        {
                            formatedate+="-"+month;
                        }
                        if(dayOfMonth<10)
                        {
                            formatedate+="-0"+day;
                        }
                        else
                        {
                            formatedate+="-"+day;
                        }
                        pickdate.setText(formatedate);
                        // picked_date must be set before Getlist so the new URL and any later PDF
                        // request carry this date.
                        picked_date=formatedate;
                        if(!pickdate.getText().toString().equalsIgnoreCase("")||!pickdate.getText().toString().equalsIgnoreCase(null))
                        {
                            Getlist();
                        }

                    }
                }, mYear, mMonth, mDay);
        // The upper bound is one second before now, so only today and earlier days can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
        datePickerDialog.show();

    }
    /**
     * Colours the toolbar from the stored value, enables the up arrow and makes it close this
     * screen.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        setSupportActionBar(toolbar);
        // Enabling home-as-up first creates the navigation icon that the tint two lines below
        // applies to.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The back arrow just finishes the activity; no other cleanup is done here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Shows a long red-text snackbar on the layout with id ho; it is used both at start-up and
     * when the PDF menu is tapped while offline.
     */
    private void nointernet()
    {
        RelativeLayout layout = findViewById(R.id.ho);
        Snackbar snackbar=Snackbar.make(layout,"Sorry! Not connected to internet",Snackbar.LENGTH_LONG);
        // Changing message text color
        TextView snackbarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        snackbarTextView.setTextColor(Color.RED);

        // Showing the Snackbar
        snackbar.show();
    }
}
