/*
 * Presents a leave application form that loads leave types and two lists of approvers from the
 * attendance API, then posts the user's request back to it. onCreateView wires the views and
 * starts the GET in getLeavetypes, whose response fills three spinners. The spinner listeners copy
 * the chosen server ids into fields that postLeave reads later. Date pickers store the picked
 * strings, and dateCompare shows the half/full day section only when both dates are the same.
 * Submission runs only when a connection is reported and the field checks pass, and a successful
 * post closes the host activity.
 */
package com.jalrivo.gov_attendance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.headmasterModel;
import com.jalrivo.gov_attendance.Bean.leaves;
import com.jalrivo.gov_attendance.Bean.mandalHeadsModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener for the two calendar icons. Its fields are shared
 * between view callbacks and Volley response callbacks.
 */
public class LeavesFragment extends Fragment implements View.OnClickListener{
    TextView cal_image;
    EditText leave_from;
    /**
     * Today's date, read again each time a picker opens and used as that picker's initial
     * selection.
     */
    private int mYear, mMonth, mDay;
    TextView cal_image2;
    EditText leave_to;
    Spinner spin,typespin,head_spin,mandal_spinner;
    /**
     * postLeave compares the selected label text against "Half Day", so renaming these labels
     * changes what gets sent.
     */
    String[] dayTypes = {"Half Day", "Full Day"};
    RadioGroup radioGroup;
    /**
     * Server id of the chosen leave type, parsed from the list entry at the selected spinner
     * position; it stays 0 until a selection is reported.
     */
    int leave_type_id;
    Button submit,cancel;
    EditText reason;
    Typeface fontAwesomeFont;
    Dialog dialog,dialog1;
    LinearLayout leave_layout;
    Toolbar toolbar;
    ProgressDialog dialogp;
    /**
     * assigned_id is "1" for the head master route and "2" for the mandal head route, and stays
     * null until a radio button is checked; day_id holds the selected label from dayTypes.
     */
    String assigned_id,day_id;
    StoreData storeData;
    RequestQueue requestQueue;
    List<leaves> leavesList;
    /**
     * Server ids of the approvers picked in each approver spinner; each stays 0 until its spinner
     * reports a selection.
     */
    int master_head_id;
    int mandal_head_id;
    /**
     * These start empty so the spinners can still get (empty) adapters when the response lacks the
     * matching array.
     */
    List<headmasterModel> mastersList = new ArrayList<headmasterModel>();
    List<mandalHeadsModel> mandal_headList = new ArrayList<mandalHeadsModel>();
    /**
     * Raw date strings set by the pickers and compared by dateCompare; each stays null until its
     * picker has been used.
     */
    String picked_from,picked_to;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.leave_fragment, container, false);
        storeData =new StoreData(getActivity());
        // The leave types request starts before the views below are looked up; its response
        // reaches the spinners through fields and through the activity.
        getLeavetypes();
        spin = (Spinner) layout.findViewById(R.id.spin);
        leave_from=layout.findViewById(R.id.validity_from);
        leave_to=layout.findViewById(R.id.validity_upto);
        reason=layout.findViewById(R.id.reason_for_leave);
        submit=layout.findViewById(R.id.leavebtn);
        cancel=layout.findViewById(R.id.cancelbtn);
        leave_layout=layout.findViewById(R.id.leave_layout);

        ArrayAdapter aa = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,dayTypes);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spin.setAdapter(aa);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label, not the index, is stored because postLeave matches on the text.
                day_id=dayTypes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        head_spin=layout.findViewById(R.id.head_spinner);
        mandal_spinner=layout.findViewById(R.id.mandal_spinner);
        // Both approver spinners stay hidden until a radio button picks which one applies.
        head_spin.setVisibility(View.GONE);
        mandal_spinner.setVisibility(View.GONE);
        radioGroup=layout.findViewById(R.id.radiogroup);

        // Disabled so date text can only come from the date pickers.
        leave_from.setEnabled(false);
        leave_to.setEnabled(false);

        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        // Each choice shows only its own approver spinner and sets the route code
                        // that postLeave sends as assigned_to.
                        if(checkedId ==R.id.radioButton){
                            assigned_id="1";
                            head_spin.setVisibility(View.VISIBLE);
                            mandal_spinner.setVisibility(View.GONE);

                        }else if (checkedId ==R.id.radioButton2){
                            assigned_id="2";
                            head_spin.setVisibility(View.GONE);
                            mandal_spinner.setVisibility(View.VISIBLE);
                        }
                    }
                });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

