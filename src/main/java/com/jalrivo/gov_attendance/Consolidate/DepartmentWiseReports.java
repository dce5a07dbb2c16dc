/*
 * Shows one department's per-employee attendance report for the date and type passed in by the
 * launching intent, and lets the user share or download a PDF of it. onCreate reads the three
 * extras, sets up the views and one reusable loading dialog, then loads the list through Getlist
 * if a connection check passes. Getlist and GetPdfFiles both build a GET URL from the stored
 * organization id plus the extras and share one Volley queue that is created on first use. Each
 * request shows the dialog before sending and dismisses it in both its success and error
 * listeners. The list reply becomes ConsolidateReportsmodel rows in a RecyclerView, and the PDF
 * reply gives a path that is either shared as text or handed to DownloadTask.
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
import android.view.MenuInflater;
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
import com.jalrivo.gov_attendance.Addapters.EmployeeConsReportAdapter;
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

public class DepartmentWiseReports extends AppCompatActivity {
    Toolbar toolbar;
    private StoreData storeData;
    private RecyclerView recyclerView;
    /**
     * The one loading dialog used by both requests; it is cancelable, so the user can close it
     * before a reply arrives.
     */
    Dialog dialog;
    TextView pdf,departmentname,title,dateView,typeView;
    /**
     * Copied from the intent extras in onCreate and reused unchanged in both request URLs and in
     * the header labels.
     */
    private String type_status,date,department_id;
    /**
     * Created by whichever request runs first and reused after that, so list and PDF calls go
     * through the same queue.
     */
    RequestQueue requestQueue;
    private String URLs;
    ProgressDialog dialog1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate_report);
        storeData = new StoreData(this);
        Window window = this.getWindow();
        Intent i=getIntent();
        // The launching intent must carry extras with the status, date and department_id strings,
        // because getExtras() is dereferenced directly.
        type_status = i.getExtras().getString("status");
        date = i.getExtras().getString("date");
        department_id = i.getExtras().getString("department_id");
        // Translucency is cleared and system bar backgrounds are enabled so that the
        // setStatusBarColor call below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            // The colour string comes from StoreData; an unparsable value throws, is logged, and
            // the default status bar colour stays.
            window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
        }catch (Exception e){
            e.printStackTrace();
        }
        toolbar = findViewById(R.id.toolbar);
        departmentname=findViewById(R.id.departmentname);
        title=findViewById(R.id.title);
        dateView=findViewById(R.id.date);
        typeView=findViewById(R.id.type);
        pdf=findViewById(R.id.pdf);
        title.setText("Department");
        dateView.setText(date);
        typeView.setText(type_status);
        // The download_icon string is drawn as an icon glyph by the Font Awesome typeface applied
        // just below.
        pdf.setText(R.string.download_icon);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        pdf.setTypeface(tf);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Department Wise Reports ");
        setSupportActionBar(toolbar);
        initToolbar();
        recyclerView = findViewById(R.id.recycler_view);
        // A failure while building the dialog is only logged; every later show and dismiss call
        // sits in its own try block, so a missing dialog does not stop a request.
        try{
        dialog = new Dialog(DepartmentWiseReports.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        }catch (Exception e){
            e.printStackTrace();}
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on each tap, so the popup opens only when online;
                // otherwise the no-internet snackbar appears.
                if(InternetConnet.InternetConnection.checkConnection(DepartmentWiseReports.this)){
                PopupMenu popupmenu=new PopupMenu(DepartmentWiseReports.this,pdf);
                MenuInflater menuInflater=popupmenu.getMenuInflater();
                menuInflater.inflate(R.menu.downloadpdf,popupmenu.getMenu());
                popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // The clicked item's title decides what happens with the result: "Share"
                        // in any letter case sends the path as text, and any other title downloads
                        // it.
                        String status= menuItem.getTitle().toString();
                        GetPdfFiles(status);

                        return true;
                    }
                });
                popupmenu.show();
                }
                else {
                    nointernet();
                }

            }
        });
        // The list loads only here, once per creation of the activity; when offline, only the
        // snackbar is shown and the list stays empty.
        if(InternetConnet.InternetConnection.checkConnection(this)){
        Getlist();}
        else {
            nointernet();
        }
    }
    /**
     * Asks the server for a PDF covering the same department, date and type as the list, and reads
     * its location from the "path" field; status is not sent and only picks share or download.
     */
    private void GetPdfFiles(final String status) {
        if (requestQueue == null) requestQueue= Volley.newRequestQueue(this);
        String pdfUrl = "https://reports.example/api/reports/departmentwisedetailedpdf?"+ "organization_id="+storeData.getOrganization_id()+"&department_id="+department_id+"&date="+date+"&type="+type_status;
        try{
            dialog.show();}catch (Exception e){
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, pdfUrl, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    dialog.dismiss();}catch (Exception e){
                    e.printStackTrace();
                }try {
                    // The code acts only when both "msg" and "path" are present; with "msg" but no
                    // "path" nothing happens, and without "msg" the bandwidth toast is shown.
                    if(response.has("msg")) {
                        if (response.has("path")) {
                            final String path = response.getString("path");
                            if(status.equalsIgnoreCase("Share")){
                                final Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, path);
                                intent.putExtra(Intent.EXTRA_SUBJECT, "attendance_info");
                                intent.setType("text/plain");
                                // An empty chooser title still lets the user pick any app that
                                // accepts plain text.
                                startActivity(Intent.createChooser(intent, ""));
                            }
                            else {
                                // The date and type strings are joined with no separator, so "D"
                                // and "Present" give "DPresent".
                                new DownloadTask(DepartmentWiseReports.this, path, date + type_status);
                            }
                        }
                    }
                    else {
                        Toast.makeText(DepartmentWiseReports.this,"Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // A JSON error while reading the reply ends here and gets the same message as
                    // a failed request.
                    e.printStackTrace();
                    Toast.makeText(DepartmentWiseReports.this,"Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               try{
                   dialog.dismiss();}catch (Exception e){
                   e.printStackTrace();
               }
                Log.e("Volley", "Error");
                Toast.makeText(DepartmentWiseReports.this,"Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                // Both requests send the same two headers: a JSON content type and the
                // XMLHttpRequest marker.
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Each attempt may wait 90000 ms, that is 90 seconds, before Volley retries with its
        // default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }



    /**
     * Fetches the department's employee rows and shows them in the RecyclerView; an empty result
     * only shows a toast.
     */
    private void Getlist() {
        if (requestQueue == null) requestQueue= Volley.newRequestQueue(this);
        URLs = "https://reports.example/api/reports/departmentwisedetailed?"+ "organization_id="+storeData.getOrganization_id()+"&department_id="+department_id+"&date="+date+"&type="+type_status;
        try{
            dialog.show();
        }
        catch (Exception e){e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{dialog.dismiss();}catch (Exception e){e.printStackTrace();}
                try {
                    // A missing "reports" array throws; the exception is only logged, so the
                    // screen stays empty with no message.
                    JSONArray jsonArray = response.getJSONArray("reports");
                    List<ConsolidateReportsmodel> reportList = new ArrayList<ConsolidateReportsmodel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        //Fetches each Item in the array at a time
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ConsolidateReportsmodel model = new ConsolidateReportsmodel();
                        // First and last names are joined with one space, so "A" and "B" give "A
                        // B".
                        model.setFirst_name(jsonObject.getString("first_name")+" "+jsonObject.getString("last_name"));
                        model.setMobile_no(jsonObject.getString("mobile_no"));
                        model.setDesignation(jsonObject.getString("designation"));
                        model.setLocation_name(jsonObject.getString("location_name"));
                        // Only time_in is tested; when it exists, time_out is read as well, and a
                        // row without time_out throws and ends the whole loop in the catch below.
                        // Rows with no time_in show "-" for both times.
                        if (jsonObject.has("time_in")){
                            model.setTime_in(jsonObject.getString("time_in"));
                            model.setTime_out(jsonObject.getString("time_out"));}
                        else{
                            model.setTime_in("-");
                            model.setTime_out("-");
                        }
                        reportList.add(model);
                    }if (reportList.size()==0){
                        Toast.makeText(DepartmentWiseReports.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The department name is optional; without a "department" object the
                        // header keeps its layout text.
                        if(response.has("department")) {
                            JSONObject jsonObject = response.getJSONObject("department");
                            departmentname.setText(jsonObject.getString("department"));
                        }
                        // A new adapter and layout manager are attached on each successful load,
                        // replacing any previous ones.
                        EmployeeConsReportAdapter adapter = new EmployeeConsReportAdapter(reportList,DepartmentWiseReports.this);
                        LinearLayoutManager layoutManager
                                = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                }

                catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors here only dismiss the dialog and log; unlike the PDF request, no toast is
                // shown.
                try{dialog.dismiss();}catch (Exception e){e.printStackTrace();}
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Turns on the up arrow, tints it white and makes it close the activity. getNavigationIcon
     * returns an icon only after setDisplayHomeAsUpEnabled(true), so that call has to come first.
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
    /**
     * Shows a long snackbar with red text, anchored on the layout with id ho; it is used each time
     * the connectivity check fails.
     */
    private void nointernet() {
        RelativeLayout relativeLayout=findViewById(R.id.ho);
        Snackbar snackbar=Snackbar.make(relativeLayout,"Sorry! Not connected to internet",Snackbar.LENGTH_LONG);
        View sbView= snackbar.getView();
        TextView tv= sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        tv.setTextColor(Color.RED);
        snackbar.show();
    }
}
