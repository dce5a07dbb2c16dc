/*
 * Binds a list of attendance records to ListView rows showing name, date, time in and time out,
 * one row per list entry. getView inflates the lastsevenaddapter layout only when no recycled row
 * is given, then rewrites every field. Time values holding the literal "null" are shown as "-NA-",
 * while name and date are shown as given.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeLastSevenAdapter extends BaseAdapter {

    List<EmployeePresentModel> getpost;
    private Context context;
    private ArrayList<EmployeePresentModel> departlist;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public EmployeeLastSevenAdapter(List<EmployeePresentModel> getpost, Context context) {
        this.getpost = getpost;
        this.departlist = new ArrayList<EmployeePresentModel>();
        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return getpost.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow list order rather than the record itself.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View listViewItem = view;
        LayoutInflater inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            listViewItem = inflater.inflate(R.layout.lastsevenaddapter, viewGroup, false);
        }

        TextView name = listViewItem.findViewById(R.id.name);
        TextView date = listViewItem.findViewById(R.id.date);
        TextView time_out = listViewItem.findViewById(R.id.timeout);
        TextView time_in = listViewItem.findViewById(R.id.timein);

        name.setText(getpost.get(i).getName());
        date.setText(getpost.get(i).getDate());

        // equalsIgnoreCase is called on the getter result, so getTime_in and getTime_out must not
        // return a Java null; a value such as "NULL" also maps to "-NA-".
        if (getpost.get(i).getTime_in().equalsIgnoreCase("null")){
            time_in.setText("-NA-");
        }else {
            time_in.setText(getpost.get(i).getTime_in());
        }

        if (getpost.get(i).getTime_out().equalsIgnoreCase("null")){
            time_out.setText("-NA-");
        }else {
            time_out.setText(getpost.get(i).getTime_out());
        }

        return listViewItem;


    }



}
