/*
 * Shows the attendance of the employees at one place for one date and status, and lets the user
 * share or download the same report as a PDF. onCreate reads the status, date, department_id and
 * an optional facDeptId from the intent extras and builds the screen. If the device is online, it
 * then calls Getlist, which fetches the JSON report and shows its rows in the RecyclerView through
 * DepartConsReportAdapter. The download icon opens a popup whose chosen item title is handed to
 * GetPdfFiles. Both requests use one Volley queue, one progress dialog and the same query values.
 * Organization and department come from StoreData; location, date and type come from the extras.
 */
package com.jalrivo.gov_attendance.Consolidate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.jalrivo.gov_attendance.Addapters.DepartConsReportAdapter;
import com.jalrivo.gov_attendance.Bean.ConsolidateReportsmodel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DownloadPdffile.DownloadTask;
import com.jalrivo.gov_attendance.InternetConnet;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationwiseConsolideReports extends AppCompatActivity {
    Toolbar toolbar;
    TextView dateView, departmentname, typeView, pdf, title, loc_head;
    /**
     * URLs keeps the last list URL built by Getlist. department_id holds the "department_id"
     * extra, which both requests send as location_id rather than department_id.
     */
    private String URLs, type_status, date, department_id;
    private RecyclerView recyclerView;
    RequestQueue requestQueue;
    private StoreData storeData;
    private String fac_deptId;
    /**
     * Spinner dialog shown while either request is running. It stays null if its setup fails, so
     * every show and dismiss call is wrapped in a try.
     */
    Dialog dialog;
    ProgressDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate_report);

        storeData = new StoreData(this);
        Window w = getWindow();
        Intent intent = getIntent();
        type_status = intent.getExtras().getString("status");
        date = intent.getExtras().getString("date");
        department_id = intent.getExtras().getString("department_id");
        fac_deptId = intent.getExtras().getString("facDeptId");
        // When present and not empty (role 2's list passes ""), facDeptId overwrites the department
        // stored in StoreData before either request is built. Both URLs read the department back
        // from StoreData, and the change persists beyond this screen.
        if (fac_deptId != null && !fac_deptId.isEmpty()) {
            storeData.setDepartment_id(fac_deptId);
        }
        // Clearing the translucent flag and adding the system-bar-backgrounds flag are needed for
        // setStatusBarColor to have a visible effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            // If the stored color string cannot be parsed, the exception is caught and the status
            // bar keeps its default color.
            w.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = findViewById(R.id.toolbar);
        loc_head = findViewById(R.id.loc_head);
        loc_head.setText("Designation-\nWorking place");
        departmentname = findViewById(R.id.departmentname);
        title = findViewById(R.id.title);
        dateView = findViewById(R.id.date);
        typeView = findViewById(R.id.type);
        pdf = findViewById(R.id.pdf);
        title.setText("Mandal");
        dateView.setText(date);
        typeView.setText(type_status);
        pdf.setText(R.string.download_icon);
        // The download_icon string is drawn as a glyph from the icon font in the assets folder, so
        // the pdf TextView shows an icon rather than text.
        Typeface face = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        pdf.setTypeface(face);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Mandal Wise Reports");
        setSupportActionBar(toolbar);
        // initToolbar sets the support action bar again and adds a white up arrow that closes this
        // screen.
        initToolbar();
        recyclerView = findViewById(R.id.recycler_view);

        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Being cancelable lets the user dismiss the spinner with back. The request still
            // runs, and its callbacks dismiss the dialog again.
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at click time, so the popup appears only while online;
                // otherwise a red snackbar is shown instead.
                if ((InternetConnet.InternetConnection.checkConnection(LocationwiseConsolideReports.this)))

                {
                    PopupMenu popup = new PopupMenu(LocationwiseConsolideReports.this, pdf);
                    popup.getMenuInflater().inflate(R.menu.downloadpdf, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The menu item's title is the only thing passed on: "Share" in any
                            // letter case shares the link, and any other title downloads the file.
                            GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });
                    popup.show();

                } else
                    nointernet();
            }
        });
        // The list is loaded once, here. When offline, only the snackbar appears and the list
        // stays empty, with no automatic retry.
        if ((InternetConnet.InternetConnection.checkConnection(this)))

        {
            Getlist();
        } else
            nointernet();
    }

    private void GetPdfFiles(final String status) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The query uses the same values as the list request, so the PDF matches the rows shown.
        // The department is read from StoreData, which may already have been replaced by
        // facDeptId.
        String pdfUrl = "https://attendance.example/api/reports/locationwisedetailedpdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&location_id=" + department_id + "&date=" + date + "&type=" + type_status;
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, pdfUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The spinner is dismissed before parsing, so it goes away whether the body
                    // holds a path, an error, or malformed data.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // Success requires a "msg" key. If "msg" is present but "path" is missing,
                    // nothing visible happens after the spinner closes.
                    if (response.has("msg")) {
                        if (response.has("path")) {
                            String path = response.getString("path");
                            if (status.equalsIgnoreCase("Share")) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_SEND);
                                i.putExtra(Intent.EXTRA_TEXT, path);
                                i.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                                i.setType("text/plain");
                                // The shared text is just the path string, offered through a
                                // chooser with an empty title.
                                startActivity(Intent.createChooser(i, ""));
                            } else {
                                // The saved file name is the date followed by the type with no
                                // separator. For example, date "X" and type "Present" give
                                // "XPresent".
                                new DownloadTask(LocationwiseConsolideReports.this, path,
                                        date + type_status);
                            }
                        }
                    } else {
                        Toast.makeText(LocationwiseConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LocationwiseConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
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
                Toast.makeText(LocationwiseConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both requests send these headers. Content-Type is set even though the GET body
                // is null.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        // Volley applies a 90 s timeout. With the library defaults of one retry and a backoff
        // multiplier of 1, the retry waits 90000 + 90000 × 1 = 180000 ms before the error listener
        // runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }


    private void Getlist() {
        // The field's RequestQueue is made on first use, here or in GetPdfFiles, and reused.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        URLs = "https://attendance.example/api/reports/locationwisedetailed?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&location_id=" + department_id + "&date=" + date + "&type=" + type_status;

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If "reports" is missing, or any row lacks a key read by getString, a
                    // JSONException jumps to the catch below. The whole list is then dropped and
                    // nothing is shown or toasted.
                    JSONArray array = response.getJSONArray("reports");
                    List<ConsolidateReportsmodel> consolidateReportsmodelList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ConsolidateReportsmodel consolidateReportsmodel = new ConsolidateReportsmodel();
                        // The two name parts are joined with one space. For example, first_name
                        // "A" and last_name "B" give "A B".
                        consolidateReportsmodel.setFirst_name(object.getString("first_name") + " " + object.getString("last_name"));
                        consolidateReportsmodel.setMobile_no(object.getString("mobile_no"));
                        consolidateReportsmodel.setDesignation(object.getString("designation"));
                        consolidateReportsmodel.setLocation_name(object.getString("present_working_place"));
                        // Only time_in is tested. A row with time_in but no time_out throws and
                        // aborts the parse. A row without time_in shows "-" for both times.
                        if (object.has("time_in")) {
                            consolidateReportsmodel.setTime_in(object.getString("time_in"));
                            consolidateReportsmodel.setTime_out(object.getString("time_out"));
                        } else {
                            consolidateReportsmodel.setTime_in("-");
                            consolidateReportsmodel.setTime_out("-");
                        }
                        consolidateReportsmodelList.add(consolidateReportsmodel);
                    }
                    // On an empty array, only a toast is shown. The adapter and the location
                    // header are left unset, so any earlier contents remain.
                    if (consolidateReportsmodelList.size() == 0) {
                        Toast.makeText(LocationwiseConsolideReports.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    } else {
                        // The "location" object is optional. Without it, departmentname keeps its
                        // layout text while the rows are still shown.
                        if (response.has("location")) {
                            JSONObject location = response.getJSONObject("location");
                            departmentname.setText(location.getString("location_name"));
                        }
                        // A new adapter and layout manager are attached on every successful load,
                        // replacing whatever the RecyclerView held.
                        DepartConsReportAdapter adapter = new DepartConsReportAdapter(consolidateReportsmodelList, LocationwiseConsolideReports.this);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // On failure, the list request only dismisses the spinner and logs. Unlike the
                    // PDF request, it shows the user no toast.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("Volley", "Error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        requestQueue.add(jsonObjReq);
    }


    /**
     * setDisplayHomeAsUpEnabled(true) must run before getNavigationIcon. Until then the toolbar
     * has no navigation icon, and tinting it would fail on null.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void nointernet() {
        // The layout must contain a RelativeLayout with id ho for the Snackbar to anchor to.
        RelativeLayout layout = findViewById(R.id.ho);
        Snackbar snackbar = Snackbar.make(layout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        // The Snackbar's message view is looked up by the Material library's snackbar_text id so
        // its text can be colored red.
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }
}
