/*
 * Shows yesterday's attendance for the user's organization as one of four lists (present, absent,
 * late arrivals, early leavers), picked with four tab-like TextViews. Each tab click restyles the
 * four tabs and calls a fetch method. The fetch builds a GET URL from the organization id and
 * token read from StoreData, shows one shared progress dialog, and queues a Volley request on a
 * single lazily created queue. The response's "Details" array becomes EmployeePresentModel rows
 * bound to the one employeepresentlist ListView, replacing whatever the previous tab showed.
 * onCreate fetches the present list, so the screen opens on that tab.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

public class EmployeeYesterdayReport extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Shared progress dialog: every fetch shows it, and the first response or error of any fetch
     * dismisses it, even if another request is still pending.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    /**
     * Created on the first fetch and then reused by all four fetch methods, so repeated tab clicks
     * share one queue.
     */
    RequestQueue requestQueue;
    /**
     * Overwritten by each fetch method just before its request is built; it only holds the URL of
     * the most recent request.
     */
    private String URLs;
    private StoreData storeData;
    /**
     * Tab views for the four report kinds; the selected one gets a white background and black
     * text, the rest get the title_layout color and white text.
     */
    TextView present,absent,late,early;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_today);
        storeData = new StoreData(this);
        /*status Bar Color change*/
        Window window = getWindow();
        // Lets the content draw under the system bars; the insets listener below then pads it back
        // so nothing sits under them.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View v = findViewById(android.R.id.content);
        // Pads the root content view by the system bar insets; returning CONSUMED stops child
        // views from applying the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(v, (v1, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v1.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        // Below API 34 the status bar color comes from the stored value; on 34 and later the color
        // is not set here and only the icon appearance is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                // Color.parseColor throws IllegalArgumentException on a malformed or unknown color
                // string; the catch lets onCreate continue with the default status bar color.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, v);
            if (windowInsetsController != null) {
                // Light status bar appearance means dark status bar icons.
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }
        
        toolbar = findViewById(R.id.toolbar);
        // The title and its color are set before setSupportActionBar; initToolbar then looks the
        // toolbar up again and also sets up the back arrow.
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Employees Yesterday Reports");
        setSupportActionBar(toolbar);
        initToolbar();
        try {
            // If building the dialog fails, the field may stay null; the show and dismiss calls in
            // the fetch methods are each wrapped in their own try, so a null dialog only prints a
            // stack trace.
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            // A transparent window background leaves only the custom_progress_dialog layout
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Cancelable, so back dismisses the spinner; the request keeps running and its
            // response still fills the list.
            dialog.setCancelable(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Called before the tab views are found; this works because Volley delivers callbacks on
        // the main thread, so the response cannot arrive until onCreate has returned.
        GetPresentlist();
        present = findViewById(R.id.present);
        absent = findViewById(R.id.absent);
        late = findViewById(R.id.late);
        early = findViewById(R.id.early);

        // The starting styles match the present tab being the selected one, in line with the fetch
        // above.
        present.setBackgroundColor(getResources().getColor(R.color.white));
        present.setTextColor(getResources().getColor(R.color.black));
        absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
        late.setBackgroundColor(getResources().getColor(R.color.title_layout));
        early.setBackgroundColor(getResources().getColor(R.color.title_layout));
        early.setTextColor(getResources().getColor(R.color.white));
        late.setTextColor(getResources().getColor(R.color.white));
        absent.setTextColor(getResources().getColor(R.color.white));
        // Each tab handler loads its list and restyles all four tabs, so exactly one tab shows the
        // selected colors after any click.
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
            }
        });
        early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler restyles before fetching while the others fetch first; the order
                // has no visible effect because the fetch only queues an asynchronous request.
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.white));
                present.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.black));
                GetEarlylist();
            }
        });
    }
    /**
     * Sets the toolbar as the action bar with a white back arrow that closes this screen.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Turning on home-as-up gives the toolbar its navigation icon, which the next lines read
        // and tint; getNavigationIcon depends on this call coming first.
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        Drawable upArrow = toolbar.getNavigationIcon();
        // SRC_IN replaces the arrow's own color with white while keeping its shape.
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes this activity and returns to the screen that opened it.
                finish();
            }
        });
    }
    /**
     * Fetches yesterday's present employees and binds them to the list. It is the only fetch that
     * also stores id and employee_id on each row.
     */
    private void GetPresentlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Example: organization id "12" and token "abc" give a path ending in
        // employeespresent/12?token=abc&day=yesterday; both values are concatenated without URL
        // encoding.
        URLs = "https://attendance.example/api/employeespresent/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken()+"&day=yesterday";
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A null request body with Method.GET sends a plain GET; the JSON reply is parsed into a
        // JSONObject before onResponse runs.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Dismissed before parsing, so the spinner goes away even when the JSON turns
                    // out to be malformed.
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Throws JSONException if "Details" is missing or not an array, which skips
                    // straight to the catch and leaves the list as it was.
                    JSONArray js = response.getJSONArray("Details");
                    List<EmployeePresentModel> employees = new ArrayList<EmployeePresentModel>();
                    // Every record must carry all read keys; getString throws on a missing key,
                    // discarding the whole batch, so the ListView keeps the previous tab's rows.
                    for (int i = 0; i < js.length(); i++) {
                        JSONObject rec = js.getJSONObject(i);
                        EmployeePresentModel emodel = new EmployeePresentModel();
                        emodel.setId(rec.getString("id"));
                        emodel.setEmployee_id(rec.getString("employee_id"));
                        emodel.setTime_in(rec.getString("time_in"));
                        emodel.setTime_out(rec.getString("time_out"));
                        emodel.setName(rec.getString("name"));
                        emodel.setShift((rec.getString("shift")));
                        emodel.setPresent_working_place(rec.getString("present_working_place"));
                        employees.add(emodel);
                    }
                    // An empty "Details" array shows a toast and clears the list, so the previous
                    // tab's rows do not remain on screen.
                    if(employees.size() == 0){
                        Toast.makeText(EmployeeYesterdayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        ((ListView) findViewById(R.id.employeepresentlist)).setAdapter(null);
                    }
                    else {
                        ListView listView = findViewById(R.id.employeepresentlist);
                        // A new adapter is built for each response instead of updating the old
                        // one, so the list always shows exactly this response's rows.
                        EmployeeReportAdapter adapter = new EmployeeReportAdapter(employees, "", EmployeeYesterdayReport.this);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed; the user sees no message and the list is
                    // left unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Network, HTTP and parse errors from Volley come here; the spinner is
                    // dismissed, but the list keeps its previous contents.
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley adds these headers to the GET; the token travels in the query string, not
                // in a header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // The request runs off the main thread; both listeners above are called back on the main
        // thread.
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Same flow as GetPresentlist against the employeesabsent path, but each row omits id and
     * employee_id.
     */
    private void GetAbsentlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Same URL shape as the present fetch, with only the path segment changed.
        URLs = "https://attendance.example/api/employeesabsent/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken()+"&day=yesterday";
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    JSONArray js = response.getJSONArray("Details");
                    List<EmployeePresentModel> employees = new ArrayList<EmployeePresentModel>();
                    for (int i = 0; i < js.length(); i++) {
                        JSONObject rec = js.getJSONObject(i);
                        EmployeePresentModel emodel = new EmployeePresentModel();
                        // Only time, name, shift and working-place fields are read here; the id
                        // fields of each model stay unset.
                        emodel.setTime_in(rec.getString("time_in"));
                        emodel.setTime_out(rec.getString("time_out"));
                        emodel.setName(rec.getString("name"));
                        emodel.setShift((rec.getString("shift")));
                        emodel.setPresent_working_place(rec.getString("present_working_place"));
                        employees.add(emodel);
                    }
                    // As in the present fetch, an empty result shows a toast and clears the shared
                    // list.
                    if(employees.size() == 0){
                        Toast.makeText(EmployeeYesterdayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        ((ListView) findViewById(R.id.employeepresentlist)).setAdapter(null);
                    }
                    else {
                        ListView listView = findViewById(R.id.employeepresentlist);
                        EmployeeReportAdapter adapter = new EmployeeReportAdapter(employees, "", EmployeeYesterdayReport.this);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // A missing key in any record drops the whole response, and the shared
                    // ListView keeps whatever tab was shown before.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Dismisses the shared dialog, which may also hide the spinner for a different
                    // fetch still in flight.
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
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
     * Same flow as GetAbsentlist against the latecomers path, with the same five fields per row.
     */
    private void GetLatelist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        URLs = "https://attendance.example/api/latecomers/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken()+"&day=yesterday";
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Throws when "Details" is absent, leaving the previous list in place.
                    JSONArray js = response.getJSONArray("Details");
                    List<EmployeePresentModel> employees = new ArrayList<EmployeePresentModel>();
                    for (int i = 0; i < js.length(); i++) {
                        JSONObject rec = js.getJSONObject(i);
                        EmployeePresentModel emodel = new EmployeePresentModel();
                        emodel.setTime_in(rec.getString("time_in"));
                        emodel.setTime_out(rec.getString("time_out"));
                        emodel.setName(rec.getString("name"));
                        emodel.setShift((rec.getString("shift")));
                        emodel.setPresent_working_place(rec.getString("present_working_place"));
                        employees.add(emodel);
                    }
                    // An empty array shows a toast and clears the shared list.
                    if(employees.size() == 0){
                        Toast.makeText(EmployeeYesterdayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        ((ListView) findViewById(R.id.employeepresentlist)).setAdapter(null);
                    }
                    else {
                        ListView listView = findViewById(R.id.employeepresentlist);
                        EmployeeReportAdapter adapter = new EmployeeReportAdapter(employees, "", EmployeeYesterdayReport.this);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The spinner is dismissed on error; only a fixed log line records the
                    // failure.
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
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
        // Queued on the shared queue; a response from an earlier tab that arrives later can still
        // replace this list.
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Same flow as GetAbsentlist against the earlyleavers path; called after the early tab is
     * restyled.
     */
    private void GetEarlylist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        URLs = "https://attendance.example/api/earlyleavers/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken()+"&day=yesterday";
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Same response shape as the other three endpoints: an object with a "Details"
                    // array of employee records.
                    JSONArray js = response.getJSONArray("Details");
                    List<EmployeePresentModel> employees = new ArrayList<EmployeePresentModel>();
                    for (int i = 0; i < js.length(); i++) {
                        JSONObject rec = js.getJSONObject(i);
                        EmployeePresentModel emodel = new EmployeePresentModel();
                        emodel.setTime_in(rec.getString("time_in"));
                        emodel.setTime_out(rec.getString("time_out"));
                        emodel.setName(rec.getString("name"));
                        emodel.setShift((rec.getString("shift")));
                        emodel.setPresent_working_place(rec.getString("present_working_place"));
                        employees.add(emodel);
                    }
                    // An empty result shows a toast and clears the shared ListView, so no rows
                    // from an earlier tab remain.
                    if(employees.size() == 0){
                        Toast.makeText(EmployeeYesterdayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        ((ListView) findViewById(R.id.employeepresentlist)).setAdapter(null);
                    }
                    else {
                        ListView listView = findViewById(R.id.employeepresentlist);
                        EmployeeReportAdapter adapter = new EmployeeReportAdapter(employees, "", EmployeeYesterdayReport.this);
                        listView.setAdapter(adapter);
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Logs a fixed message without the error details and leaves the list unchanged.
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
        // Adding to the queue starts the request; the listeners above run later on the main
        // thread.
        requestQueue.add(jsonObjectRequest);
    }
}
