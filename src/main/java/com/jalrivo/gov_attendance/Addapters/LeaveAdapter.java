/*
 * Shows leave requests in a RecyclerView and lets the reviewer approve or reject the ones still
 * pending. onBindViewHolder fills each row from a LeaveModel and uses its status code to choose
 * between a status label and the approve/reject buttons. Approve calls postreason directly with
 * status "1". Reject first opens showRejectDialog to collect a reason and then calls postreason
 * with status "2". postreason sends the decision with Volley and, on success, asks the owning
 * fragment to reload through GetDetails("").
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
import com.jalrivo.gov_attendance.LeavesInProgressFragment;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment passed in supplies the activity for assets, dialogs, the stored token and the
 * request queue, so the adapter must only be used while that fragment is attached.
 */
public  class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.MyViewHolder> {

    /**
     * Both lists reference the very list object given to the constructor; only subListFiltered is
     * read for the count and for binding.
     */
    List<LeaveModel> sublist;
    List<LeaveModel> subListFiltered;
    ProgressDialog  dialogp;
    int tabposition;
    Dialog dialog,dialog1;
    ArrayList<String> selected = new ArrayList<String>();
    private LeavesInProgressFragment fragment;
    Typeface fontAwesomeFont;


    /**
     * Stores the caller's list by reference, so the caller must call a notify method after
     * changing it for the rows to update.
     */
    public LeaveAdapter(List<LeaveModel> contactList, LeavesInProgressFragment fragment) {
        this.fragment = fragment;
        this.sublist = contactList;
        this.subListFiltered = contactList;
        this.tabposition = tabposition;

    }

    /**
     * Looks up each row view once by id from the requestedleaveaddapter layout so binding does not
     * search the hierarchy again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView name,approve,reject,emp_reson,leavedates,leavetype,emp_disg,leavestatus;
        ImageView check;
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.emp_name);
            emp_reson = (TextView) view.findViewById(R.id.emp_reson);
            leavetype = (TextView) view.findViewById(R.id.leavetype);
            emp_disg = (TextView) view.findViewById(R.id.emp_disg);
            leavedates = (TextView) view.findViewById(R.id.leavedates);
            approve = (TextView) view.findViewById(R.id.approve);
            reject = (TextView) view.findViewById(R.id.reject);
            leavestatus = (TextView) view.findViewById(R.id.leavestatus);
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.requestedleaveaddapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position indexes subListFiltered, which is the same list that getItemCount measures.
        final LeaveModel exp = subListFiltered.get(position);
        fontAwesomeFont = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fontawesome-webfont.ttf");

        holder.name.setText(exp.getName());
        holder.emp_reson.setText(exp.getReason());
        holder.leavetype.setText(exp.getLeave_type());
        holder.emp_disg.setText(exp.getDesignation());

        // A status of "1" shows Approved and a status of "2" shows Rejected; any other value
        // counts as pending and shows both buttons. Every branch sets the visibility of all three
        // views because a recycled row would otherwise keep the previous row's state.
        if(exp.getStatus().equalsIgnoreCase("1")){
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.leavestatus.setText("Approved");
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);

        }else if(exp.getStatus().equalsIgnoreCase("2")){
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.leavestatus.setText("Rejected");
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);
        }else{
            holder.leavestatus.setVisibility(View.GONE);
            holder.approve.setVisibility(View.VISIBLE);
            holder.reject.setVisibility(View.VISIBLE);
        }

        // When is_full is "0" only the from date is shown. Otherwise equal from and to dates
        // collapse to one date, and different dates are joined with "  to  " between them.
        if(exp.getIs_full().equalsIgnoreCase("0")){
            holder.leavedates.setText(exp.getFrom_date());
        }else
        {
            if(exp.getFrom_date().equalsIgnoreCase(exp.getTo_date())){
                holder.leavedates.setText(exp.getFrom_date());
            }else{
                holder.leavedates.setText(exp.getFrom_date()+"  to  "+exp.getTo_date());
            }

        }

        // The listeners are replaced on every bind so that each one captures the LeaveModel of the
        // row as it is now.
        holder.approve.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Approving skips the dialog and sends "approved" as the reason text.
                postreason(exp.getId(),"1","approved");
            }
        });

        holder.reject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRejectDialog(exp.getId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }

    /**
     * Static helper that applies a background tint. On API 21 exactly, an AppCompatButton gets the
     * support tint; every other case goes through ViewCompat.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }

    }

    /**
     * Inflates rejectedittext into an AlertDialog. Send posts status "2" with the typed text.
     * Cancel has an empty listener and only closes the dialog.
     */
    public void showRejectDialog(final String id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.rejectedittext, null);
        dialogBuilder.setView(dialogView);

        final EditText reason = dialogView.findViewById(R.id.edit1);

        dialogBuilder.setTitle("Reason for reject");
        dialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // If the field is left blank, postreason replaces the empty text before sending.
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
     * Builds a JSON body with leave_id, status and reject_reason. A put failure is only printed,
     * and the request is still sent with whatever keys were added.
     */
    public void postreason(String id,String status,String reason){
       JSONObject object=new JSONObject();
       try{
           object.put("leave_id",id);
           object.put("status",status);
           // an empty reason is sent as "rejected"
           object.put("reject_reason",reason.equalsIgnoreCase("")?"rejected":reason);

       }catch (Exception e){e.printStackTrace();}
        // The user token from StoreData goes in the query string, while the decision travels in
        // the JSON body.
        String url="https://attendance.example/api/postStatusForLeavesSubmitted?token="+new StoreData(fragment.getActivity()).getUsertoken();
       // Any exception raised while showing the progress dialog is printed, and the request still
       // goes out.
       try {
           dialog.show();
       }catch (Exception e){
           e.printStackTrace();
       }

        // Creates a new queue on each call from the application context, so the queue does not
        // hold a reference to the activity.
        RequestQueue requestQueue = Volley.newRequestQueue(fragment.getActivity().getApplicationContext());

        // Volley sends this JsonObjectRequest as a POST because the body passed in is not null.
        JsonObjectRequest jsonObjectRequest =new JsonObjectRequest(url, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The dismiss call is guarded separately so that a failure there cannot
                        // stop the reload that follows.
                        try {
                            dialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // The list is refreshed only through the fragment's reload; the
                            // adapter itself does not change any row.
                            fragment.GetDetails("");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            // On error the progress dialog is dismissed but nothing is reloaded, so the row keeps
            // its pending buttons.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        );
        // Adding the request starts it asynchronously, so postreason returns before any response
        // arrives.
        requestQueue.add(jsonObjectRequest);
    }
}
