/*
 * Puts employee attendance records into cards of a read-only RecyclerView list: name, mobile, time
 * in and out, location and designation. It has no click handling and keeps no state beyond the
 * list given to the constructor.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.ConsolidateReportsmodel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class DepartConsReportAdapter extends RecyclerView.Adapter<DepartConsReportAdapter.MyViewHolder> {

    ArrayList<String> selected = new ArrayList<>();
    List<ConsolidateReportsmodel> sublist, subListFiltered;
    String date;
    Dialog dialog1;
    ProgressDialog dialogp;
    Typeface fontAwesomeFont;
    private Context context;


    public DepartConsReportAdapter(List<ConsolidateReportsmodel> contactList, Context context) {
        this.context = context;
        this.sublist = contactList;
        this.subListFiltered = contactList;
        this.date = date;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidatereportaddapter, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ConsolidateReportsmodel exp = subListFiltered.get(position);



        holder.name.setText(exp.getFirst_name());
        holder.mobile.setText(exp.getMobile_no());
        holder.timein.setText(exp.getTime_in());
        // A Java null and the text "null" in any letter case, such as "NULL", both show "- NA -".
        // Both branches set the text, so a recycled card never keeps an earlier employee's time
        // out.
        if (exp.getTime_out() != null && !exp.getTime_out().equalsIgnoreCase("null")){
            holder.timeout.setText(exp.getTime_out());
        }else {
            holder.timeout.setText("- NA -");

        }

        holder.location.setText(exp.getLocation_name());
        holder.designation.setText(exp.getDesignation());



    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated card in the constructor below, so binding only sets text.
         */
        public TextView name , location , timein ,timeout,designation, mobile;
        ImageView check;


        public MyViewHolder(View view) {
            super(view);

            this.name = (TextView) view.findViewById(R.id.name);
            this.location = (TextView) view.findViewById(R.id.location);

            this.timein = (TextView) view.findViewById(R.id.timein);
            this.designation = (TextView) view.findViewById(R.id.designation);
            this.mobile = (TextView) view.findViewById(R.id.mobile);
            this.timeout = (TextView) view.findViewById(R.id.timeout);


        }
    }

    @Override
    public int getItemCount() {

        return subListFiltered.size();
    }

}
