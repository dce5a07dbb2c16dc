/*
 * Shows a per-work-place attendance summary for one day and lets the user download or share it as
 * a PDF. On start, and again after each date pick, Getlist builds a GET URL from the organization,
 * department and location ids held in StoreData plus picked_date, and fills the RecyclerView from
 * the reply's reports array. picked_date is the state the methods share: DatePicker writes it,
 * Getlist may replace it with the server's date, and GetPdfFiles reads it for both the PDF URL and
 * the download label. Both requests go through one Volley queue and show the same progress dialog
 * until a reply or error arrives.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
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

public class MandalView extends AppCompatActivity {
    private RecyclerView recyclerView;
    EditText pickdate;
    Toolbar toolbar;
    private TextView departmentname,pdf,minfo;
    private StoreData storeData;
    RequestQueue requestQueue;
    /**
     * Empty until a date is picked or the server returns one; while empty, requests send
     * requestedDate with no value.
     */
    String picked_date="";
    ProgressDialog dialog1;
    /**
     * Progress dialog built once in onCreate, shown before each request and dismissed in every
     * response and error listener; the try blocks around show and dismiss keep a failure there
     * from stopping the request or the parsing.
     */
    Dialog dialog;


    /**
     * Reset to the current date on each DatePicker call, so the picker always opens on today
     * rather than on the last chosen day.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Holds the last report URL Getlist built.
     */
    private String URLs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consolidate );
        storeData = new StoreData(this);
        Window window = getWindow();
        // Lets the content draw behind the system bars; the insets listener below then pads it
        // back out.
        WindowCompat.setDecorFitsSystemWindows(window, false);

        View rootView = findViewById(android.R.id.content);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Padding the root by the bar sizes keeps the toolbar and list from sitting under the
            // status and navigation bars.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            // Returning CONSUMED stops child views from applying the same insets a second time.
            return WindowInsetsCompat.CONSUMED;
        });

        // Below API 34 the status bar takes the stored colour; on 34 and later only its icons are
        // switched to the dark style meant for a light background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                // Color.parseColor throws on a string it cannot read; the catch then leaves the
                // default status bar colour in place.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat windowInsetsController =
                    WindowCompat.getInsetsController(window, rootView);
            if (windowInsetsController != null) {
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }


        toolbar = findViewById(R.id.toolbar);
        // This parse has no catch, so the stored toolbar colour must be a string Color.parseColor
        // accepts.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Work Place Reports ");
        setSupportActionBar(toolbar);
        // initToolbar sets the same colour and action bar again and adds the back arrow.
        initToolbar();

        pickdate = findViewById(R.id.pickdate);
        recyclerView = findViewById(R.id.recycler_view);

        // Both the date field and the pick button open the same picker.
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker();

            }
        });


        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker();
            }
        });

        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Cancelable, so back dismisses the spinner while the request itself keeps running.
            dialog.setCancelable(true);
        }catch (Exception e){
            e.printStackTrace();
        }


        departmentname=findViewById(R.id.departmentname);
        departmentname.setText("Work Place");



        pdf=findViewById(R.id.pdf);
        pdf.setText(R.string.download_icon);
        // The font asset draws the download_icon and info_icon strings as symbols; it is loaded
        // once and shared by both views.
        Typeface fontawesomefont = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );
        pdf.setTypeface(fontawesomefont);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The connection check happens before the menu opens, so without a network no PDF
                // request is queued.
                if (InternetConnet.InternetConnection.checkConnection(MandalView.this)) {
                    PopupMenu popup = new PopupMenu(MandalView.this, pdf);
                    popup.getMenuInflater().inflate(R.menu.downloadpdf, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // The chosen item's title is passed as the action: Share in any letter
                            // case shares the link, and any other title downloads the file.
                            GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });

                    popup.show(); //showing popup menu

                }else{
                    nointernet();
                }
            }
        });


        minfo=findViewById(R.id.info);
        minfo.setText(R.string.info_icon);
        minfo.setTypeface(fontawesomefont);
        minfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MandalView.this);
                builder.setMessage("Info")
                        .setTitle(R.string.app_name);
                // This second setMessage replaces the Info text, so the dialog shows only the
                // legend of column abbreviations; setCancelable(false) means only the close button
                // dismisses it.
                builder.setMessage(" TTL : Total \n PT  : Present \n ABT : Absent " +
                        "\n LC : Late Comers \n EL : Early Leavers \n DT : Deviators" +
                        " \n LA  : Leaves Approved \n LNA  : Leaves not Approved")
                        .setCancelable(false)
                        .setNegativeButton("close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
// create and show the alert dialog
                AlertDialog alert = builder.create();
                // The title is set on the built dialog as well as on the builder; both use
                // app_name.
                alert.setTitle(R.string.app_name);
                alert.show();
            }
        });

        // The first report loads as soon as the screen opens, while picked_date is still empty.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            Getlist();

        }else{
            nointernet();
        }
    }

    /**
     * Fetches the consolidated report for picked_date and rebuilds the list. The reply must hold a
     * reports array whose objects carry every key read below; on any JSON error the dialog is
     * already gone and the list stays as it was. A network error is only logged, with no message
     * to the user.
     */
    private void Getlist() {

        // The request queue is made by the first load or PDF request and reused.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Both branches build the same path; with no date picked the requestedDate parameter is
        // sent with an empty value.
        if(picked_date.equalsIgnoreCase("")){
            URLs = "https://attendance-server.example/api/reports/workingplacewiseconsolidated?organization_id="+ storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&requestedDate=";

        }else{
            URLs = "https://attendance-server.example/api/reports/workingplacewiseconsolidated?organization_id="+ storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&requestedDate="+picked_date;

        }
        try {
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
         JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                URLs,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // The dialog closes before parsing, so a parse failure cannot leave it
                            // on screen.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // getJSONArray throws if reports is missing, which drops the whole
                            // reply.
                            JSONArray jsonArray = response.getJSONArray("reports");
                            List<Consolidatedmodel> itemList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObject = jsonArray.getJSONObject(i);

                                Consolidatedmodel model = new Consolidatedmodel();


                                // getString throws JSONException on any missing key, so one
                                // incomplete row discards every row of the reply; numeric values
                                // come back in string form, for example 12 as "12".
                                model.setId(itemObject.getString("id"));
                                model.setLocation_id(itemObject.getString("location_id"));
                                model.setLocation_name(itemObject.getString("place"));
                                model.setDepartment_id(itemObject.getString("department_id"));
                                model.setStatus(itemObject.getString("status"));
                                model.setTotalEmployees(itemObject.getString("totalEmployees"));
                                model.setPresentEmployees(itemObject.getString("presentEmployees"));
                                model.setAbsentEmployees(itemObject.getString("absentEmployees"));
                                model.setLateComers(itemObject.getString("lateComers"));
                                model.setEarlyLeavers(itemObject.getString("earlyLeavers"));
                                model.setDeviators(itemObject.getString("deviators"));
                                model.setLeavesApproved(itemObject.getString("leavesApproved"));
                                model.setLeavesPending(itemObject.getString("leavesPending"));

                                itemList.add(model);


                            }
                            // The server's date replaces the picked one in both the field and
                            // picked_date, so later PDF requests ask for the day this list shows.
                            if(response.has("date")) {
                                pickdate.setText(response.getString("date"));
                                picked_date=response.getString("date");
                            }

                            // An empty report shows a toast and clears the rows of an earlier
                            // date.
                            if(itemList.size()==0){
                                Toast.makeText(MandalView.this, "No Records Found", Toast.LENGTH_SHORT).show();
                                recyclerView.setAdapter(null);


                            }else{
                                // picked_date holds the response's "date" when it has one, else
                                // the date asked for.
                                MandalConsAdapter itemListAdapter = new MandalConsAdapter(itemList, MandalView.this, picked_date);
                                // A new layout manager and adapter are set on each load, replacing
                                // the previous rows.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(itemListAdapter);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                            }
                        },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Unlike the PDF request, no toast is shown here; the list keeps
                                // whatever it showed before.
                                Log.e("Volley", "Error");
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Each request sends these two fixed headers and nothing else beyond
                        // Volley's own.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("X-Requested-With", "XMLHttpRequest");
                        return headers;
                    }
                };

        // Each attempt may wait 90000 ms, that is 90 seconds, before timing out; retry count and
        // backoff use Volley's defaults, so an unresponsive server can hold the dialog for well
        // over a minute.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }


    /**
     * Asks the server to build a PDF of the same report for picked_date and hands the returned
     * path to a share sheet or a DownloadTask, depending on status. A reply counts as success only
     * when it has a msg key; the toast for every failure speaks of low bandwidth whatever the
     * cause.
     */
    private void GetPdfFiles(String status) {

        // PDF requests share the same queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String pdfUrl;

        if(picked_date.equalsIgnoreCase("")){
            pdfUrl = "https://attendance-server.example/api/reports/workingplacewiseconsolidatedPdf?organization_id="+ storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&requestedDate=";

        }else{
            pdfUrl = "https://attendance-server.example/api/reports/workingplacewiseconsolidatedPdf?organization_id="+ storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&requestedDate="+picked_date;

        }
        try {
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                pdfUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                            try {
                                // A reply with msg but no path does nothing: no share, no download
                                // and no toast.
                                if(response.has("msg")) {
                                    if(response.has("path")){
                                        String pdfPath=response.getString("path");
                                        if(status.equalsIgnoreCase("Share")){

                                                    Intent i = new Intent();
                                                    i.setAction(Intent.ACTION_SEND);
                                                    // Only the path string is shared, as plain text; the
                                                    // PDF itself is not attached.
                                                    i.putExtra(Intent.EXTRA_TEXT, pdfPath);
                                                    i.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                                                    i.setType("text/plain");
                                                    // The chooser gets an empty title; a failure in
                                                    // startActivity falls into the catch below and shows
                                                    // the bandwidth toast.
                                                    startActivity(Intent.createChooser(i, ""));

                                        }else{
                                            if(picked_date.equalsIgnoreCase("")) {
                                                // The label passed to DownloadTask is
                                                // workingplacewise alone when no date is set, or
                                                // picked_date followed by workingplacewise in the
                                                // branch below.
                                                new DownloadTask(MandalView.this, pdfPath, "workingplacewise");

                                            }else{
                                                new DownloadTask(MandalView.this, pdfPath, picked_date+"workingplacewise");

                                            }

                                        }

                                    }


                                }else{

                                    // show message to user as report is not generated for provide date.

                                    Toast.makeText(MandalView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MandalView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();

                            }


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("Volley", "Error");
                        Toast.makeText(MandalView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }


    /**
     * Opens a date picker on today's date and, once a day is set, stores it as year-month-day in
     * the field and in picked_date, then reloads the list.
     */
    public void DatePicker(){
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // Month is zero-based, so 1 is added, and month and day are padded to two digits:
                // monthOfYear 0 with dayOfMonth 7 gives year-01-07, while dayOfMonth 12 stays 12.
                String yymmdd_date = year + "-" + "" + ((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : ((monthOfYear + 1))) + "-" + "" + ((dayOfMonth) < 10 ? ("0" + (dayOfMonth)) : ((dayOfMonth)));
                pickdate.setText(yymmdd_date);
                picked_date = yymmdd_date;

                if(pickdate.getText().toString().equalsIgnoreCase("") || pickdate.getText().toString().equalsIgnoreCase(null)){


                }else{
                    // Each confirmed pick triggers a fresh load for that day.
                    Getlist();
                }

            }
        }, mYear, mMonth, mDay);
        // Caps the selectable range at one second before now, so future days cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Makes the toolbar the action bar with a white title and a white back arrow that closes the
     * activity.
     */
    public void initToolbar(){

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // The navigation icon exists only after the up button is enabled, so this tint must follow
        // that call.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the previous screen instead of starting a new one.
                finish();
            }
        });


    }

    /**
     * The snackbar anchors to the view with id ho, so the layout must contain that view.
     */
    private void nointernet(){
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.ho), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        // The snackbar's own text view is looked up by its Material id so its colour can be set to
        // red.
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }


}
