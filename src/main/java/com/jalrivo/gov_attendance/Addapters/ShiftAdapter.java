/*
 * Shows work shifts in a ListView with name, start time, end time and an "Active" or "-" status,
 * plus an edit icon on each row. The icon opens a dialog filled with that shift's values, its
 * clock icons open a 24-hour time picker that writes into the dialog's fields, and submit sends
 * the edited shift to the server. On success the adapter casts its context to Shift and calls
 * getshiftlist to reload, so the context must be that activity. The dialog's widgets are stored in
 * fields shared by EditPopup, TimePickers and UpdateShifts, so these act on whichever dialog was
 * opened last.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.ShiftModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.Shift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShiftAdapter extends BaseAdapter {

     List<ShiftModel> getpost;
    private Context context;
    private ArrayList<ShiftModel> shiftlist;
    /**
     * Set to "1" or "0" by the radio listener in EditPopup. The request body reads the radio
     * buttons directly.
     */
    String status_id;
    private String URLs;
    StoreData storeData;
    RequestQueue requestQueue;
    LinearLayout status_lay;
    ProgressDialog dialog1;
    RadioGroup radioGroup;
    RadioButton radioButton1,radioButton2;
    private Typeface fontAwesomeFont;
    /**
     * These are never assigned, so they keep the int default of 0 and the time picker opens at
     * 0:00.
     */
    private int mHour, mMinute;
    TextView shift_title,timein_icon,timeout_icon;
    Dialog update_dialog,dialog;
    EditText shiftname,timein,timeout;
    /**
     * Assigned in getView, which always runs before an edit icon can be tapped, so EditPopup sees
     * it set.
     */
    private Context contextForDialog = null;



    @Override
    public int getCount() {
        return getpost.size();
    }


    public ShiftAdapter(List<ShiftModel> getpost, Context c) {
        this.getpost = getpost;
        shiftlist = new ArrayList<>();
        context = c;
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        TextView shiftstart, shiftend,status,edit;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.shiftadapter, parent, false);
        }
        // storeData and the font are rebuilt for every row. UpdateShifts depends on storeData
        // being set here before any dialog opens.
        contextForDialog=context;
        storeData=new StoreData(context);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        TextView title = (TextView) v.findViewById(R.id.shifttitle);
         shiftstart = (TextView) v.findViewById(R.id.shiftstart);
        shiftend = (TextView) v.findViewById(R.id.shiftend);
        status=(TextView) v.findViewById(R.id.status);
        edit=(TextView) v.findViewById(R.id.edit);

        // The pen glyph comes from a string resource and only shows as an icon once the
        // FontAwesome typeface is applied.
        edit.setText(context.getString(R.string.edit_icon_pen));
        edit.setTypeface(fontAwesomeFont);



        title.setText(getpost.get(pos).getShift());
        shiftstart.setText(getpost.get(pos).getStart_time());
        shiftend.setText(getpost.get(pos).getEnd_time());

        // Only status "1" reads as Active, and every other value shows "-".
        if(getpost.get(pos).getStatus().equalsIgnoreCase("1")){
            status.setText("Active");
        }
        else {
            status.setText("-");
        }


        // pos is final so each row's listener edits the shift bound at this position.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPopup(pos);
            }
        });

        return v;
    }

    private void EditPopup(int pos) {

        // On API 21 exactly, the dialog uses the light Material no-action-bar theme. Other
        // versions use the default dialog theme.
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP){
            update_dialog=new Dialog(contextForDialog,android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        }
        else {
            update_dialog=new Dialog(contextForDialog);
        }

        update_dialog.setContentView(R.layout.add_shift_popup);
        // Back and outside touches do nothing. The dialog closes only from the close icon, the
        // cancel button or a successful update.
        update_dialog.setCancelable(false);

        TextView shift_title=(TextView)update_dialog.findViewById(R.id.title);
        shift_title.setText("Edit Shifts");

        radioGroup=(RadioGroup) update_dialog.findViewById(R.id.radiogroup);

        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        timein_icon = (TextView)update_dialog.findViewById(R.id.timein_icon);
        timeout_icon = (TextView)update_dialog.findViewById(R.id.timeout_icon);

        TextView  close_icon = (TextView)update_dialog.findViewById(R.id.close);

        shiftname=(EditText)update_dialog.findViewById(R.id.shift_name);
        timein =(EditText)update_dialog.findViewById(R.id.time_in);
        timeout=(EditText)update_dialog.findViewById(R.id.time_out);

        Button cancel_btn =(Button) update_dialog.findViewById(R.id.cancel_btn);

        Button submit_btn =(Button) update_dialog.findViewById(R.id.depart_submit);

        radioButton1=(RadioButton)update_dialog.findViewById(R.id.radioButton);
        radioButton2=(RadioButton)update_dialog.findViewById(R.id.radioButton2);

        setButtonTint(cancel_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        setButtonTint(submit_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));

        close_icon.setText(context.getString(R.string.close_icon));
        timein_icon.setText(context.getString(R.string.clock));
        timeout_icon.setText(context.getString(R.string.clock));
        timein_icon.setTypeface(fontAwesomeFont);
        timeout_icon.setTypeface(fontAwesomeFont);

        // Fields start with the shift's current values, so submitting unchanged sends them back as
        // they were.
        shiftname.setText(getpost.get(pos).getShift());
        timein.setText(getpost.get(pos).getStart_time());
        timeout.setText(getpost.get(pos).getEnd_time());



        // The initial check happens before the change listener is attached further down, so it
        // does not set status_id.
        if(getpost.get(pos).getStatus().equalsIgnoreCase("1")){
            radioButton1.setChecked(true);
        }
        else {
            radioButton2.setChecked(true);

        }



        close_icon.setTypeface(fontAwesomeFont);

        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });
        timein_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickers("timeinClick");
            }
        });
        timeout_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickers("timeoutClick");
            }
        });


        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The id is read from the list when tapped. The dialog stays open until the server
               // answers with success.
               UpdateShifts(getpost.get(pos).getId());
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioButton) {
                    status_id = "1";
                }
                else if (checkedId == R.id.radioButton2) {
                    status_id = "0";
                }
            }
        });

        update_dialog.show();




    }


    /**
     * clickedIcon chooses which field receives the time: "timeinClick" fills time in and
     * "timeoutClick" fills time out. The parts are joined without zero padding, so 9 hours and 5
     * minutes becomes "9:5".
     */
    public void TimePickers(String clickedIcon){
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                    if (clickedIcon.equalsIgnoreCase("timeinClick")) {
                        timein.setText(selectedHour + ":" + selectedMinute);
                    }

                if (clickedIcon.equalsIgnoreCase("timeoutClick")) {
                    timeout.setText(selectedHour + ":" +selectedMinute);
                }

            }
        }, mHour, mMinute, true);//24 hour time
        mTimePicker.show();
    }


    /**
     * Sends the edited shift to the server.
     */
    private void UpdateShifts(String shift_id) {

        // status is sent as the number 1 or 0 taken from the first radio button, while the list
        // compares it as the text "1". organization_id comes from StoreData. A failure while
        // building is only logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shift_id", shift_id);
            jsonObject.put("shiftName", shiftname.getText().toString());
            jsonObject.put("timeIn", timein.getText().toString());
            jsonObject.put("timeOut", timeout.getText().toString());
            jsonObject.put("organization_id", storeData.getOrganization_id());
            jsonObject.put("status", radioButton1.isChecked() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The session token from StoreData travels as a query parameter.
        String URL = "https://attendance-portal.example/api/editshift?token=" + storeData.getUsertoken();

        // An error while showing the progress display is only logged, so the request is still
        // sent.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The queue is created on the first update and reused for later ones from this adapter.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL,jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After success the edit dialog closes and the Shift activity reloads its list. A
                // context that is not Shift would throw a ClassCastException here.
                Toast.makeText(context, "Updated Successfully!", Toast.LENGTH_LONG).show();
                update_dialog.dismiss();
                
                ((Shift)context).getshiftlist();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On failure the edit dialog stays open with the entered values, so the user can
                // submit again.
                Toast.makeText(context, "Update Failed!", Toast.LENGTH_SHORT).show();

            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares a JSON body and adds the X-Requested-With value XMLHttpRequest to every
                // update request.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(jsonObjectRequest);

    }


    /**
     * On API 21 exactly, an AppCompatButton gets the support tint. Every other case goes through
     * ViewCompat, which applies the tint in the way the running version supports.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);

        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }





}
