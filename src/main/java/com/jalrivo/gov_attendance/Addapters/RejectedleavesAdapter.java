/*
 * Lists leave requests for RejectedLeavesFragment in a RecyclerView and lets the user approve or
 * reject those still pending. A pending row shows approve and reject buttons, and a decided row
 * shows a status label instead. Approve posts status "1" at once. Reject first opens a dialog to
 * collect a reason and then posts status "2". Both go through postreason, which sends the decision
 * with the stored user token and, on success, asks the fragment to reload its data with
 * GetDetails.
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
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.RejectedLeavesFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RejectedleavesAdapter extends RecyclerView.Adapter<RejectedleavesAdapter.MyViewHolder> {

    /**
     * sublist and subListFiltered are given the same list in the constructor, and only
     * subListFiltered is read when counting and binding.
     */
    List<LeaveModel> sublist;
    List<LeaveModel> subListFiltered;
    private RejectedLeavesFragment fragment;
    Typeface fontAwesomeFont;
    Dialog dialog,dialog1;
    int tabposition ;
    ProgressDialog dialogp;
    ArrayList<String> selected = new ArrayList<String>();

    public RejectedleavesAdapter(List<LeaveModel> contactList, RejectedLeavesFragment fragment) {
        this.fragment = fragment;
        this.sublist = contactList;
        this.subListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.requestedleaveaddapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {

        // exp is final so the click listeners below capture this row's model rather than a
        // position that may change.
        final LeaveModel exp = subListFiltered.get(position);

        fontAwesomeFont = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fontawesome-webfont.ttf");

        holder.name.setText(exp.getName());
        holder.emp_reson.setText(exp.getReason());
        holder.leavetype.setText(exp.getLeave_type());
        holder.emp_disg.setText(exp.getDesignation());
        // Status "1" is approved, "2" is rejected, and anything else is pending. Each branch sets
        // the visibility of all three views because holders are recycled between rows.
        if(exp.getStatus().equalsIgnoreCase("1")){
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.leavestatus.setText("Approved");
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);
        }
        else if(exp.getStatus().equalsIgnoreCase("2")){
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.leavestatus.setText("Rejected");
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);
        }
        else {
            holder.leavestatus.setVisibility(View.GONE);
            holder.approve.setVisibility(View.VISIBLE);
            holder.reject.setVisibility(View.VISIBLE);
        }
        // When is_full is "0", only the from date is shown. Otherwise equal dates show once, and
        // from "A" to "B" shows "A  to  B".
        if(exp.getIs_full().equalsIgnoreCase("0")){
            holder.leavedates.setText(exp.getFrom_date());
        }
        else {
            if(exp.getFrom_date().equalsIgnoreCase(exp.getTo_date())){
                holder.leavedates.setText(exp.getFrom_date());
            }
            else {
                holder.leavedates.setText(exp.getFrom_date() +"  to  "+ exp.getTo_date());
            }
        }
        holder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approving needs no input, so the fixed text "approved" is sent as the reason.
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


    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,emp_reson,leavetype,emp_disg,leavedates,approve,reject,leavestatus;
        ImageView check;


        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.emp_name);
            emp_reson = view.findViewById(R.id.emp_reson);
            leavetype = view.findViewById(R.id.leavetype);
            emp_disg = view.findViewById(R.id.emp_disg);
            leavedates = view.findViewById(R.id.leavedates);
            approve = view.findViewById(R.id.approve);
            reject = view.findViewById(R.id.reject);
            leavestatus = view.findViewById(R.id.leavestatus);

        }
    }

    /**
     * On API 21 exactly, an AppCompatButton gets the support tint. Every other case uses
     * ViewCompat, which picks the right call for the running version.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);

        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }


    /**
     * Needs the fragment to be attached, since the builder and inflater come from getActivity().
     * Cancel only closes the dialog, and no request is sent.
     */
    public void showRejectDialog(final String id) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.rejectedittext, null);
        dialogBuilder.setView(dialogView);

        final EditText reason = dialogView.findViewById(R.id.edit1);
        dialogBuilder.setTitle("Reason for reject");

        dialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The text may be empty. postreason then sends "rejected" in its place.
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
     * Builds the body leave_id, status and reject_reason, with an empty reason becoming
     * "rejected". A failure while building is only logged, and the request still goes out with
     * whatever fields were set.
     */
    public void postreason(String id,String status,String reason){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("leave_id", id);
            jsonObject.put("status", status);
            jsonObject.put("reject_reason", (reason.equalsIgnoreCase("") ?  "rejected" : reason));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The session token from StoreData travels as a query parameter, not a header.
        String URL = "https://attendance-portal.example/api/postStatusForLeavesSubmitted?token=" + new StoreData(fragment.getActivity()).getUsertoken();

        // An error while showing the progress display is only logged, so the request is still
        // sent.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new request queue is built on every call, tied to the application context rather than
        // the activity.
        RequestQueue requestQueue = Volley.newRequestQueue(fragment.getActivity().getApplicationContext());

        // This Volley constructor, given a non-null body, sends a POST with the JSON object as its
        // body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A successful update reloads the list through the fragment. An exception, such as
                // one from a fragment that is no longer attached, is only logged.
                try {
                    fragment.GetDetails();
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

            }
        });

        requestQueue.add(jsonObjectRequest);


    }
}
