/*
 * Lists the organization's working places and adds new ones through backend calls that carry
 * StoreData's organization id and token. getWorkingPlaces shows a progress dialog, fetches the
 * list and maps each "Details" object to a WorkingPlaces model. Departments.showList then displays
 * these models through WorkingPlaceAdapter. addWorkingPlace shows its form first and then fetches
 * departments and head quarters into the two spinners. On submit it reads the chosen ids from
 * those same arrays by spinner position. Departments.postAdd receives the form and
 * getWorkingPlaces as the callback to reload the list.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.jalrivo.gov_attendance.Addapters.WorkingPlaceAdapter;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.WorkingPlaces;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings' working places screen: each place with its department and headquarters in
 * WorkingPlaceAdapter, whose edit dialog calls getWorkingPlaces after a change; the add button
 * opens the same dialog to add one.
 */
public class WorkingPlacesAct extends AppCompatActivity {
    /**
     * departments and locations are set when the add form's spinner data arrives, and read back on
     * submit by spinner position.
     */
    StoreData storeData;
    /**
     * dialog is the progress dialog of the latest list load; add_dialog is the add form most
     * recently opened.
     */
    Dialog dialog, add_dialog;
    EditText workingplace;
    Spinner depart_spin, headspin;
    JSONArray departments, locations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workingplaces);
        storeData = new StoreData(WorkingPlacesAct.this);
        Departments.initToolbar(this, R.id.workplace_title, "Working Places");
        findViewById(R.id.add_workingplace_btn).setOnClickListener(v -> addWorkingPlace());
        getWorkingPlaces();
    }

    public void getWorkingPlaces() {
        // A new progress dialog is made on each load; both the answer handler and the error
        // handler dismiss it.
        dialog = Departments.progress(this);
        String url = "https://attendance-portal.example/api/workingPlaces/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        Departments.send(this, Request.Method.GET, url, null, response -> {
            dialog.dismiss();
            try {
                // getString throws for any missing key, so one incomplete object skips the whole
                // list and no adapter is set.
                JSONArray array = response.getJSONArray("Details");
                List<WorkingPlaces> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    WorkingPlaces model = new WorkingPlaces();
                    model.setId(object.getString("id"));
                    model.setPlace(object.getString("place"));
                    model.setDepartment_id(object.getString("department_id"));
                    model.setDepartment(object.getString("department"));
                    model.setLocation_id(object.getString("location_id"));
                    model.setLocation_name(object.getString("location_name"));
                    model.setOrganization_id(object.getString("organization_id"));
                    model.setStatus(object.getString("status"));
                    list.add(model);
                }
                Departments.showList(this, R.id.workingplace_list, new WorkingPlaceAdapter(list, this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dialog.dismiss();
            // A failed load only dismisses the progress dialog and logs; the screen keeps whatever
            // list it had.
            Log.e("Volley", "Error");
        });
    }

    private void addWorkingPlace() {
        add_dialog = Departments.addDialog(this, R.layout.add_working_place, "Add New Working Place", R.id.submit);
        workingplace = add_dialog.findViewById(R.id.workingin);
        depart_spin = add_dialog.findViewById(R.id.spin_depart);
        headspin = add_dialog.findViewById(R.id.head_spin);
        add_dialog.findViewById(R.id.submit).setOnClickListener(v -> {
            // A blank or whitespace-only name is refused here, and nothing is sent.
            if (workingplace.getText().toString().trim().equalsIgnoreCase("")) {
                workingplace.setError("please enter working place");
            } else if (depart_spin.getCount() == 0 || headspin.getCount() == 0) {
                workingplace.setError("please select department and head quarter");
            } else {
                workingplace.setError(null);
                JSONObject postData = new JSONObject();
                try {
                    postData.put("working_place", workingplace.getText().toString());
                    // The selected position indexes the same array that filled the spinner:
                    // position 1 sends departments[1]'s "id", and the head quarter sends
                    // locations[n]'s "location_id".
                    postData.put("department_id", departments.getJSONObject(depart_spin.getSelectedItemPosition()).getString("id"));
                    postData.put("location_id", locations.getJSONObject(headspin.getSelectedItemPosition()).getString("location_id"));
                    postData.put("organization_id", storeData.getOrganization_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getWorkingPlaces is passed as the callback, so the list is fetched again after
                // the add.
                Departments.postAdd(this, "https://attendance-portal.example/api/addWorkingPlace?token=" + storeData.getUsertoken(), postData, add_dialog, this::getWorkingPlaces);
            }
        });
        // The form opens before the spinner data is requested; until the answer arrives both
        // spinners are empty, and submit is refused by the count check.
        add_dialog.show();
        String url = "https://attendance-portal.example/api/departments/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        // One response carries both arrays: "Details" holds the departments, labelled by
        // "department", and "locations" holds the head quarters, labelled by "location_name".
        Departments.send(this, Request.Method.GET, url, null, response -> {
            try {
                departments = response.getJSONArray("Details");
                locations = response.getJSONArray("locations");
                Departments.fillSpinner(depart_spin, departments, "department");
                Departments.fillSpinner(headspin, locations, "location_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Log.e("Volley", "Error"));
    }
}
