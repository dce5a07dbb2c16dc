/*
 * Shows each working place as a list row and lets the user edit one in a dialog. getView binds a
 * WorkingPlaces entry to a row and wires its pen icon to EditPopup. EditPopup fills the dialog
 * from that entry, then fetches the organization's departments and headquarters to fill two
 * spinners whose selections overwrite depart_id and quarter_id. UpdateWorkingPlaces reads those
 * ids, the dialog's widgets and storeData to post the change, then has the hosting
 * WorkingPlacesAct reload the list. The edit path therefore needs getView to have run first, and
 * it needs the adapter's context to be a WorkingPlacesAct.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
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
import com.jalrivo.gov_attendance.Bean.WorkingPlaces;
import com.jalrivo.gov_attendance.Bean.headquarters;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.WorkingPlacesAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ListView adapter whose rows come straight from getpost by index; position doubles as item id.
 */
public class WorkingPlaceAdapter extends BaseAdapter
{
    private ArrayList<WorkingPlaces> departlist;
    /**
     * The caller's list itself, kept by reference; getView, EditPopup and the submit handler all
     * index into it with the row position.
     */
    List<WorkingPlaces> getpost;
    private Context context;
    private String URLs;
    StoreData storeData;
    /**
     * Rebuilt on every departments response, in server order, so index i here is position i of
     * depart_spin.
     */
    List<Department> departmentList;
    Dialog update_dialog;
    Dialog dialog;
    /**
     * Null until the first getView call sets it; by then a row and its edit icon exist, so
     * EditPopup always finds it set.
     */
    private Context contextForDialog = null;
    RequestQueue requestQueue;
    /**
     * Rebuilt from the "locations" array, index-aligned with headspin positions.
     */
    List<headquarters> head_quarters;
    Spinner depart_spin, headspin;
    Toolbar toolbar;
    /**
     * The department id UpdateWorkingPlaces sends; shared between EditPopup, the spinner listener
     * and the submit request.
     */
    int depart_id;
    /**
     * The headquarters id UpdateWorkingPlaces sends, set the same way as depart_id.
     */
    int quarter_id;
    EditText workingplace;
    RadioGroup radioGroup;
    RadioButton radioButton1, radioButton2;
    private Typeface fontAwesomeFont;
ProgressDialog dialog1;
    public WorkingPlaceAdapter(List<WorkingPlaces> getpost, Context context)
    {
        this.getpost = getpost;
        this.departlist = new ArrayList<WorkingPlaces>();
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return getpost.size(); //returns total of items in the list
    }

    @Override
    public Object getItem(int position)
    {
        return getpost.get(position); //returns list item at the specified position
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift when entries are added to or removed from getpost.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent)
    {
        // Reuses a recycled row when the ListView offers one and inflates a new row only when it
        // does not.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.workingplace_adapter, parent, false);
        }

        contextForDialog = context;
        // Recreated on every bind; the edit and update requests read the organization id and user
        // token from this instance.
        storeData = new StoreData(contextForDialog);
        // get the TextViews for department, headquarters, working place and status

