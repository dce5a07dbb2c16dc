/*
 * Shows employees in a list, one row each with name and mobile on two lines, department,
 * designation and status. A tap on the name opens the dialer with that number. Rows are recycled
 * employeeadapter views, bound by position from the caller's list.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivo.gov_attendance.Bean.EmployeeModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAdapter extends BaseAdapter {



    private Context context;
    private ArrayList<EmployeeModel> departlist;
    /**
     * The caller's list, held directly and read by position for count, items, rows and taps.
     */
    List<EmployeeModel> getpost;
    public EmployeeAdapter(List<EmployeeModel> getList, Context context) {
        getpost=getList;
        departlist = new ArrayList<EmployeeModel>();
        this.context=context;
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
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.employeeadapter, parent, false);
        }
        TextView name = v.findViewById(R.id.shifttitle);
        TextView department = v.findViewById(R.id.shiftstart);
        TextView designation = v.findViewById(R.id.shiftend);
        TextView status = v.findViewById(R.id.status);
        // Name and mobile share one label, split by a newline. A null mobile shows as the text
        // null here.
        name.setText(getpost.get(position).getEmp_name()+"\n"+  getpost.get(position).getEmp_mobile());
        department.setText(getpost.get(position).getEmp_department());
        designation.setText(getpost.get(position).getEmp_designation());
       status.setText( getpost.get(position).getEmp_status());

        // The listener captures this bind's position and reads the mobile again when the tap
        // happens.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the dialer when the mobile is null, the literal text "null" or empty.
                if(getpost.get(position).getEmp_mobile() != null
                        && !getpost.get(position).getEmp_mobile().equalsIgnoreCase("null")&&
                        !getpost.get(position).getEmp_mobile().equalsIgnoreCase(""))
                {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is
                    // not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("tel:"+getpost.get(position).getEmp_mobile()));


                    context.startActivity(intent);
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {


                    }
                }

            }
        });
        return v;
    }
   
}
