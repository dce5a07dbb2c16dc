/*
 * Leave request screen: on create it styles the window and widgets from colours kept in StoreData,
 * then fetches leave types, department heads, mandal heads and roles in one GET and fills the
 * spinners from that response. Choosing a role triggers a second GET for that role's employees,
 * and choosing a leave type switches the form between a single-date week-off layout and a from/to
 * range with reason and approver fields. Date pickers fill the read-only fields and, through
 * dateCompare, reveal the half/full-day choice only when both ends match. Submit validates the
 * visible fields, and postLeave turns the form state held in the activity's fields into a JSON
 * POST, closing the screen on success.
 */
package com.jalrivo.gov_attendance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.jalrivo.gov_attendance.Bean.RolesEmployeesModel;
import com.jalrivo.gov_attendance.Bean.RolesModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.headmasterModel;
import com.jalrivo.gov_attendance.Bean.leaves;
import com.jalrivo.gov_attendance.Bean.mandalHeadsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the three calendar icons; onClick tells them apart by
 * reference.
 */
public class LeaveAct extends AppCompatActivity implements View.OnClickListener {
    StoreData storeData;
    Toolbar toolbar;
    RequestQueue requestQueue;
    Button submit, cancel;
    TextView cal_image_from, cal_image_to, cal_image_date;
    EditText leave_from, leave_to, date;
    /**
     * Today's date, refreshed each time a picker opens and used as its initial selection; the
     * month is zero-based, as Calendar returns it.
     */
    private int mMonth;
    private int mYear;
    private int mDay;
    Typeface fontAwesomeFont;
    /**
     * Last dates chosen in the pickers, in the same unpadded year-month-day text written to the
     * fields; dateCompare compares them as plain strings, and each stays null until its picker is
     * used.
     */
    String picked_from;
    String picked_to;
    String picked_date;
    RadioGroup radioGroup;
    LinearLayout
            leave_layout;
    RelativeLayout from_date_layout, to_date_layout, date_layout;
    /**
     * Server id of the chosen leave type, or 99 when the appended "Week off" entry is picked;
     * postLeave sends it as leave_type.
     */
    int leave_type_id;
    /**
     * Spinner labels; day_id and timingId hold the selected label text itself and postLeave
     * matches on that text, so renaming an entry changes what gets sent.
     */
    String[] dayTypes = {"Half Day", "Full Day"};
    String[] timings = {"FN", "AN"};
    Spinner spin, typespin, employee_spin, head_spin, mandal_spinner, timing_spin;
    Dialog dialog, dialog1;
    TextInputEditText reason;
    Spinner roles_spin;
    String leave_type_name;
    ProgressDialog dialogp;
    List<RolesModel> rolesModelList;
    List<RolesEmployeesModel> rolesEmployeesModelList;

    List<leaves> leavesList;
    List<headmasterModel> mastersList = new ArrayList<>();
    List<mandalHeadsModel> mandal_headList = new ArrayList<>();
    /**
     * Set to -1 when the matching list arrives empty, otherwise to the id of the selected entry in
     * that head spinner.
     */
    int master_head_id, mandal_head_id;

    /**
     * Role and employee chosen as approver; postLeave sends them as assigned_to and
     * assigned_employee_id.
     */
    String given_roleid, empid;

