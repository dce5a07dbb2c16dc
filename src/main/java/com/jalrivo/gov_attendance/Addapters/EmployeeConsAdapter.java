/*
 * Shows one card per department of a consolidated attendance summary. A card holds the total,
 * present, absent, late comers, early leavers, deviators, and approved and pending leaves. Each
 * count except the total opens DepartmentWiseReports through PassActivity. The call passes a
 * status key for that count, the adapter's date and the row's id as department_id. Rows bind from
 * subListFiltered by position, and view holders are recycled, so each bind sets fresh listeners
 * for the item now shown.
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
import com.jalrivo.gov_attendance.Consolidate.DepartmentWiseReports;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeConsAdapter extends RecyclerView.Adapter<EmployeeConsAdapter.MyViewHolder> {
    /**
     * sublist and subListFiltered both point at the caller's list. Counting and binding read
     * subListFiltered, so changes to the caller's list show after a notify.
     */
    List<Consolidatedmodel> sublist;
    List<Consolidatedmodel> subListFiltered;
    /**
     * The date from the caller. It is only passed through to every report screen opened from any
     * card.
     */
    String date;

    ArrayList<String> selected = new ArrayList<>();

    Typeface fontAwesomeFont;
    ProgressDialog dialogp;
    Dialog dialog1;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView departmentname,totlaemployee,present,absent,latecomers,earlyleave,devlators,leave_approve,leave_notapprove;

        ImageView check;

        public MyViewHolder(View view) {
            super(view);
            totlaemployee = (TextView) view.findViewById(R.id.totlaemployee);
            departmentname=(TextView) view.findViewById(R.id.departmentname);
            present = (TextView) view.findViewById(R.id.present);
            absent = (TextView) view.findViewById(R.id.absent);
            latecomers = (TextView) view.findViewById(R.id.latecomers);
            earlyleave = (TextView) view.findViewById(R.id.earlyleave);
            devlators=(TextView) view.findViewById(R.id.devlators);
            leave_approve = (TextView) view.findViewById(R.id.leave_approve);
            leave_notapprove=(TextView) view.findViewById(R.id.leave_notapprove);


        }
    }

    private Context context;

    public EmployeeConsAdapter(List<Consolidatedmodel> contactList, Context context,String date) {
        this.context = context;
        this.sublist = contactList;
        this.subListFiltered = contactList;
         this.date=date;

    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidateaddapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // exp is final so each click listener uses the item bound at this position.
        final Consolidatedmodel exp = subListFiltered.get(position);

        holder.departmentname.setText(exp.getDepartment());
holder.totlaemployee.setText(exp.getTotalEmployees());
holder.present.setText(exp.getPresentEmployees());
holder.absent.setText(exp.getAbsentEmployees());
holder.earlyleave.setText(exp.getEarlyLeavers());
holder.latecomers.setText(exp.getLateComers());
holder.devlators.setText(exp.getDeviators());
holder.leave_approve.setText(exp.getLeavesApproved());
holder.leave_notapprove.setText(exp.getLeavesPending());



        // One status key goes with each count: present, absent, latecomers, earlyleavers,
        // deviators, leavesApproved and leavesPending. The report screen receives them exactly as
        // written, case included.
        holder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity( "present",exp.getId());
            }
        });


        holder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity( "absent",exp.getId());
            }
        });

        holder.latecomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity( "latecomers",exp.getId());
            }
        });
        holder.earlyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity( "earlyleavers",exp.getId());
            }
        });


holder.devlators.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        PassActivity( "deviators",exp.getId());
    }
});

        holder.leave_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity( "leavesApproved",exp.getId());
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
     * Starts the report screen from the adapter's context, with no extra flags and three string
     * extras: status, date and department_id.
     */
    private void PassActivity( String status,String id) {
        Intent intent = new Intent(context, DepartmentWiseReports.class);
        intent.putExtra("status", status);
        intent.putExtra("date", date);
        intent.putExtra("department_id", id);

        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {

        // The count comes from subListFiltered, the same list that binding reads.
        return subListFiltered.size();
    }


}
