/*
 * Shows the signed-in employee's profile and lets some app builds edit it. onCreateView clears the
 * cached selection names in StoreData, builds the shared progress dialog, wires the buttons and
 * calls getlist. getlist makes one GET that returns the profile and the department, designation,
 * shift, headquarters and working-place lists, then fills the text fields and spinners. The
 * spinner listeners store the chosen ids in fields: choosing a department reloads designations
 * through GetDesignations, and choosing a headquarters reloads working places through
 * GetWorkingPlaces. updatedata posts those ids with the edited text, and then the screen goes back
 * to HomeActivity.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.Department;
import com.jalrivo.gov_attendance.Bean.Designationbean;
import com.jalrivo.gov_attendance.Bean.Details;
import com.jalrivo.gov_attendance.Bean.Shiftbean;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.User;
import com.jalrivo.gov_attendance.Bean.WorkingPlaces;
import com.jalrivo.gov_attendance.Bean.headquarters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile extends Fragment {

    /**
     * Bound in onCreateView. The server response fills them in getlist, and updatedata reads them
     * back, so they hold the values that are sent.
     */
    EditText firstName, lastName, email, phone_num, emp_code, name_of_the_office;
    /**
     * Holds the user token, organization id, toolbar colour and the names of the current
     * selections. getlist and the two reload methods use those names to preselect spinner items
     * across separate requests.
     */
    StoreData storeData;
    Button updatebtn, cancel;
    // List variables
    List<User> user;
    String packageName;
    List<Department> dept_list;
    /**
     * Each list is rebuilt from a server array in the same order as the String array given to its
     * spinner adapter. A spinner position is therefore a direct index into the list, and the
     * selection listeners depend on that.
     */
    private List<Department> getDepartments;
    private List<headquarters> head_quarters;
    private List<Designationbean> getDesignation;
    private List<Shiftbean> getShifts;
    private List<WorkingPlaces> work_pla;

    // Spinner Section
    Spinner working_place;
    Spinner departmentsp, designationsp, shiftsp, head_quarter_spin;
    RequestQueue requestQueue;
    String URL, Email, FirstName, LastName, Mobile;
    /**
     * dialog is the single progress dialog that every request shows, and each success or error
     * callback dismisses it. dialog1 is the no-connection dialog built by nointernet.
     */
    Dialog dialog1, dialog;
    ProgressDialog dialogp;
    /**
     * Set only by the spinner selection listeners and read by updatedata. Each stays 0 until its
     * spinner has reported a selection.
     */
    int designation_id, department_id, shift_id, quarter_id;
    /**
     * Names taken from the profile's Details object. Each one is compared with the trimmed list
     * entries, ignoring case, to choose the item a spinner starts on.
     */
    private String getsel_depart, getsel_locat, getsel_desgt, getsel_present, getsel_shift;
    // Date Picker Section
    private int mYear, mMonth, mDay, mHour, mMinute;
    TextView DatePicker;
    // present working place
    private String work_id;
    public Profile() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        RelativeLayout layout1 = (RelativeLayout) inflater.inflate(R.layout.profile, container, false);
        // Must be created before the cache clears and the toolbar colour lookup below, because
        // both read or write through it.
        storeData = new StoreData(getActivity());
        //profile views
        phone_num = (EditText) layout1.findViewById(R.id.phone_num);
        firstName = (EditText) layout1.findViewById(R.id.first_name);
        lastName = (EditText) layout1.findViewById(R.id.last_name);
        emp_code = (EditText) layout1.findViewById(R.id.emp_code);
        email = (EditText) layout1.findViewById(R.id.email);
        // Spinner Views
        departmentsp = (Spinner) layout1.findViewById(R.id.department);
        designationsp = (Spinner) layout1.findViewById(R.id.designation);
        shiftsp = (Spinner) layout1.findViewById(R.id.shift);
        working_place = (Spinner) layout1.findViewById(R.id.working_place);
        head_quarter_spin = (Spinner) layout1.findViewById(R.id.head_quarter);
        // Edit Text Views
        name_of_the_office = (EditText) layout1.findViewById(R.id.name_of_office);
        working_place = (Spinner) layout1.findViewById(R.id.working_place);
        // Preset phone data
        phone_num.setEnabled(false);
        // get package name
        packageName = getActivity().getPackageName(); //here code to hide and show buttons depending on package name
        // clear values
        storeData.setDesignation("");
        storeData.setDepartment("");
        storeData.setHead_Quarters("");
        storeData.setWorkplace("");
        // Progress Dialog Start
        try {
            // If building the dialog fails, dialog stays null. Every later show() or dismiss() is
            // wrapped in its own try, so those calls fail quietly instead of crashing.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Button Views
        updatebtn = (Button) layout1.findViewById(R.id.update);
        cancel = (Button) layout1.findViewById(R.id.cancel);
        // Cancel swaps content_frame for a new HomeActivity. It does not save anything.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new HomeActivity());
                fragmentTransaction.commit();
            }
        });
        // Only these packages may edit the profile
        if(packageName.equalsIgnoreCase("com.jalrivo.gadwal.attendance")
                ||packageName.equalsIgnoreCase("com.jalrivo.jangaon.attendance")){
            updatebtn.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
        } else {
            updatebtn.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
        }
        // The stored toolbar background must be a string that Color.parseColor accepts, such as
        // #RRGGBB. Otherwise parseColor throws and view creation fails.
        int colorToolbar = Color.parseColor(storeData.getToolbarbg());
        ColorStateList colorStateList = ColorStateList.valueOf(colorToolbar);
        setButtonTint(updatebtn, colorStateList);
        // Update button Clicks logic for validation
        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked once before validating and again just before sending.
                // Each failed check opens the no-connection dialog.
                if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                    // The literal text "null" counts as empty, the same as a blank field.
                    if (firstName.getText().toString().equalsIgnoreCase("")
                            || firstName.getText().toString().equalsIgnoreCase("null")
                            || firstName.getText().toString().equalsIgnoreCase(null)) {
                        firstName.setError("please enter your first name");
                    } else if (lastName.getText().toString().equalsIgnoreCase("")
                            || lastName.getText().toString().equalsIgnoreCase("null")
                            || lastName.getText().toString().equalsIgnoreCase(null)) {
                        lastName.setError("please enter your last name");
                    } else if (!checkValidation()) {
                        email.setError("please enter valid email");
                    } else if (departmentsp.getCount() == 0) {
                        Toast.makeText(getActivity(), "No Departments , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else if (designationsp.getCount() == 0) {
                        Toast.makeText(getActivity(), "No Designations , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else if (emp_code.getText().toString().equalsIgnoreCase("")
                            || emp_code.getText().toString().equalsIgnoreCase("null")
                            || emp_code.getText().toString().equalsIgnoreCase(null)) {
                        emp_code.setError("please enter your employee code ");
                    } else if (shiftsp.getCount() == 0) {
                        Toast.makeText(getActivity(), "No Shifts , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else if (head_quarter_spin.getCount() == 0) {
                        Toast.makeText(getActivity(), "No head quarters , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else if (working_place.getCount() == 0) {
                        Toast.makeText(getActivity(), "No Working places , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else {
                        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                            updatedata();
                        } else {
                            nointernet();
                        }
                    }
                } else {
                    nointernet();
                }

            }
        });
        // The profile is loaded as soon as the view is created. Without a connection the dialog
        // appears instead and its button leaves the screen.
        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            // GET Employee Profile Data
            getlist();
        } else {
            nointernet();
        }
