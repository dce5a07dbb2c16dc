/*
 * Shows leave requests as RecyclerView cards and lets a reviewer approve or reject each pending
 * one. onBindViewHolder fills a card from a LeaveModel, chooses between a status label and the
 * approve/reject buttons from its status code, and formats the date span. Approve posts through
 * postreason with status "1" right away; reject first asks for a reason in showRejectDialog and
 * then posts status "2". After a successful post the owning ApprovedLeavesFragment is told to
 * reload with GetDetails.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.ApprovedLeavesFragment;
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApprovedleavesAdapter  extends RecyclerView.Adapter<ApprovedleavesAdapter.MyViewHolder> {

    ArrayList<String> selected = new ArrayList<>();
    /**
     * Both fields take the same list reference from the constructor, so changes the caller makes
     * to that list appear after a notifyDataSetChanged; binding and counting read subListFiltered.
     */
    List<LeaveModel> sublist, subListFiltered;
    Dialog dialog, dialog1;
    ProgressDialog dialogp;
    Typeface fontAwesomeFont;
    int tabposition;
    /**
     * Supplies the Activity for assets, dialogs, the stored token and the request queue, so rows
     * must only be bound and buttons tapped while the fragment is attached and getActivity() is
     * non-null.
     */
    private ApprovedLeavesFragment fragment;


    public ApprovedleavesAdapter(List<LeaveModel> contactList, ApprovedLeavesFragment fragment) {
        this.fragment = fragment;

        this.sublist = contactList;
        this.subListFiltered = contactList;
        this.tabposition = tabposition;
    }

    @Override
    public ApprovedleavesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.requestedleaveaddapter, parent, false);


        return new ApprovedleavesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ApprovedleavesAdapter.MyViewHolder holder, final int position) {
        final LeaveModel exp = subListFiltered.get(position);


        fontAwesomeFont = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fontawesome-webfont.ttf");


        holder.name.setText(exp.getName());
        holder.emp_reson.setText(exp.getReason());
        holder.leavetype.setText(exp.getLeave_type());
        holder.emp_disg.setText(exp.getDesignation());

        // Status "1" means approved and "2" rejected; any other value leaves the approve and
        // reject buttons visible. getStatus() must not be null because equalsIgnoreCase is called
        // on it.
        if (exp.getStatus().equalsIgnoreCase("1")){
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.leavestatus.setText("Approved");
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);

        }else  if (exp.getStatus().equalsIgnoreCase("2")){
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.leavestatus.setText("Rejected");
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);
        }else {
            // The pending branch hides leavestatus; the approved and rejected branches show it
            // again, since a recycled holder keeps the visibility of its earlier row.
            holder.leavestatus.setVisibility(View.GONE);
            holder.approve.setVisibility(View.VISIBLE);
            holder.reject.setVisibility(View.VISIBLE);


        }



        // Is_full "0" shows only the from date; otherwise from X to X collapses to "X", while from
        // X to Y shows "X  to  Y" with two spaces each side.
        if (exp.getIs_full().equalsIgnoreCase("0") ){
            holder.leavedates.setText(exp.getFrom_date());
        }else {
            if (exp.getFrom_date().equalsIgnoreCase(exp.getTo_date())){
                holder.leavedates.setText(exp.getFrom_date());
            }else {
                holder.leavedates.setText(exp.getFrom_date() + "  to  " + exp.getTo_date());
            }
        }



        // Listeners are replaced on every bind and capture this row's LeaveModel, so a recycled
        // holder acts on the row it now shows.
        holder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approval sends status "1" with the fixed reason text "approved".
                postreason(exp.getId(),"1","approved");
            }
        });
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRejectDialog(exp.getId());
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  name,emp_reson,leavestatus,leavedates,leavetype,emp_disg,approve,reject;
        ImageView check;


        public MyViewHolder(View view) {
            super(view);

            this.name = (TextView) view.findViewById(R.id.emp_name);
            this.emp_reson = (TextView) view.findViewById(R.id.emp_reson);

            this.leavetype = (TextView) view.findViewById(R.id.leavetype);
            this.emp_disg = (TextView) view.findViewById(R.id.emp_disg);
            this.leavedates = (TextView) view.findViewById(R.id.leavedates);
            this.approve = (TextView) view.findViewById(R.id.approve);
            this.reject = (TextView) view.findViewById(R.id.reject);
            this.leavestatus = (TextView) view.findViewById(R.id.leavestatus);



        }
    }

    @Override
    public int getItemCount() {

        return subListFiltered.size();
    }

    /**
     * Tint helper: on API 21 exactly an AppCompatButton gets its support tint; every other case
     * goes through ViewCompat. Any TextView is accepted.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    /**
     * Shows a dialog with one text field; Send posts status "2" with the text as typed at that
     * moment, and Cancel closes without sending anything.
     */
    public void showRejectDialog(final String id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.rejectedittext, null);
        dialogBuilder.setView(dialogView);


        final EditText reason = dialogView.findViewById(R.id.edit1);

        dialogBuilder.setTitle("Reason for reject");

        dialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                postreason(id,"2",reason.getText().toString());

            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {


            }
        });
        dialogBuilder.create().show();
    }


    /**
     * Builds a JSON body of leave id, status and reason, adds the stored user token to the
     * endpoint as a query parameter, and queues it on a new Volley queue made for this call. This
     * JsonObjectRequest constructor sends a POST because the body is non-null. Success dismisses
     * the progress dialog and reloads the fragment; an error only dismisses the dialog, so the
     * list keeps its old state.
     */
    public void postreason(String id , String status, String reason) {


        JSONObject jsonObject = new JSONObject();

        // JSONObject.put declares a checked JSONException; if one is caught, the request still
        // goes out with the keys already set.
        try {
            jsonObject.put("leave_id", id);
            jsonObject.put("status", status);
            // an empty reason is sent as "rejected"
            jsonObject.put("reject_reason", reason.equalsIgnoreCase("")?"rejected":reason);


        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://portal.example/api/postStatusForLeavesSubmitted?token=" + new StoreData(fragment.getActivity()).getUsertoken();


        // An exception while showing or dismissing the progress dialog is printed, and the request
        // and the reload still go ahead.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


        RequestQueue requestQueue = Volley.newRequestQueue(fragment.getActivity().getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Volley calls back on the main thread, so a failure while reloading the
                    // fragment is caught here instead of being thrown to the UI loop.
                    fragment.GetDetails();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        requestQueue.add(jsonObjectRequest);
    }

}
