/*
 * Shows an organization's shifts fetched from the attendance API and lets the user add a shift
 * through a popup form. onCreate sets up the edge-to-edge layout and the toolbar, then
 * getshiftlist sends a GET request whose "Details" array becomes ShiftModel rows in a
 * ShiftAdapter. The add button opens addShift's form. Its clock icons fill the time fields through
 * TimePickers, and its submit button calls PostAddShifts once all three fields pass. The progress
 * dialog held in the field dialog is created only by getshiftlist and reused by PostAddShifts, so
 * getshiftlist must run first, as onCreate ensures.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.ShiftAdapter;
import com.jalrivo.gov_attendance.Bean.ShiftModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shift extends AppCompatActivity {
    TextView shift_title;
    TextView timein_icon,timeout_icon;
    Toolbar toolbar;
    RequestQueue requestQueue;
    private Typeface fontAwesomeFont;
    EditText timein,timeout,shiftname;
    Button add_shift;
    /**
     * These are never assigned in this class, so every time picker opens at their default of 0,
     * that is 00:00.
     */
    private int mHour, mMinute;
    ProgressDialog dialog1;
   /**
    * Set to this activity in onCreate and used as the context for the add-shift popup.
    */
   private Context contextForDialog = null;
   StoreData storeData;
    private String URLs;
    /**
     * add_dialog is the add-shift form; dialog is the progress spinner shown while either request
     * runs.
     */
    Dialog add_dialog,dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shift);
        contextForDialog = this;
        storeData = new StoreData(Shift.this);
        Window window = getWindow();
        // Content is drawn behind the system bars. The listener below pads the root view by the
        // bar sizes so nothing sits under them, and returning CONSUMED keeps the insets from
        // reaching child views.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View rootView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        // Below Android 14 the status bar takes the colour string kept in StoreData, and a missing
        // or malformed value makes parseColor throw, which is only logged. From Android 14 on, the
        // bar colour is left alone and only its icons are switched to the style meant for a light
        // background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                int statusBarColor = Color.parseColor(storeData.getStatusbarbg());
                window.setStatusBarColor(statusBarColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, rootView);
            if (insetsController != null) {
                insetsController.setAppearanceLightStatusBars(true);
            }
        }
        add_shift = (Button) findViewById(R.id.add_shift);
        shift_title = (TextView) findViewById(R.id.shift_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        shift_title.setText("Shifts");
        setSupportActionBar(toolbar);
        // initToolbar calls getSupportActionBar(), which returns the toolbar only after
        // setSupportActionBar has run.
        initToolbar();
        add_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShift();

            }
        });
        getshiftlist();
    }


    /**
     * Turns on the up arrow and hides the action bar title, since shift_title shows the heading.
     * It also tints the arrow white and makes it close the activity.
     */
    public void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the shift list and binds it to the shiftlist ListView. On a server or network error
     * only a log line is written, and the list is left as it was.
     */
    public void getshiftlist() {
        try {
            // Each call replaces any earlier spinner with a new dialog object. The try blocks keep
            // a failure to build or show it from stopping the request.
            dialog = new Dialog(Shift.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestQueue = Volley.newRequestQueue(Shift.this);
        // The organization id goes in the path and the user token in the query string, both read
        // from StoreData at call time.
        URLs = "https://attendance.example/api/shifts/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // A missing "Details" key, or any entry that lacks one of the six
                            // string fields, throws JSONException. That aborts the whole parse, so
                            // no rows are shown and no toast appears.
                            JSONArray array = response.getJSONArray("Details");
                            List<ShiftModel> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                ShiftModel shiftModel = new ShiftModel();
                                shiftModel.setId(object.getString("id"));
                                shiftModel.setShift(object.getString("shift"));
                                shiftModel.setStart_time(object.getString("start_time"));
                                shiftModel.setEnd_time(object.getString("end_time"));
                                shiftModel.setOrganization_id(object.getString("organization_id"));
                                shiftModel.setStatus(object.getString("status"));
                                list.add(shiftModel);
                            }
                            // An empty array only shows a toast; the ListView is not touched.
                            if (list.size() == 0)
                            {
                                Toast.makeText(Shift.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                ListView shiftlistview = findViewById(R.id.shiftlist);
                                ShiftAdapter shiftAdapter = new ShiftAdapter(list, Shift.this);
                                shiftlistview.setAdapter(shiftAdapter);
                            }
                        } catch (JSONException e) {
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
               Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Builds a new popup on every click. Back presses and outside touches cannot dismiss it; it
     * closes only through the close icon, the cancel button, or the activity finishing after a
     * successful post. The layout's status row is hidden here.
     */
    private void addShift() {
        // Only on API 21 exactly is the Material Light no-action-bar theme given explicitly; every
        // other level uses the context's default dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            add_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            add_dialog = new Dialog(contextForDialog);
        }
        add_dialog.setContentView(R.layout.add_shift_popup);
        add_dialog.setCancelable(false);
        TextView title = add_dialog.findViewById(R.id.title);
        title.setText("Add New Shift");
        // The font is read from assets each time the popup opens. The icon strings set below are
        // glyphs drawn with this typeface.
        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        timein_icon = add_dialog.findViewById(R.id.timein_icon);
        timeout_icon = add_dialog.findViewById(R.id.timeout_icon);
        TextView close = add_dialog.findViewById(R.id.close);
        shiftname = add_dialog.findViewById(R.id.shift_name);
        timein = add_dialog.findViewById(R.id.time_in);
        timeout = add_dialog.findViewById(R.id.time_out);
        LinearLayout status_layout = add_dialog.findViewById(R.id.status_layout);
        status_layout.setVisibility(View.GONE);
        Button cancel_btn = add_dialog.findViewById(R.id.cancel_btn);
        Button submit_btn = add_dialog.findViewById(R.id.depart_submit);
        // Both buttons get the primary colour as a background tint through setButtonTint, which
        // picks the call suited to the running API level.
        setButtonTint(cancel_btn,ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        setButtonTint(submit_btn,ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        close.setText(getString(R.string.close_icon));
        timein_icon.setText(getString(R.string.clock));
        timeout_icon.setText(getString(R.string.clock));
        timein_icon.setTypeface(fontAwesomeFont);
        timeout_icon.setTypeface(fontAwesomeFont);
        close.setTypeface(fontAwesomeFont);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_dialog.dismiss();
            }
        });
        timein_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickers("timeinClick");
            }
        });
        timeout_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickers("timeoutClick");
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_dialog.dismiss();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order: name, then time in, then time out. The first
                // failing field gets an error message and later fields are not checked, while each
                // passing field has any earlier error cleared. A field fails when its text is
                // empty or is the word null in any case, so a name typed as "NULL" is rejected.
                if (!shiftname.getText().toString().equalsIgnoreCase("") && !shiftname.getText().toString().equalsIgnoreCase("null")
                        && !shiftname.getText().toString().equalsIgnoreCase(null) )
                {
                    shiftname.setError(null);
                    if (!timein.getText().toString().equalsIgnoreCase("") && !timein.getText().toString().equalsIgnoreCase("null") &&
                            !timein.getText().toString().equalsIgnoreCase(null))
                    {
                        timein.setError(null);
                        if (!timeout.getText().toString().equalsIgnoreCase("") && !timeout.getText().toString().equalsIgnoreCase("null") &&
                                !timeout.getText().toString().equalsIgnoreCase(null) )
                        {
                            timeout.setError(null);
                            // Reached only when all three fields pass; the popup stays open while
                            // the request runs.
                            PostAddShifts();
                        }else {
                            timeout.setError("please select timeout");
                        }
                    }else {
                        timein.setError("please select timein");
                    }
                }else {
                    shiftname.setError("please enter your shift name");
                }
            }
        });
        add_dialog.show();
    }
    /**
     * Opens a 24-hour picker. clickedIcon decides which field receives the chosen time, and any
     * other value leaves both fields unchanged.
     */
    public void TimePickers(final String clickedIcon) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        if (clickedIcon.equalsIgnoreCase("timeinClick")) {
                            // Hour and minute are joined without zero padding, so 9:05 becomes
                            // "9:5" and 14:30 stays "14:30". This text is what PostAddShifts
                            // sends.
                            timein.setText(hourOfDay + ":" + minute);
                             }
                            if (clickedIcon.equalsIgnoreCase("timeoutClick")) {
                                 timeout.setText(hourOfDay + ":" + minute);
                             }

                    }
                }, mHour, mMinute, true);
        timePickerDialog.show();
    }
    /**
     * Posts the form as JSON and shows the spinner while it runs. On success it finishes the
     * activity instead of reloading the list; on failure the form stays open for another try.
     */
    private void PostAddShifts() {
        JSONObject postData = new JSONObject();
        try {
            postData.put("shiftName", shiftname.getText().toString());
            postData.put("timeIn", timein.getText().toString());
            postData.put("timeOut", timeout.getText().toString());
            // If any put throws, the error is only logged and the request still goes out with the
            // keys added before it.
            postData.put("organization_id", storeData.getOrganization_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://attendance.example/api/addshift?token="+storeData.getUsertoken();
        try {
            // Reuses the spinner created by getshiftlist during onCreate.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, postData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(Shift.this, "Added Successfully!", Toast.LENGTH_LONG).show();
                // Finishing returns to the previous screen, and the popup closes along with the
                // activity.
                Shift.this.finish();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The popup is not dismissed, so the user can correct the fields and submit again.
                Toast.makeText(Shift.this, "Added Failed!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Each post creates its own queue, separate from the one getshiftlist built.
        RequestQueue queue = Volley.newRequestQueue(Shift.this);
        queue.add(jsonObjectRequest);
    }
    /**
     * On API 21 exactly, an AppCompatButton is tinted through its support method; other buttons,
     * and all other levels, use ViewCompat.setBackgroundTintList.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
