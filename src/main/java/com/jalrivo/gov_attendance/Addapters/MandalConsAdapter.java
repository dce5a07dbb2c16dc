/*
 * Shows per-location consolidated attendance counts in a RecyclerView and opens a detail report
 * when a count is tapped. Each row gives a location name, the total number of employees and seven
 * category counts. Each of the seven category counts gets a click listener that calls PassActivity
 * with a fixed status key and the row's id, department id and location id. PassActivity launches
 * MandalConsolideReports with those values and the date supplied when the adapter was built.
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

import com.jalrivo.gov_attendance.Bean.Consolidatedmodel;
import com.jalrivo.gov_attendance.Consolidate.MandalConsolideReports;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The name and total-employee views have no listener, so only the seven category counts open a
 * report.
 */
public class MandalConsAdapter extends RecyclerView.Adapter<MandalConsAdapter.MyViewHolder> {

    /**
     * Both fields reference the caller's list; subListFiltered alone drives the count and binding.
     */
    List<Consolidatedmodel> sublist;
    List<Consolidatedmodel> subListFiltered;
    ProgressDialog  dialogp;
    Dialog dialog1;
    ArrayList<String> selected = new ArrayList<String>();
    private Context context;
    Typeface fontAwesomeFont;
    /**
     * One date shared by every row and forwarded with every report the adapter opens.
     */
    String date;


    /**
     * The context is used to start the report activity, so it must be able to start activities.
     */
    public MandalConsAdapter(List<Consolidatedmodel> contactList,Context context,String date) {
        this.context = context;
        this.sublist = contactList;
        this.subListFiltered = contactList;
        this.date=date;


    }
    /**
     * Holds the nine text views of the consolidateaddapter layout, which this adapter shares with
     * MandalwiseClusterAdapter.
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
        // The counts are passed to setText exactly as the model returns them, with no formatting.
        final Consolidatedmodel exp = subListFiltered.get(position);

        holder.departmentname.setText(exp.getLocation_name());
        holder.totlaemployee.setText(exp.getTotalEmployees());
        holder.present.setText(exp.getPresentEmployees());
        holder.absent.setText(exp.getAbsentEmployees());
        holder.earlyleave.setText(exp.getEarlyLeavers());
        holder.latecomers.setText(exp.getLateComers());
        holder.devlators.setText(exp.getDeviators());
        holder.leave_approve.setText(exp.getLeavesApproved());
        holder.leave_notapprove.setText(exp.getLeavesPending());

        // Every category listener captures this row's exp, so a recycled row opens the report for
        // the data bound to it last.
        holder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("present",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());
            }
        });

        holder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("absent",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());

            }
        });

        holder.latecomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("latecomers",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());

            }
        });


        // The key sent is "earlyleavers", not the view's name, so the report screen must check for
        // that exact string.
        holder.earlyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("earlyleavers",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());

            }
        });

        holder.devlators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("deviators",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());

            }
        });

        holder.leave_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("leavesApproved",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());

            }
        });


        // The key for pending leaves is "leavesPending"; the approved view sends "leavesApproved".
        holder.leave_notapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PassActivity("leavesPending",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());

            }
        });




    }

    /**
     * Puts five extras on the intent: status, date, work_id, department_id and loc_id. These key
     * names must match what MandalConsolideReports reads.
     */
    private void PassActivity(String status,String work_id,String department_id,String loc_id){
        Intent intent = new Intent(context, MandalConsolideReports.class);
        intent.putExtra("status",status);
        intent.putExtra("date",date);
        intent.putExtra("work_id",work_id);
        intent.putExtra("department_id",department_id);
        intent.putExtra("loc_id",loc_id);
        context.startActivity(intent);
    }


    /**
     * Returns 0 for an empty list, and RecyclerView then draws no rows.
     */
    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }
}
