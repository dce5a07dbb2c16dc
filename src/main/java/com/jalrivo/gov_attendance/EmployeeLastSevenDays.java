/*
 * Loads a date range of attendance punches from the server and lists them. onCreate sets up the
 * toolbar from the layout and title fields, then calls showReport, which works out the range and
 * hands it to GetPresentlist. GetPresentlist fetches the rows with Volley and maps each JSON item
 * to an EmployeePresentModel. It then shows the rows, or hides the list and shows a toast when
 * none came back.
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
import com.jalrivo.gov_attendance.Addapters.EmployeeLastSevenAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The employees of the user's organisation present on each of the last seven days, today
 * included, one row per employee and day. EmployeeCurrentMonth and EmployeeCustomDate show the
 * same list over other days: they set their own layout and title and override showReport().
 */
public class EmployeeLastSevenDays extends AppCompatActivity {
    /**
     * Read by onCreate, so a subclass must change these before onCreate runs, for example in its
     * field initialisers or constructor.
     */
    int layout = R.layout.lastseven;
    String title = "Last Seven Days";
    /**
     * Locale.US keeps the digits of the query dates in ASCII whatever the device locale.
     */
    final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Relies on the up button enabled just above; without it the toolbar has no navigation
        // icon to tint.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(v -> finish());
        setTitle(title);
        showReport();
    }

    protected void showReport() {
        Calendar from = Calendar.getInstance();
        // Going back six days covers seven days with today: on the 10th, from is the 4th, and the
        // 4th to the 10th inclusive is seven days. Calendar.add also crosses month and year ends.
        from.add(Calendar.DAY_OF_MONTH, -6);
        GetPresentlist(day.format(from.getTime()), day.format(new Date()));
    }

    /** Lists the punches of the days from..to (yyyy-MM-dd, both included). */
    protected void GetPresentlist(String from, String to) {
        StoreData storeData = new StoreData(this);
        String url = "http://attendance.example/api/employeespresent/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken()
                + "&from=" + from + "&to=" + to;
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // A missing Details array, or a missing field in any item, throws and
                        // lands in the catch, so nothing is shown for the whole response.
                        JSONArray details = response.getJSONArray("Details");
                        List<EmployeePresentModel> presentList = new ArrayList<>();
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject item = details.getJSONObject(i);
                            EmployeePresentModel model = new EmployeePresentModel();
                            model.setName(item.getString("name"));
                            model.setDate(item.getString("date"));
                            model.setTime_in(item.getString("time_in"));
                            model.setTime_out(item.getString("time_out"));
                            presentList.add(model);
                        }
                        ListView listView = findViewById(R.id.employeepresentlist);
                        // Made visible first so a load with rows shows the list again after an
                        // earlier empty load hid it.
                        listView.setVisibility(View.VISIBLE);
                        if (presentList.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            Toast.makeText(this, "No Records Found", Toast.LENGTH_SHORT).show();
                        } else {
                            listView.setAdapter(new EmployeeLastSevenAdapter(presentList, this));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(this, "Could not load the report", Toast.LENGTH_SHORT).show()));
    }
}
