/*
 * ListView adapter that shows one time-off entry for each TimeOffSummaryModel: its date, name,
 * start time and end time, inflating timeoflistadapter only when no recycled view is passed in. A
 * start or end time equal to "null", ignoring case, is shown as a single space.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.TimeOffSummaryModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class TimeOffAdapter extends BaseAdapter {

    List<TimeOffSummaryModel> getpost;

    private ArrayList<TimeOffSummaryModel> departlist;
    private Context context;

    @Override
    public int getCount() {
        return getpost.size();
    }
public TimeOffAdapter(List<TimeOffSummaryModel> getpost, Context context){
        this.getpost=getpost;
   this.departlist = new ArrayList<>();
        this.context=context;

    }
    @Override
    public Object getItem(int i) {
        return getpost.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position.
        return  i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused without inflating. Every field below is set on each call, so
        // no text carries over from another row.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.timeoflistadapter, viewGroup, false);

        }
        final TextView date;
        final TextView from;
        final TextView to;
        TextView name;

        date=view.findViewById(R.id.date);
        from=view.findViewById(R.id.from);
        to=view.findViewById(R.id.to);
        name=view.findViewById(R.id.name);

        date.setText(getpost.get(i).getDate());
        name.setText(getpost.get(i).getName());

        // The blank branch matters as much as the value branch, because it overwrites a time left
        // over from a recycled row.
        if ( !getpost.get(i).getStart_time().equalsIgnoreCase("null")) {
            from.setText(getpost.get(i).getStart_time());
        } else {
            from.setText(" ");
        }

        if (!getpost.get(i).getEnd_time().equalsIgnoreCase("null")) {
            to.setText(getpost.get(i).getEnd_time());
        } else {
            to.setText(" ");
        }

        return view;
    }
}