// return View
        return layout1;
    }

    /**
     * Sends the edited profile: text comes from the fields and ids come from the spinner
     * listeners. With org.json, put with a null value removes the key, so present_working_place is
     * left out while work_id is null.
     */
    private void updatedata() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("first_name",firstName.getText().toString());
            jsonObject.put("last_name", lastName.getText().toString());
            jsonObject.put("email", email.getText().toString());
            jsonObject.put("mobile", phone_num.getText().toString());
            jsonObject.put("department", department_id);
            jsonObject.put("designation", designation_id);
            jsonObject.put("employee_code",emp_code.getText().toString());
            jsonObject.put("shift",shift_id);
            jsonObject.put("headquarter",quarter_id);
            jsonObject.put("present_working_place",work_id);
            jsonObject.put("organization_id",storeData.getOrganization_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user token goes in the query string and is the only credential attached to the
        // request.
        String Url = "https://attendance.example/api/"
                +"editprofile"
                + "?token="
                + storeData.getUsertoken();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One Volley queue serves every request of this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,Url,jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                            // The cached names are refreshed only when the reply contains Details.
                            // The success toast and the move to HomeActivity happen either way.
                            if (response.has("Details")) {
                                try {
                                    JSONObject details = response.getJSONObject("Details");
                                    // geo_fencing_area is read from the top level of the reply,
                                    // not from Details. If it is missing, the exception skips the
                                    // remaining cache updates in this block, but the success path
                                    // still runs.
                                    storeData.setEmp_fenced_area((float) response.getDouble("geo_fencing_area"));
                                    storeData.setEmp_name(details.getString("first_name"));
                                    storeData.setLast_name(details.getString("last_name"));
                                    storeData.setImage_path("");
                                    // Department and designation names are optional in the reply.
                                    // When they are absent, the cached names keep their current
                                    // values.
                                    if(details.has("department_name")){
                                       storeData.setDep_name(details.getString("department_name"));
                                    }
                                    if(details.has("designation_name")){
                                       storeData.setDesi_name(details.getString("designation_name"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        // Any successful HTTP reply counts as success here, whatever its content.
                        // A user who has left the screen meanwhile is not moved.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Updated Successfully!", Toast.LENGTH_LONG).show();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, new HomeActivity());
                        fragmentTransaction.commit();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty work_id means the last working-place reload found nothing, so the user
                // is asked to choose one. A null work_id, or a user who has left, gets no toast.
                if (work_id != null && getActivity() != null) {
                    if (work_id.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Working Place", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Please try again later ", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }){
            // All four requests send the same headers: a JSON content type and the XMLHttpRequest
            // marker.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Content-Type","application/json");
                params.put("X-Requested-With","XMLHttpRequest");
                return params;
            }
        };

        requestQueue.add(jsonObjectRequest);
    }

    // No Internet Alert
    private void nointernet() {
        // Builds a modal dialog with the app name as its title. Its only button closes the dialog
        // and replaces the screen with HomeActivity, so losing the connection always leaves this
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog1 = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog1.setContentView(R.layout.internetconnection);
        // Touching outside the dialog does not close it, so the button is the only way out.
        dialog1.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog1.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.app_name));
        TextView text = (TextView) dialog1.findViewById(R.id.text);
        text.setText("Please check your data/WiFi \n connection and try again later");
        Button positive_button = (Button)dialog1.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.cancel();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new HomeActivity());
                fragmentTransaction.commit();
            }
        });
        dialog1.show();
    }

    // On View created
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once the view exists, so it shows whenever this fragment is displayed.
        getActivity().setTitle("Profile Info");
    }

    // Request Focus Call
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    // Email Id validation Call
    private boolean checkValidation() {
        String emailId = email.getText().toString();
        Pattern p = Patterns.EMAIL_ADDRESS;
        boolean check = true;
        if (emailId.contains("@")) {
            Matcher m = p.matcher(emailId);
            check = m.matches();
        } else {
            check = false;
        }
        return check;
    }

    /**
     * Loads the profile and all five option lists in one request. It fills the fields, caches the
     * names, builds every spinner and attaches the listeners that drive the later reloads.
     */
    private void getlist() {
        //Getting data
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        URL = "https://attendance.example/api/"
                + "employeeprofile?token="
                + storeData.getUsertoken();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no method given and a null body, Volley sends this request as a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(

                URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // Details is required. If it is missing, or any field read below throws, the
                    // single catch skips every spinner section that follows.
                    JSONObject d = response.getJSONObject("Details");
                    Details detailsbean = new Details();
                    detailsbean.setId(d.getInt("id"));
                    detailsbean.setFirst_name(d.getString("first_name"));
                    detailsbean.setLast_name(d.getString("last_name"));
                    detailsbean.setEmail(d.getString("email"));
                    detailsbean.setMobileNo(d.getString("mobile_no"));
                    detailsbean.setDesignation(d.getString("designation"));
                    detailsbean.setDepartment(d.getString("department"));
                    // Kept for matching against list entries below. getString returns the text
                    // "null" for a JSON null, and that text will not match a real entry.
                    getsel_depart = d.getString("department");
                    getsel_locat = d.getString("location_name");
                    getsel_desgt = d.getString("designation");
                    getsel_shift = d.getString("shift");
                    getsel_present = d.getString("place");
                    detailsbean.setShift(d.getString("shift"));
                    detailsbean.setStatus(d.getInt("status"));
                    detailsbean.setRole(d.getInt("role"));
                    detailsbean.setOrganizationId(d.getInt("organization_id"));
                    detailsbean.setLocation_id(d.getString("location_id"));
                    detailsbean.setEmployee_code(d.getString("employee_code"));
                    detailsbean.setPresent_working_place(d.getString("present_working_place"));
                    detailsbean.setLatitude(d.getString("latitude"));
                    detailsbean.setLongitude(d.getString("longitude"));
                    detailsbean.setGeolocation(d.getString("geolocation"));

                    // Caches the name and email so other screens can read them from StoreData.
                    storeData.setEmail(d.getString("email"));
                    storeData.setEmp_name(d.getString("first_name"));
                    storeData.setLast_name(d.getString("last_name"));

                    // A JSON null comes back from getString as the text "null", which is shown as
                    // an empty field.
                    if (d.getString("first_name").equalsIgnoreCase("null")) {
                        firstName.setText("");
                    } else {
                        firstName.setText(d.getString("first_name"));
                    }
                    if (d.getString("last_name").equalsIgnoreCase("null")) {
                        lastName.setText("");
                    } else {
                        lastName.setText(d.getString("last_name"));
                    }
                    if (d.getString("email").equalsIgnoreCase("null")) {
                        email.setText("");
                    } else {
                        email.setText(d.getString("email"));
                    }
                    if (d.getString("mobile_no").equalsIgnoreCase("null")) {
                        phone_num.setText("");
                    } else {
                        phone_num.setText(d.getString("mobile_no"));
                    }
                    if (d.getString("employee_code").equalsIgnoreCase("null")) {
                        emp_code.setText("");
                    } else {
                        emp_code.setText(d.getString("employee_code"));
                    }
                    // Each list section is optional. When a key is missing, its spinner keeps no
                    // adapter and reports 0 items, which blocks submission.
                    if(response.has("departments")){
                        JSONArray jsonArray = response.getJSONArray("departments");
                        // A new list replaces the previous one. The listener below reads it by
                        // position, so it must stay aligned with the adapter array.
                        getDepartments = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject object = (JSONObject) jsonArray.get(k);
                            Department department = new Department();
                            department.setId(object.getInt("id"));
                            department.setDepartment(object.getString("department"));
                            department.setOrganizationId(object.getInt("organization_id"));
                            department.setStatus(object.getInt("status"));
                            getDepartments.add(department);
                        }
                        // adding department
                        int size = getDepartments.size();
                        String[] names = new String[size];
                        for (int j = 0; j < size; j++) {
                            names[j] = getDepartments.get(j).getDepartment();
                            // Only the list entry is trimmed before comparing. For example, an
                            // entry " Health " matches a profile value of "health", and the
                            // untrimmed " Health " is cached, so getPosition finds it exactly in
                            // the adapter.
                            if (getDepartments.get(j).getDepartment().trim().equalsIgnoreCase(getsel_depart)) {
                                storeData.setDepartment(getDepartments.get(j).getDepartment());
                            }
                        }
                        // setting data to spinner
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        departmentsp = (Spinner)getActivity().findViewById(R.id.department);
                        departmentsp.setAdapter(dataAdapter);
                        // When no entry matched, the cached name is still the empty string set in
                        // onCreateView, and the spinner is left on its first item.
                        if (!storeData.getDepartment().equalsIgnoreCase("")) {
                            int spinnerPosition = dataAdapter.getPosition(storeData.getDepartment());
                            departmentsp.setSelection(spinnerPosition);
                        }
                        // Spinners also report their starting selection once laid out, so
                        // department_id is set, and designations are reloaded, even without a tap.
                        departmentsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                storeData.setDepart_id("" + getDepartments.get(position).getId());
                                storeData.setDepartment(getDepartments.get(position).getDepartment());
                                // The id is checked for null before it is unboxed into the int
                                // field.
                                if (getDepartments.get(position).getId() != null) {
                                    department_id = getDepartments.get(position).getId();
                                    try {
                                        // Replaces the designation spinner with the chosen
                                        // department's designations, and the working places
                                        // with those of the department at the headquarters
                                        // (once one is known). Errors thrown here are swallowed.
                                        GetDesignations(department_id);
                                        if (quarter_id != 0) {
                                            GetWorkingPlaces(department_id, quarter_id);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    // The first designation list comes with the profile. Later department
                    // selections replace it through GetDesignations.
                    if(response.has("designations")) {
                        JSONArray jsonarray = response.getJSONArray("designations");
                        getDesignation = new ArrayList<>();
                        for (int k = 0; k < jsonarray.length(); k++) {
                            JSONObject object = (JSONObject) jsonarray.get(k);
                            Designationbean designation = new Designationbean();
                            designation.setId(object.getInt("id"));
                            designation.setDesignation(object.getString("designation"));
                            designation.setOrganizationId(object.getInt("organization_id"));
                            designation.setStatus(object.getInt("status"));
                            getDesignation.add(designation);
                        }
                        {
                            // adding designations
                            int size = getDesignation.size();
                            String[] names = new String[size];
                            for (int i = 0; i < size; i++) {
                                names[i] = getDesignation.get(i).getDesignation();
                                // Matching works as for departments: the trimmed entry is compared
                                // with the profile designation, ignoring case, and the entry text
                                // is cached for getPosition.
                                if (getDesignation.get(i).getDesignation().trim().equalsIgnoreCase(getsel_desgt)) {
                                    storeData.setDesignation(getDesignation.get(i).getDesignation());
                                }
                            }
                            // setting data to spinner
                            designationsp = (Spinner)getActivity().findViewById(R.id.designation);
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            designationsp.setAdapter(dataAdapter);
                            if (!storeData.getDesignation().equalsIgnoreCase("")) {
                                int spinnerPosition = dataAdapter.getPosition(storeData.getDesignation());
                                designationsp.setSelection(spinnerPosition);
                            }
                            // The designation listener is the only place designation_id is set. It
                            // also records the designation name so later reloads can preselect it.
                            designationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    designation_id = getDesignation.get(position).getId();
                                    storeData.setDepart_id("" + getDesignation.get(position).getId());
                                    storeData.setDesignation(getDesignation.get(position).getDesignation());
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                    // Shifts are loaded only here and never reloaded by other selections.
                    if (response.has("shifts")) {
                        JSONArray jsarray = response.getJSONArray("shifts");
                        getShifts = new ArrayList<>();
                        for (int k = 0; k < jsarray.length(); k++) {
                            JSONObject object = (JSONObject) jsarray.get(k);
                            Shiftbean shift = new Shiftbean();
                            shift.setId(object.getInt("id"));
                            shift.setShift(object.getString("shift"));
                            shift.setOrganizationId(object.getInt("organization_id"));
                            shift.setStatus(object.getInt("status"));
                            getShifts.add(shift);
                        }
                        // adding shifts
                        int size = getShifts.size();
                        String[] names = new String[size];
                        for (int i = 0; i < size; i++) {
                            names[i] = getShifts.get(i).getShift();
                            // A matching shift name is cached so that getPosition can find it
                            // below.
                            if (getShifts.get(i).getShift().trim().equalsIgnoreCase(getsel_shift)) {
                                storeData.setShift(getShifts.get(i).getShift());
                            }
                        }
                        // setting data to spinner
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        shiftsp = (Spinner)getActivity().findViewById(R.id.shift);
                        shiftsp.setAdapter(dataAdapter);
                        if (!storeData.getShift().equalsIgnoreCase("")) {
                            int spinnerPosition = dataAdapter.getPosition(storeData.getShift());
                            shiftsp.setSelection(spinnerPosition);
                        }
                        shiftsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // shift_id is what updatedata sends as "shift".
                                shift_id = getShifts.get(position).getId();
                                storeData.setDepart_id("" + getShifts.get(position).getId());
                                storeData.setShift(getShifts.get(position).getShift());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    // Headquarters entries use location_id and location_name. The profile's
                    // location_name decides which one is selected first.
                    if (response.has("headquarters")) {
                        JSONArray jsarray = response.getJSONArray("headquarters");
                        head_quarters = new ArrayList<>();
                        for (int k = 0; k < jsarray.length(); k++) {
                            JSONObject object = (JSONObject) jsarray.get(k);
                            headquarters headquarters1 = new headquarters();
                            headquarters1.setLocation_id(object.getInt("location_id"));
                            headquarters1.setLocation_name(object.getString("location_name"));
                            headquarters1.setOrganizationId(object.getInt("organization_id"));
                            headquarters1.setStatus(object.getInt("status"));
                            head_quarters.add(headquarters1);
                        }
                        // adding headquarters
                        int size = head_quarters.size();
                        String[] names = new String[size];
                        for (int i = 0; i < size; i++) {
                            names[i] = head_quarters.get(i).getLocation_name();
                            // The trimmed location name is compared with the profile location,
                            // ignoring case.
                            if (head_quarters.get(i).getLocation_name().trim().equalsIgnoreCase(getsel_locat)) {
                                storeData.setHead_Quarters(head_quarters.get(i).getLocation_name());
                            }
                        }
                        // setting data to spinner
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        head_quarter_spin = (Spinner)getActivity().findViewById(R.id.head_quarter);
                        head_quarter_spin.setAdapter(dataAdapter);
                        if (!storeData.getHead_Quarters().equalsIgnoreCase("")) {
                            int spinnerPosition = dataAdapter.getPosition(storeData.getHead_Quarters());
                            head_quarter_spin.setSelection(spinnerPosition);
                        }
                        // Each headquarters selection reloads working places using the
                        // department_id held at that moment. That value is 0 if the department
                        // listener has not fired yet.
                        head_quarter_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // quarter_id is sent as "headquarter" in the update.
                                quarter_id = head_quarters.get(position).getLocation_id();
                                storeData.setHead_Quarters(head_quarters.get(position).getLocation_name());
                                try {
                                    GetWorkingPlaces(department_id, quarter_id);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    // Working-place ids and fields arrive as strings, which is why work_id is a
                    // String, not an int.
                    if (response.has("workingPlaces")) {
                        JSONArray jsonArray = response.getJSONArray("workingPlaces");
                        work_pla = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject object = (JSONObject) jsonArray.get(k);
                            WorkingPlaces workingPlaces = new WorkingPlaces();
                            workingPlaces.setId(object.getString("id"));
                            workingPlaces.setLocation_id(object.getString("location_id"));
                            workingPlaces.setDepartment_id(object.getString("department_id"));
                            workingPlaces.setStatus(object.getString("status"));
                            workingPlaces.setPlace(object.getString("place"));
                            workingPlaces.setOrganization_id(object.getString("organization_id"));
                            work_pla.add(workingPlaces);
                        }
                        // adding working places
                        int size = work_pla.size();
                        String[] names = new String[size];
                        for (int i = 0; i < size; i++) {
                            names[i] = work_pla.get(i).getPlace();
                            // The profile's "place" value picks the working place to cache for
                            // preselection.
                            if (work_pla.get(i).getPlace().trim().equalsIgnoreCase(getsel_present)) {
                                storeData.setWorkplace(work_pla.get(i).getPlace());
                            }
                        }
                        // setting data to spinner
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        working_place = (Spinner)getActivity().findViewById(R.id.working_place);
                        working_place.setAdapter(dataAdapter);
                        if (!storeData.getHead_Quarters().equalsIgnoreCase("")) {
                            int spinnerPosition = dataAdapter.getPosition(storeData.getWorkplace());
                            working_place.setSelection(spinnerPosition);
                        }
                        working_place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // work_id is sent as present_working_place.
                                work_id = work_pla.get(position).getId();
                                storeData.setWorkplace(work_pla.get(position).getPlace());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse failure in any section also skips every later section. Spinners
                    // already built keep their adapters.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only logged. The spinners stay empty, so validation blocks any update that
                // follows.
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Reloads the designation spinner for one department. Entries carry only an id and a name. The
     * new list replaces getDesignation, and a fresh listener writes designation_id again.
     */
    private void GetDesignations(int department_id) {
        //Getting data
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Organization, department and token are passed as query parameters on a GET.
        String URL = "https://attendance.example/api/"
                + "getDesignationsOfDepartment?organization_id="
                + storeData.getOrganization_id()
                + "&department_id="
                + department_id
                +"&token="
                + storeData.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray jsonarray = response.getJSONArray("designations");
                    getDesignation = new ArrayList<>();
                    for (int k = 0; k < jsonarray.length(); k++) {
                        JSONObject object = (JSONObject) jsonarray.get(k);
                        Designationbean designation = new Designationbean();
                        designation.setId(object.getInt("id"));
                        designation.setDesignation(object.getString("designation"));
                        getDesignation.add(designation);
                    }
                    {
                        // adding designations
                        int size = getDesignation.size();
                        String[] names = new String[size];
                        // No matching against the profile happens here. Preselection relies only
                        // on the name already cached in StoreData.
                        for (int i = 0; i < size; i++) {
                            names[i] = getDesignation.get(i).getDesignation();
                        }
                        // setting data to spinner
                        designationsp = (Spinner)getActivity().findViewById(R.id.designation);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        designationsp.setAdapter(dataAdapter);
                        // The cached name is the designation last matched or selected, so it stays
                        // selected when the new department's list also contains it.
                        if (!storeData.getDesignation().equalsIgnoreCase("")) {
                            int spinnerPosition = dataAdapter.getPosition(storeData.getDesignation());
                            designationsp.setSelection(spinnerPosition);
                        }
                        designationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                designation_id = getDesignation.get(position).getId();
                                storeData.setDepart_id("" + getDesignation.get(position).getId());
                                storeData.setDesignation(getDesignation.get(position).getDesignation());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Status 404 and 500 are singled out but take no action. Every error ends in a log
                // line.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 404:

                            break;
                        case 500:

                            break;
                    }
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Reloads the working-place spinner for a department and headquarters pair. The new list
     * replaces work_pla and a new listener sets work_id. It runs from the headquarters and department
     * listeners.
     */
    private void GetWorkingPlaces(int department_id,int locid) {
        //Getting data
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String URL = "https://attendance.example/api/"
                + "getWorkingplacesOfDepartmentLocation?organization_id="
                + storeData.getOrganization_id()
                + "&department_id="
                + department_id
                + "&location_id="
                + locid
                + "&token=" + storeData.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray jsonarray = response.getJSONArray("workingPlaces");
                    work_pla = new ArrayList<>();
                  // An empty result sets work_id to the empty string, which makes the update error
                  // handler ask the user to choose a working place.
                  if(jsonarray.length() == 0) {
                      work_id = "";
                    }
                    for (int k = 0; k < jsonarray.length(); k++) {
                        JSONObject object = (JSONObject) jsonarray.get(k);
                        WorkingPlaces workingPlace = new WorkingPlaces();
                        workingPlace.setId(object.getString("id"));
                        workingPlace.setPlace(object.getString("place"));
                        work_pla.add(workingPlace);
                    }
                    int size = work_pla.size();
                    String[] names = new String[size];
                    for (int i = 0; i < size; i++) {
                        names[i] = work_pla.get(i).getPlace();
                        // Each reload again compares against the place from the profile, so the
                        // employee's working place is reselected whenever it appears in the new
                        // list.
                        if (work_pla.get(i).getPlace().trim().equalsIgnoreCase(getsel_present)) {
                            storeData.setWorkplace(work_pla.get(i).getPlace());
                        }
                    }
                    // adapter
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    working_place = (Spinner)getActivity().findViewById(R.id.working_place);
                    working_place.setAdapter(dataAdapter);
                    if (!storeData.getHead_Quarters().equalsIgnoreCase("")) {
                        int spinnerPosition = dataAdapter.getPosition(storeData.getWorkplace());
                        working_place.setSelection(spinnerPosition);
                    }
                    working_place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Selecting an entry overwrites work_id, replacing any empty value set
                            // by an earlier empty reload.
                            work_id = work_pla.get(position).getId();
                            storeData.setWorkplace(work_pla.get(position).getPlace());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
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
                        case 404:
                            break;
                        case 500:
                            break;
                    }
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
    // Use for specified version set color
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }

    }
}
