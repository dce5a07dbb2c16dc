/*
 * One button both starts and stops a time off, chosen by the running flag. When the flag is false,
 * the button asks for a reason and posts "timeoffstart". When it is true, it posts "timeoffstop"
 * with an empty body. Every request carries the stored token in the query string and goes through
 * one shared RequestQueue. After each successful post, getTimeOffs reloads the list, recomputes
 * running from the entry whose stop time is "null", and relabels the button. The flag is therefore
 * only as current as the last list that loaded.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.MarkoffAdapter;
import com.jalrivo.gov_attendance.Bean.MarkoffModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a time off with a reason and stops it; lists the user's time offs with the total the
 * server computes. A time off whose stop time is still "null" is the running one.
 */
public class MarkTimeOff extends AppCompatActivity {
    Toolbar toolbar;
    StoreData storeData;
    Button timeoff;
    TextView starteddate, startedtime;
    ListView breaklist;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    Dialog reason_dialog;
    /**
     * Starts false. Until the first getTimeOffs reply arrives, a tap opens the start dialog.
     */
    boolean running = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marktimeoff);
        storeData = new StoreData(this);
        // The shared screen setup from MyAttendance applies the stored colours, sets the title and
        // adds a back arrow that finishes this screen.
        toolbar = MyAttendance.setUpScreen(this, storeData, "Time Off");
        timeoff = findViewById(R.id.timeoff);
        starteddate = findViewById(R.id.starteddate);
        startedtime = findViewById(R.id.startedtime);
        breaklist = findViewById(R.id.breaklist);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait ...");
        requestQueue = Volley.newRequestQueue(this);
        timeoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked before either branch, so offline taps send nothing and
                // leave running unchanged.
                if (!InternetConnet.InternetConnection.checkConnection(MarkTimeOff.this)) {
                    Toast.makeText(MarkTimeOff.this, "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
                } else if (running) {
                    // The stop request carries no fields; only the token in the URL goes with it.
                    postTimeOff("timeoffstop", new JSONObject());
                } else {
                    startTimeOff();
                }
            }
        });
        getTimeOffs();
    }

    private void startTimeOff() {
        // A new dialog is built on every tap and replaces the one held in reason_dialog.
        reason_dialog = new Dialog(this);
        reason_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reason_dialog.setContentView(R.layout.marktbreakimeoff);
        final EditText reason = reason_dialog.findViewById(R.id.reason);
        Button submit = reason_dialog.findViewById(R.id.submit);
        Button cancel = reason_dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason_dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason made only of spaces is rejected, and the dialog stays open with an
                // error on the field.
                if (reason.getText().toString().trim().equalsIgnoreCase("")) {
                    reason.setError("please enter the reason");
                } else {
                    JSONObject postData = new JSONObject();
                    try {
                        postData.put("reason", reason.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The dialog is dismissed before the post, so the progress dialog shown by
                    // postTimeOff is not covered.
                    reason_dialog.dismiss();
                    postTimeOff("timeoffstart", postData);
                }
            }
        });
        reason_dialog.show();
    }

    private void postTimeOff(String api, JSONObject postData) {
        // The api argument selects the endpoint ("timeoffstart" or "timeoffstop"). The token is
        // appended to the URL as it is stored, without encoding.
        String url = "https://attendance.example/api/" + api + "?token=" + storeData.getUsertoken();
        progressDialog.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // optString shows an empty toast if "msg" is absent. The list is reloaded
                        // on every success, so the button follows what the server now reports
                        // rather than assuming the toggle worked.
                        Toast.makeText(MarkTimeOff.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
                        getTimeOffs();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                String msg = "Please try again later!";
                // When the server answered with an error body, its JSON "msg" replaces the default
                // text. A body that is not JSON keeps the default, and the bytes are decoded with
                // the platform's default charset.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        msg = new JSONObject(new String(error.networkResponse.data)).optString("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(MarkTimeOff.this, msg, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // All requests in this class send the same two headers.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    private void getTimeOffs() {
        // This GET shows no progress dialog, so it can also run quietly after each post.
        String url = "https://attendance.example/api/getTimeOffs?token=" + storeData.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("Details");
                            List<MarkoffModel> list = new ArrayList<>();
                            // running and the started labels are reset before the loop, so a list
                            // with no open entry leaves the screen in the "Start" state.
                            running = false;
                            starteddate.setText("");
                            startedtime.setText("");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                MarkoffModel model = new MarkoffModel();
                                model.setDate(object.getString("date"));
                                model.setTime_off_start(object.getString("time_off_start"));
                                model.setTime_off_stop(object.getString("time_off_stop"));
                                model.setReason(object.getString("reason"));
                                model.setTtl_time(object.getString("ttl_time"));
                                list.add(model);
                                // org.json's getString returns the text "null" for a JSON null, so
                                // an entry that has not stopped matches here. If several entries
                                // match, the labels show the last one.
                                if (model.getTime_off_stop().equalsIgnoreCase("null")) {
                                    running = true;
                                    starteddate.setText("Started on : " + model.getDate());
                                    startedtime.setText("Started at : " + model.getTime_off_start());
                                }
                            }
                            // The label is set only after the whole list has been checked, so it
                            // reflects whether any entry is open.
                            timeoff.setText(running ? "Stop Time Off" : "Start Time Off");
                            breaklist.setAdapter(new MarkoffAdapter(list, MarkTimeOff.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load changes neither running nor the list, so the button keeps its
                // previous label.
                Toast.makeText(MarkTimeOff.this, "Please try again later!", Toast.LENGTH_SHORT).show();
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
        requestQueue.add(jsonObjectRequest);
    }
}
