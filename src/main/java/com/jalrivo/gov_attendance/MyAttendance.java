/*
 * onCreate sets up the window with setUpScreen, then sends one GET for the user's attendance. Each
 * "Details" entry becomes an AttSummarymodel and is shown by SummaryAdapter together with the
 * fenced-area size stored at login. setUpScreen is static and is also used by MarkTimeOff. It has
 * to run after setContentView, because it looks up the content view and the toolbar.
 */
package com.jalrivo.gov_attendance;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.SummaryAdapter;
import com.jalrivo.gov_attendance.Bean.AttSummarymodel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own time in and time out day by day, each punch marked inside or outside the user's
 * fenced area.
 */
public class MyAttendance extends AppCompatActivity {
    Toolbar toolbar;
    StoreData storeData;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myattendance);
        storeData = new StoreData(this);
        toolbar = setUpScreen(this, storeData, "My Attendance");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait ...");
        getMyAttendance();
    }

    private void getMyAttendance() {
        String url = "https://attendance.example/api/getMyAttendance?token=" + storeData.getUsertoken();
        // The progress dialog is shown before the request, and both the success and error
        // listeners dismiss it.
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            // Every key read below is required. A missing key throws into the
                            // catch, so nothing is listed and no "No Records Found" toast appears.
                            JSONArray array = response.getJSONArray("Details");
                            List<AttSummarymodel> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                AttSummarymodel model = new AttSummarymodel();
                                model.setId(object.getString("id"));
                                model.setEmployee_id(object.getString("employee_id"));
                                model.setDate(object.getString("date"));
                                model.setTime_in(object.getString("time_in"));
                                model.setTime_in_location(object.getString("time_in_location"));
                                model.setTime_in_deviation(object.getString("time_in_deviation"));
                                model.setTime_in_image(object.getString("time_in_image"));
                                model.setTime_out(object.getString("time_out"));
                                model.setTime_out_location(object.getString("time_out_location"));
                                model.setTime_out_deviation(object.getString("time_out_deviation"));
                                model.setTime_out_image(object.getString("time_out_image"));
                                list.add(model);
                            }
                            // An empty reply still reaches setAdapter below, so the list shows
                            // empty along with the toast.
                            if (list.size() == 0) {
                                Toast.makeText(MyAttendance.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            ListView summarylist = findViewById(R.id.summarylist);
                            // The fence size comes from StoreData, where LoginActivity stored it
                            // from "geo_fencing_area".
                            summarylist.setAdapter(new SummaryAdapter(list, MyAttendance.this, storeData.getEmp_fenced_area()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(MyAttendance.this, "Please try again later!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // A new queue is created on every call.
        Volley.newRequestQueue(this).add(jsonObjectRequest);
    }

    /**
     * The window and toolbar of the user's own report screens: drawn behind the system bars with
     * the stored colours, the title, and a back arrow that closes the screen.
     */
    static Toolbar setUpScreen(AppCompatActivity activity, StoreData storeData, String title) {
        // Runs after setContentView in the calling activity. Each step below depends on views that
        // the layout provides, including a view with the id toolbar.
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View rootView = activity.findViewById(android.R.id.content);
        // Once the decor no longer fits the system windows, the content is padded by the system
        // bar insets so it is not drawn under them. Returning CONSUMED stops the insets from
        // reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        // Below Android 14 the status bar takes the stored colour, and a colour string
        // Color.parseColor rejects is caught and ignored. From 14 on, the code asks for dark
        // status-bar icons on a light bar instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, rootView);
            if (insetsController != null) {
                insetsController.setAppearanceLightStatusBars(true);
            }
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The stored toolbar colour must be a string Color.parseColor accepts, such as "#RRGGBB".
        // Unlike the status-bar colour, a failure here is not caught.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(title);
        // The toolbar must be set as the action bar before getSupportActionBar is used. The
        // navigation icon only exists after setDisplayHomeAsUpEnabled(true), so these three steps
        // must keep their order.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
        return toolbar;
    }
}
