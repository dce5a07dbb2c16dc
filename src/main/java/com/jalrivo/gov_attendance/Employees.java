/*
 * Fetches the organisation's employees and lists them, using the static helpers in Departments for
 * the toolbar, progress dialog, request and list. A progress dialog opens before the request and
 * is dismissed in both the success and the error callback. Each Details item becomes an
 * EmployeeModel with name, mobile, department, designation and a status label.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.jalrivo.gov_attendance.Addapters.EmployeeAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeeModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings' employees screen: the organisation's employees in EmployeeAdapter; tapping a name
 * opens the dialer with the employee's mobile number.
 */
public class Employees extends AppCompatActivity {
    StoreData storeData;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee);
        storeData = new StoreData(Employees.this);
        Departments.initToolbar(this, R.id.shift_title, "Employees");
        // Kept in a field so both callbacks can dismiss it.
        dialog = Departments.progress(this);
        String url = "https://attendance.example/api/employees/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        Departments.send(this, Request.Method.GET, url, null, response -> {
            dialog.dismiss();
            try {
                JSONArray array = response.getJSONArray("Details");
                List<EmployeeModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    EmployeeModel model = new EmployeeModel();
                    model.setEmp_name(object.getString("name"));
                    model.setEmp_mobile(object.getString("mobile_no"));
                    model.setEmp_department(object.getString("department"));
                    model.setEmp_designation(object.getString("designation"));
                    // Only the status string 1 becomes Active, compared ignoring case; any other
                    // value, such as 0, shows a dash.
                    model.setEmp_status(object.getString("status").equalsIgnoreCase("1") ? "Active" : "-");
                    list.add(model);
                }
                // Reached only when every item parsed; a JSONException skips this and leaves the
                // list unset.
                Departments.showList(this, R.id.shiftlist, new EmployeeAdapter(list, this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dialog.dismiss();
            // Errors are only logged, so after the dialog closes the screen stays empty.
            Log.e("Volley", "Error");
        });
    }
}
