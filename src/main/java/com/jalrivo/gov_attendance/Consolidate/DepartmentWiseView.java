/*
 * Builds a date-driven department report: onCreate themes the window and toolbar from StoreData
 * colors, wires the date field, PDF menu and legend, then loads the list when online. Getlist and
 * GetPdfFiles both read the shared picked_date and organization id, show the same progress dialog
 * and reuse one lazily created request queue. DatePicker writes picked_date before it reloads, and
 * each list reply may overwrite it with the server's date, so a later PDF request asks for
 * whichever date the list last showed. Volley delivers replies on the main thread, so the
 * callbacks touch views directly.
 */
package com.jalrivo.gov_attendance.Consolidate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.jalrivo.gov_attendance.Addapters.EmployeeConsAdapter;
import com.jalrivo.gov_attendance.Bean.Consolidatedmodel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DownloadPdffile.DownloadTask;
import com.jalrivo.gov_attendance.InternetConnet;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consolidated attendance of the organization, one row per department, on a picked date (role 1).
 * A tapped count opens DepartmentWiseReports through EmployeeConsAdapter; the PDF menu downloads or
 * shares the same report. picked_date is empty until the first reply names the server's date.
 */
public class DepartmentWiseView extends AppCompatActivity {
    /**
     * Created by whichever request runs first and shared by both request methods afterwards.
     */
    RequestQueue requestQueue;
    /**
     * Progress dialog shown for the length of each request; every show and dismiss is wrapped in a
     * catch so a window failure cannot stop a request or the parsing of its reply.
     */
    Dialog dialog;
    Toolbar toolbar;
    EditText pickdate;
    private RecyclerView recyclerView;
    private StoreData storeData;
    private TextView departmentname, pdf, minfo;
    /**
     * Set by DatePicker or by the date in a list reply; read by both request methods and handed to
     * the adapter.
     */
    String picked_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate);
        storeData = new StoreData(this);
        try {
            // parseColor throws on a malformed or absent color string; the catch keeps the default
            // status bar color rather than failing onCreate.
            getWindow().setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        // Fixed title for this screen; the heading column label is set separately below.
        toolbar.setTitle("Department Wise Reports ");
        initToolbar();
        pickdate = findViewById(R.id.pickdate);
        recyclerView = findViewById(R.id.recycler_view);
        // One listener serves both the date field and the pick icon, so tapping either opens the
        // same picker.
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker();
            }
        };
        pickdate.setOnClickListener(pick);
        findViewById(R.id.pick).setOnClickListener(pick);
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        departmentname = findViewById(R.id.departmentname);
        departmentname.setText("Department");
        // The download and info labels take this asset font, so their string resources are drawn
        // with its glyphs.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        pdf = findViewById(R.id.pdf);
        pdf.setText(R.string.download_icon);
        pdf.setTypeface(font);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at each tap, before the menu is built, so an offline tap
                // shows only the snackbar.
                if (InternetConnet.InternetConnection.checkConnection(DepartmentWiseView.this)) {
                    PopupMenu popup = new PopupMenu(DepartmentWiseView.this, pdf);
                    popup.getMenuInflater().inflate(R.menu.downloadpdf, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // The tapped item's title becomes the PDF type; GetPdfFiles treats
                            // "Share" in any case as sharing and any other title as a download.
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
        minfo = findViewById(R.id.info);
        minfo.setText(R.string.info_icon);
        minfo.setTypeface(font);
        minfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DepartmentWiseView.this);
                // Legend for the column abbreviations in the report rows; the dialog is not
                // cancelable, so only its close button dismisses it.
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
        // The first load happens only when online; picking a date later calls Getlist without this
        // check, so that request is sent regardless and any failure reaches its error listener.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            Getlist();
        } else {
            nointernet();
        }
    }

    private void Getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // organization_id is read from StoreData on every call; on the first load picked_date is
        // empty, so the URL ends in "&requestedDate=".
        String URLs = "http://reports.example/api/reports/departmentwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&requestedDate=" + picked_date;
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // getJSONArray throws when "reports" is absent; the catch below then skips the
                    // whole update, leaving the previous rows and date on screen.
                    JSONArray jsonArray = response.getJSONArray("reports");
                    List<Consolidatedmodel> modelList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Consolidatedmodel cmodel = new Consolidatedmodel();
                        // Every key is read with getString, so one row missing any of them throws
                        // and discards the rows already parsed.
                        cmodel.setId(jsonObject.getString("id"));
                        cmodel.setDepartment(jsonObject.getString("department"));
                        cmodel.setStatus(jsonObject.getString("status"));
                        cmodel.setTotalEmployees(jsonObject.getString("totalEmployees"));
                        cmodel.setPresentEmployees(jsonObject.getString("presentEmployees"));
                        cmodel.setAbsentEmployees(jsonObject.getString("absentEmployees"));
                        cmodel.setLateComers(jsonObject.getString("lateComers"));
                        cmodel.setEarlyLeavers(jsonObject.getString("earlyLeavers"));
                        cmodel.setDeviators(jsonObject.getString("deviators"));
                        cmodel.setLeavesApproved(jsonObject.getString("leavesApproved"));
                        cmodel.setLeavesPending(jsonObject.getString("leavesPending"));
                        modelList.add(cmodel);
                    }
                    // The reply's date replaces picked_date before the adapter is built, so the
                    // adapter and a later PDF request use the date the server reported.
                    if (response.has("date")) {
                        pickdate.setText(response.getString("date"));
                        picked_date = response.getString("date");
                    }
                    // Clearing the adapter on an empty reply removes rows left from a previously
                    // picked date.
                    if (modelList.size() == 0) {
                        Toast.makeText(DepartmentWiseView.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        recyclerView.setAdapter(null);
                    } else {
                        EmployeeConsAdapter adapter = new EmployeeConsAdapter(modelList, DepartmentWiseView.this, picked_date);
                        // A fresh layout manager and adapter replace the old ones on every
                        // successful load.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(adapter);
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
                // Failures only log and close the dialog here; unlike the PDF request, the user
                // sees no message and the old rows stay.
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both requests send these same two headers; the GET carries no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Each attempt may wait 90000 ms, i.e. 90 seconds, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same query as Getlist on the Pdf endpoint; "Share" sends the returned path as text, any other
     * menu title downloads it as picked_date + "department".
     */
    private void GetPdfFiles(final String type) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The PDF endpoint takes the same organization and date query as the list, so once
        // picked_date is filled the document matches what the list shows.
        String pdfUrl = "http://reports.example/api/reports/departmentwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&requestedDate=" + picked_date;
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
                    // A reply needs "msg" to count as success; with "msg" but no "path" the dialog
                    // closes and no message is shown.
                    if (response.has("msg")) {
                        if (response.has("path")) {
                            String path = response.getString("path");
                            // Sharing sends the path string as plain text, so the recipient gets
                            // the path itself.
                            if (type.equalsIgnoreCase("Share")) {
                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, path);
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "attendance_info");
                                sharingIntent.setType("text/plain");
                                startActivity(Intent.createChooser(sharingIntent, ""));
                            } else {
                                // The file name is picked_date followed by "department", e.g.
                                // "<date>department"; with an empty picked_date it is just
                                // "department".
                                new DownloadTask(DepartmentWiseView.this, path, picked_date + "department");
                            }
                        }
                    } else {
                        Toast.makeText(DepartmentWiseView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception, such as a JSON type error or a failure to start the chooser,
                    // ends in the same bandwidth message as a reply without "msg".
                    e.printStackTrace();
                    Toast.makeText(DepartmentWiseView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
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
                Toast.makeText(DepartmentWiseView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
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
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Opens on today, blocks future days, and reloads the list with the zero-padded date.
     */
    public void DatePicker() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1; %02d pads month and day, e.g.
                // monthOfYear 0 and dayOfMonth 5 give "-01-05" after the year.
                picked_date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                pickdate.setText(picked_date);
                // Reloading right after writing picked_date makes the request carry the new date.
                Getlist();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The limit is one second before the current time, which still leaves today selectable.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Must run after the toolbar is looked up; the navigation icon exists only once
     * setDisplayHomeAsUpEnabled(true) has run, so the tint has to follow it.
     */
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow closes this screen instead of navigating to a parent activity.
                finish();
            }
        });
    }

    /**
     * Anchors the snackbar to the view with id ho, so the layout must contain it; the message is
     * recolored red through the Material snackbar text id.
     */
    private void nointernet() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.ho), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        TextView textview = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textview.setTextColor(Color.RED);
        snackbar.show();
    }
}
