/*
 * Lists the employee attendance entries of a consolidated report, one card each with name, mobile,
 * designation, location, time in and time out. Rows are built from consolidatereportaddapter and
 * bound by position from subListFiltered. That field refers to the same list the caller passed.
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

public class EmployeeConsReportAdapter extends RecyclerView.Adapter<EmployeeConsReportAdapter.MyViewHolder> {
    /**
     * sublist and subListFiltered both hold the caller's list. Binding and counting read
     * subListFiltered.
     */
    List<ConsolidateReportsmodel> sublist;
    List<ConsolidateReportsmodel> subListFiltered;
    String date;

    ArrayList<String> selected = new ArrayList<>();

    Typeface fontAwesomeFont;
    ProgressDialog dialogp;
    Dialog dialog1;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,timein,timeout,location,mobile,designation;

        ImageView check;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            location= (TextView) view.findViewById(R.id.location);
            timein = (TextView) view.findViewById(R.id.timein);
            designation = (TextView) view.findViewById(R.id.designation);
            mobile = (TextView) view.findViewById(R.id.mobile);
            timeout= (TextView) view.findViewById(R.id.timeout);


        }
    }

    private Context context;

    public EmployeeConsReportAdapter(List<ConsolidateReportsmodel> contactList, Context context) {
        this.context = context;
        this.sublist = contactList;
        this.subListFiltered = contactList;
        this.date=date;

    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidatereportaddapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ConsolidateReportsmodel exp = subListFiltered.get(position);

        // Only time out gets a placeholder. Name, mobile, time in, location and designation are
        // set as the model returns them.
        holder.name.setText(exp.getFirst_name());
        holder.mobile.setText(exp.getMobile_no());
        holder.timein.setText(exp.getTime_in());
       // equalsIgnoreCase(null) always returns false, so the first test always passes. Only a time
       // out whose text is "null", in any case, shows "- NA -". Any other text, empty included, is
       // shown as is.
       if(!exp.getTime_out().equalsIgnoreCase(null)&&!exp.getTime_out().equalsIgnoreCase("null"))
        {
            holder.timeout.setText(exp.getTime_out());
        }
       else
       {
           holder.timeout.setText("- NA -");

       }
        holder.location.setText( exp.getLocation_name());
        holder.designation.setText(exp.getDesignation());


    }


    @Override
    public int getItemCount() {

        // The item count is the size of the shared list, so an empty list shows no cards.
        return subListFiltered.size();
    }


}
