/*
 * Fetches the staff of the supervisor whose token arrives in the intent, and stores each one
 * through DBHelper.AddStaffEmployees under the current user id. onCreate prepares StoreData and
 * DBHelper before onHandleIntent runs. onHandleIntent only queues the Volley GET and returns. The
 * parsing and the database writes happen later, in the response listener. Each entry in the
 * "staff" array goes from JSON to a StaffModel, then to a StaffAttendanceEntity, and then into the
 * table.
 */
package com.jalrivo.gov_attendance.StaffModule;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StaffModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.StaffAttendanceEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IntentService that copies the supervisor's staff from the server into the local staff table, so
 * that StaffLogins can mark their attendance offline. The token comes as the "inputExtra" extra.
 */
public class SaveSupervisorStaff extends IntentService {
    public static final String TAG = "SaveSupervisorStaff";
    StoreData storeData;
    private DBHelper dbHelper;

    public SaveSupervisorStaff() {
        super(TAG);
        // With redelivery on, an intent whose onHandleIntent had not returned when the process was
        // killed is delivered again on restart.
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
        // The token comes from the "inputExtra" extra and is placed straight into the request URL.
        GetStaff(intent.getStringExtra("inputExtra"));
    }

    /**
     * Each staff row is upserted under the current user as supervisor; rows of staff the server no
     * longer lists stay in the table.
     */
    private void GetStaff(String token) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "https://attendance-server.example/api/getSupervisorStaff?token=" + token;

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "staff" key throws and is caught below, so nothing is
                            // stored.
                            JSONArray jsonArray = response.getJSONArray("staff");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonO = jsonArray.getJSONObject(i);
                                StaffModel staff = new StaffModel();
                                // All twelve keys are read with getString, so one missing key
                                // throws and ends the loop at that entry.
                                staff.setId(jsonO.getString("id"));
                                staff.setName(jsonO.getString("name"));
                                staff.setMobile_no(jsonO.getString("mobile_no"));
                                staff.setDesignation(jsonO.getString("designation"));
                                staff.setDepartment(jsonO.getString("department"));
                                staff.setLatitude(jsonO.getString("latitude"));
                                staff.setLongitude(jsonO.getString("longitude"));
                                staff.setAddress(jsonO.getString("address"));
                                staff.setProfile_image(jsonO.getString("profile_image"));
                                staff.setGeo_fencing_area(jsonO.getString("geo_fencing_area"));
                                staff.setUser_att_details_flag(jsonO.getString("user_att_details_flag"));
                                staff.setPickloc(jsonO.getString("pickloc"));
                                // Latitude and longitude are parsed as doubles. A non-numeric
                                // value throws NumberFormatException, caught below. Example: if
                                // the third of five entries has latitude "abc", the first two are
                                // stored and the last three are not.
                                StaffAttendanceEntity entity = new StaffAttendanceEntity(staff.getId(),
                                        Double.parseDouble(staff.getLatitude()),
                                        Double.parseDouble(staff.getLongitude()),
                                        staff.getAddress(), staff.getProfile_image(), staff.getMobile_no(),
                                        staff.getDesignation(), staff.getDepartment(),
                                        staff.getUser_att_details_flag(), staff.getPickloc(),
                                        staff.getGeo_fencing_area(), staff.getName());
                                // The supervisor id is read from StoreData when the response
                                // arrives, not when the intent was handled.
                                dbHelper.AddStaffEmployees(entity, storeData.getUserid());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; the table keeps whatever it held before.
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers sent with the GET, which has no body.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        // The queue is created per call and holds only this request.
        requestQueue.add(jsonObjReq);
    }
}
