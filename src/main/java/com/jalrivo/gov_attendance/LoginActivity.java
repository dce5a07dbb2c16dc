/*
 * Validates the two fields, checks the connection and posts them as JSON. On status "1" it copies
 * the token and the profile fields from the "Details" object into StoreData, opens MainActivity
 * and finishes. Any other status shows the server's "msg", and a network error shows a fixed
 * toast. login() relies on the fields that onCreate sets up, so it only works after onCreate has
 * run.
 */
package com.jalrivo.gov_attendance;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StoreData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the mobile number and password with the backend and stores the session that the other
 * screens read, then opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private StoreData storeData;
    private EditText mobile, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        storeData = new StoreData(this);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        // The mobile field starts out filled with the number StoreData keeps from the last login,
        // so only the password has to be typed.
        mobile.setText(storeData.getPreviousLoggedinMobile());
        Button login = findViewById(R.id.login);
        login.setOnClickListener(v -> login());
    }

    private void login() {
        // Both inputs are trimmed, so text made only of spaces counts as empty and is stopped by
        // the checks below.
        String mobileNo = mobile.getText().toString().trim();
        String pass = password.getText().toString().trim();
        // The checks run in order, and each one returns early. Only the first empty field gets an
        // error, and no request is sent until every check passes.
        if (mobileNo.isEmpty()) {
            mobile.setError("Enter your mobile number");
            return;
        }
        if (pass.isEmpty()) {
            password.setError("Enter your password");
            return;
        }
        if (!InternetConnet.InternetConnection.checkConnection(this)) {
            Toast.makeText(this, "Please check your data/WiFi connection", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("mobile_no", mobileNo);
            body.put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new request queue is created on every login tap.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, "https://attendance-server.example/api/login", body,
                response -> {
                    try {
                        // The status is compared as text. A reply without "status", "token" or
                        // "Details" throws into the catch below, so no toast is shown and the
                        // screen stays open.
                        if (response.getString("status").equals("1")) {
                            // The session is written before startActivity so that MainActivity
                            // reads the new user's values.
                            storeSession(response.getString("token"), response.getJSONObject("Details"));
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing takes the login screen off the back stack, so Back from
                            // MainActivity does not return here.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(LoginActivity.this, "Login failed, try again", Toast.LENGTH_SHORT).show()));
    }

    /**
     * Every field read with getString must be present, or a JSONException leaves storeSession
     * part-way. The setters that already ran keep their values, and the caller skips navigation.
     * The three cluster ids use optString, so a missing key stores empty text instead of failing.
     */
    private void storeSession(String token, JSONObject d) throws JSONException {
        storeData.setUsertoken(token);
        storeData.setUserid(d.getString("id"));
        storeData.setRole(d.getString("role_id"));
        storeData.setEmp_name(d.getString("first_name"));
        storeData.setLast_name(d.getString("last_name"));
        storeData.setEmail(d.getString("email"));
        storeData.setMobile_no(d.getString("mobile_no"));
        storeData.setDep_name(d.getString("dep_name"));
        storeData.setDesi_name(d.getString("desi_name"));
        storeData.setShift_name(d.getString("shift_name"));
        storeData.setDepartment_id(d.getString("department_id"));
        storeData.setLocation_id(d.getString("location_id"));
        storeData.setWorking_place_id(d.getString("working_place_id"));
        storeData.setCluster_id(d.optString("mandal_cluster_id"));
        storeData.setWorkplace_cluster_id(d.optString("workplace_cluster_id"));
        storeData.setDepartment_cluster_id(d.optString("department_cluster_id"));
        storeData.setHas_supervisor_attendance(d.getString("has_supervisor_attendance"));
        storeData.setHomelocations(d.getString("homelocations"));
        storeData.setOffice_lat(d.getString("office_latitude"));
        storeData.setOffice_lng(d.getString("office_longitude"));
        storeData.setOffice_address(d.getString("office_address"));
        // The fence size is read as a double and narrowed to float for StoreData. MyAttendance
        // passes this stored value to SummaryAdapter.
        storeData.setEmp_fenced_area((float) d.getDouble("geo_fencing_area"));
        storeData.setLoginprofile_path(d.getString("profile_image"));
        // HomeActivity downloads profile_images/<loginprofile_path> while image_path is set
        storeData.setImage_path(d.getString("profile_image"));
        // a new session posts the device token for this user (MainActivity)
        storeData.setNotification_token("");
        // Both login flags are set last, so they are only written once every required field above
        // has been read.
        storeData.setTime_login("1");
        storeData.setUserlogin("1");
    }
}
