/*
 * Feeds a ListView with time-off records, one MarkoffModel per row. getView reuses the recycled
 * row view when one is given, then fills in the date, start time, stop time, reason and total
 * time. Any field that holds the literal text "null" is replaced by a blank or a placeholder.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.MarkoffModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * getCount, getItem and getItemId all index the same list passed to the constructor.
 */
public class MarkoffAdapter extends BaseAdapter {
    List<MarkoffModel> getpost;
    private Context context;
    private ArrayList<MarkoffModel> departlist;

    @Override
    public int getCount() {
        return getpost.size();
    }
    /**
     * Keeps the caller's list by reference, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public MarkoffAdapter(List<MarkoffModel> getpost, Context context){
        this.getpost=getpost;
        departlist= new ArrayList<>();
        this.context=context;
    }

    @Override
    public Object getItem(int position) {
        return getpost.get(position);
    }

    /**
     * The row position is used as the id, so ids are not stable if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled view is passed in; otherwise the recycled
        // view is refilled.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.markofftimeaddapter, parent, false);
        }

        TextView dates = (TextView) convertView.findViewById(R.id.date);
        TextView start = (TextView) convertView.findViewById(R.id.timestart);
        TextView end = (TextView) convertView.findViewById(R.id.timeend);
        TextView reason = (TextView) convertView.findViewById(R.id.reasons);
        TextView ttl = (TextView) convertView.findViewById(R.id.ttltime);


        dates.setText(getpost.get(position).getDate());
        // The check compares against the string "null", ignoring case. A real null value would
        // throw here instead of matching.
        if(!getpost.get(position).getTime_off_start().equalsIgnoreCase("null")){
            start.setText(getpost.get(position).getTime_off_start());
        }else{
            start.setText(" ");
        }
        if(!getpost.get(position).getTime_off_stop().equalsIgnoreCase("null")){
            end.setText(getpost.get(position).getTime_off_stop());
        }else{
            end.setText(" ");
        }
        // A missing reason shows "Reason  - NA - " rather than a blank, unlike the time fields.
        if(!getpost.get(position).getReason().equalsIgnoreCase("null")){
            reason.setText("Reason  : "+getpost.get(position).getReason());
        }else{
            reason.setText("Reason  - NA - ");
        }
        if(!getpost.get(position).getTtl_time().equalsIgnoreCase("null")){
            ttl.setText(getpost.get(position).getTtl_time());
        }else{
            ttl.setText("");
        }

        return convertView;
    }

}
