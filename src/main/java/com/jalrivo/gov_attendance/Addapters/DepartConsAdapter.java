/*
 * Shows one card per location with attendance counts for a given date and department, and opens a
 * drill-down report when a count is tapped. onBindViewHolder links each count view to PassActivity
 * with its own status key. PassActivity starts LocationwiseConsolideReports with that key, the
 * row's id, and the date and department id from the constructor. The adapter only reads its list
 * and never loads or changes data.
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
import com.jalrivo.gov_attendance.Consolidate.LocationwiseConsolideReports;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class DepartConsAdapter extends RecyclerView.Adapter<DepartConsAdapter.MyViewHolder> {

    ArrayList<String> selected = new ArrayList<>();
    List<Consolidatedmodel> sublist, subListFiltered;
    /**
     * Set once in the constructor and forwarded unchanged with every drill-down, so showing
     * another date or department needs a new adapter.
     */
    String date,departmentId;
    Dialog dialog1;
    ProgressDialog dialogp;
    Typeface fontAwesomeFont;
    /**
     * Used by PassActivity to start the report screen.
     */
    private Context context;


    public DepartConsAdapter(List<Consolidatedmodel> contactList, Context context, String date, String departmentId) {
        this.context = context;
        this.sublist = contactList;
        this.subListFiltered = contactList;
        this.date = date;
        this.departmentId = departmentId;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidateaddapter, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Consolidatedmodel exp = subListFiltered.get(position);

        holder.departmentname.setText(exp.getLocation_name());
        holder.totlaemployee.setText( exp.getTotalEmployees());
        holder.present.setText(exp.getPresentEmployees());
        holder.absent.setText( exp.getAbsentEmployees());
        holder.earlyleave.setText( exp.getEarlyLeavers());
        holder.latecomers.setText( exp.getLateComers());
        holder.devlators.setText( exp.getDeviators());
        holder.leave_approve.setText( exp.getLeavesApproved());
        holder.leave_notapprove.setText( exp.getLeavesPending());




        // Seven counts are tappable, and they differ only in the key they send: present, absent,
        // latecomers, earlyleavers, deviators, leavesApproved and leavesPending. The total and the
        // location name open nothing. These exact strings reach the report screen, so renaming one
        // changes what that screen is asked for.
        holder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("present",exp.getId());
            }
        });
        holder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("absent",exp.getId());
            }
        });
        holder.latecomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("latecomers",exp.getId());
            }
        });
        holder.earlyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("earlyleavers",exp.getId());
            }
        });
        holder.devlators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("deviators",exp.getId());
            }
        });
        holder.leave_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("leavesApproved",exp.getId());
            }
        });
        holder.leave_notapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("leavesPending",exp.getId());
            }
        });

    }

    /**
     * The tapped row's id goes under "department_id" and the adapter's own departmentId under
     * "facDeptId", so the receiver gets both values for the same date.
     */
    private void PassActivity(String status, String id){
        Intent intent = new Intent(context, LocationwiseConsolideReports.class);
        intent.putExtra("status",status);
        intent.putExtra("date",date);
        intent.putExtra("department_id",id);
        intent.putExtra("facDeptId",departmentId);
        context.startActivity(intent);
    }

    /**
     * Looks up the nine TextViews once per inflated card, so binding does no view searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView totlaemployee ,departmentname , present,absent , earlyleave , devlators,
                latecomers,leave_approve ,leave_notapprove;
        ImageView check;


        public MyViewHolder(View view) {
            super(view);

            this.totlaemployee = (TextView) view.findViewById(R.id.totlaemployee);
            this.departmentname = (TextView) view.findViewById(R.id.departmentname);

            this.present = (TextView) view.findViewById(R.id.present);
            this.absent = (TextView) view.findViewById(R.id.absent);
            this.latecomers = (TextView) view.findViewById(R.id.latecomers);
            this.earlyleave = (TextView) view.findViewById(R.id.earlyleave);
            this.devlators = (TextView) view.findViewById(R.id.devlators);
            this.leave_approve = (TextView) view.findViewById(R.id.leave_approve);
            this.leave_notapprove = (TextView) view.findViewById(R.id.leave_notapprove);


        }
    }

    @Override
    public int getItemCount() {

        return subListFiltered.size();
    }

}
