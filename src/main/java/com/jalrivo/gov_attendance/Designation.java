/*
 * Backs the designations administration screen: getdesignlist fetches the organisation's
 * designations with their departments and shows them, and the add form posts a new designation
 * under a chosen department. It reuses the Departments helpers for the toolbar, progress dialog,
 * requests, list display and add form. The form's department spinner is filled by a second request
 * sent after the form is shown. The parsed departments array is kept so that, on submit, a spinner
 * position can be turned into a department id.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.jalrivo.gov_attendance.Addapters.DesignationAdapter;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.designationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings' designations screen: each designation with its department in DesignationAdapter, whose
 * edit dialog calls getdesignlist after a change; the add button opens the same dialog to add one.
 */
public class Designation extends AppCompatActivity {
    StoreData storeData;
    Dialog dialog, add_dialog;
    EditText design_name;
    Spinner depart_spin;
    /**
     * Set by the department fetch in addDesignation; its indexes match the spinner positions,
     * because fillSpinner keeps the array's order.
     */
    JSONArray departments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.designation);
        storeData = new StoreData(Designation.this);
        Departments.initToolbar(this, R.id.design_title, "Designations");
        findViewById(R.id.add_design_btn).setOnClickListener(v -> addDesignation());
        getdesignlist();
    }

    public void getdesignlist() {
        dialog = Departments.progress(this);
        String url = "https://attendance.example/api/designations/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        Departments.send(this, Request.Method.GET, url, null, response -> {
            dialog.dismiss();
            try {
                // A record missing any of the five keys stops parsing, and no new list is shown.
                JSONArray array = response.getJSONArray("Details");
                List<designationModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    designationModel model = new designationModel();
                    model.setId(object.getString("id"));
                    model.setDesignation(object.getString("designation"));
                    model.setDepartment_id(object.getString("department_id"));
                    model.setDepartment(object.getString("department"));
                    model.setStatus(object.getString("status"));
                    list.add(model);
                }
                Departments.showList(this, R.id.shiftlist, new DesignationAdapter(list, this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dialog.dismiss();
            Log.e("Volley", "Error");
        });
    }

    private void addDesignation() {
        // The designation layout reuses the depart_submit id for its submit button.
        add_dialog = Departments.addDialog(this, R.layout.add_designation_act, "Add New Designation", R.id.depart_submit);
        design_name = add_dialog.findViewById(R.id.desination_name);
        depart_spin = add_dialog.findViewById(R.id.depart_spin);
        add_dialog.findViewById(R.id.depart_submit).setOnClickListener(v -> {
            if (design_name.getText().toString().trim().equalsIgnoreCase("")) {
                design_name.setError("please enter designation name");
            } else if (depart_spin.getCount() == 0) {
                design_name.setError("please select department");
            } else {
                design_name.setError(null);
                JSONObject postData = new JSONObject();
                try {
                    postData.put("designation_name", design_name.getText().toString());
                    // The selected position indexes departments and yields the id of the
                    // department whose name was chosen.
                    postData.put("department_id", departments.getJSONObject(depart_spin.getSelectedItemPosition()).getString("id"));
                    postData.put("organization_id", storeData.getOrganization_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Departments.postAdd(this, "https://attendance.example/api/addDesignation?token=" + storeData.getUsertoken(), postData, add_dialog, this::getdesignlist);
            }
        });
        // The form appears first and the departments arrive afterwards, so the spinner fills in
        // while the form is open.
        add_dialog.show();
        String url = "https://attendance.example/api/departments/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        Departments.send(this, Request.Method.GET, url, null, response -> {
            try {
                // Stored before the spinner is filled, so no position can be selected without its
                // array entry.
                departments = response.getJSONArray("Details");
                Departments.fillSpinner(depart_spin, departments, "department");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Log.e("Volley", "Error"));
    }
}
