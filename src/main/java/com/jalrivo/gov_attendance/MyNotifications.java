/*
 * onCreate sends one GET with the stored token and maps each "Details" item's title and
 * description to a Notificationmodel for NotificationAdapter. An empty result shows a toast but
 * still sets the adapter. Unlike the other list screens, this one shows no progress dialog and
 * sends no extra headers.
 */
package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.NotificationAdapter;
import com.jalrivo.gov_attendance.Bean.Notificationmodel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's notifications from the backend.
 */
public class MyNotifications extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynotification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is made the action bar first, so setTitle then shows on it.
        setSupportActionBar(toolbar);
        setTitle("Notifications");
        ListView list = findViewById(R.id.notificationlist);
        String url = "https://attendance-server.example/api/notifications?token=" + new StoreData(this).getUsertoken();
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // A missing "Details", "title" or "description" throws into the catch, so
                        // the list stays empty and no toast is shown.
                        JSONArray details = response.getJSONArray("Details");
                        List<Notificationmodel> notifications = new ArrayList<>();
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject item = details.getJSONObject(i);
                            Notificationmodel model = new Notificationmodel();
                            model.setTitle(item.getString("title"));
                            model.setDescription(item.getString("description"));
                            notifications.add(model);
                        }
                        if (notifications.isEmpty()) {
                            // Inside these lambdas, this is the activity, so it serves as the
                            // Context for the toast and the adapter.
                            Toast.makeText(this, "No Records Found", Toast.LENGTH_SHORT).show();
                        }
                        list.setAdapter(new NotificationAdapter(notifications, this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(this, "Could not load notifications", Toast.LENGTH_SHORT).show()));
    }
}