    String day_id;
    /**
     * Approver kind from the radio group: "1" shows the head spinner, "2" the mandal spinner, and
     * the initial "0" shows neither.
     */
    String assigned_id = "0";
    String timingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaves_act);
        // StoreData supplies the user token for every request and the colour strings used to style
        // this screen.
        storeData = new StoreData(LeaveAct.this);

        Window window = this.getWindow();

        // Content is drawn behind the system bars; the inset listener below then pads the content
        // view by the bar sizes so nothing sits underneath them.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View mainView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
            );
            // Returning CONSUMED stops the same insets from being applied again further down the
            // view tree.
            return WindowInsetsCompat.CONSUMED;
        });


        // Below UPSIDE_DOWN_CAKE the bar colour comes from the stored setting, and a badly formed
        // colour string is caught and only printed; on newer levels only the icon appearance is
        // switched to the light-bar style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, mainView);
            if (insetsController != null) {
                insetsController.setAppearanceLightStatusBars(true);
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitle("Request Leave");
        // Volley delivers the response on the main thread after onCreate has returned, so the
        // spinners and layouts looked up below are already assigned when its callbacks use them.
        getLeavetypes();
        spin = (Spinner) findViewById(R.id.spin);

        timing_spin = (Spinner) findViewById(R.id.timing_spin);

        leave_from = (EditText) findViewById(R.id.validity_from);
        leave_to = (EditText) findViewById(R.id.validity_upto);
        reason = (TextInputEditText) findViewById(R.id.reason_for_leave);
        date = (EditText) findViewById(R.id.date);
        submit = (Button) findViewById(R.id.leavebtn);
        cancel = (Button) findViewById(R.id.cancelbtn);
        // Button colours are stored as colour strings, which Color.parseColor turns into the tints
        // applied here.
        setButtonTint(submit, ColorStateList.valueOf(Color.parseColor(storeData.getBtnbgprimary())));
        setButtonTint(cancel, ColorStateList.valueOf(Color.parseColor(storeData.getBtnbgsecondary())));

        leave_layout = (LinearLayout) findViewById(R.id.leave_layout);
        from_date_layout     = (RelativeLayout) findViewById(R.id.linaer_from_date);
        to_date_layout =   (RelativeLayout) findViewById(R.id.linaer_to_date);   
        date_layout = (RelativeLayout) findViewById(R.id.date_layout);




        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, dayTypes);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spin.setAdapter(aa);

        // Full Day hides the FN/AN choice; Half Day shows it, and postLeave then reads timingId to
        // decide is_morning.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                day_id = dayTypes[position];



                if (day_id.equalsIgnoreCase("Full Day")) {

                    timing_spin.setVisibility(View.GONE);

                } else {
                    timing_spin.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter timing_aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, timings);
        timing_aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        timing_spin.setAdapter(timing_aa);

        timing_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stored as the label text, FN or AN.
                timingId = timings[position];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        roles_spin = (Spinner) findViewById(R.id.roles_spin);
        employee_spin = (Spinner) findViewById(R.id.employee_spin);
        head_spin = (Spinner) findViewById(R.id.head_spinner);
        mandal_spinner = (Spinner) findViewById(R.id.mandal_spinner);

        head_spin.setVisibility(View.GONE);
        mandal_spinner.setVisibility(View.GONE);


        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        // The date fields are read-only and filled only from the date pickers, which keeps their
        // text in the form the submit check parses.
        leave_from.setEnabled(false);
        leave_to.setEnabled(false);
        date.setEnabled(false);


        // Only one of the two head spinners is visible at a time, matching the chosen radio
        // button.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                if (checkedId == R.id.radioButton) {
                    assigned_id = "1";
                    head_spin.setVisibility(View.VISIBLE);
                    mandal_spinner.setVisibility(View.GONE);
                } else if (checkedId == R.id.radioButton2) {
                    assigned_id = "2";
                    head_spin.setVisibility(View.GONE);
                    mandal_spinner.setVisibility(View.VISIBLE);
                }

            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Without a connection no validation runs; the offline notice is shown instead.
                if (InternetConnet.InternetConnection.checkConnection(LeaveAct.this)) {

                    try {

                        // A week off needs only the single date; other types need both ends of the
                        // range, a reason, and at least one role and one employee loaded.
                        // leave_type_name stays null until the type spinner reports a selection,
                        // so a click before the types load throws here and the outer catch ends
                        // the click without any message.
                        if (leave_type_name.equalsIgnoreCase("Week off")) {
                            // A field counts as blank when its text is empty or the literal word
                            // null, compared ignoring case.
                            if (date.getText().toString().equalsIgnoreCase("") || date.getText().toString().equalsIgnoreCase("null") || date.getText().toString().equalsIgnoreCase(null)) {
                                date.setError("please select date ");
                                return;
                            } else {
                                date.setError(null);
                            }
                        } else {
                            if (leave_from.getText().toString().equalsIgnoreCase("") || leave_from.getText().toString().equalsIgnoreCase("null") || leave_from.getText().toString().equalsIgnoreCase(null)) {
                                leave_from.setError("please select From date ");
                                return;
                            } else {
                                leave_from.setError(null);
                            }
                            if (leave_to.getText().toString().equalsIgnoreCase("") || leave_to.getText().toString().equalsIgnoreCase("null") || leave_to.getText().toString().equalsIgnoreCase(null)) {
                                leave_to.setError("please select To date");
                                return;
                            } else {
                                leave_to.setError(null);
                            }
                            if (reason.getText().toString().equalsIgnoreCase("") || reason.getText().toString().equalsIgnoreCase("null") || reason.getText().toString().equalsIgnoreCase(null)) {
                                reason.setError("please enter your reason");
                                return;
                            } else {
                                reason.setError(null);
                            }

                            // An empty spinner means the roles or employees lookup produced
                            // nothing, so there is no approver to send.
                            if (roles_spin.getCount() == 0) {
                                Toast.makeText(LeaveAct.this, "No Admins are found, please contact admin", Toast.LENGTH_LONG).show();
                                return;
                            }

                            if (employee_spin.getCount() == 0) {
                                Toast.makeText(LeaveAct.this, "No Employees are found, please contact admin", Toast.LENGTH_LONG).show();
                                return;
                            }


                            // The pickers write unpadded months and days, which this pattern still
                            // parses; a from date after the to date stops the submission, while a
                            // parse failure is only printed and the request still goes out.
                            try {
                                SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
                                Date date1 = dates.parse(leave_from.getText().toString());
                                Date date2 = dates.parse(leave_to.getText().toString());
                                if (date1.compareTo(date2) > 0) {
                                    Toast.makeText(LeaveAct.this, "please select valid dates ", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                        }

                        // Reached only after every check for the chosen type has passed; the body
                        // is built from the field values at this moment.
                        postLeave(leave_type_name);

                    } catch (Exception e) {

                    }
                } else {
                    nointernet();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

            }
        });
        // Setting a listener replaces the one set just above, so Cancel closes the screen without
        // sending anything.
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });


        // The three calendar TextViews use this asset font, and each routes its clicks to this
        // activity's onClick.
        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        cal_image_from = (TextView) findViewById(R.id.from_date);

        cal_image_to = (TextView) findViewById(R.id.to_date);

        cal_image_date = (TextView) findViewById(R.id.select_date);

        cal_image_from.setTypeface(fontAwesomeFont);

        cal_image_to.setTypeface(fontAwesomeFont);

        cal_image_date.setTypeface(fontAwesomeFont);

        cal_image_from.setOnClickListener(this);

        cal_image_to.setOnClickListener(this);

        cal_image_date.setOnClickListener(this);

        cal_image_from.setTextColor(getResources().getColor(R.color.colorAccent));

        cal_image_to.setTextColor(getResources().getColor(R.color.colorAccent));

        cal_image_date.setTextColor(getResources().getColor(R.color.colorAccent));

        // One reusable progress dialog, shown and dismissed around every network call in this
        // class; back can cancel it.
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initToolbar();
    }

    /**
     * On LOLLIPOP exactly an AppCompatButton takes the tint through its support tint list; every
     * other case goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    /*   fetching leave types */
    private void getLeavetypes() {
        // The queue is created on first use and shared by all three requests in this class.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user token travels in the query string, so each call reads the currently stored
        // token.
        String url = "https://leave-portal.example/api/leaveTypes?token=" + storeData.getUsertoken();


        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing leaveTypes array throws here, and the catch below then skips all
                    // spinner setup, heads and roles included.
                    JSONArray jsonArray = response.getJSONArray("leaveTypes");
                    leavesList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);

                        leaves items = new leaves();
                        items.setId(j.getString("id"));
                        items.setLeave_name(j.getString("leave_name"));
                        items.setStatus(j.getString("status"));

                        leavesList.add(items);


                    }

                    // Server types come first in the same order as leavesList and "Week off" is
                    // appended last, so any position below leavesList.size() indexes straight into
                    // leavesList; with three server types, position 3 is the week off.
                    ArrayList<String> typeNames = new ArrayList<String>();
                    for (int i = 0; i < leavesList.size(); i++) {

                        typeNames.add(leavesList.get(i).getLeave_name());

                    }
                    typeNames.add("Week off");


                    ArrayAdapter aa = new ArrayAdapter(LeaveAct.this, android.R.layout.simple_spinner_item, typeNames);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Setting the ArrayAdapter data on the Spinner
                    typespin = (Spinner) findViewById(R.id.leave_types_spin);
                    typespin.setAdapter(aa);


                    typespin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                            // The week off entry gets the fixed id 99, which the visibility switch
                            // below and postLeave both key on.
                            if (typeNames.get(position).equalsIgnoreCase("Week off")) {
                                leave_type_id = 99;
                                leave_type_name = "Week off";

                            } else {
                                leave_type_id = Integer.parseInt(leavesList.get(position).getId());
                                leave_type_name = leavesList.get(position).getLeave_name();
                            }


                            // Week off hides the range, reason, day-type and approver controls and
                            // shows only the single-date field; other types restore them and
                            // re-show whichever head spinner the radio group last chose.
                            if (leave_type_id == 99) {
                                radioGroup.setVisibility(View.GONE);
                                leave_layout.setVisibility(View.GONE);
                                reason.setVisibility(View.GONE);
                                to_date_layout.setVisibility(View.GONE);
                                from_date_layout.setVisibility(View.GONE);
                                date_layout.setVisibility(View.VISIBLE);
                                head_spin.setVisibility(View.GONE);
                                mandal_spinner.setVisibility(View.GONE);

                            } else {
                                radioGroup.setVisibility(View.VISIBLE);
                                leave_layout.setVisibility(View.VISIBLE);
                                reason.setVisibility(View.VISIBLE);
                                to_date_layout.setVisibility(View.VISIBLE);
                                from_date_layout.setVisibility(View.VISIBLE);
                                date_layout.setVisibility(View.GONE);

                                if (assigned_id.equalsIgnoreCase("1")) {
                                    head_spin.setVisibility(View.VISIBLE);
                                } else if (assigned_id.equalsIgnoreCase("2")) {
                                    mandal_spinner.setVisibility(View.VISIBLE);
                                }

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // The heads and roles arrays are optional; when one is absent its list keeps
                    // its earlier contents, initially empty.
                    if (response.has("deptheads")) {
                        JSONArray jsonArray1 = response.getJSONArray("deptheads");
                        // Each array found replaces its list with a fresh one, so a repeated fetch
                        // does not append duplicates.
                        mastersList = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject j = jsonArray1.getJSONObject(i);

                            headmasterModel items = new headmasterModel();
                            items.setId(j.getString("id"));
                            items.setHead_name(j.getString("name"));


                            mastersList.add(items);

                        }
                    }


                    if (response.has("mandalheads")) {
                        JSONArray jsonArray1 = response.getJSONArray("mandalheads");
                        mandal_headList = new ArrayList<>();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject j = jsonArray1.getJSONObject(i);

                            mandalHeadsModel items = new mandalHeadsModel();
                            items.setId(j.getString("id"));
                            items.setMandal_head_name(j.getString("name"));


                            mandal_headList.add(items);

                        }
                    }

                    // -1 marks that no head of that kind was returned.
                    if (mastersList.size() == 0) {
                        master_head_id = -1;
                    }
                    if (mandal_headList.size() == 0) {
                        mandal_head_id = -1;
                    }


                    // Labels are built from the list in order, so a spinner position is also an
                    // index into mastersList, and below into mandal_headList.
                    String[] head_array = new String[mastersList.size()];
                    for (int i = 0; i < head_array.length; i++) {
                        head_array[i] = mastersList.get(i).getHead_name();
                    }

                    ArrayAdapter a = new ArrayAdapter(LeaveAct.this, android.R.layout.simple_spinner_item, head_array);
                    a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Setting the ArrayAdapter data on the Spinner

                    head_spin.setAdapter(a);


                    head_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                            // Ids arrive as JSON strings and are parsed to int here.
                            master_head_id = Integer.parseInt(mastersList.get(position).getId());


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


                    String[] mandal_head_array = new String[mandal_headList.size()];
                    for (int i = 0; i < mandal_head_array.length; i++) {
                        mandal_head_array[i] = mandal_headList.get(i).getMandal_head_name();
                    }

                    ArrayAdapter m = new ArrayAdapter(LeaveAct.this, android.R.layout.simple_spinner_item, mandal_head_array);
                    m.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Setting the ArrayAdapter data on the Spinner

                    mandal_spinner.setAdapter(m);


                    mandal_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                            mandal_head_id = Integer.parseInt(mandal_headList.get(position).getId());


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


                    // Without a roles array the roles spinner gets no adapter, its count stays
                    // zero, and submit stops with the no admins message.
                    if (response.has("roles")) {
                        JSONArray jsonArray1 = response.getJSONArray("roles");
                        rolesModelList = new ArrayList<>();

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject j = jsonArray1.getJSONObject(i);

                            RolesModel rolesModel = new RolesModel();


                            rolesModel.setRole_name(j.getString("role_name"));
                            rolesModel.setGiven_role_id((j.getString("given_role_id")));

                            rolesModelList.add(rolesModel);


                        }


                        String[] roleNames = new String[rolesModelList.size()];
                        for (int i = 0; i < roleNames.length; i++) {
                            roleNames[i] = rolesModelList.get(i).getRole_name();
                        }

                        ArrayAdapter bb = new ArrayAdapter(LeaveAct.this, android.R.layout.simple_spinner_item, roleNames);
                        bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        //Setting the ArrayAdapter data on the Spinner

                        roles_spin.setAdapter(bb);


                        // After an adapter is set the spinner reports its first entry as selected
                        // once laid out, so the first role's employees load without user action;
                        // each later role change fetches the list again.
                        roles_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                // given_roleid is the role id that postLeave later sends as
                                // assigned_to.
                                given_roleid = rolesModelList.get(position).getGiven_role_id();

                                getEmployees(given_roleid);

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

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:
                            break;
                    }
                }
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
        }
                ;
        // The request runs asynchronously; the caller continues at once while the progress dialog
        // covers the wait.
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the employees for one role id into employee_spin, replacing the previous list and
     * adapter; empid then follows the spinner selection.
     */
    public void getEmployees(String grole_id) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // grole_id is appended as received from the roles response, without encoding.
        String url = "https://leave-portal.example/api/getEmployeesOfLeaveApplyTo?given_role_id=" + grole_id +
                "&token=" + storeData.getUsertoken();


        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing employees array throws before the list is replaced, leaving the
                    // previous employee list and spinner as they were.
                    JSONArray jsonArray = response.getJSONArray("employees");
                    rolesEmployeesModelList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);

                        RolesEmployeesModel items = new RolesEmployeesModel();
                        items.setId(j.getString("id"));
                        items.setName(j.getString("name"));


                        rolesEmployeesModelList.add(items);


                    }
                    // Labels follow list order, so the spinner position indexes
                    // rolesEmployeesModelList in the listener below.
                    String[] employeeNames = new String[rolesEmployeesModelList.size()];
                    for (int i = 0; i < employeeNames.length; i++) {
                        employeeNames[i] = rolesEmployeesModelList.get(i).getName();
                    }

                    ArrayAdapter bb = new ArrayAdapter(LeaveAct.this, android.R.layout.simple_spinner_item, employeeNames);
                    bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Setting the ArrayAdapter data on the Spinner

                    employee_spin.setAdapter(bb);


                    employee_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                            empid = rolesEmployeesModelList.get(position).getId();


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
                        case 400:
                            break;
                    }
                }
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
        }
                ;
        requestQueue.add(stringRequest);

    }


    /**
     * Builds the applyLeave JSON body from the current form state, then posts it; success toasts
     * and closes the activity, while failure only toasts, leaving the form filled for another try.
     */
    private void postLeave(String leaveType) {
        JSONObject params = new JSONObject();
        try {


            // A week off is sent as a one-day, full-day entry on the single picked date, with a
            // fixed reason, both approver ids 0 and is_weekoff 99.
            if (leaveType.equalsIgnoreCase("Week off")) {
                params.put("from_date", date.getText().toString());

                params.put("to_date", date.getText().toString());
                params.put("leave_type", leave_type_id);
                params.put("is_full", 1);
                params.put("assigned_employee_id", 0);
                params.put("reason", "week off");
                params.put("assigned_to", 0);


                params.put("is_weekoff", 99);

            } else {

                params.put("from_date", leave_from.getText().toString());

                params.put("to_date", leave_to.getText().toString());
                params.put("leave_type", leave_type_id);

                // When the day-type layout is hidden (dateCompare hides it unless both picked
                // dates match) the leave is sent as full day; otherwise Half Day sends is_full 0
                // plus is_morning 1 for FN or 0 for AN, and Full Day sends is_full 1 with no
                // is_morning key.
                if (leave_layout.getVisibility() == View.GONE) {
                    params.put("is_full", 1);

                } else {

                    if (day_id.equalsIgnoreCase("Half Day")) {

                        params.put("is_full", 0);
                        if(timingId.equalsIgnoreCase("FN")){
                            params.put("is_morning", 1);
                        }else {
                            params.put("is_morning", 0);
                        }
                    } else {
                        params.put("is_full", 1);
                    }

                }


                params.put("reason", reason.getText().toString());

                params.put("assigned_to", given_roleid);
                params.put("assigned_employee_id", empid);
                params.put("is_weekoff", 0);


            }

        } catch (Exception e) {
            // A failed put is only printed; whatever was added before it is still posted.
            e.printStackTrace();
        }

        String url = "https://leave-portal.example/api/applyLeave?token=" + storeData.getUsertoken();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closing returns to the previous screen; nothing is passed back through a result.
                Toast.makeText(LeaveAct.this, "Saved Successfully!", Toast.LENGTH_LONG).show();

                finish();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Toast.makeText(LeaveAct.this, "Saved Failed!", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        // Initial timeout of zero milliseconds, with the library's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request)
                ;
    }

    /**
     * Installs the toolbar as the action bar and turns on its up arrow; the navigation icon exists
     * only after that call, so the white colour filter has to follow it.
     */
    public void initToolbar() {

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


    }

    /**
     * Each calendar icon opens a date picker starting at today, and the chosen date is written as
     * year-(month+1)-day because DatePicker months are zero-based: the first month arrives as 0
     * and is written as 1.
     */
    @Override
    public void onClick(View v) {

        if (v == cal_image_from) {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    try {
                        leave_from.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


                        picked_from = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // Re-evaluates whether the half/full-day choice applies each time one end
                        // of the range changes.
                        dateCompare();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, mYear, mMonth, mDay);
            // The minimum sits one second before now, so today stays selectable while earlier days
            // are blocked.
            dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dpd.show();


        }
        if (v == cal_image_to) {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    try {
                        leave_to.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


                        picked_to = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        dateCompare();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, mYear, mMonth, mDay);
            dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dpd.show();


        }

        if (v == cal_image_date) {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    try {
                        date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


                        // The week-off date has no bearing on the day-type layout, so no
                        // comparison runs here.
                        picked_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, mYear, mMonth, mDay);
            dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dpd.show();


        }
    }

    /**
     * Shows the day-type layout only when both picked dates are the same text, that is, a one-day
     * leave. With only the from date set, comparing it to the null to date gives false and the
     * layout is hidden; with only the to date set, the call on the null from date throws and the
     * catch leaves visibility as it was.
     */
    private void dateCompare() {
        try {
            if (picked_from.equalsIgnoreCase("") && picked_to.equalsIgnoreCase("")) {
                leave_layout.setVisibility(View.GONE);
            } else {
                if (picked_from.equalsIgnoreCase(picked_to)) {
                    leave_layout.setVisibility(View.VISIBLE);
                } else {
                    leave_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same equality rule as dateCompare without the blank check or the catch, so picked_from must
     * already be set.
     */
    private void comparedates() {
        if (picked_from.equalsIgnoreCase(picked_to)) {
            leave_layout.setVisibility(View.VISIBLE);

        } else {
            leave_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new offline notice on each call; touching outside does not close it, only its
     * button does.
     */
    private void nointernet() {
        dialog1 = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog1.setContentView(R.layout.internetconnection);
        dialog1.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog1.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.app_name) + " Attendance");
        TextView text = (TextView) dialog1.findViewById(R.id.text);
        text.setText("Please check your data/WiFi \n connection and try again later");
        Button btn = (Button) dialog1.findViewById(R.id.positive_button);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        dialog1.show();
    }


}
