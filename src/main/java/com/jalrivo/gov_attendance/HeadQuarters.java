/*
 * Lists the organisation's headquarters and adds new ones, through the static helpers in
 * Departments. getheadQuarterlist shows a progress dialog, fetches the list and fills the adapter,
 * and onCreate calls it once. Adding a headquarter posts the name with the organisation id and
 * passes getheadQuarterlist as the callback that reloads the list after the post.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.jalrivo.gov_attendance.Addapters.HeadQuarterAdapter;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.headquarters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings' headquarters screen: the organisation's headquarters in HeadQuarterAdapter, whose edit
 * dialog calls getheadQuarterlist after a change; the add button opens the same dialog to add one.
 */
public class HeadQuarters extends AppCompatActivity {
    StoreData storeData;
    /**
     * dialog is the progress dialog of the latest load; add_dialog is the add form, remade on each
     * tap of the add button.
     */
    Dialog dialog, add_dialog;
    EditText headquaname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headquarters);
        storeData = new StoreData(HeadQuarters.this);
        Departments.initToolbar(this, R.id.headqua_title, "Head Quarters");
        findViewById(R.id.add_headqua_btn).setOnClickListener(v -> addHeadQuarter());
        getheadQuarterlist();
    }

    public void getheadQuarterlist() {
        // The callbacks below dismiss whatever dialog this field holds when they run.
        dialog = Departments.progress(this);
        String url = "http://backend.example/api/headquarters/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        Departments.send(this, Request.Method.GET, url, null, response -> {
            dialog.dismiss();
            try {
                JSONArray array = response.getJSONArray("Details");
                List<headquarters> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    headquarters model = new headquarters();
                    // getInt throws if the id, organisation or status is not a number, which drops
                    // the whole list.
                    model.setLocation_id(object.getInt("location_id"));
                    model.setLocation_name(object.getString("location_name"));
                    model.setOrganizationId(object.getInt("organization_id"));
                    model.setStatus(object.getInt("status"));
                    list.add(model);
                }
                Departments.showList(this, R.id.headlist, new HeadQuarterAdapter(list, this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dialog.dismiss();
            Log.e("Volley", "Error");
        });
    }

    private void addHeadQuarter() {
        add_dialog = Departments.addDialog(this, R.layout.add_headquarter, "Add New Head Quarter", R.id.depart_submit);
        headquaname = add_dialog.findViewById(R.id.headqua_name);
        add_dialog.findViewById(R.id.depart_submit).setOnClickListener(v -> {
            // Trimmed before the check, so a name of only spaces is refused with an inline error.
            if (headquaname.getText().toString().trim().equalsIgnoreCase("")) {
                headquaname.setError("please enter head quarter name");
            } else {
                // Clears an error left by an earlier empty submit.
                headquaname.setError(null);
                JSONObject postData = new JSONObject();
                try {
                    // The name is sent as typed, untrimmed.
                    postData.put("headquarter_name", headquaname.getText().toString());
                    postData.put("organization_id", storeData.getOrganization_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Passes the form dialog and getheadQuarterlist, as a method reference, to
                // Departments.postAdd along with the token URL and body.
                Departments.postAdd(this, "http://backend.example/api/addHeadquarter?token=" + storeData.getUsertoken(), postData, add_dialog, this::getheadQuarterlist);
            }
        });
        // Shown after the submit listener is set, so the first tap already validates.
        add_dialog.show();
    }
}
