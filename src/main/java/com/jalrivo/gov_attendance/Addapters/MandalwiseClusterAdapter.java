/*
 * Shows consolidated attendance counts per mandal-level entry in a RecyclerView and opens a
 * location-wise report when a count is tapped. The rows use the same consolidateaddapter layout
 * and the same seven category keys as MandalConsAdapter. Here PassActivity sends only the status
 * key, the date and the row's location id to LocationwiseConsolideReports.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.ConsolidateMandalModel;
import com.jalrivo.gov_attendance.Consolidate.LocationwiseConsolideReports;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The name and total views have no listener; only the seven category counts open a report.
 */
public class MandalwiseClusterAdapter extends RecyclerView.Adapter<MandalwiseClusterAdapter.MyViewHolder> {

    /**
     * Both fields reference the list given to the constructor, and only subListFiltered is read.
     */
    List<ConsolidateMandalModel> sublist;
    List<ConsolidateMandalModel> subListFiltered;
    ProgressDialog  dialogp;
    Dialog dialog1;
    ArrayList<String> selected = new ArrayList<String>();
    private Context context;
    Typeface fontAwesomeFont;
    /**
     * The single report date that goes with every row's report.
     */
    String date;


    /**
     * The context must be able to start LocationwiseConsolideReports.
     */
    public MandalwiseClusterAdapter(List<ConsolidateMandalModel> contactList,Context context,String date) {
        this.context = context;
        this.sublist = contactList;
        this.subListFiltered = contactList;
        this.date=date;


    }
    /**
     * Caches the nine text views of the shared consolidateaddapter layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView departmentname,totlaemployee,present,absent,latecomers,earlyleave,devlators,leave_approve,leave_notapprove;
        ImageView check;
        public MyViewHolder(View view) {
            super(view);
            totlaemployee = (TextView) view.findViewById(R.id.totlaemployee);
            departmentname = (TextView) view.findViewById(R.id.departmentname);
            present = (TextView) view.findViewById(R.id.present);
            absent = (TextView) view.findViewById(R.id.absent);
            latecomers = (TextView) view.findViewById(R.id.latecomers);
            earlyleave = (TextView) view.findViewById(R.id.earlyleave);
            devlators = (TextView) view.findViewById(R.id.devlators);
            leave_approve = (TextView) view.findViewById(R.id.leave_approve);
            leave_notapprove = (TextView) view.findViewById(R.id.leave_notapprove);

        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidateaddapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
         // The position indexes subListFiltered, whose size getItemCount reports.
         final ConsolidateMandalModel exp = subListFiltered.get(position);

        holder.departmentname.setText(exp.getLocation_name());
        holder.totlaemployee.setText(exp.getTotalEmployees());
        holder.present.setText(exp.getPresentEmployees());
        holder.absent.setText(exp.getAbsentEmployees());
        holder.earlyleave.setText(exp.getEarlyLeavers());
        holder.latecomers.setText(exp.getLateComers());
        holder.devlators.setText(exp.getDeviators());
        holder.leave_approve.setText(exp.getLeavesApproved());
        holder.leave_notapprove.setText(exp.getLeavesPending());

        // Each listener captures this row's exp and passes only its location id. For example,
        // tapping absent sends "absent" together with getLocation_id().
        holder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("present",exp.getLocation_id());
            }
        });

        holder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("absent",exp.getLocation_id());

            }
        });

        holder.latecomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("latecomers",exp.getLocation_id());

            }
        });


        // The key sent is "earlyleavers", which differs from the view's name.
        holder.earlyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("earlyleavers",exp.getLocation_id());

            }
        });

        holder.devlators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("deviators",exp.getLocation_id());

            }
        });

        holder.leave_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("leavesApproved",exp.getLocation_id());

            }
        });


        holder.leave_notapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("leavesPending",exp.getLocation_id());

            }
        });


    }

    /**
     * The row's location id is stored under the extra key "department_id", so the receiving screen
     * reads it by that name. Status and date travel as well, but no work_id or loc_id is sent.
     */
    private void PassActivity(String status,String id){
        Intent intent = new Intent(context, LocationwiseConsolideReports.class);
        intent.putExtra("status",status);
        intent.putExtra("date",date);
        intent.putExtra("department_id",id);
        context.startActivity(intent);
    }


    /**
     * Returns 0 for an empty list, so no rows are drawn.
     */
    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }
}
