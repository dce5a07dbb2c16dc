/*
 * Shows a per-location attendance summary for one organization and department on a chosen date,
 * and lets the user download or share a PDF of the same report. onCreate themes the window and
 * toolbar, builds the shared loading dialog and the icon buttons, and then calls Getlist once if a
 * connection is available. Getlist and GetPdfFiles build the same query from StoreData's role,
 * organization and department plus the picked_date field. Each sends a Volley GET and shows the
 * shared dialog until the reply or an error arrives. picked_date is the shared state: DatePicker
 * sets it from the user's choice, and Getlist overwrites it with the date the server reports, so a
 * later PDF request covers the day the list shows.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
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
import com.jalrivo.gov_attendance.Addapters.DepartConsAdapter;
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

public class LocationwiseView extends AppCompatActivity {
    /**
     * Made by the first Getlist or GetPdfFiles call and reused by every later one.
     */
    RequestQueue requestQueue;
    /**
     * Holds the list URL built by the most recent Getlist call; only that call reads it.
     */
    private String URLs;
    /**
     * Custom spinner shown while either request is in flight; every show and dismiss is wrapped in
     * try/catch, so a failure there only prints a stack trace.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    private RecyclerView recyclerView;
    EditText pickdate;
    private int mYear , mMonth, mDay, mHour, mMinute;
    private StoreData storeData;
    Toolbar toolbar;
    private TextView departmentname;
    /**
     * Read from the launching intent. It is used in the query only when the role is "7", but it is
     * always passed to the adapter.
     */
    String deptId = "";
    private TextView pdf,minfo;
    /**
     * Either the picker's unpadded year-month-day text or whatever string the server returned
     * under "date". While it is empty, requests are sent with an empty requestedDate parameter.
     */
    String picked_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate);
        storeData = new StoreData(this);

        Window window = getWindow();

        // Edge-to-edge
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false);

        // Adjust layout when status bar appears
        View rootView = findViewById(android.R.id.content);
        // Because the decor no longer fits system windows, the content root is padded by the
        // system bar insets so views are not drawn under the bars. Returning CONSUMED stops child
        // views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            androidx.core.graphics.Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // Set status bar appearance
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            androidx.core.view.WindowInsetsControllerCompat windowInsetsController =
                    androidx.core.view.WindowCompat.getInsetsController(window, rootView);
            if (windowInsetsController != null) {
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Mandal Wise Reports ");
        setSupportActionBar(toolbar);
        initToolbar();
        // The launching intent must carry extras. If the "deptId" key is absent the field becomes
        // null, and string concatenation then puts the text "null" into role-7 URLs.
        deptId = getIntent().getExtras().getString("deptId");
        pickdate = findViewById(R.id.pickdate);
        recyclerView = findViewById(R.id.recycler_view);
        // The date field and the pick button below open the same picker, and each confirmed choice
        // reloads the list.
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker();
            }
        });
        Button pickdatebtn = findViewById(R.id.pick);
        pickdatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker();
            }
        });
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Cancelable lets Back hide the spinner, but the request itself keeps running and its
            // listener still fires.
            dialog.setCancelable(true);

        }catch (Exception e){
            e.printStackTrace();
        }
        departmentname = findViewById(R.id.departmentname);
        departmentname.setText("Mandal");
        pdf = findViewById(R.id.pdf);
        pdf.setText(R.string.download_icon);
        // The pdf and info views show glyphs from this font asset, so the download_icon and
        // info_icon strings must be characters that the font maps.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        pdf.setTypeface(font);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the menu opens; without a connection only the
                // snackbar appears.
                if (InternetConnet.InternetConnection.checkConnection(LocationwiseView.this)) {
                    PopupMenu popup = new PopupMenu(LocationwiseView.this, pdf);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.downloadpdf, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // The item title becomes the type. GetPdfFiles compares it to "Share"
                            // ignoring case, so any other title leads to a download.
                            GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });
                    popup.show(); //showing popup menu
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
                AlertDialog.Builder builder = new AlertDialog.Builder(LocationwiseView.this);
                builder.setMessage("Info").setTitle(R.string.app_name);
                // Legend for the column abbreviations in the list rows; this message replaces the
                // "Info" text set just above. Because the dialog is not cancelable, only the close
                // button dismisses it.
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
        // The first load runs with picked_date empty, so the server picks the date and Getlist
        // copies that date back into the field.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            Getlist();
        } else {
            nointernet();
        }
    }
    /**
     * Loads the location rows for the current picked_date and binds them to the RecyclerView,
     * replacing any earlier adapter.
     */
    private void Getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        // Role "7" queries the department passed in the intent, while every other role uses the
        // department stored in StoreData. For example, role "3" with stored department 4 and an
        // empty picked_date gives a URL ending in department_id=4&requestedDate= with nothing
        // after it.
        if (storeData.getRole().equalsIgnoreCase("7")) {
            if (picked_date.equalsIgnoreCase("")) {
                URLs = "https://attendance.example/api/reports/locationwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&requestedDate=";
            } else {
                URLs = "https://attendance.example/api/reports/locationwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&requestedDate=" + picked_date;
            }
        }
        else {
            if (picked_date.equalsIgnoreCase("")) {
                URLs = "https://attendance.example/api/reports/locationwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=";
            } else {
                URLs = "https://attendance.example/api/reports/locationwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=" + picked_date;
            }
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A GET with a null body; the Content-Type header added below is sent anyway.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Every field is read with getString, so a missing "reports" key or a missing
                    // key in any single row throws JSONException. The catch below only logs it,
                    // and the screen keeps its previous rows.
                    JSONArray jsonArray = response.getJSONArray("reports");
                    List<Consolidatedmodel> modelList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Consolidatedmodel cmodel = new Consolidatedmodel();
                        cmodel.setId(jsonObject.getString("location_id"));
                        cmodel.setLocation_name(jsonObject.getString("location_name"));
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
                    // The server's date replaces picked_date, so the next list or PDF request
                    // names that date explicitly instead of sending it empty.
                    if (response.has("date")){
                        pickdate.setText(response.getString("date"));
                        picked_date=response.getString("date");
                    }
                    // With no rows a toast appears, and the rows of an earlier date are cleared.
                    if (modelList.size() == 0) {
                        Toast.makeText(LocationwiseView.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        recyclerView.setAdapter(null);
                    } else {
                        // picked_date holds the reply's "date" when it has one, else the date asked for.
                        DepartConsAdapter adapter = new DepartConsAdapter(modelList, LocationwiseView.this,picked_date,deptId);
                        // A new layout manager and adapter are created on every load instead of
                        // updating the existing ones.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                }catch (JSONException e){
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
                // A failed list load is only logged; unlike the PDF path, no toast is shown.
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
        // Each attempt may take 90000 ms, far beyond Volley's default 2500 ms, and the default
        // retry count and backoff still apply.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Requests the PDF version of the same report, using the same role and date rules as Getlist.
     * On success it either shares the returned path as text or hands it to DownloadTask.
     */
    private void GetPdfFiles(String type) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        String pdfUrl;
        if (storeData.getRole().equalsIgnoreCase("7")) {
            if (picked_date.equalsIgnoreCase("")) {
                pdfUrl = "https://attendance.example/api/reports/locationwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&requestedDate=";
            } else {
                pdfUrl = "https://attendance.example/api/reports/locationwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&requestedDate=" + picked_date;
            }
        }
        else {
            if (picked_date.equalsIgnoreCase("")) {
                pdfUrl = "https://attendance.example/api/reports/locationwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=";
            } else {
                pdfUrl = "https://attendance.example/api/reports/locationwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=" + picked_date;
            }
        }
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
                    // A reply counts as success only when "msg" is present. If "msg" is there but
                    // "path" is missing, nothing happens and no message is shown.
                    if (response.has("msg")){
                        if (response.has("path")){
                            String path=response.getString("path");
                            // Share sends the path as plain text through a chooser with an empty
                            // title. Any other type passes the path to DownloadTask with the name
                            // "location", or with picked_date placed before it, so a picked date
                            // of year-3-9 gives "year-3-9location".
                            if (type.equalsIgnoreCase("Share")){
                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,path);
                                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"vivo_info");
                                sharingIntent.setType("text/plain");
                                startActivity(Intent.createChooser(sharingIntent,""));
                            }else {
                                if (picked_date.equalsIgnoreCase("")) {
                                    new DownloadTask(LocationwiseView.this, path, "location");

                                } else {
                                    new DownloadTask(LocationwiseView.this, path, picked_date+"location");

                                }
                            }
                        }
                    }else {
                        Toast.makeText(LocationwiseView.this,"Due to low Internet Bandwidth, We are unable to show reports. Please try again.",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // Any exception while handling the reply shows the same bandwidth message as a
                    // reply that has no "msg".
                    e.printStackTrace();
                    Toast.makeText(LocationwiseView.this,"Due to low Internet Bandwidth, We are unable to show reports. Please try again.",Toast.LENGTH_LONG).show();                }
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
                // Unlike Getlist, a failed PDF request also tells the user.
                Toast.makeText(LocationwiseView.this,"Due to low Internet Bandwidth, We are unable to show reports. Please try again.",Toast.LENGTH_LONG).show();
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
        // Same long per-attempt timeout as the list request, since generating a PDF can take as
        // long as the list.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Opens a date picker that always starts on today, not on the current picked_date, and reloads
     * the list when a date is confirmed.
     */
    public void DatePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so 1 is added, and no zero padding is applied.
                // For example, monthOfYear 2 and dayOfMonth 9 give "-3-9" after the year.
                pickdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                picked_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                // The text was set on the line above and is never empty, so this first branch
                // always runs Getlist.
                if (!pickdate.getText().toString().equalsIgnoreCase("")) {
                    Getlist();
                }
                else if(!pickdate.getText().toString().equalsIgnoreCase(null)){
                    Getlist();
                }
            }
        }, mYear, mMonth, mDay);
        // A maximum of now minus one second keeps today selectable but blocks every future date.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }


    /**
     * Must run after toolbar is assigned. getNavigationIcon only returns an icon once
     * setDisplayHomeAsUpEnabled(true) has run, so the order of these calls matters. Tapping the
     * navigation icon finishes the activity.
     */
    public void initToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void nointernet() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.ho),"Sorry! Not connected to internet",Snackbar.LENGTH_LONG);
        View sbview = snackbar.getView();
        TextView textview = sbview.findViewById(com.google.android.material.R.id.snackbar_text);
        textview.setTextColor(Color.RED);
        snackbar.show();
    }
}
