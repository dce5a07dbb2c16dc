/*
 * Profile editing screen: on start it fetches the employee's profile together with department,
 * designation, shift, headquarter and working-place lists in one GET, fills the text fields, and
 * builds one spinner per list, preselecting entries whose names match the saved profile values.
 * Spinner listeners store the chosen ids in fields; choosing a department refetches designations
 * and, once a headquarter is chosen, working places, while choosing a headquarter refetches
 * working places. The update button validates the form, POSTs those ids and field texts, caches
 * returned values in StoreData and starts MainActivity. All requests share one lazily created
 * Volley queue and one progress dialog.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProfile extends AppCompatActivity {
    EditText firstName,lastName,phone_num,emp_code,email;

    private int mYear, mMonth, mHour, mDay, mMinute;
    Button updatebtn,cancel;
    StoreData storeData;
    TextView DatePicker;
    String Email,Mobile,LastName,FirstName,URL;
    /**
     * Ids sent by updatedata; each is set only by its spinner's selection listener, so it stays 0
     * until that spinner reports a selection.
     */
    int department_id,designation_id,shift_id,quarter_id;
    Spinner departmentsp,designationsp,shiftsp,head_quarter_spin;
    /**
     * Created by whichever request method runs first and then reused, so every request of this
     * screen goes through one queue.
     */
    RequestQueue requestQueue;
    /**
     * Model lists behind the spinners; a position reported by a spinner indexes straight into its
     * list, so each list is replaced together with its spinner's adapter.
     */
    private List<Department> department;
    private List<Designationbean> designation;
    private List<Shiftbean> shift;
    private List<headquarters> head_quarters;
    private List<WorkingPlaces> Work_Places;
    ProgressDialog dialogp;
    Spinner working_place;
    /**
     * Id of the chosen working place; the empty string means none is chosen, which stops the
     * update button from submitting.
     */
    private String work_id = "";
    List<User> user;
    LinearLayout email_layout;
    String packageName;
    /**
     * dialog is the shared progress indicator; dialog1 holds the most recently built no-internet
     * dialog.
     */
    Dialog dialog,dialog1;
    /**
     * Names from the loaded profile, matched case-insensitively against list entries to find the
     * position to preselect; place_name holds the profile's location_name (a headquarter) and
     * present_name its place (a working place).
     */
    private String department_name = "",shift_name = "",place_name = "",present_name = "";
    /**
     * Positions found by those matches; -1 means no entry matched and the spinner is left on its
     * default position.
     */
    private int place_id = -1,present_id = -1,shi_id = -1,dep_id = -1,dest_id = -1;
    private String designation_name = "";
    EditText name_of_the_office;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateprofile);
        // Supplies the user token and organization id for every request and receives the cached
        // profile values.
        storeData = new StoreData(this);
        packageName = getApplicationContext().getPackageName();
        firstName = (EditText) findViewById(R.id.first_name);
        lastName = (EditText) findViewById(R.id.last_name);
        emp_code = findViewById(R.id.emp_code);
        email = (EditText) findViewById(R.id.email);
        departmentsp = (Spinner) findViewById(R.id.department);
        shiftsp = findViewById(R.id.shift);
        head_quarter_spin = findViewById(R.id.head_quarter);
        name_of_the_office = findViewById(R.id.name_of_office);
        working_place = findViewById(R.id.working_place);
        email_layout = findViewById(R.id.email_layout);

        Window window = getWindow();
        // The window now draws behind the system bars, so the inset listener below has to pad the
        // content itself.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        final View contentView = findViewById(android.R.id.content);
        // Pads the content by the status and navigation bar sizes; returning CONSUMED stops the
        // insets from reaching child views, so they are not padded twice.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, windowInsetsCompat) -> {
            Insets systemBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // Below Android 14 the status bar takes the stored colour string, and a missing or badly
        // formed string throws from parseColor and is only logged; from Android 14 on, dark status
        // bar icons are requested instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            final WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, contentView);
            if (windowInsetsController != null) {
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }

        phone_num = (EditText) findViewById(R.id.phone_num);
        // The mobile number is shown but cannot be edited.
        phone_num.setEnabled(false);

        // For this one package the email row is hidden; the email is not part of the update
        // payload, so nothing else changes.
        if (packageName.equalsIgnoreCase("com.jalrivo.bhupalpally.attendance")) {
            email_layout.setVisibility(View.GONE);


        }
        try {
            // One progress dialog serves every request on this screen: each request shows it
            // before queuing and dismisses it in both its success and error callbacks. Being
            // cancelable, it can be closed with back while a request is still running.
            dialog = new Dialog(UpdateProfile.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        updatebtn = (Button) findViewById(R.id.update);

        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first failing one stops the submit, so at most one
                // error is shown per tap.
                if (InternetConnet.InternetConnection.checkConnection(UpdateProfile.this)) {
                    // The literal text "null" counts as empty, matching how the loader blanks
                    // fields the server sent as null.
                    if (firstName.getText().toString().equalsIgnoreCase("") || firstName.getText().toString().equalsIgnoreCase("null") || firstName.getText().toString().equalsIgnoreCase(null)) {
                        firstName.setError("please enter your first name");
                        return;
                    } else if (departmentsp.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No Departments , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    } else if (designationsp.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No Designations , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    } else if (emp_code.getText().toString().equalsIgnoreCase("") || emp_code.getText().toString().equalsIgnoreCase("null") || emp_code.getText().toString().equalsIgnoreCase(null)) {
                        emp_code.setError("please enter your employee code ");
                        return;
                    } else if (shiftsp.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No Shifts , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    } else if (head_quarter_spin.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No head quarters , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    } else if (working_place.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No Working places , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (work_id.equalsIgnoreCase("")){
                        Toast.makeText(UpdateProfile.this, "Please Select Working Place", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        updatedata();
                    }

                } else {
                    nointernet();
                }


            }
        });
        // The initial load runs only with a connection; otherwise the no-internet dialog is shown
        // and the lists stay empty, so a later tap with a connection stops at the empty department
        // list.
        if (InternetConnet.InternetConnection.checkConnection(UpdateProfile.this)) {
            getlist();

        } else {
            nointernet();
        }
    }



    /**
     * Sends the edited profile as a JSON POST and, on success, caches the returned names and
     * starts MainActivity. Only the spinner ids and the name, mobile and employee code texts are
     * sent; email is not.
     */
    private void updatedata() {
        // If a spinner never reported a selection, its id is still 0 when it is put here.
        JSONObject json_object = new JSONObject();
        try {
            json_object.put("first_name", firstName.getText().toString());
            json_object.put("last_name", lastName.getText().toString());
            // mobile comes from the disabled field, so it is whatever the profile load put there.
            json_object.put("mobile", phone_num.getText().toString());
            json_object.put("present_working_place", work_id);
            json_object.put("department", department_id);
            json_object.put("designation", designation_id);
            json_object.put("employee_code", emp_code.getText().toString());
            json_object.put("shift",shift_id);
            json_object.put("headquarter",quarter_id);
            json_object.put("organization_id",storeData.getOrganization_id());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The session token travels as a query parameter; the body carries only the profile
        // fields.
        String updateProfileURL = "https://attendance.example/api/editprofile?token=" + storeData.getUsertoken();
        try {
            // A failure to show the dialog is only logged, so the request is sent either way.
            dialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, updateProfileURL, json_object, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // Any successful response counts as an update: the cache is refreshed only when
                // Details is present, but the toast and navigation below run either way.
                if (response.has("Details")){
                    try {
                        JSONObject object= response.getJSONObject("Details");
                        // The fencing radius is read from the top level of the response, not from
                        // Details; if it is missing, the exception skips every setter after it,
                        // including the names.
                        storeData.setEmp_fenced_area((float) response.getDouble("geo_fencing_area"));
                       storeData.setEmp_name(object.getString("first_name"));
                        storeData.setLast_name(object.getString("last_name"));
                        // The cached image path is cleared on every update that returns Details.
                        storeData.setImage_path("");
                        // Department and designation names are optional in the reply; when absent,
                        // the previously cached names are kept.
                        if (object.has("department_name")){
                            storeData.setDep_name(object.getString("department_name"));
                        }
                        if (object.has("designation_name")){
                            storeData.setDesi_name(object.getString("designation_name"));
                        }




                    }catch (Exception ex){
                       ex.printStackTrace();
                    }
                }

                Toast.makeText(UpdateProfile.this, "Updated Successfully!", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(UpdateProfile.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                // finish takes this screen off the back stack, so back from MainActivity does not
                // return to the edit form.
                finish();

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // The message is chosen from work_id as it stands when the error arrives;
                // otherwise a generic try-again message is shown.
                if (work_id.equalsIgnoreCase("")){
                    Toast.makeText(UpdateProfile.this, "Please Select Working Place", Toast.LENGTH_SHORT).show();
                }else {

                    Toast.makeText(UpdateProfile.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }



            }
        }) {
            // The same header pair is attached to all four requests built in this class.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Builds and shows a new no-internet dialog on each call, replacing the reference in dialog1;
     * its button cancels it.
     */
    private void nointernet() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        this.dialog1 = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);//create Dialog object
        this.dialog1.setContentView(R.layout.internetconnection);//set content to the internet connection layout

        // Tapping outside does not close it, though the dialog stays cancelable by back.
        this.dialog1.setCanceledOnTouchOutside(false);

        TextView title = (TextView) this.dialog1.findViewById(R.id.title);
        title.setText("Attendance");
        TextView text = (TextView) this.dialog1.findViewById(R.id.text);
        text.setText("Please check your data/WiFi \n connection and try again later");
        //get button on the internet connection layout
        Button positiveButton = (Button) this.dialog1.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.cancel();
            }
        });
        dialog1.show();//display the dialog
    }
    private boolean checkValidation() {
        String Email = email.getText().toString();
        if (!Email.contains("@")) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(Email).matches();
    }


    /**
     * Loads the profile and every list in one GET and wires each spinner to its listener. The
     * response is parsed in one try block, so a missing or mistyped field stops parsing there and
     * leaves the later lists unbuilt.
     */
    private void getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(UpdateProfile.this);
        // The URL is kept in the URL field; the token is its only query parameter.
        URL = "https://attendance.example/api/employeeprofile?token="+storeData.getUsertoken();


        try {

            dialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }


        // Load the profile together with the lists for the spinners.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    dialog.dismiss();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try {
                    // Details is required: without it getJSONObject throws and nothing on the
                    // screen is filled.
                    JSONObject object1 = response.getJSONObject("Details");

                    Details details = new Details();
                    details.setId(object1.getInt("id"));
                    details.setFirst_name(object1.getString("first_name"));
                    details.setLast_name(object1.getString("last_name"));
                    details.setEmail(object1.getString("email"));
                    details.setMobileNo(object1.getString("mobile_no"));
                    details.setDesignation(object1.getString("designation"));
                    // Names kept for later matching: the initial spinner lists use them here, and
                    // the refetch methods reuse designation_name and present_name.
                    designation_name = object1.getString("designation");
                    details.setDepartment(object1.getString("department"));
                    department_name = object1.getString("department");
                    details.setShift(object1.getString("shift"));

                    shift_name = object1.getString("shift");

                    details.setStatus(object1.getInt("status"));
                    details.setRole(object1.getInt("role"));
                    details.setOrganizationId(object1.getInt("organization_id"));
                    details.setLocation_id(object1.getString("location_id"));
                    details.setEmployee_code(object1.getString("employee_code"));
                    details.setPresent_working_place(object1.getString("present_working_place"));
                    // present_name comes from place, the working-place name matched in
                    // GetWorkingPlaces; place_name below is the headquarter name.
                    present_name = object1.getString("place");
                    details.setLatitude(object1.getString("latitude"));
                    details.setLongitude(object1.getString("longitude"));
                    details.setGeolocation(object1.getString("geolocation"));
                    details.setLocation_name(object1.getString("location_name"));
                    place_name = object1.getString("location_name");
                    // Email and last name are cached at once, before the user edits anything.
                    storeData.setEmail(object1.getString("email"));
                    storeData.setLast_name(object1.getString("last_name"));
                    // Office coordinates and address are cached only when the server sent a real
                    // value; an empty or "null" string leaves the previously cached value in
                    // place.
                    if(!object1.getString("latitude").equalsIgnoreCase("") && !object1.getString("latitude").equalsIgnoreCase("null")){
                        storeData.setOffice_lat(object1.getString("latitude"));
                    }
                    if(!object1.getString("longitude").equalsIgnoreCase("") && !object1.getString("longitude").equalsIgnoreCase("null")){
                        storeData.setOffice_lng(object1.getString("longitude"));
                    }
                    if(!object1.getString("geolocation").equalsIgnoreCase("") && !object1.getString("geolocation").equalsIgnoreCase("null")){
                        storeData.setOffice_address(object1.getString("geolocation"));
                    }
                    // org.json returns a JSON null as the string "null", so such fields are shown
                    // empty instead of showing that word.
                    if (object1.getString("first_name").equalsIgnoreCase("null")) {
                        firstName.setText("");
                    } else {
                        firstName.setText(details.getFirst_name());
                    }

                    if (object1.getString("last_name").equalsIgnoreCase("null")) {
                        lastName.setText("");
                    } else {
                        lastName.setText(details.getLast_name());
                    }

                    if (object1.getString("email").equalsIgnoreCase("null")) {
                        email.setText("");
                    } else {
                        email.setText(details.getEmail());
                    }
                    if (object1.getString("mobile_no").equalsIgnoreCase("null")) {
                        phone_num.setText("");
                    } else {
                        phone_num.setText(details.getMobileNo());
                    }

                    if (object1.getString("employee_code").equalsIgnoreCase("null")) {
                        emp_code.setText("");
                    } else {
                        emp_code.setText(details.getEmployee_code());
                    }



                    // If departments is missing, departmentsp gets no adapter and the update
                    // button reports no departments.
                    if (response.has("departments")){
                        JSONArray array = response.getJSONArray("departments");
                         department = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object_1 = array.getJSONObject(i);
                            Department department_Data = new Department();
                            // Only id and name of each department are used by this screen.
                            department_Data.setId(object_1.getInt("id"));
                            department_Data.setDepartment(object_1.getString("department"));
                            department_Data.setOrganizationId(object_1.getInt("organization_id"));
                            department_Data.setStatus(object_1.getInt("status"));
                            department.add(department_Data);


                        }
                        // Entries are matched case-insensitively with the saved name, and a later
                        // duplicate overwrites an earlier match; for saved "Revenue" and list
                        // [Health, revenue], dep_id becomes 1.
                        int count = department.size();
                        final String department_list[] = new String[count];
                        for (int i = 0; i < count; i++) {
                            department_list[i] = department.get(i).getDepartment();
                            if (department.get(i).getDepartment().equalsIgnoreCase(department_name)){
                                dep_id = i;
                            }
                        }

                        ArrayAdapter department_spin = new ArrayAdapter(UpdateProfile.this, android.R.layout.simple_spinner_item, department_list);
                        department_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        departmentsp = (Spinner) findViewById(R.id.department);
                        departmentsp.setAdapter(department_spin);
                        // With no match the spinner stays on its default position.
                        if (dep_id != -1){
                            departmentsp.setSelection(dep_id);
                        }

                        // Android reports a spinner's selection after layout, so this listener
                        // also runs once for the preselected entry, which is what first sets
                        // department_id and fetches its designations.
                        departmentsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // A null id leaves the previous department_id, which the refetch
                                // then uses.
                                if (department.get(position).getId() != null){
                                    department_id = department.get(position).getId();
                                }
                                // Picking a department reloads the designation list, and the saved
                                // designation name is matched again in the new list. The working
                                // places are reloaded for it too, once a headquarter is known.
                                GetDesignations(department_id);
                                // quarter_id is 0 until the headquarter spinner reports a
                                // selection, so working places are refetched here only after that.
                                if (quarter_id != 0) {
                                    GetWorkingPlaces(department_id, quarter_id);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    }

                    if (response.has("designations")){
                        JSONArray array3 = response.getJSONArray("designations");
                        designation = new ArrayList<>();
                        for (int i = 0; i < array3.length(); i++) {
                            JSONObject object_1 = array3.getJSONObject(i);
                            Designationbean designation_Data = new Designationbean();
                            designation_Data.setId(object_1.getInt("id"));
                            designation_Data.setDesignation(object_1.getString("designation"));
                            designation_Data.setOrganizationId(object_1.getInt("organization_id"));
                            designation_Data.setStatus(object_1.getInt("status"));
                            designation.add(designation_Data);

                        }
                        // Same case-insensitive match as for departments, giving dest_id for the
                        // saved designation.
                        int count = designation.size();
                        String designation_list[] = new String[count];
                        for (int i = 0; i < count; i++) {
                            designation_list[i] = designation.get(i).getDesignation();
                            if (designation.get(i).getDesignation().equalsIgnoreCase(designation_name)){
                                dest_id = i;
                            }

                        }


                        designationsp = (Spinner) findViewById(R.id.designation);
                        ArrayAdapter designation_spin = new ArrayAdapter(UpdateProfile.this, android.R.layout.simple_spinner_item, designation_list);
                        designation_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        designationsp.setAdapter(designation_spin);
                        if (dest_id != -1){
                            designationsp.setSelection(dest_id);
                        }
                        designationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // A later GetDesignations replaces both this list and this
                                // listener.
                                designation_id = designation.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    if (response.has("shifts")){
                        JSONArray array4 = response.getJSONArray("shifts");
                        shift = new ArrayList<>();
                        for (int i = 0; i < array4.length(); i++) {
                            JSONObject object_4 = array4.getJSONObject(i);
                            Shiftbean shift_Data = new Shiftbean();
                            shift_Data.setId(object_4.getInt("id"));
                            shift_Data.setShift(object_4.getString("shift"));
                            shift_Data.setOrganizationId(object_4.getInt("organization_id"));
                            shift_Data.setStatus(object_4.getInt("status"));
                            shift.add(shift_Data);

                        }
                        // shi_id becomes the position of the saved shift name, or stays -1.
                        int count = shift.size();
                        String shift_list[] = new String[count];
                        for (int i = 0; i < count; i++) {
                            shift_list[i] = shift.get(i).getShift();
                            if (shift.get(i).getShift().equalsIgnoreCase(shift_name)){
                                shi_id = i;
                            }
                        }
                        ArrayAdapter shift_spin = new ArrayAdapter(UpdateProfile.this, android.R.layout.simple_spinner_item, shift_list);
                        shift_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        shiftsp = (Spinner) findViewById(R.id.shift);
                        shiftsp.setAdapter(shift_spin);
                        if (shi_id != -1){
                            shiftsp.setSelection(shi_id);
                        }

                        shiftsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                shift_id = shift.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    if (response.has("headquarters")){
                        JSONArray array5 = response.getJSONArray("headquarters");
                        head_quarters = new ArrayList<>();
                        for (int i = 0; i < array5.length(); i++) {
                            JSONObject object_2 = array5.getJSONObject(i);
                            headquarters head_Quarters = new headquarters();
                            head_Quarters.setLocation_id(object_2.getInt("location_id"));
                            head_Quarters.setLocation_name(object_2.getString("location_name"));
                            head_Quarters.setOrganizationId(object_2.getInt("organization_id"));
                            head_Quarters.setStatus(object_2.getInt("status"));
                            head_quarters.add(head_Quarters);

                        }
                        // Headquarters are matched by location_name against place_name to find
                        // place_id.
                        int count = head_quarters.size();
                        String head_list[] = new String[count];
                        for (int i = 0; i < count; i++) {
                            head_list[i] = head_quarters.get(i).getLocation_name();
                            if (head_quarters.get(i).getLocation_name().equalsIgnoreCase(place_name)){
                                place_id = i;
                            }
                        }
                        ArrayAdapter head_spin = new ArrayAdapter(UpdateProfile.this, android.R.layout.simple_spinner_item, head_list);
                        head_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        head_quarter_spin = (Spinner) findViewById(R.id.head_quarter);
                        head_quarter_spin.setAdapter(head_spin);
                        if (place_id != -1){
                            head_quarter_spin.setSelection(place_id);
                        }
                        head_quarter_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The headquarter's location_id becomes quarter_id, and working
                                // places are refetched for the current department and this
                                // headquarter.
                                quarter_id = head_quarters.get(position).getLocation_id();

                                GetWorkingPlaces(department_id,quarter_id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    // The initial working-place list has no preselection; work_id takes the id of
                    // whatever entry the spinner reports, and ids are kept as strings.
                    if (response.has("workingPlaces")){
                        JSONArray array6 = response.getJSONArray("workingPlaces");
                        Work_Places = new ArrayList<>();
                        for (int i = 0; i < array6.length(); i++) {
                            JSONObject object_5 = array6.getJSONObject(i);
                            WorkingPlaces place_Data = new WorkingPlaces();
                            place_Data.setId(object_5.getString("id"));
                            place_Data.setLocation_id(object_5.getString("location_id"));
                            place_Data.setOrganization_id(object_5.getString("organization_id"));
                            place_Data.setPlace(object_5.getString("place"));
                            place_Data.setStatus(object_5.getString("status"));
                            Work_Places.add(place_Data);

                        }
                        int count = Work_Places.size();
                        String place_list[] = new String[count];
                        for (int i = 0; i < count; i++) {
                            place_list[i] = Work_Places.get(i).getPlace();
                        }
                        ArrayAdapter place_spin = new ArrayAdapter(UpdateProfile.this, android.R.layout.simple_spinner_item, place_list);
                        place_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        working_place = findViewById(R.id.working_place);
                        working_place.setAdapter(place_spin);
                        working_place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                work_id = Work_Places.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                } catch (Exception ex) {
                    // Any parse failure lands here and is only logged, leaving the lists after the
                    // failing one unbuilt.
                    ex.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // A failed load only logs; the fields and spinners stay as they were.
                Log.e("Volley", "Error");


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
        requestQueue.add(jsonObjectRequest);
    }





    /**
     * Applies a background tint list: on API 21 exactly, an AppCompatButton gets it through its
     * support setter, and every other case goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    /**
     * Fetches the designations of one department and rebuilds the designation spinner. The
     * selection moves to the saved designation name when that name is in the list. The screen's
     * one request queue carries it.
     */
    private void GetDesignations(int DepartmentID) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        try {
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Organization, department and token are all query parameters of a GET.
        String ListDataURL = "https://attendance.example/api/getDesignationsOfDepartment?organization_id=" +storeData.getOrganization_id() + "&department_id=" + DepartmentID + "&token=" +  storeData.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ListDataURL, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Only id and name are read for each designation; the initial load also reads
                    // organization id and status.
                    JSONArray array = response.getJSONArray("designations");
                    designation = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object_1 = array.getJSONObject(i);
                        Designationbean designationbean = new Designationbean();
                        designationbean.setId(object_1.getInt("id"));
                        designationbean.setDesignation(object_1.getString("designation"));
                        designation.add(designationbean);
                    }
                    int count = designation.size();
                    String designation_list[] = new String[count];
                    // A local position is used here instead of dest_id, so a refetch never reuses
                    // the match from the initial load.
                    int spinPosition = -1;
                    for (int i = 0; i < count; i++) {
                        designation_list[i] = designation.get(i).getDesignation();
                        // Matching by designation_name keeps the saved designation selected when
                        // the new department also has it; otherwise the spinner stays on its
                        // default position.
                        if (designation.get(i).getDesignation().equalsIgnoreCase(designation_name)){
                            spinPosition = i;

                        }
                    }

                    designationsp = (Spinner) findViewById(R.id.designation);
                    ArrayAdapter designation_spin = new ArrayAdapter(UpdateProfile.this, android.R.layout.simple_spinner_item, designation_list);
                    designation_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    designationsp.setAdapter(designation_spin);
                    if (spinPosition != -1){
                        designationsp.setSelection(spinPosition);
                    }
                    // The listener is replaced together with the adapter, so designation_id is
                    // read from the new list.
                    designationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            designation_id = designation.get(position).getId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int status = response.statusCode;
                }
                // Errors are only logged; the previous designation list and designation_id stay as
                // they were.
                Log.e("Volley", "Error");
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };
        requestQueue.add(jsonObjectRequest);
    }



    /**
     * Fetches the working places of one department at one headquarter and rebuilds the
     * working-place spinner, preselecting the entry named like the profile's place. It uses the
     * shared queue and progress dialog like the other requests.
     */
    private void GetWorkingPlaces(int DepartmentID,int locid) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        try {
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Organization, department and location ids and the token all go in the query string.
        String ListDataURL = "https://attendance.example/api/getWorkingplacesOfDepartmentLocation?organization_id=" +storeData.getOrganization_id() + "&department_id=" + DepartmentID + "&location_id="+ locid + "&token=" +  storeData.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, ListDataURL, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    JSONArray array6 = response.getJSONArray("workingPlaces");
                    Work_Places = new ArrayList<>();


                    // An empty list clears work_id, so the update button then asks for a working
                    // place instead of submitting one from the previous list.
                    if (array6.length() == 0){
                        work_id = "";
                    }
                    for (int i = 0; i < array6.length(); i++) {
                        JSONObject object_5 = array6.getJSONObject(i);
                        WorkingPlaces place_Data = new WorkingPlaces();
                        place_Data.setId(object_5.getString("id"));
                        // Only id and place are read for each entry.
                        place_Data.setPlace(object_5.getString("place"));
                        Work_Places.add(place_Data);

                    }
                    int count = Work_Places.size();
                    String place_list[] = new String[count];
                    int spinPosition = -1;
                    for (int i = 0; i < count; i++) {
                        place_list[i] = Work_Places.get(i).getPlace();
                        // present_name is the place name from the loaded profile; with
                        // present_name "Ward 4" and list [Ward 3, ward 4], position 1 is selected.
                        if (Work_Places.get(i).getPlace().equalsIgnoreCase(present_name)){
                            spinPosition = i;
                        }
                    }

                    ArrayAdapter place_spin = new ArrayAdapter(UpdateProfile.this, android.R.layout.simple_spinner_item, place_list);
                    place_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    working_place = (Spinner) findViewById(R.id.working_place);
                    working_place.setAdapter(place_spin);
                    if (spinPosition != -1){
                        working_place.setSelection(spinPosition);
                    }
                    working_place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A null id keeps the previous work_id.
                            if (Work_Places.get(position).getId() != null){
                                work_id = Work_Places.get(position).getId();
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int status = response.statusCode;
                }
                // Errors are only logged; the previous list and work_id are left as they were.
                Log.e("Volley", "Error");
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };
        requestQueue.add(jsonObjectRequest);
    }
}
