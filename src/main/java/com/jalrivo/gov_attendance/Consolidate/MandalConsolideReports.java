/*
 * Shows employee rows for one working place, filtered by the department, location, working place,
 * status and date that arrive as intent extras. onCreate reads those extras first, since query()
 * builds both the list URL and the PDF URL from them. It then wires the header, toolbar, progress
 * dialog and PDF menu, and loads the list once when online. Getlist and GetPdfFiles share the
 * lazily created request queue and the progress dialog, and the PDF is named from the same date
 * and status the list was asked for.
 */
package com.jalrivo.gov_attendance.Consolidate;

import android.app.Dialog;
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
import android.widget.PopupMenu;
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

/**
 * Detailed list of one working place's employees for a status and date, opened by MandalConsAdapter
 * with the extras "status", "date", "work_id", "department_id" and "loc_id"; the PDF menu downloads
 * or shares the same list.
 */
public class MandalConsolideReports extends AppCompatActivity {
    Toolbar toolbar;
    TextView dateView, departmentname, typeView, pdf, title;
    /**
     * Copied once from the intent extras in onCreate and never changed afterwards, so both
     * requests always ask for the same report.
     */
    private String type_status, date, work_id, department_id, loc_id;
    private RecyclerView recyclerView;
    /**
     * Created on the first request and reused by later ones.
     */
    RequestQueue requestQueue;
    private StoreData storeData;
    /**
     * Shown during each request; show and dismiss are wrapped so a window failure cannot stop the
     * request or its parsing.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate_report);
        storeData = new StoreData(this);
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with them; a single missing key yields null, which query() writes into the URL
        // as the text "null".
        Intent intent = getIntent();
        type_status = intent.getExtras().getString("status");
        date = intent.getExtras().getString("date");
        work_id = intent.getExtras().getString("work_id");
        department_id = intent.getExtras().getString("department_id");
        loc_id = intent.getExtras().getString("loc_id");
        try {
            // parseColor throws on an absent or malformed stored color; the catch keeps the
            // default status bar color.
            getWindow().setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = findViewById(R.id.toolbar);
        departmentname = findViewById(R.id.departmentname);
        title = findViewById(R.id.title);
        dateView = findViewById(R.id.date);
        typeView = findViewById(R.id.type);
        pdf = findViewById(R.id.pdf);
        // title keeps this fixed label; the place name goes into departmentname from the reply.
        title.setText("Work Place");
        dateView.setText(date);
        typeView.setText(type_status);
        pdf.setText(R.string.download_icon);
        // The download label is drawn as a glyph from this asset font.
        pdf.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        toolbar.setTitle("Work Place Reports");
        initToolbar();
        recyclerView = findViewById(R.id.recycler_view);
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on each tap, before the menu is built.
                if (InternetConnet.InternetConnection.checkConnection(MandalConsolideReports.this)) {
                    PopupMenu popup = new PopupMenu(MandalConsolideReports.this, pdf);
                    popup.getMenuInflater().inflate(R.menu.downloadpdf, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The item title becomes the type; "Share" in any case shares, and
                            // every other title downloads.
                            GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });
                    popup.show();
                } else {
                    nointernet();
                }
            }
        });
        // The list loads only here; nothing on this screen reloads it later.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            Getlist();
        } else {
            nointernet();
        }
    }

    /** The list and its PDF take the same query. */
    private String query() {
        // Values are appended as stored, e.g. department_id "4", loc_id "9", work_id "12" and
        // status "P" give
        // "...&department_id=4&location_id=9&working_place_id=12&date=<date>&type=P".
        return "?organization_id=" + storeData.getOrganization_id() + "&department_id=" + department_id + "&location_id=" + loc_id
                + "&working_place_id=" + work_id + "&date=" + date + "&type=" + type_status;
    }

    private void GetPdfFiles(final String status) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Same query as the list on the PDF endpoint, so the document matches the list on screen.
        String pdfUrl = "https://attendance-server.example/api/reports/workingplacewisedetailedpdf" + query();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, pdfUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Success needs "msg"; a reply with "msg" but no "path" closes the dialog and
                    // shows nothing.
                    if (response.has("msg")) {
                        if (response.has("path")) {
                            String path = response.getString("path");
                            // Sharing sends the path string as plain text.
                            if (status.equalsIgnoreCase("Share")) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_SEND);
                                i.putExtra(Intent.EXTRA_TEXT, path);
                                i.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                                i.setType("text/plain");
                                startActivity(Intent.createChooser(i, ""));
                            } else {
                                // The file name joins date and status with no separator, e.g.
                                // status "P" gives "<date>P".
                                new DownloadTask(MandalConsolideReports.this, path, date + type_status);
                            }
                        }
                    } else {
                        Toast.makeText(MandalConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception in handling the reply ends in the same bandwidth message as a
                    // reply without "msg".
                    e.printStackTrace();
                    Toast.makeText(MandalConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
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
                // Network failures here show the bandwidth message, while list failures only log.
                Toast.makeText(MandalConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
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
        // Each attempt may wait 90000 ms (90 seconds), with Volley's default retry count and
        // backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the employees; rows without "time_in" show "-". The heading takes the working place's
     * name when the reply carries "working_place".
     */
    private void Getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Endpoint for the list; query() supplies every filter.
        String URLs = "https://attendance-server.example/api/reports/workingplacewisedetailed" + query();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing "reports" array throws, and the catch below leaves the screen
                    // without rows.
                    JSONArray array = response.getJSONArray("reports");
                    List<ConsolidateReportsmodel> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ConsolidateReportsmodel model = new ConsolidateReportsmodel();
                        // The display name joins first and last name with one space, e.g. "A" and
                        // "B" give "A B"; a missing last_name throws.
                        model.setFirst_name(object.getString("first_name") + " " + object.getString("last_name"));
                        model.setMobile_no(object.getString("mobile_no"));
                        model.setDesignation(object.getString("designation"));
                        model.setLocation_name(object.getString("location_name"));
                        // The presence of "time_in" decides both times: with it, time_out must
                        // also be present or getString throws and the whole reply is discarded;
                        // without it, both show "-".
                        if (object.has("time_in")) {
                            model.setTime_in(object.getString("time_in"));
                            model.setTime_out(object.getString("time_out"));
                        } else {
                            model.setTime_in("-");
                            model.setTime_out("-");
                        }
                        list.add(model);
                    }
                    // On an empty list only a toast shows; the heading keeps its layout text and
                    // no adapter is set.
                    if (list.size() == 0) {
                        Toast.makeText(MandalConsolideReports.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    } else {
                        // The heading is updated only when the list is non-empty and the reply has
                        // a "working_place" object with a "place" key.
                        if (response.has("working_place")) {
                            departmentname.setText(response.getJSONObject("working_place").getString("place"));
                        }
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(new DepartConsReportAdapter(list, MandalConsolideReports.this));
                    }
                } catch (Exception e) {
                    // Catching Exception also covers a missing "place" inside "working_place",
                    // which throws before the adapter is set and so leaves the rows empty too.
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
                // Failures only log and close the dialog; the user gets no message.
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both requests send the same two headers with no body.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Call after the toolbar is found; the navigation icon exists only after
     * setDisplayHomeAsUpEnabled(true), so the tint must follow it.
     */
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow just closes this screen.
                finish();
            }
        });
    }

    /**
     * Needs a view with id ho in this layout as the snackbar anchor; the message text is turned
     * red.
     */
    private void nointernet() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.ho), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }
}
