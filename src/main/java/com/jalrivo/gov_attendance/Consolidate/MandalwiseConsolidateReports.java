/*
 * Shows a per-location consolidated attendance report for the stored organization and cluster on
 * one day, and offers the same report as a PDF to share or download. onCreate colours the status
 * bar and toolbar from stored values, wires the date field, pick button, download icon and info
 * icon, then loads the list if a connection exists. Getlist and GetPdfFiles each build a GET URL
 * from StoreData ids and the shared picked_date, show the shared progress dialog, and send through
 * one Volley queue made on first use. picked_date is set by the date picker and then overwritten
 * by the "date" in a list reply, so a later PDF request uses the date last chosen or returned. An
 * empty picked_date sends requestedDate with no value.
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
import com.jalrivo.gov_attendance.Addapters.MandalwiseClusterAdapter;
import com.jalrivo.gov_attendance.Bean.ConsolidateMandalModel;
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

public class MandalwiseConsolidateReports extends AppCompatActivity {
    /**
     * Last list URL built by Getlist; the PDF URL is kept in a local instead.
     */
    private String URLs;
    /**
     * Null until the first request of either kind creates it.
     */
    RequestQueue requestQueue;
    ProgressDialog dialog1;
    /**
     * Custom progress dialog shared by both requests. Each show and dismiss sits in its own try,
     * so a failure there stops neither the request nor the reply handling.
     */
    Dialog dialog;
    private TextView departmentname, pdf, minfo;
    EditText pickdate;
    private StoreData storeData;
    /**
     * mYear, mMonth and mDay hold today's date as the picker's starting point; the month is
     * zero-based, as Calendar gives it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Empty until a date is picked or returned. The picker writes year, month and day joined by
     * hyphens with no zero padding, so month index 2 and day 7 end in "-3-7".
     */
    String picked_date="";
    private RecyclerView recyclerView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandawise_consreports);
        storeData = new StoreData(this);
        Window window = this.getWindow();
        // Lets the window draw behind the system bars. The listener below then pads the root view
        // by the bar insets so content is not hidden.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View rootView = findViewById(android.R.id.content);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Returning CONSUMED keeps child views from applying the same insets a second time.
            return WindowInsetsCompat.CONSUMED;
        });
        // Below API 34 the status bar takes the stored colour, and an unreadable colour string is
        // only logged. On API 34 and above only dark status-bar icons are requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, rootView);
            if (controller != null) {
                controller.setAppearanceLightStatusBars(true);
            }
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Mandal Wise Reports ");
        setSupportActionBar(toolbar);
        // Must follow the toolbar assignment, since initToolbar reads the toolbar's navigation
        // icon.
        initToolbar();
        pickdate=findViewById(R.id.pickdate);
        recyclerView = findViewById(R.id.recycler_view);
        // The text field and the pick button both open the same picker.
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


        //progress bar
        try {
            // Built once and reused by every request. It is cancelable, so back hides it, but
            // nothing here cancels the Volley request it stands for.
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        departmentname = findViewById(R.id.departmentname);
        departmentname.setText("Mandal");
        pdf = findViewById(R.id.pdf);
        pdf.setText(R.string.download_icon);
        // The download and info views show their R.string text in this asset font.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        pdf.setTypeface(font);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked on each tap, not only at startup.
                if (InternetConnet.InternetConnection.checkConnection(MandalwiseConsolidateReports.this)) {
                    PopupMenu popupMenu = new PopupMenu(MandalwiseConsolidateReports.this, pdf);
                    popupMenu.getMenuInflater().inflate(R.menu.downloadpdf, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The tapped item's title decides the action: GetPdfFiles treats
                            // "Share" in any case as sharing and every other title as downloading.
                            GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });
                    popupMenu.show();
                }else{
                    nointernet();
                }
            }
        });

        minfo = findViewById(R.id.info);
        minfo.setText(R.string.info_icon);
        minfo.setTypeface(font);
        minfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MandalwiseConsolidateReports.this);
                builder.setMessage("Info").setTitle(R.string.app_name);
                // Legend for the abbreviations. This second setMessage replaces the "Info" text
                // set on the line above.
                builder.setMessage(" TTL : Total \n PT  : Present \n ABT : Absent \n LC : Late Comers \n EL : Early Leavers \n DT : Deviators \n LA  : Leaves Approved \n LNA  : Leaves not Approved")
                        .setCancelable(false)
                        .setNegativeButton("close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle(R.string.app_name);
                alert.show();
            }
        });
        // The first load sends an empty date, so the server picks the day, and the "date" in its
        // reply then fills the field.
        if (InternetConnet.InternetConnection.checkConnection(MandalwiseConsolidateReports.this)) {
            Getlist();
        }else{
            nointernet();
        }

    }

    /**
     * Fetches the consolidated rows for the organization and cluster and fills the RecyclerView.
     * It also takes the reply's date as the current date for later PDF requests.
     */
    private void Getlist() {
        // One RequestQueue, made by the first call here or in GetPdfFiles, serves every later
        // request.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // With no date chosen, the parameter is still sent, but empty rather than left out.
        if (picked_date.equalsIgnoreCase("")) {
            URLs = "https://reports.attendance.example/api/reports/locationwiseconsolidatedForCluster" + "?organization_id=" + storeData.getOrganization_id()
                    + "&cluster_id=" + storeData.getCluster_id() + "&requestedDate=";
        } else {
            URLs = "https://reports.attendance.example/api/reports/locationwiseconsolidatedForCluster" + "?organization_id=" + storeData.getOrganization_id()
                    + "&cluster_id=" + storeData.getCluster_id() + "&requestedDate=" + picked_date;
        }

        //progress bar

        try {
            // Shown before sending; both the success and error listeners dismiss it.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // getJSONArray throws if "reports" is missing, and every getString
                            // below throws if its key is absent. The catch only logs, so one
                            // incomplete row drops the whole reply and the screen keeps its
                            // earlier rows and date.
                            JSONArray jsonArray = response.getJSONArray("reports");
                            List<ConsolidateMandalModel> consolidateMandalModels = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ConsolidateMandalModel consolidateMandalModel = new ConsolidateMandalModel();
                                // Every value is kept as a string; getString turns numeric JSON
                                // values into their text.
                                consolidateMandalModel.setLocation_id(jsonObject.getString("location_id"));
                                consolidateMandalModel.setLocation_name(jsonObject.getString("location_name"));
                                consolidateMandalModel.setStatus(jsonObject.getString("status"));
                                consolidateMandalModel.setOrganization_id(jsonObject.getString("organization_id"));
                                consolidateMandalModel.setTotalEmployees(jsonObject.getString("totalEmployees"));
                                consolidateMandalModel.setPresentEmployees(jsonObject.getString("presentEmployees"));
                                consolidateMandalModel.setAbsentEmployees(jsonObject.getString("absentEmployees"));
                                consolidateMandalModel.setLeavesApproved(jsonObject.getString("leavesApproved"));
                                consolidateMandalModel.setLeavesPending(jsonObject.getString("leavesPending"));
                                consolidateMandalModel.setLateComers(jsonObject.getString("lateComers"));
                                consolidateMandalModel.setEarlyLeavers(jsonObject.getString("earlyLeavers"));
                                consolidateMandalModel.setDeviators(jsonObject.getString("deviators"));
                                consolidateMandalModels.add(consolidateMandalModel);
                            }
                            // The server's date replaces both the shown text and picked_date
                            // before the adapter is built. A date picked as "-3-7" may come back
                            // in whatever form the server uses.
                            if (response.has("date")) {
                                pickdate.setText(response.getString("date"));
                                picked_date = response.getString("date");
                            }
                            // On an empty result a toast is shown and the rows of any earlier
                            // date are cleared, so none remain visible under the new date.
                            if (consolidateMandalModels.size() == 0) {
                                Toast.makeText(MandalwiseConsolidateReports.this, "No Records Found", Toast.LENGTH_SHORT).show();
                                recyclerView.setAdapter(null);
                            } else {
                                // picked_date holds the reply's "date" when it has one, else the
                                // date asked for.
                                MandalwiseClusterAdapter mandalclusterAdapter=new MandalwiseClusterAdapter(consolidateMandalModels,MandalwiseConsolidateReports.this,picked_date);
                                // A fresh layout manager and adapter are set for every non-empty
                                // reply.
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(mandalclusterAdapter);
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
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
                // On a network or server error the list keeps its earlier rows and no message is
                // shown, unlike the PDF request.
                Log.e("Volley", "Error");
            }

        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The same two headers are sent on both requests, although these GETs carry no
                // body.
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");

                return params;
            }
        };
        // Ninety seconds per attempt. With Volley's defaults of one retry and backoff multiplier
        // 1, the retry's timeout grows to 180 seconds before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Asks the server for a PDF of the report for picked_date, then shares its path or hands it to
     * DownloadTask. type is the title of the tapped menu item.
     */
    private void GetPdfFiles(String type) {
        String pdfUrl;
        // Role "5" uses the cluster PDF endpoint with cluster_id, matching the list request. Any
        // other role gets the department endpoint with department_id instead.
        if (storeData.getRole().equalsIgnoreCase("5")) {
            if (picked_date.equalsIgnoreCase("")) {
                pdfUrl = "https://reports.attendance.example/api/reports/locationwiseconsolidatedPdfForCluster" + "?organization_id=" + storeData.getOrganization_id()
                        + "&cluster_id=" + storeData.getCluster_id() + "&requestedDate=";
            } else {
                pdfUrl = "https://reports.attendance.example/api/reports/locationwiseconsolidatedPdfForCluster" + "?organization_id=" + storeData.getOrganization_id()
                        + "&cluster_id=" + storeData.getCluster_id() + "&requestedDate=" + picked_date;
            }
        } else {
            if (picked_date.equalsIgnoreCase("")) {
                pdfUrl = "https://reports.attendance.example/api/reports/locationwiseconsolidatedPdf" + "?organization_id=" + storeData.getOrganization_id()
                        + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=";
            } else {
                pdfUrl = "https://reports.attendance.example/api/reports/locationwiseconsolidatedPdf" + "?organization_id=" + storeData.getOrganization_id()
                        + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=" + picked_date;
            }
        }
        // If the first load was skipped for lack of a connection, this can be the first request
        // made, so the queue may still be null here.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        //progress bar

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, pdfUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The reply counts as success only when it has "msg". With "msg" but
                            // no "path", nothing follows beyond closing the progress dialog.
                            // Without "msg", the bandwidth toast is shown.
                            if (response.has("msg")) {
                                if (response.has("path")) {
                                    String pdfpath = response.getString("path");
                                    // Sharing sends the path as plain text through a chooser with
                                    // an empty title; no file is fetched for it.
                                    if (type.equalsIgnoreCase("Share")) {
                                        Intent sharingIntent = new Intent();
                                        sharingIntent.setAction(Intent.ACTION_SEND);
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, pdfpath);
                                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                                        sharingIntent.setType("text/plain");
                                        startActivity(Intent.createChooser(sharingIntent, ""));
                                    } else {
                                        // The third argument is "location" alone, or picked_date
                                        // followed directly by "location" with no separator.
                                        if (picked_date.equalsIgnoreCase("")) {
                                            new DownloadTask(MandalwiseConsolidateReports.this, pdfpath, "location");
                                        } else {
                                            new DownloadTask(MandalwiseConsolidateReports.this, pdfpath, picked_date + "location");
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(MandalwiseConsolidateReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MandalwiseConsolidateReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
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
                Log.e("Volley", "Error");
                // Unlike the list error, a failed PDF request tells the user with a toast.
                Toast.makeText(MandalwiseConsolidateReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();

            }

        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");

                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Opens a date picker starting at today; choosing a date stores it and reloads the list.
     */
    public void DatePicker(){
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(MandalwiseConsolidateReports.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1. Month index 0 and day 5 give a
                        // string ending in "-1-5".
                        pickdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        picked_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // Getlist runs on every date set: equalsIgnoreCase(null) returns false, so
                        // the second test is true for any text.
                        if (!pickdate.getText().toString().equalsIgnoreCase("") || !pickdate.getText().toString().equalsIgnoreCase(null)) {
                            Getlist();
                        }
                    }
                }, mYear, mMonth, mDay);
        // A limit one second before now keeps today selectable and blocks every future day.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Turns the toolbar's home-as-up arrow white and makes it close the activity.
     */
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // The navigation icon exists only after home-as-up has been enabled on the line above.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Shows a long red "not connected" snackbar anchored to the R.id.ho layout. It is used at
     * startup and when the download icon is tapped offline.
     */
    private void nointernet() {
        RelativeLayout home = findViewById(R.id.ho);
        Snackbar snackbar = Snackbar.make(home, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }
}
