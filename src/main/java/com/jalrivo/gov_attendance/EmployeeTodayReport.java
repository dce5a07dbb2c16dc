/*
 * Shows one of four attendance lists for the stored organization (present, absent, late or early),
 * fetched from a web API and drawn into a single shared ListView. onCreate sets up the
 * edge-to-edge window, toolbar colours from StoreData and a progress dialog, then loads the
 * present list. Four TextViews work as tabs: each click restyles the tabs, relabels the two column
 * headers and calls the matching fetch method. Each fetch builds a URL from the organization id
 * and token, shows the shared dialog and queues a GET on a lazily created Volley queue. Its
 * callback parses the "Details" array into EmployeePresentModel objects for an
 * EmployeeReportAdapter tagged with the list kind.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.EmployeeReportAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeTodayReport extends AppCompatActivity {
    /**
     * present, absent, late and early act as tabs; timein and timeout are the two column header
     * labels, which each tab click rewrites.
     */
    TextView present,absent,late,early,timeout,timein;
    /**
     * Created on the first fetch and reused by every later fetch, so all four list requests share
     * one queue.
     */
    RequestQueue requestQueue;
    /**
     * Overwritten by each fetch method just before its request is built; nothing reads it after
     * that.
     */
    private String URLs;
    /**
     * Spinner shared by all four fetches: shown before each request and dismissed in both
     * callbacks. With several requests in flight, the first callback to return closes it.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    Toolbar toolbar;
    private StoreData storeData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_todaysreport);
        // Must come first: the status bar, the toolbar and every fetch URL read their values from
        // this object.
        storeData = new StoreData(this);

        // Draw edge-to-edge and pad the content by the system bar insets
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View content = findViewById(android.R.id.content);
        // Returning CONSUMED stops child views from padding for the same insets again once the
        // content view has taken them as padding.
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        // Below API 34 the status bar colour comes from a stored colour string. parseColor throws
        // IllegalArgumentException on a malformed value, and that is caught here, so the default
        // colour stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, content);
            if (insetsController != null) {
                // On API 34 and up no colour is set; only dark status bar icons are requested.
                insetsController.setAppearanceLightStatusBars(true);
            }
        }

        toolbar = findViewById(R.id.toolbar);
        // Unlike the status bar colour, this parseColor is not guarded, so getToolbarbg must
        // return a parsable colour string or onCreate throws.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Employees Today's Reports ");
        setSupportActionBar(toolbar);

        // Looks up the toolbar again, sets the same background and adds the up button; the title
        // set above survives because the same toolbar view is reused.
        initToolbar();


        try {
            // Built before the first GetPresentlist call below, so its dialog.show() has a dialog
            // to display. If built later, that show() would hit a null field; the
            // NullPointerException would be caught and no spinner would appear.
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT) );
            // Back can close the spinner, but the pending request keeps running and still fills
            // the list when it answers.
            dialog.setCancelable(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        present = findViewById(R.id.present);
        absent = findViewById(R.id.absent);
        late = findViewById(R.id.late);
        early = findViewById(R.id.early);
        timeout = findViewById(R.id.timeout);
        timein = findViewById(R.id.timein);
        // Initial load. The styling below marks the present tab as selected to match: white
        // background and black text on the active tab, title_layout background and white text on
        // the rest.
        GetPresentlist();
        present.setBackgroundColor(getResources().getColor(R.color.white));
        absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
        late.setBackgroundColor(getResources().getColor(R.color.title_layout));
        early.setBackgroundColor(getResources().getColor(R.color.title_layout));

        present.setTextColor(getResources().getColor(R.color.black));
        early.setTextColor(getResources().getColor(R.color.white));
        late.setTextColor(getResources().getColor(R.color.white));
        absent.setTextColor(getResources().getColor(R.color.white));

        // Each tab handler queues its fetch and restyles at once. The request is asynchronous, so
        // the tabs change before any data arrives.
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetPresentlist();
                present.setBackgroundColor(getResources().getColor(R.color.white));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.title_layout));

                present.setTextColor(getResources().getColor(R.color.black));
                early.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.white));

                // Present, late and early lists use time columns; only the absent tab swaps these
                // headers.
                timein.setText("Time In");
                timeout.setText("Time Out");

            }
        });
        absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetAbsentlist();
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.white));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.title_layout));

                present.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.black));

                // The absent list is the only one whose parser also reads department and
                // mobile_no, matching these headers.
                timein.setText("Department");
                timeout.setText("mobile no");

            }
        });
        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetLatelist();
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.white));
                early.setBackgroundColor(getResources().getColor(R.color.title_layout));

                present.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.black));
                absent.setTextColor(getResources().getColor(R.color.white));

                timein.setText("Time In");
                timeout.setText("Time Out");

            }
        });
        // Restyles before fetching, the reverse of the other three handlers; since the fetch only
        // queues a request, the visible result is the same.
        early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.white));

                present.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.black));

                GetEarlylist();
                timein.setText("Time In");
                timeout.setText("Time Out");
            }
        });
    }

    /**
     * Makes the toolbar the action bar with an up arrow that closes this screen.
     */
    public void initToolbar()
    {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        setSupportActionBar(toolbar);
        // Must run before getNavigationIcon below; without the up button enabled the toolbar has
        // no navigation icon and that call returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE); // Set the text color to white
        // SRC_IN keeps the icon's shape and replaces its colour with white, matching the title
        // text.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whatever screen opened this report.
                finish(); // Handle back button click
            }
        });

    }



    /**
     * Requests today's present employees and shows them with the "present" adapter mode, or hides
     * the list with a toast when none come back.
     */
    private void GetPresentlist(){
        // Lazy creation lets any of the four fetches be the first to run.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Organization id goes in the path and the token in the query string, joined without URL
        // encoding. For example, id 12 and token abc give .../employeespresent/12?token=abc.
        URLs = "https://attendance.example/api/employeespresent/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken();
        try {dialog.show();}catch (Exception e){e.printStackTrace();}
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so the spinner closes even when the JSON below throws.
                try {dialog.dismiss();}catch (Exception e){e.printStackTrace();}
                try {

                    // Throws JSONException if "Details" is missing or not an array; the catch
                    // below then leaves the list as it was.
                    JSONArray details = response.getJSONArray("Details");


                    List<EmployeePresentModel> employees = new ArrayList<>();
                    // getString throws on any missing key, so one incomplete record drops the
                    // whole response and no partial list is shown.
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject reObj = details.getJSONObject(i);
                        EmployeePresentModel employee = new EmployeePresentModel();
                        // Only the present parser reads id and employee_id.
                        employee.setId(reObj.getString("id"));
                        employee.setEmployee_id(reObj.getString("employee_id"));
                        employee.setTime_in(reObj.getString("time_in"));
                        employee.setTime_out(reObj.getString("time_out"));
                        employee.setName(reObj.getString("name"));
                        employee.setShift(reObj.getString("shift"));
                        employee.setPresent_working_place(reObj.getString("present_working_place"));

                        employees.add(employee);

                    }

                    // All four lists render into this one ListView, and each result replaces the
                    // previous adapter.
                    ListView listView = findViewById(R.id.employeepresentlist);
                    // Reset to visible because an earlier empty result may have hidden it.
                    listView.setVisibility(View.VISIBLE);

                    // On an empty result the old adapter stays attached but hidden, and the toast
                    // tells the user nothing was found.
                    if(employees.size()==0){
                        listView.setVisibility(View.GONE);
                        Toast.makeText(EmployeeTodayReport.this,"No Records Found",Toast.LENGTH_SHORT).show();
                    }else {
                        // The kind string tells the adapter which list it is showing.
                        EmployeeReportAdapter adapter = new EmployeeReportAdapter(employees, "present", EmployeeTodayReport.this);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only close the spinner and log a fixed message; no
                // error detail is kept and the list is unchanged.
                try {dialog.dismiss();}catch (Exception e){e.printStackTrace();}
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
        // Volley performs the request off the main thread and delivers both callbacks on the main
        // thread, so they can touch views directly.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same flow as GetPresentlist against the absent endpoint, using the "absent" adapter mode.
     */
    private void GetAbsentlist(){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Same URL pattern as the present list, with the absentees path.
        URLs = "https://attendance.example/api/employeesabsent/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken();
        try {dialog.show();}catch (Exception e){e.printStackTrace();}
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {dialog.dismiss();}catch (Exception e){e.printStackTrace();}
                try {

                    JSONArray details = response.getJSONArray("Details");


                    List<EmployeePresentModel> employees = new ArrayList<>();
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject reObj = details.getJSONObject(i);
                        EmployeePresentModel employee = new EmployeePresentModel();
                        // time_in and time_out are still required here, so an absent record that
                        // lacks either field fails the whole parse.
                        employee.setTime_in(reObj.getString("time_in"));
                        employee.setTime_out(reObj.getString("time_out"));
                        employee.setName(reObj.getString("name"));
                        employee.setShift(reObj.getString("shift"));
                        // Department and mobile number are read only for absentees, to fill the
                        // relabeled columns.
                        employee.setDepartment(reObj.getString("department"));
                        employee.setMobile_no(reObj.getString("mobile_no"));
                        employee.setPresent_working_place(reObj.getString("present_working_place"));

                        employees.add(employee);

                    }

                    ListView listView = findViewById(R.id.employeepresentlist);
                    listView.setVisibility(View.VISIBLE);
                    // The empty case hides the shared list, just as in the present fetch.
                    if(employees.size()==0){
                        listView.setVisibility(View.GONE);
                        Toast.makeText(EmployeeTodayReport.this,"No Records Found",Toast.LENGTH_SHORT).show();
                    }else {
                        // The "absent" mode pairs with the Department and mobile no headers set by
                        // the absent tab.
                        EmployeeReportAdapter adapter = new EmployeeReportAdapter(employees, "absent", EmployeeTodayReport.this);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same failure handling as the other fetches: spinner closed, fixed log line, list
                // untouched.
                try {dialog.dismiss();}catch (Exception e){e.printStackTrace();}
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
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches late arrivals with the same parse-and-display steps as the present list, without the
     * id fields.
     */
    private void GetLatelist(){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Only the path segment differs from the other three fetch URLs.
        URLs = "https://attendance.example/api/latecomers/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken();
        try {dialog.show();}catch (Exception e){e.printStackTrace();}
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {dialog.dismiss();}catch (Exception e){e.printStackTrace();}
                try {

                    JSONArray details = response.getJSONArray("Details");


                    List<EmployeePresentModel> employees = new ArrayList<>();
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject reObj = details.getJSONObject(i);
                        EmployeePresentModel employee = new EmployeePresentModel();
                        // Every key read here must be present in each record or the whole list is
                        // dropped.
                        employee.setTime_in(reObj.getString("time_in"));
                       employee.setTime_out(reObj.getString("time_out"));
                        employee.setName(reObj.getString("name"));
                        employee.setShift(reObj.getString("shift"));
                        employee.setPresent_working_place(reObj.getString("present_working_place"));

                        employees.add(employee);

                    }

                    ListView listView = findViewById(R.id.employeepresentlist);
                    listView.setVisibility(View.VISIBLE);

                    // The toast shows before the list is hidden; the order has no visible effect.
                    if(employees.size()==0){
                        Toast.makeText(EmployeeTodayReport.this,"No Records Found",Toast.LENGTH_SHORT).show();
                        listView.setVisibility(View.GONE);
                    }else {
                        // The "late" mode is passed to the same adapter type used by the other
                        // lists.
                        EmployeeReportAdapter adapter = new EmployeeReportAdapter(employees, "late", EmployeeTodayReport.this);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures leave whatever list was shown before, even if it came from another tab.
                try {dialog.dismiss();}catch (Exception e){e.printStackTrace();}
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
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches early leavers; apart from its path and the "early" adapter mode it follows the same
     * steps as the late fetch.
     */
    private void GetEarlylist(){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Same organization id and token from StoreData as the other endpoints.
        URLs = "https://attendance.example/api/earlyleavers/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken();
        try {dialog.show();}catch (Exception e){e.printStackTrace();}
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {dialog.dismiss();}catch (Exception e){e.printStackTrace();}
                try {

                    // A missing or non-array "Details" ends in the catch below with the spinner
                    // already closed.
                    JSONArray details = response.getJSONArray("Details");


                    List<EmployeePresentModel> employees = new ArrayList<>();
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject reObj = details.getJSONObject(i);
                        EmployeePresentModel employee = new EmployeePresentModel();
                        // Record fields match the late list: times, name, shift and working place.
                        employee.setTime_in(reObj.getString("time_in"));
                        employee.setTime_out(reObj.getString("time_out"));
                        employee.setName(reObj.getString("name"));
                        employee.setShift(reObj.getString("shift"));
                        employee.setPresent_working_place(reObj.getString("present_working_place"));

                        employees.add(employee);

                    }

                    ListView listView = findViewById(R.id.employeepresentlist);
                    listView.setVisibility(View.VISIBLE);
                    // An empty array hides the shared list and shows the no-records toast.
                    if(employees.size()==0){
                        Toast.makeText(EmployeeTodayReport.this,"No Records Found",Toast.LENGTH_SHORT).show();
                        listView.setVisibility(View.GONE);
                    }else {
                        // The "early" mode tells the adapter this is the early leavers list.
                        EmployeeReportAdapter adapter = new EmployeeReportAdapter(employees, "early", EmployeeTodayReport.this);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same failure handling as the other three fetches.
                try {dialog.dismiss();}catch (Exception e){e.printStackTrace();}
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
        // Queued on the shared queue; if several tabs are tapped quickly, each response sets the
        // list as it arrives, so the last one to answer is what stays on screen.
        requestQueue.add(jsonObjectRequest);
    }
}