// Checks run in order from date, to date, reason, then approver route; the first failing one shows
// its error and nothing is posted.
if(InternetConnet.InternetConnection.checkConnection(getActivity())) {
    // Empty text or the literal text "null" counts as missing.
    if (leave_from.getText().toString().equalsIgnoreCase("")||
            leave_from.getText().toString().equalsIgnoreCase("null")||
            leave_from.getText().toString().equalsIgnoreCase(null)){
        leave_from.setError("please select From date ");
    }else {
        leave_from.setError(null);

        if (leave_to.getText().toString().equalsIgnoreCase("")||
                leave_to.getText().toString().equalsIgnoreCase("null") ||
        leave_to.getText().toString().equalsIgnoreCase(null)){
            leave_to.setError("please select To date");
        }

        else {
            leave_to.setError(null);
            if (reason.getText().toString().equalsIgnoreCase("")||
                    reason.getText().toString().equalsIgnoreCase("null")||
                    reason.getText().toString().equalsIgnoreCase(null)){
                reason.setError("please enter your reason");
            }else {
                reason.setError(null);
                // A null route means no radio button has been checked yet, so the post is skipped.
                if (assigned_id == null) {
                    Toast.makeText(getActivity(), "please select whom to apply to", Toast.LENGTH_LONG).show();
                    return;
                }
          postLeave();
            }
        }
    }


        } else {
    // Offline, no field checks run and only the connection dialog appears.
    nointernet();
}


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Setting this listener replaces the earlier one on the same button; cancel closes the
        // whole host activity, not just this fragment.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            getActivity().finish();
            }
        });
        // The icon font is applied to both calendar TextViews so that their text renders as
        // glyphs.
        fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        cal_image=(TextView) layout.findViewById(R.id.btn_date);
        cal_image2=(TextView)layout.findViewById(R.id.upto_date);
        cal_image2.setTypeface(fontAwesomeFont);
        cal_image.setTypeface(fontAwesomeFont);
        // Both icons route to this fragment's onClick, which tells them apart by reference.
        cal_image.setOnClickListener(this);
        cal_image2.setOnClickListener(this);
        cal_image2.setTextColor(getResources().getColor(R.color.colorAccent));
        cal_image.setTextColor(getResources().getColor(R.color.colorAccent));


        try {
            // A progress overlay shown during requests, with no title, a transparent window
            // background, and dismissable with back.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layout;

    }
    /**
     * Fetches leave types plus optional head master and mandal head lists in one GET, then builds
     * an adapter and selection listener for each of the three spinners.
     */
    private void getLeavetypes() {
        requestQueue = Volley.newRequestQueue(getActivity());
        try {
            // Failures while showing the overlay are printed and do not stop the request from
            // being queued.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user token from StoreData travels as a query parameter, not a header.
        String url = "https://attendance.example/api/leaveTypes?token="+ storeData.getUsertoken();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Each leave type needs string keys id, leave_name and status; a missing key
                    // throws, and the catch below leaves the later spinners unset.
                    JSONArray types_json_array = response.getJSONArray("leaveTypes");
                    leavesList = new ArrayList<leaves>();
                    for (int i = 0; i < types_json_array.length(); i++) {

                        JSONObject type_json = types_json_array.getJSONObject(i);
                        leaves type_model = new leaves();
                        type_model.setId(type_json.getString("id"));
                        type_model.setLeave_name(type_json.getString("leave_name"));
                        type_model.setStatus(type_json.getString("status"));
                        leavesList.add(type_model);

                    }
                    // Names are copied in list order, so spinner position i maps to leavesList
                    // index i in the listener below.
                    int i = leavesList.size();
                    String type_names[] = new String[i];
                    for (int j = 0; j < i; j++) {
                        type_names[j] = leavesList.get(j).getLeave_name();
                    }
                    ArrayAdapter aa = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item,type_names);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Setting the ArrayAdapter data on the Spinner
                    typespin = (Spinner) getActivity().findViewById(R.id.leave_types_spin);
                    typespin.setAdapter(aa);

                    typespin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                            // For example, selecting position 2 parses the id string of the third
                            // leave type into leave_type_id.
                            leave_type_id=Integer.parseInt(leavesList.get(position).getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // When the key is absent, mastersList keeps its previous contents (empty at
                    // first), and the spinner below still gets an adapter built from them.
                    if (response.has("headmasters")) {
                        JSONArray heads_json_array = response.getJSONArray("headmasters");
                        mastersList = new ArrayList<headmasterModel>();
                        for (int j = 0; j < heads_json_array.length(); j++) {

                            JSONObject head_json = heads_json_array.getJSONObject(j);
                            headmasterModel head_model = new headmasterModel();
                            head_model.setId(head_json.getString("id"));
                            head_model.setHead_name(head_json.getString("name"));
                            mastersList.add(head_model);
                        }
                    }

                    // Same index mapping as for leave types: head_names[j] comes from mastersList
                    // entry j.
                    int g = mastersList.size();
                    String head_names[] = new String[g];
                    for (int j = 0; j < g; j++) {
                        head_names[j] = mastersList.get(j).getHead_name();

                    }

                    ArrayAdapter aa2 = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, head_names);
                    aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    head_spin.setAdapter(aa2);
                    head_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                            // The id string is parsed as an int, ready to be sent as
                            // assigned_employee_id for route "1".
                            master_head_id=Integer.parseInt(mastersList.get(position).getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // Mandal heads follow the same pattern, using the "name" key for display.
                    if (response.has("mandalheads")) {
                        JSONArray heads_json_array = response.getJSONArray("mandalheads");
                        mandal_headList = new ArrayList<mandalHeadsModel>();
                        for (int j = 0; j < heads_json_array.length(); j++) {

                            JSONObject head_json = heads_json_array.getJSONObject(j);
                            mandalHeadsModel head_model = new mandalHeadsModel();
                            head_model.setId(head_json.getString("id"));
                            head_model.setMandal_head_name(head_json.getString("name"));
                            mandal_headList.add(head_model);
                        }
                    }

                    int o = mandal_headList.size();
                    String mandal_head_names[] = new String[o];
                    for (int j = 0; j < o; j++) {
                        mandal_head_names[j] = mandal_headList.get(j).getMandal_head_name();

                    }

                    ArrayAdapter aa1 = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, mandal_head_names);
                    aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mandal_spinner.setAdapter(aa1);
                    mandal_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                            // Supplies assigned_employee_id when the route is "2".
                            mandal_head_id=Integer.parseInt(mandal_headList.get(position).getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } catch (Exception e) {
                    // Any parse failure is only printed, and the spinners configured before the
                    // failing step keep their adapters.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The overlay is dismissed before inspecting the error so it does not stay on
                    // screen.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // Whatever the status, the failure ends in a single log entry and the spinners
                    // remain unfilled.
                    switch (networkResponse.statusCode) {
                        case 401:
                            break;
                        case 422:
                            break;
                    }
                }
                Log.e("Volley", "Error");
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same two headers are sent by both requests; the JSON body type is declared
                // explicitly for the POST.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds the JSON body from the current form fields and selection ids, posts it, and on
     * success closes the activity.
     */
    private void postLeave() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("from_date", leave_from.getText().toString());
            obj.put("to_date", leave_to.getText().toString());
            obj.put("leave_type", leave_type_id);
                        // is_full is 1 whenever the day-type section is hidden; dateCompare makes
                        // it visible only for same-day leave. For example, the same date in both
                        // fields with "Half Day" selected sends 0, and "Full Day" sends 1.
                        if(leave_layout.getVisibility()==View.GONE) {
                            obj.put("is_full", 1);
                        }else
                        if(day_id.equalsIgnoreCase("Half Day")) {
                            obj.put("is_full", 0);
                        }
                        else {
                            obj.put("is_full", 1);
                        }
            obj.put("reason", reason.getText().toString());
            obj.put("assigned_to", assigned_id);
            // The employee id comes from the spinner that matches the route: with assigned_to "2"
            // the mandal_head_id value is sent.
            if(assigned_id.equalsIgnoreCase("1")){
                obj.put("assigned_employee_id", master_head_id);
            }else{
                obj.put("assigned_employee_id", mandal_head_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "https://attendance.example/api/applyLeave?token="+storeData.getUsertoken();



        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A local queue is built for each submission rather than reusing the one from
        // getLeavetypes.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The response body is not read; any successful response counts as saved.
                Toast.makeText(getActivity(), "Saved Successfully!", Toast.LENGTH_LONG).show();
                getActivity().finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every failure, whatever the status, produces this one short toast, and the form
                // stays open for another try.
                Toast.makeText(getActivity(), "Saved Failed!", Toast.LENGTH_SHORT).show();
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }


    @Override
    public void onClick(View v) {
        // The cal_image2 icon opens a picker that fills the from-date field and picked_from.
        if (v == cal_image2) {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog

            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {


                            // Months from the picker are zero-based, hence the +1; no zero padding
                            // is added, so month index 2, day 5 of year y gives "y-3-5".
                            leave_from.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            picked_from=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                            try {
                                // An exception from dateCompare, such as one raised while the
                                // other date is still unset, is ignored here.
                                dateCompare();
                            }catch (Exception e){
                            }

                        }
                    }, mYear, mMonth, mDay);
            // The minimum is set one second before now, so today stays selectable and earlier days
            // are disabled.
            dpd.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
            dpd.show();
        }
        // The cal_image icon opens a picker that fills the to-date field and picked_to.
        if (v == cal_image) {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            // Launch Date Picker Dialog

            DatePickerDialog dpd1 = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Uses the same unpadded year-month-day format, so that dateCompare
                            // can compare the two strings as text.
                            leave_to.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            picked_to=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                            try {
                                dateCompare();
                            }catch (Exception e){

                            }

                        }
                    }, mYear, mMonth, mDay);
            dpd1.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
            dpd1.show();
        }
    }

    /**
     * Shows the day-type section only when both picked strings are textually equal, for example
     * both "y-3-5"; any other pair hides it, which makes postLeave send is_full 1. A null
     * picked_from throws, and the caller ignores that.
     */
    private void dateCompare(){
        if(picked_from.equalsIgnoreCase("")&&picked_to.equalsIgnoreCase("")){
            leave_layout.setVisibility(View.GONE);

        }else if(picked_from.equalsIgnoreCase(picked_to)){
            leave_layout.setVisibility(View.VISIBLE);

        }else {
            leave_layout.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a new modal dialog on each call that ignores touches outside it; its button cancels
     * the dialog, and the form stays as it was.
     */
    private void nointernet(){
        dialog1 = new Dialog(getActivity(),android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog1.setContentView(R.layout.internetconnection);
        dialog1.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog1.findViewById(R.id.title);
        // The title is the app name resource followed by " Attendance".
        title.setText(getString(R.string.app_name)+" " + "Attendance");
        TextView text = (TextView) dialog1.findViewById(R.id.text);
        text.setText("Please check your data/WiFi \n connection and try again later");
        Button positive_button = (Button) dialog1.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog1.cancel();
            }
        });
        dialog1.show();
    }

}
