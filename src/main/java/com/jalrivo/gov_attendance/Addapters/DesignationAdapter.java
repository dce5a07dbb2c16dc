/*
 * Lists designations as rows showing a title, a department and an Active marker, and lets the user
 * edit each row in a dialog that posts the change to the attendance API. A row's edit icon calls
 * EditPopup, which builds the dialog, fills it from that row and requests the organization's
 * departments for the department spinner. The submit button calls UpdateDesignations. It reads the
 * name field, the radio buttons and the depart_id that the latest EditPopup left in fields, posts
 * them, and on success closes the dialog and asks the hosting Designation screen to reload its
 * list. Both requests share one lazily created Volley queue and use the stored organization id and
 * token.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.Department;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.designationModel;
import com.jalrivo.gov_attendance.Designation;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DesignationAdapter extends BaseAdapter {

    private Context contextForDialog = null;
    /**
     * The caller's list, held directly. Each row, the edit popup and the submit read their
     * position from it.
     */
    List<designationModel> getpost;
    private Context context;
    private ArrayList<designationModel> designlist;
    /**
     * Created anew on each getView. EditPopup and UpdateDesignations read the organization id and
     * the token from it, so they depend on a row having been bound first.
     */
    StoreData storeData;
    ProgressDialog dialog1;
    TextView timein_icon,timeout_icon;
    EditText timein, timeout;
    private int mHour, mMinute;
    RadioButton radioButton1, radioButton2;
    RadioGroup radioGroup;
    RequestQueue requestQueue;
    private Typeface fontAwesomeFont;
    /**
     * update_dialog is the edit popup and is replaced on each EditPopup. dialog is shown before
     * each request and dismissed in that request's callbacks.
     */
    Dialog dialog, update_dialog;
    EditText shiftname,design_name;
    Spinner depart_spin;
   LinearLayout status_lay;
   TextView shift_title,design_title;
    private String URLs;
    /**
     * The department id sent on submit. EditPopup seeds it from the row, and the spinner listener
     * overwrites it with the id of the chosen department.
     */
    int depart_id;
    public DesignationAdapter(List<designationModel> getList, Context context) {
        getpost = getList;
        designlist = new ArrayList<designationModel>();
        this.context = context;

    }

    @Override
    public int getCount() {
        return getpost.size();
    }

    @Override
    public Object getItem(int position) {
        return getpost.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.designationadapter, parent, false);
        }
        // State the popup needs is reset on every bind: the dialog context, a new StoreData and a
        // fresh load of the icon font.
        contextForDialog = context;
        storeData = new StoreData(context);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        TextView designtitle = (TextView) v.findViewById(R.id.designtitle);
        TextView department = (TextView) v.findViewById(R.id.department);
        TextView status = (TextView) v.findViewById(R.id.status);

        designtitle.setText(getpost.get(pos).getDesignation());
        department.setText(getpost.get(pos).getDepartment());
         // Only a status of "1" (case ignored) shows Active. Anything else, such as "0", shows a
         // dash.
         if (getpost.get(pos).getStatus().equalsIgnoreCase("1")) {
             status.setText("Active");
        } else {
             status.setText("-");
         }

        TextView edit = (TextView) v.findViewById(R.id.edit);
        edit.setText(context.getString(R.string.edit_icon_pen));
        edit.setTypeface(fontAwesomeFont);

        // The listener captures this bind's pos. Rows are recycled, so each bind sets a new
        // listener, and the icon edits the row currently shown.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPopup(pos);

            }
        });
        return v;

    }

    public void EditPopup(int pos) {
        // Only on API 21 exactly is the Material light dialog theme without an action bar forced.
        // Other versions use the default dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            update_dialog = new Dialog(contextForDialog);
        }

        update_dialog.setContentView(R.layout.add_designation_act);
        // Back presses and outside taps don't close the popup. Only the close icon, the cancel
        // button or a successful update dismiss it.
        update_dialog.setCancelable(false);

        TextView title = (TextView) update_dialog.findViewById(R.id.title);
        title.setText(" Edit Designation");

        TextView close = (TextView) update_dialog.findViewById(R.id.close);
         depart_spin = (Spinner) update_dialog.findViewById(R.id.depart_spin);
         design_name=(EditText) update_dialog.findViewById(R.id.desination_name);
        Button cancel_btn = (Button) update_dialog.findViewById(R.id.cancel_btn);
        Button depart_submit = (Button) update_dialog.findViewById(R.id.depart_submit);
        design_name.setText(getpost.get(pos).getDesignation());
        // The row's department id must be a decimal integer string, or parseInt throws before the
        // dialog opens. This seed is what submit sends if the spinner never reports a choice.
        depart_id = Integer.parseInt(getpost.get(pos).getDepartment_id());
        setButtonTint(cancel_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        setButtonTint(depart_submit, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));


        radioButton1 = (RadioButton) update_dialog.findViewById(R.id.radioButton);
        radioButton2 = (RadioButton) update_dialog.findViewById(R.id.radioButton2);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        close.setText(context.getString(R.string.close_icon));
        close.setTypeface(fontAwesomeFont);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });

        // The radio buttons mirror the row: the first is checked for status "1", the second
        // otherwise. Submit turns the first back into 1 and anything else into 0.
        if (getpost.get(pos).getStatus().equalsIgnoreCase("1")) {
            radioButton1.setChecked(true);

        } else {
            radioButton2.setChecked(true);

        }
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });


        depart_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit posts for this row's designation id. Name, status and department come
                // from the popup's current inputs, so the user's changes are what gets sent.
                UpdateDesignations(getpost.get(pos).getId());
            }
        });

        // The popup is shown before the departments arrive, so the spinner starts empty and is
        // filled in the response callback.
        update_dialog.show();
        // One request queue serves every popup and submit of this adapter.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        // Each show and dismiss of the progress dialog is wrapped, so an exception there is only
        // printed and the request flow goes on.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Departments are fetched per organization, with the organization id in the path and the
        // user token as a query parameter.
        String URL = "https://attendance.example/api/departments/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {

                            // The response must hold a Details array of objects with department
                            // and id strings. A missing key or a parse error lands in the catch
                            // below and leaves the spinner without entries.
                            JSONArray array = response.getJSONArray("Details");
                            // Replaced on each fetch and kept index-aligned with the spinner
                            // entries, so a spinner position maps straight to a department id.
                            departmentList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Department department = new Department();
                                department.setDepartment(object.getString("department"));
                                department.setDid(object.getString("id"));
                                departmentList.add(department);

                            }
                            String[] departmentNames = new String[departmentList.size()];

                            // Pre-selects the department whose name equals the row's, ignoring
                            // case. The last match wins, and with no match the first entry stays
                            // selected. For example, with HR, Finance, IT and a row in "finance",
                            // selection ends at 1.
                            int selection = 0;
                            for (int i = 0; i < departmentNames.length; i++) {
                                departmentNames[i] = departmentList.get(i).getDepartment();
                                if (getpost.get(pos).getDepartment().equalsIgnoreCase( departmentList.get(i).getDepartment())) {
                                    selection = i;

                                }
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    context, android.R.layout.simple_spinner_item, departmentNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            depart_spin.setAdapter(adapter);
                            // Setting the adapter and selection fires onItemSelected, which fills
                            // depart_id; until that runs depart_id keeps the row's own department.
                            depart_spin.setSelection(selection);
                            depart_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // Position indexes departmentList because the spinner names
                                    // were built from it in the same order. A department id that
                                    // is not numeric makes parseInt throw here.
                                    depart_id = Integer.parseInt(departmentList.get(position).getDid());


                                }
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.data != null) {
                            switch (networkResponse.statusCode) {

                            }
                        }
                        // Whatever the status code, a failure ends with only a log line. The popup
                        // stays open with an empty spinner.
                        Log.e("Volley", "Error");


                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both requests send these same two headers. The JSON body, when there is one, is
                // passed to JsonObjectRequest.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };


        requestQueue.add(jsonObjectRequest);


    }
    /**
     * Filled by the latest department fetch. It is null until the first response arrives and is
     * read by the spinner listener.
     */
    List<Department> departmentList;

    /**
     * Posts the edit built from the popup's current inputs. It must follow EditPopup, because
     * design_name, radioButton1 and depart_id all come from that popup.
     */
    public void UpdateDesignations(String designation_id) {
        JSONObject params = new JSONObject();
        try {

            params.put("designation_id",designation_id);
            params.put("designation_name",design_name.getText().toString());
            // department_id goes as a number. Status is sent as 1 when the first radio is checked
            // and as 0 otherwise.
            params.put("department_id", depart_id);
            params.put("organization_id",storeData.getOrganization_id());
            params.put("status", radioButton1.isChecked()?1:0);

        } catch (Exception e) {
            // If a put fails, the request is still sent with the keys added so far.
            e.printStackTrace();
        }

        // Edits post to one endpoint, with the token in the query and the designation id in the
        // body.
        String url = "https://attendance.example/api/editDesignation?token=" + storeData.getUsertoken();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "Updated Successfully!", Toast.LENGTH_LONG).show();
                // On success the popup closes and the hosting screen reloads its list. The cast
                // that follows requires the adapter's context to be a Designation activity, or it
                // throws.
                update_dialog.dismiss();

                ((Designation) context).getdesignlist();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On failure the popup stays open with its inputs, so the user can submit again.
                Toast.makeText(context, "Updated Failed!", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjectRequest1);


    }
    /**
     * On API 21 exactly, an AppCompatButton gets its tint through the support tint. Every other
     * case goes through ViewCompat's background tint.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);

        } else {
            ViewCompat.setBackgroundTintList(button, tint);

        }

    }
}
