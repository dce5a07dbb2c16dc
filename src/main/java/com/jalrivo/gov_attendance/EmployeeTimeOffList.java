/*
 * Fetches the organisation's time-off entries with Volley in onCreate and shows them in a list.
 * Each item of the Details array becomes a TimeOffSummaryModel with date, name, start and end
 * time. The models are passed to TimeOffAdapter, and rows appear in the order the server returns
 * them.
 */
package com.jalrivo.gov_attendance;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.TimeOffAdapter;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.TimeOffSummaryModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The time offs the employees of the user's organisation marked, newest first.
 */
public class EmployeeTimeOffList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeoflist);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(v -> finish());
        setTitle("Time Off List");
        StoreData storeData = new StoreData(this);
        // The organisation id goes in the path and the user token in the query, both from
        // StoreData.
        String url = "http://attendance.example/api/employeestimeoff/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // Throws if Details is missing; the catch then only logs, so the screen
                        // stays empty with no message.
                        JSONArray details = response.getJSONArray("Details");
                        List<TimeOffSummaryModel> timeOffs = new ArrayList<>();
                        for (int i = 0; i < details.length(); i++) {
                            // Any item missing one of the four keys throws and abandons the whole
                            // list, not just that row.
                            JSONObject item = details.getJSONObject(i);
                            TimeOffSummaryModel model = new TimeOffSummaryModel();
                            model.setDate(item.getString("date"));
                            model.setName(item.getString("name"));
                            model.setStart_time(item.getString("start_time"));
                            model.setEnd_time(item.getString("end_time"));
                            timeOffs.add(model);
                        }
                        ListView listView = findViewById(R.id.breaklist);
                        // An empty array hides the list and shows a short toast rather than an
                        // empty list.
                        if (timeOffs.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            Toast.makeText(this, "No Records Found", Toast.LENGTH_SHORT).show();
                        } else {
                            listView.setAdapter(new TimeOffAdapter(timeOffs, this));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(this, "Could not load the report", Toast.LENGTH_SHORT).show()));
    }
}
