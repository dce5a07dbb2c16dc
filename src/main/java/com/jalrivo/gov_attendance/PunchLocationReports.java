/*
 * Shows the current user's visited locations in a list, fetched from the server with the stored
 * token. onCreate sets up StoreData, the toolbar and a progress dialog, then calls
 * getVisitedLocations. That method sends a Volley GET, turns each "Details" entry into a
 * PunchLocationModel and binds the list to the visit ListView through PunchLocationAdapter. Both
 * the success and the error callback close the dialog.
 */
package com.jalrivo.gov_attendance;

import android.app.ProgressDialog;

import android.os.Bundle;
import android.util.Log;

import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.PunchLocationAdapter;
import com.jalrivo.gov_attendance.Bean.PunchLocationModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's uploaded visits, newest first, as the server lists them.
 */
public class PunchLocationReports extends AppCompatActivity {
    Toolbar toolbar;
    StoreData storeData;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_location);
        storeData = new StoreData(this);
        toolbar = MyAttendance.setUpScreen(this, storeData, "Visited Locations");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait ...");
        // Runs last because the request reads the token from storeData and shows progressDialog,
        // and both must exist first.
        getVisitedLocations();
    }

    private void getVisitedLocations() {
        // The token is appended to the query string as it is; the server finds the user from it.
        String url = "https://attendance.example/api/getPunchedLocations?token=" + storeData.getUsertoken();
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so the dialog also closes when parsing throws.
                        progressDialog.dismiss();
                        try {
                            // A missing "Details" key throws JSONException. The catch below then
                            // leaves the ListView with no adapter.
                            JSONArray array = response.getJSONArray("Details");
                            List<PunchLocationModel> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                PunchLocationModel model = new PunchLocationModel();
                                // Every one of the five keys is required: getString throws on a
                                // missing one, which drops the whole list, not just that entry.
                                model.setClient_name(object.getString("client_name"));
                                model.setDate_time(object.getString("date_time"));
                                model.setLocation(object.getString("location"));
                                model.setComments(object.getString("comments"));
                                model.setImage(object.getString("image"));
                                list.add(model);
                            }
                            // An empty list still gets an adapter below, so this toast is the only
                            // sign that there were no records.
                            if (list.size() == 0) {
                                Toast.makeText(PunchLocationReports.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            ListView listView = findViewById(R.id.visit);
                            // The list is rebuilt on each response and a new adapter replaces any
                            // earlier one.
                            listView.setAdapter(new PunchLocationAdapter(list, PunchLocationReports.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path closes the dialog and tells the user, but shows no list.
                progressDialog.dismiss();
                Log.e("Volley", "Error");
                Toast.makeText(PunchLocationReports.this, "Please try again later!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sent as request headers on the GET, which has no body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Each call creates its own request queue for this single request.
        Volley.newRequestQueue(this).add(jsonObjectRequest);
    }
}
