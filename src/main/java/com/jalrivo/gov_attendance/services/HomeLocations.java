/*
 * Fetches the user's home locations from the attendance server and replaces the local
 * home-location table with them. Each intent calls GetLocations, which queues a Volley GET
 * carrying the stored user token. The response listener parses the "homeLocations" array into
 * HomeLocationModel objects, clears the table, then inserts one HomeLocationEntity per element.
 * onCreate must run first because the request reads the token from storeData. The request is
 * asynchronous, so the database work happens in Volley's callback after onHandleIntent has
 * returned.
 */
package com.jalrivo.gov_attendance.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.HomeLocationModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.HomeLocationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeLocations extends IntentService {
    public static final String TAG = "HomeLocations";
    StoreData storeData;
    /**
     * Rebuilt from scratch on every successful response and read only inside that response.
     */
    private ArrayList<HomeLocationModel> locations;
    private DBHelper dbHelper;
    private RequestQueue requestQueue;

    public HomeLocations() {
        super(TAG);
        // If the process dies before onHandleIntent returns, the system restarts the service with
        // the same intent. Because the fetch only queues a request, this covers just the step up
        // to queuing.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This returns as soon as the request is queued. IntentService can then stop itself before
        // the answer arrives, and the listener still runs from the queue.
        GetLocations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    private void GetLocations() {
        // A fresh DBHelper replaces the one made in onCreate on every call, and the listener below
        // uses this one.
        dbHelper = new DBHelper(this);
        // Each call builds its own request queue, so repeated intents each get a separate queue.
        requestQueue = Volley.newRequestQueue(this);
        String url = "https://attendance.example/api/getHomeLocations?token=" + storeData.getUsertoken();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("homeLocations");
                            locations = new ArrayList<>();
                            // getString throws if an element lacks any of the five keys. That
                            // aborts the whole list before anything is deleted.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonO = jsonArray.getJSONObject(i);
                                HomeLocationModel location = new HomeLocationModel();
                                location.setId(jsonO.getString("id"));
                                location.setEmpid(jsonO.getString("employee_id"));
                                location.setLatitude(jsonO.getString("latitude"));
                                location.setLongitude(jsonO.getString("longitude"));
                                location.setAddress(jsonO.getString("geolocation"));
                                locations.add(location);
                            }
                            // The stored rows are cleared only once the server's list has been
                            // read, so a failed or malformed answer keeps them.
                            dbHelper.DeleteHomeLocationrecord();

                            // An empty array leaves the table cleared with nothing added.
                            if (locations.size() == 0) {

                            } else {
                                for (int i = 0; i < locations.size(); i++) {
                                    // The id is parsed to int and the coordinates to double, so
                                    // "12.5" becomes 12.5. A non-numeric value throws into the
                                    // catch after the delete, leaving only the rows inserted
                                    // before it.
                                    HomeLocationEntity homeLocationEntity = new HomeLocationEntity(
                                            Integer.parseInt(locations.get(i).getId())
                                            , locations.get(i).getEmpid(),
                                            Double.parseDouble(locations.get(i).getLatitude()),
                                            Double.parseDouble(locations.get(i).getLongitude()),
                                            locations.get(i).getAddress());
                                    dbHelper.AddHomeLocations(homeLocationEntity);
                                }

                            }
                        } catch (Exception e) {
                            // Parse and database errors are only printed. Nothing retries until
                            // the next intent.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        default:
                            break;
                    }
                }
                 // Every failure path ends in this one log line, and the stored rows are left
                 // untouched.
                 Log.e("Volley", "Error");
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These headers are sent on a GET with no body.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");

                return params;
            }
        };
        requestQueue.add(jsonObjReq);
    }
}
