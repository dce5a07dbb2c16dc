/*
 * Lists headquarters with their name and an Active marker, and lets the user edit one through a
 * dialog that posts the change to the backend. Tapping a row's edit icon calls EditPopup, which
 * builds the dialog and stores its name field and radio buttons in adapter fields;
 * UpdateheadQuarters later reads those same fields to build the JSON request. On success the
 * hosting HeadQuarters activity is asked to reload its list; on failure only a toast is shown and
 * the dialog stays open. StoreData supplies the organization id and user token and is recreated in
 * each getView call.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.headquarters;
import com.jalrivo.gov_attendance.HeadQuarters;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HeadQuarterAdapter extends BaseAdapter {
    List<headquarters> getpost;
    private Context context;
    private ArrayList<headquarters> departlist;
    private int mHour, mMinute;
    private Typeface fontAwesomeFont;

    TextView shift_title, timein_icon, timeout_icon;
    /**
     * headquaname holds the name field of the most recently opened edit dialog, and
     * UpdateheadQuarters reads it at submit time.
     */
    EditText shiftname, timein, timeout, headquaname;
    StoreData storeData;
    LinearLayout status_lay;
    RadioGroup radioGroup;

    /**
     * Set by EditPopup: a checked radioButton1 means active and is sent as status 1; otherwise
     * status 0 is sent.
     */
    RadioButton radioButton1, radioButton2;

    /**
     * Created lazily on the first update and reused for later ones.
     */
    RequestQueue requestQueue;
    private String URLs;
    private Context contextForDialog = null;

    Dialog dialog, update_dialog;
    ProgressDialog dialog1;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public HeadQuarterAdapter(List<headquarters> getpost, Context context) {
        this.getpost = getpost;
        this.departlist = new ArrayList<headquarters>();
        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return getpost.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        View listViewItem = view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            listViewItem = inflater.inflate(R.layout.headquarter_adapter, viewGroup, false);
        }

        // getView refreshes contextForDialog and storeData on each call, so both are set before
        // any edit dialog can be opened from a row.
        contextForDialog = context;
        storeData = new StoreData(contextForDialog);

        // The font file is read from assets on every row bind, and edit_icon shows a glyph from
        // that font.
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        TextView h_title = (TextView) listViewItem.findViewById(R.id.headtitle);
        TextView status = (TextView) listViewItem.findViewById(R.id.status);
        TextView edit_icon = (TextView) listViewItem.findViewById(R.id.edit);

        edit_icon.setText(context.getString(R.string.edit_icon_pen));
        edit_icon.setTypeface(fontAwesomeFont);
        h_title.setText(getpost.get(pos).getLocation_name());
        // Only a status of exactly "1" counts as active; any other value shows "-".
        if (getpost.get(pos).getHead_status().equalsIgnoreCase("1"))
            status.setText("Active");
        else
            status.setText("-");


        // pos is captured on each bind, so the edit dialog opens for the item this row currently
        // shows.
        edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditPopup(pos);
            }
        });

        return listViewItem;
    }

    private void EditPopup(int pos) {

        // The Material light dialog theme is applied only on API 21 exactly; other versions use
        // the default dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            update_dialog = new Dialog(contextForDialog);
        }

        update_dialog.setContentView(R.layout.add_headquarter);
        // The dialog is not cancelable, so back or outside taps do not close it; only close,
        // cancel or a successful update dismisses it.
        update_dialog.setCancelable(false);
        TextView title = (TextView) update_dialog.findViewById(R.id.title);
        title.setText("Edit Head Quarter");

        TextView close = (TextView) update_dialog.findViewById(R.id.close);
        headquaname = (EditText) update_dialog.findViewById(R.id.headqua_name);

        Button btn_cancel = (Button) update_dialog.findViewById(R.id.cancel_btn);
        Button btn_submit = (Button) update_dialog.findViewById(R.id.depart_submit);

        radioButton1 = (RadioButton) update_dialog.findViewById(R.id.radioButton);
        radioButton2 = (RadioButton) update_dialog.findViewById(R.id.radioButton2);

        setButtonTint(btn_cancel, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        setButtonTint(btn_submit, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));

        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        close.setText(context.getString(R.string.close_icon));
        close.setTypeface(fontAwesomeFont);

        headquaname.setText(getpost.get(pos).getLocation_name());
        if (getpost.get(pos).getHead_status().equalsIgnoreCase("1"))
            radioButton1.setChecked(true);
        else
            radioButton2.setChecked(true);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location id is converted to a string, e.g. 12 becomes "12", and sent as
                // headquarter_id.
                UpdateheadQuarters(getpost.get(pos).getLocation_id() + "");
            }
        });

        update_dialog.show();
    }

    private void UpdateheadQuarters(String headquarter_id) {

        JSONObject jsonObject = new JSONObject();
        // If any put fails, the exception is printed and the request is still sent with whatever
        // keys were added.
        try {

            jsonObject.put("headquarter_id", headquarter_id);
            jsonObject.put("headquarter_name", headquaname.getText().toString());
            jsonObject.put("organization_id", storeData.getOrganization_id());
            jsonObject.put("status", radioButton1.isChecked() ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();

        }


        // The user token from StoreData is passed as a query parameter, not as a header.
        String url = "https://backend.example/api/editHeadquarter?token=" + storeData.getUsertoken();

        // Showing the progress dialog is wrapped in try/catch, so any exception there is printed
        // and the request goes ahead.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "Updated Successfully!", Toast.LENGTH_LONG).show();
                // The edit dialog closes only on success, and the list is then reloaded through
                // the hosting activity; context must be a HeadQuarters instance or the cast that
                // follows throws ClassCastException.
                update_dialog.dismiss();

                ((HeadQuarters) context).getheadQuarterlist();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {

                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On error the edit dialog stays open with the entered values, so the user can
                // submit again.
                Toast.makeText(context, "Updated Failed!", Toast.LENGTH_SHORT).show();
            }
        })

        {

            // The headers mark the body as JSON and the request as an XMLHttpRequest-style call.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjectRequest);


    }

    /**
     * Tints through AppCompatButton's support tint only on API 21 exactly; on every other version,
     * or for a plain Button, ViewCompat applies the tint.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {

            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

}
