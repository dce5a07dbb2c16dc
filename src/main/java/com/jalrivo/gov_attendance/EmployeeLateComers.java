/*
 * Fetches an exception list for the organisation from the endpoint named by a field and shows it.
 * onCreate does all the work: it builds the screen from the layout and title fields and requests
 * the list with Volley. It fills one model per item with name, shift and time_in. It then calls
 * the minutes and adapter hooks, so a subclass can store a different minutes field and use a
 * different row adapter.
 */
package com.jalrivo.gov_attendance;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.EmployeeLateAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeeLateComersModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's late comers of the user's organisation, with the minutes each came after the shift's start.
 */
public class EmployeeLateComers extends AppCompatActivity {

    /** The layout, title and endpoint of this list; the early leavers' screen gives its own. */
    protected int layout = R.layout.employee_late;
    protected String title = "Late Comers", endpoint = "latecomers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the fields, so a subclass sets them in its constructor, before onCreate runs.
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(v -> finish());
        setTitle(title);
        StoreData storeData = new StoreData(this);
        // The endpoint fills the path segment before the organisation id, for example latecomers/
        // followed by the id, with the user token as query.
        String url = "http://attendance.example/api/" + endpoint + "/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        JSONArray details = response.getJSONArray("Details");
                        List<EmployeeLateComersModel> lateList = new ArrayList<>();
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject item = details.getJSONObject(i);
                            EmployeeLateComersModel model = new EmployeeLateComersModel();
                            model.setName(item.getString("name"));
                            model.setShift(item.getString("shift"));
                            model.setTime_in(item.getString("time_in"));
                            // Hook for the per-row minutes value; it throws if the item lacks its
                            // key, which drops the whole list through the catch below.
                            minutes(model, item);
                            lateList.add(model);
                        }
                        ListView listView = findViewById(R.id.latelist);
                        // An empty Details array hides the list and shows a toast instead of
                        // showing an empty adapter.
                        if (lateList.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            Toast.makeText(this, "No Records Found", Toast.LENGTH_SHORT).show();
                        } else {
                            listView.setAdapter(adapter(lateList));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(this, "Could not load the report", Toast.LENGTH_SHORT).show()));
    }

    /**
     * Default hook: stores lateby; a subclass overrides it to read its own key.
     */
    protected void minutes(EmployeeLateComersModel model, JSONObject item) throws JSONException {
        model.setLateby(item.getString("lateby"));
    }

    /**
     * Default hook returning the late comers' row adapter over the parsed list.
     */
    protected BaseAdapter adapter(List<EmployeeLateComersModel> list) {
        return new EmployeeLateAdapter(list, this);
    }
}
