/*
 * Binds a list of late-comer records to ListView rows showing name, shift, time in and the late-by
 * amount. It shares the employeelateadapter layout with the early-by list and fills R.id.late with
 * the late-by value. Each text field holding the literal "null", in any letter case, is shown as
 * "- NA -".
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.EmployeeLateComersModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeLateAdapter extends BaseAdapter {

    List<EmployeeLateComersModel> getpost;
    private Context context;
    private ArrayList<EmployeeLateComersModel> departlist;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public EmployeeLateAdapter(List<EmployeeLateComersModel> getpost, Context context) {
        this.getpost = getpost;
        this.departlist = new ArrayList<EmployeeLateComersModel>();
        this.context = context;
    }

    @Override
    public Object getItem(int i) {
        return getpost.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View listViewItem = view;
        LayoutInflater inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a missing row is inflated; a recycled one keeps its views, and the setText calls
        // below overwrite every field, so no stale values remain.
        if (view == null) {
            listViewItem = inflater.inflate(R.layout.employeelateadapter, viewGroup, false);
        }

        TextView name = listViewItem.findViewById(R.id.name);
        TextView shift = listViewItem.findViewById(R.id.shift);
        TextView timein = listViewItem.findViewById(R.id.timein);
        TextView late_by = listViewItem.findViewById(R.id.late);

        // The name is set as given; only the three fields below get the "- NA -" substitution.
        name.setText(getpost.get(i).getName());

        if (getpost.get(i).getTime_in().equalsIgnoreCase("null")){
            timein.setText("- NA -");
        }else {
            timein.setText(getpost.get(i).getTime_in());
        }

        // As with the other fields, getLateby must return a non-null string, since
        // equalsIgnoreCase is called on it.
        if (getpost.get(i).getLateby().equalsIgnoreCase("null")){
            late_by.setText("- NA -");
        }else {
            late_by.setText(getpost.get(i).getLateby());
        }
        if (getpost.get(i).getShift().equalsIgnoreCase("null")){
            shift.setText("- NA -");
        }else {
            shift.setText(getpost.get(i).getShift());
        }

        return listViewItem;


    }



}