        TextView departname = (TextView)
                convertView.findViewById(R.id.departname);
        TextView head_name = (TextView)
                convertView.findViewById(R.id.headname);
        TextView workplacename = (TextView)
                convertView.findViewById(R.id.workplace_name);
        TextView status = (TextView)
                convertView.findViewById(R.id.status);
        // The icon font is loaded from assets on each bind and used for the pen glyph below.
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        departname.setText(getpost.get(pos).getDepartment());
        head_name.setText(getpost.get(pos).getLocation_name());
        workplacename.setText(getpost.get(pos).getPlace());
        // Only a status of "1" (case-insensitive) reads as Active; any other value shows "-".
        // getStatus must not return null here.
        if(getpost.get(pos).getStatus().equalsIgnoreCase("1"))
        {
            status.setText("Active");
        }
        else
        {
            status.setText("-");
        }
        TextView edit = (TextView) convertView.findViewById(R.id.edit);
        edit.setText(context.getString(R.string.edit_icon_pen));
        edit.setTypeface(fontAwesomeFont);
        // Recycled rows get a fresh listener on each bind, so the captured pos always matches the
        // row now shown.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditPopup(pos);
            }
        });
        return convertView;
    }

    /**
     * Opens the edit dialog for getpost entry pos, prefilled from that entry, then loads
     * department and headquarters choices asynchronously into its spinners.
     */
    public void EditPopup(final int pos)
    {
        // Only on API level 21 exactly does the dialog use the Material light no-action-bar theme;
        // every other level uses the default dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
            update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        else
            update_dialog = new Dialog(contextForDialog);
        update_dialog.setContentView(R.layout.add_working_place);
        // Back press and outside taps cannot close it; only close, cancel or a successful update
        // dismiss it.
        update_dialog.setCancelable(false);
        TextView title = update_dialog.findViewById(R.id.title);
        title.setText("Edit Working Place");
        TextView close = update_dialog.findViewById(R.id.close);
        depart_spin = update_dialog.findViewById(R.id.spin_depart);
        headspin = update_dialog.findViewById(R.id.head_spin);
        workingplace = update_dialog.findViewById(R.id.workingin);
        radioGroup = update_dialog.findViewById(R.id.radiogroup);
        Button cancel = update_dialog.findViewById(R.id.cancel_btn);
        Button submit = update_dialog.findViewById(R.id.submit);
        radioButton1 = update_dialog.findViewById(R.id.radioButton);
        radioButton2 = update_dialog.findViewById(R.id.radioButton2);
        ColorStateList colorStateList = ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary));

        setButtonTint(cancel, colorStateList);
        setButtonTint(submit, colorStateList);

        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        close.setText(context.getString(R.string.close_icon));
        close.setTypeface(fontAwesomeFont);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the row's id is captured here; the name, ids and status are read from the
                // dialog fields when submit is pressed.
                UpdateWorkingPlaces(getpost.get(pos).getId());
            }
        });
        workingplace.setText(getpost.get(pos).getPlace());
        // Both ids must be numeric strings, or parseInt throws before the dialog is shown.
        depart_id = Integer.parseInt(getpost.get(pos).getDepartment_id());
        quarter_id = Integer.parseInt(getpost.get(pos).getLocation_id());
        // The same "1" rule as the row label: first radio button for active, second for anything
        // else.
        if(getpost.get(pos).getStatus().equalsIgnoreCase("1"))
        {
            radioButton1.setChecked(true);
        }
        else
        {
            radioButton2.setChecked(true);
        }
        update_dialog.show();

       // A new request queue is created on each popup.
       requestQueue = Volley.newRequestQueue(context);
       try
       {
           // Any exception from showing the progress dialog is printed and ignored, so the request
           // below is still sent.
           dialog.show();
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }

       // The organization id goes in the path and the user token as a query parameter.
       String serverurl = "https://attendance-portal.example/api/departments/" + storeData.getOrganization_id() + "?token=" +storeData.getUsertoken();
       JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, serverurl, null,
               new Response.Listener<JSONObject>() {
                   @Override
                   public void onResponse(JSONObject response) {
                       try
                       {
                           dialog.dismiss();
                       }
                       catch (Exception e)
                       {
                           e.printStackTrace();
                       }
                       try {
                                // Expects a "Details" array of objects with "department" and "id";
                                // a missing key throws a JSONException that the outer catch
                                // prints, leaving both spinners without adapters.
                                JSONArray jsonArray = response.getJSONArray("Details");
                               departmentList = new ArrayList<>();
                               for (int t = 0; t < jsonArray.length(); t++) {
                                   JSONObject object = jsonArray.getJSONObject(t);
                                   Department department = new Department();
                                    department.setDepartment((object.getString("department")));
                                   department.setDid(object.getString("id"));
                                   departmentList.add(department);

                               }
                           // Both selections default to 0 when no name matches, so the first entry
                           // is preselected.
                           int departmentSelection = 0, headquarterSelection = 0;
                           String[] departmentNames = new String[departmentList.size()];
                           for (int i = 0; i < departmentNames.length; i++) {
                               departmentNames[i] = departmentList.get(i).getDepartment();
                               // Matches by name, ignoring case, and the last match wins. Example:
                               // names ["Finance", "Health"] with row department "health" gives
                               // selection 1.
                               if(getpost.get(pos).getDepartment().equalsIgnoreCase(departmentList.get(i).getDepartment()))
                               {
                                   departmentSelection = i;
                               }
                           }
                               ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(context,
                                       android.R.layout.simple_spinner_item, departmentNames);//selected item will look like a spinner set from XML
                               spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                               depart_spin.setAdapter(spinnerArrayAdapter);
                               // Preselects the row's current department so the dialog opens
                               // showing its existing value.
                               depart_spin.setSelection(departmentSelection);
                               depart_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                   @Override
                                   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                       // depart_id and quarter_id start as the row's own ids and
                                       // follow a spinner's selection; UpdateWorkingPlaces sends
                                       // whatever they hold, so a submit before the list loads
                                       // keeps the row's department and headquarters.
                                       depart_id = Integer.parseInt(departmentList.get(position).getDid());
                                   }

                                   @Override
                                   public void onNothingSelected(AdapterView<?> parent) {

                                   }
                               });
                               // Without "locations" the headquarters spinner keeps no adapter and
                               // quarter_id keeps the row's own headquarters.
                               if (response.has("locations")) {
                                   JSONArray jsonarray = response.getJSONArray("locations");
                                   head_quarters = new ArrayList<>();
                                   for (int i = 0; i < jsonarray.length(); i++) {
                                       JSONObject obj = jsonarray.getJSONObject(i);
                                       headquarters headquarter = new headquarters();
                                       // Here location_id and status are read as JSON ints, while
                                       // department ids above arrive as strings and are parsed
                                       // later.
                                       headquarter.setLocation_id(obj.getInt("location_id"));
                                       headquarter.setLocation_name(obj.getString("location_name"));
                                       headquarter.setStatus(obj.getInt("status"));
                                       head_quarters.add(headquarter);
                                   }
                                   String[] headquarterNames = new String[head_quarters.size()];
                                   for (int i = 0; i < headquarterNames.length; i++) {
                                       headquarterNames[i] = head_quarters.get(i).getLocation_name();
                                       // Same last-match, case-insensitive name rule as for
                                       // departments, keyed on location name.
                                       if(getpost.get(pos).getLocation_name().equalsIgnoreCase(head_quarters.get(i).getLocation_name()))
                                       {
                                           headquarterSelection = i;
                                       }
                                   }
                                   ArrayAdapter spinnerArrayAdapter1 = new ArrayAdapter(context,
                                           android.R.layout.simple_spinner_item, headquarterNames);//selected item will look like a spinner set from XML
                                   spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                   headspin.setAdapter(spinnerArrayAdapter1);
                                   headspin.setSelection(headquarterSelection);
                                   headspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                       @Override
                                       public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                           // The selection position indexes head_quarters
                                           // directly, which holds because the spinner was built
                                           // from that list in the same order.
                                           quarter_id = head_quarters.get(position).getLocation_id();
                                       }

                                       @Override
                                       public void onNothingSelected(AdapterView<?> parent) {

                                       }
                                   });
                               }
                           } catch ( Exception e) {
                           e.printStackTrace();
                       }
                   }
               }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               try
               {
                   dialog.dismiss();
               }
               catch (Exception e)
               {
                   e.printStackTrace();
               }
               // The status code is read only when the response carries data.
               NetworkResponse response = error.networkResponse;
               if (response != null && response.data != null) {
                   int statusCode = response.statusCode;
               }
               // On failure, only a generic tag is logged; the spinners stay empty and depart_id
               // and quarter_id keep the row's values.
               Log.e("Volley", "Error");
           }



       }) {
           @Override
           public Map<String, String> getHeaders() throws AuthFailureError {
               Map<String, String> params = new HashMap<String, String>();
               params.put("Content-Type", "application/json");
               params.put("X-Requested-With", "XMLHttpRequest");
               return params;
           }
       };
       // Volley sends the request in the background and calls one of the listeners on the main
       // thread when it finishes.
       requestQueue.add(jsonObjectRequest);
    }
    /**
     * Posts the edited working place. It relies on EditPopup having set the dialog widgets,
     * depart_id and quarter_id, and on getView having set storeData.
     */
    private void UpdateWorkingPlaces(String place_id)
    {
        JSONObject jsonObject1 = new JSONObject();
        try
        {
            // Keys are added in order, so if a put throws, the body still holds the keys before it
            // and is posted anyway.
            jsonObject1.put("working_place_id", place_id);
            jsonObject1.put("working_place", workingplace.getText().toString());
            jsonObject1.put("department_id", depart_id);
            jsonObject1.put("location_id", quarter_id);
            jsonObject1.put("organization_id", storeData.getOrganization_id());
            // Sends 1 when the first radio button is checked and 0 otherwise, the numeric form of
            // the "1" status the rows compare against.
            jsonObject1.put("status", radioButton1.isChecked()?1:0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String serverUrl = "https://attendance-portal.example/api/editWorkingPlace?token=" + storeData.getUsertoken();
        try
        {
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Uses a separate, new queue, not the one EditPopup stored in the field.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, jsonObject1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try
                {
                    dialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Success closes the edit dialog and casts the context to WorkingPlacesAct to
                // reload the list; another context type throws a ClassCastException here.
                Toast.makeText(context, "Updated Successfully!",Toast.LENGTH_LONG).show();
                update_dialog.dismiss();
                ((WorkingPlacesAct) context).getWorkingPlaces();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try
                {
                    dialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // On failure only a toast is shown and the edit dialog stays open with its values,
                // so the user can submit again.
                Toast.makeText(context, "Updated Failed!",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json");
                params.put("X-Requested-With","XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Tints a button's background: on API level 21 an AppCompatButton gets the support tint, and
     * every other case goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
