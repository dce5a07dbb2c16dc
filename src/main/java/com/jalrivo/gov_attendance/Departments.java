/*
 * Backs the departments administration screen and holds the static helpers the other
 * administration screens reuse. onCreate sets up the toolbar and the add button, then
 * getdepartlist shows a progress dialog, fetches the list through send, parses the Details array
 * into models and hands them to showList. Pressing add builds a form with addDialog; submitting
 * posts through postAdd, which on success closes the form and calls getdepartlist again so the
 * list reloads. Volley delivers both callbacks of send on the main thread, so they can touch views
 * directly.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.DepartmentAdapter;
import com.jalrivo.gov_attendance.Bean.DepartmentModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings' departments screen: lists the organisation's departments in DepartmentAdapter, whose
 * edit dialog calls getdepartlist after a change; the add button opens the same dialog to add one.
 */
public class Departments extends AppCompatActivity {
    /**
     * Supplies the organisation id and user token that every request here puts in its url or body.
     */
    StoreData storeData;
    /**
     * dialog is the loading spinner of the latest list fetch; add_dialog is the form from the
     * latest add press and is replaced on each press.
     */
    Dialog dialog, add_dialog;
    EditText departname, geo_fenced_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department);
        storeData = new StoreData(Departments.this);
        initToolbar(Departments.this, R.id.depart_title, "Departments");
        // The add form is built anew on each press, not once here.
        findViewById(R.id.add_depart_btn).setOnClickListener(v -> addDepartment());
        // The list loads as soon as the screen opens.
        getdepartlist();
    }

    public void getdepartlist() {
        dialog = progress(Departments.this);
        // The organisation id is the last path segment and the token travels as a query parameter.
        String url = "https://portal.example/api/departments/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        send(this, Request.Method.GET, url, null, response -> {
            // Dismissed first in both callbacks, so the spinner closes whether parsing succeeds or
            // not.
            dialog.dismiss();
            try {
                // A missing Details array or a missing key in any one record throws and drops the
                // whole list, so the screen keeps whatever adapter it had before.
                JSONArray array = response.getJSONArray("Details");
                List<DepartmentModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    DepartmentModel model = new DepartmentModel();
                    model.setId(object.getString("id"));
                    model.setDepartment(object.getString("department"));
                    model.setFenced_area(object.getString("geo_fencing_area"));
                    model.setStatus(object.getString("status"));
                    list.add(model);
                }
                showList(this, R.id.shiftlist, new DepartmentAdapter(list, this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dialog.dismiss();
            // A failed request is only logged; the list keeps its previous rows.
            Log.e("Volley", "Error");
        });
    }

    private void addDepartment() {
        add_dialog = addDialog(Departments.this, R.layout.add_department_act, "Add New Department", R.id.depart_submit);
        departname = add_dialog.findViewById(R.id.depart_name);
        geo_fenced_area = add_dialog.findViewById(R.id.geo_fenced_area);
        add_dialog.findViewById(R.id.depart_submit).setOnClickListener(v -> {
            // Only the name is required; a blank geofenced area is sent as an empty string.
            if (departname.getText().toString().trim().equalsIgnoreCase("")) {
                departname.setError("please enter department name");
            } else {
                departname.setError(null);
                JSONObject postData = new JSONObject();
                try {
                    postData.put("department_name", departname.getText().toString());
                    postData.put("geo_fencing_area", geo_fenced_area.getText().toString());
                    postData.put("organization_id", storeData.getOrganization_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The form stays open until the server answers with success; getdepartlist is
                // passed in as the reload.
                postAdd(this, "https://portal.example/api/addDepartment?token=" + storeData.getUsertoken(), postData, add_dialog, this::getdepartlist);
            }
        });
        add_dialog.show();
    }

    /**
     * Posts a new record of one of the administration screens; on success it closes the add dialog
     * and reloads the screen's list.
     */
    static void postAdd(AppCompatActivity activity, String url, JSONObject postData, Dialog add_dialog, Runnable reload) {
        // On error the form is left open with its entries, so the user can press submit again.
        send(activity, Request.Method.POST, url, postData, response -> {
            Toast.makeText(activity, "Added Successfully!", Toast.LENGTH_LONG).show();
            add_dialog.dismiss();
            // The list is fetched again so the new record shows with the data the server returns
            // for it.
            reload.run();
        }, error -> Toast.makeText(activity, "Added Failed!", Toast.LENGTH_SHORT).show());
    }

    /** Shows a loaded list, telling the user when it is empty. */
    static void showList(AppCompatActivity activity, int listId, BaseAdapter adapter) {
        // The adapter is set even when empty, so rows from an earlier load are replaced rather
        // than left on screen.
        if (adapter.getCount() == 0) {
            Toast.makeText(activity, "No Records Found", Toast.LENGTH_SHORT).show();
        }
        ((ListView) activity.findViewById(listId)).setAdapter(adapter);
    }

    /** Offers the names under key of a list from departments/<organization id> in a spinner. */
    static void fillSpinner(Spinner spinner, JSONArray array, String key) throws JSONException {
        // names keeps the array's order, so a spinner position is also an index into array;
        // Designation relies on this to turn the chosen name back into a department id.
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = array.getJSONObject(i).getString(key);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * The add form of an administration screen: the edit dialog's layout with the status choice
     * hidden (a new record starts active), the close icon and cancel button dismissing it.
     */
    static Dialog addDialog(AppCompatActivity activity, int layout, String title, int submitId) {
        final Dialog add_dialog = new Dialog(activity);
        add_dialog.setContentView(layout);
        // Back presses and outside taps cannot close it; only the close icon and cancel button
        // wired here, plus whatever the caller wires to submit.
        add_dialog.setCancelable(false);
        ((TextView) add_dialog.findViewById(R.id.title)).setText(title);
        // Every layout passed in must contain title, status_layout, close and cancel_btn views; if
        // one is missing, findViewById returns null and the call on it throws.
        add_dialog.findViewById(R.id.status_layout).setVisibility(View.GONE);
        TextView close = add_dialog.findViewById(R.id.close);
        close.setText(activity.getString(R.string.close_icon));
        // The close glyph is a character of the bundled icon font and only shows as an icon with
        // this typeface.
        close.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf"));
        View.OnClickListener dismiss = v -> add_dialog.dismiss();
        close.setOnClickListener(dismiss);
        Button cancel_btn = add_dialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(dismiss);
        ColorStateList tint = ColorStateList.valueOf(activity.getResources().getColor(R.color.colorPrimary));
        Shift.setButtonTint(cancel_btn, tint);
        Shift.setButtonTint(add_dialog.findViewById(submitId), tint);
        return add_dialog;
    }

    /** Sets the screen's toolbar as its action bar, with a white back arrow that closes it. */
    static void initToolbar(AppCompatActivity activity, int titleId, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        ((TextView) activity.findViewById(titleId)).setText(title);
        activity.setSupportActionBar(toolbar);
        // Home-as-up is what puts the back arrow on the toolbar, so it has to come before the
        // navigation icon is read and tinted below.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is shown in the titleId view instead of the action bar's own title.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The back arrow finishes the activity rather than navigating to a declared parent.
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    /** Shows the progress dialog the app's screens show while a list loads. */
    static Dialog progress(AppCompatActivity activity) {
        Dialog dialog = new Dialog(activity);
        // If setup or show fails, the exception is only printed and the dialog is still returned,
        // so callers can always dismiss it.
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /** A JSON request with the headers the app's requests carry. */
    static void send(AppCompatActivity activity, int method, String url, JSONObject body,
                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null body, as in the GET calls, sends no request body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // These headers go out on every request, GETs without a body included.
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Each call creates its own request queue rather than sharing one.
        Volley.newRequestQueue(activity).add(jsonObjectRequest);
    }
}
