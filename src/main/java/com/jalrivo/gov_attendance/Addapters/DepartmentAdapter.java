/*
 * Lists departments through a BaseAdapter and lets each one be edited in a dialog. getView fills a
 * row with the name, the geofenced area and either "Active" or "-", and its edit icon opens
 * EditPopup for that position. EditPopup pre-fills a form and stores its EditTexts and radio
 * buttons in fields, which UpdateDepartments later reads to build the JSON it posts. After a
 * successful post the dialog closes and the host context, cast to Departments, has getdepartlist
 * called on it.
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
import com.jalrivo.gov_attendance.Bean.DepartmentModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Departments;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DepartmentAdapter extends BaseAdapter {
    /**
     * contextForDialog is set in getView, and EditPopup is reached only from an edit icon that
     * getView wired, so it is set before any dialog is built.
     */
    private Context context, contextForDialog = null;
    private ArrayList<DepartmentModel> departlist;
    /**
     * getpost backs getCount, getItem and every row; departlist starts as an empty list in the
     * constructor.
     */
    List<DepartmentModel> getpost;
    private String URLs;
    /**
     * Hold the views of the latest edit dialog; each EditPopup call overwrites them, so
     * UpdateDepartments reads the dialog now open. getView's local variables with the same names
     * shadow these fields.
     */
    EditText departname, geo_fenced_area;
    RadioButton radioButton1, radioButton2;
    RequestQueue requestQueue;
    private int mHour, mMinute;
    StoreData storeData;
    ProgressDialog dialog1;
    Dialog dialog, update_dialog;
    TextView timein_icon, timeout_icon, shift_title;
    LinearLayout status_lay;
    RadioGroup radioGroup;
    private Typeface fontAwesomeFont;
    /**
     * The list is kept by reference, so the caller can change it and call notifyDataSetChanged to
     * redraw.
     */
    public DepartmentAdapter( List<DepartmentModel> getpost, Context context) {
        this.getpost = getpost;
        this.departlist = new ArrayList<>();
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int pos, View vi, ViewGroup parent) {
        // A recycled row view is reused; otherwise one is inflated with attachToRoot false,
        // because the AdapterView adds the row itself.
        if (vi == null) {
            vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.departadapter, parent, false);

        }
        // StoreData and the font are rebuilt on every getView call, which also makes storeData
        // ready before UpdateDepartments reads the organization id and token.
        contextForDialog = context;
        storeData = new StoreData(context);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        TextView departname = (TextView) vi.findViewById(R.id.shifttitle);
        TextView geo_fenced_area = (TextView) vi.findViewById(R.id.fencedarea);
        TextView status = (TextView) vi.findViewById(R.id.status);
        TextView edit = (TextView) vi.findViewById(R.id.edit);
        edit.setText(context.getString(R.string.edit_icon_pen));
        edit.setTypeface(fontAwesomeFont);

        departname.setText(getpost.get(pos).getDepartment());
        geo_fenced_area.setText(getpost.get(pos).getFenced_area());

        // Only status "1" reads "Active"; any other value, "0" included, shows "-".
        if (getpost.get(pos).getStatus().equalsIgnoreCase("1")) {
            status.setText("Active");
        } else {
            status.setText("-");
        }
        // pos is captured per bind, so a reused row view opens the editor for the position it now
        // shows.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPopup(pos);
            }
        });
        return vi;
    }

    private void EditPopup(final int pos) {
        // On API 21 exactly, a Material light dialog theme without an action bar is used; other
        // versions get the context's default dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            update_dialog = new Dialog(contextForDialog);
        }
        update_dialog.setContentView(R.layout.add_department_act);
        // Back press and outside touches do not close it; only the close icon, Cancel or a
        // successful update dismiss it.
        update_dialog.setCancelable(false);
        TextView cancel = (TextView) update_dialog.findViewById(R.id.close);
        TextView title = update_dialog.findViewById(R.id.title);
        title.setText("Edit Department");
        departname = (EditText) update_dialog.findViewById(R.id.depart_name);
        geo_fenced_area = (EditText) update_dialog.findViewById(R.id.geo_fenced_area);
        Button cancel_btn = (Button)update_dialog.findViewById(R.id.cancel_btn);
        Button submit_btn = (Button)update_dialog.findViewById(R.id.depart_submit);
        radioButton1 = (RadioButton) update_dialog.findViewById(R.id.radioButton);
        radioButton2 = (RadioButton) update_dialog.findViewById(R.id.radioButton2);
        setButtonTint(cancel_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        setButtonTint(submit_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        cancel.setText(context.getString(R.string.close_icon));
        cancel.setTypeface(fontAwesomeFont);
        departname.setText(getpost.get(pos).getDepartment());
        geo_fenced_area.setText(getpost.get(pos).getFenced_area());
        // Status "1" checks the first radio button and anything else checks the second, which
        // UpdateDepartments turns back into 1 or 0.
        if (getpost.get(pos).getStatus().equalsIgnoreCase("1")){
            radioButton1.setChecked(true);
        }else {
            radioButton2.setChecked(true);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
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
                // The department id is read from getpost at tap time, not when the dialog was
                // opened.
                UpdateDepartments(getpost.get(pos).getId());
            }
        });

        update_dialog.show();
    }

    /**
     * Posts the edited name, geofenced area, the organization id from StoreData and a status of 1
     * when the first radio is checked, else 0. The user token goes on the endpoint as a query
     * parameter, and the headers add a JSON content type and X-Requested-With. An error shows a
     * toast and leaves the edit dialog open with the entered values, so the user can send again.
     */
    private void UpdateDepartments(String department_id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("department_id", department_id);
            jsonObject.put("department_name", departname.getText().toString());
            jsonObject.put("geo_fencing_area", geo_fenced_area.getText().toString());
            jsonObject.put("organization_id", storeData.getOrganization_id());
            jsonObject.put("status", radioButton1.isChecked() ? 1 : 0);


        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://portal.example/api/editDepartment?token=" + storeData.getUsertoken();

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The queue is created on the first update and reused for later edits from this adapter.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The success branch toasts, closes the edit dialog and then casts context, so a
                // context that is not a Departments instance throws ClassCastException only after
                // those steps have run.
                Toast.makeText(context, "updated Successfully!", Toast.LENGTH_LONG).show();
                update_dialog.dismiss();
                ((Departments)context).getdepartlist();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "updated Failed!", Toast.LENGTH_SHORT).show();

            }

        }) {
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


    /**
     * Same tint choice as the other adapters' helper: the AppCompat support tint on API 21
     * exactly, and ViewCompat otherwise.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

}
