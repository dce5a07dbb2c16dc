/*
 * ListView adapter that renders one attendance summary row for each AttSummarymodel: the date,
 * time in and time out, the location of each punch, the photo for each punch, and whether each
 * punch was inside the geofence. Geofence status comes from comparing each parsed deviation with
 * the maxDeviation given to the constructor. Photos load through Picasso from a fixed server path
 * with the stored file name appended, bypassing the memory cache, and a placeholder replaces any
 * photo that is missing. No view holder is kept, so getView looks up the views again on each call.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.gov_attendance.Bean.AttSummarymodel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends BaseAdapter
{

    /**
     * Backing list for getCount, getItem and every row's values.
     */
    List<AttSummarymodel> getpost;


    private ArrayList<AttSummarymodel> departlist;
    private Context context;
    /**
     * Upper bound on a deviation that still counts as inside the fence. It must be in the same
     * unit as the deviation strings it is compared with.
     */
    private double maxDeviation;

    @Override
    public int getCount() {
        return getpost.size();
    }
public SummaryAdapter(List<AttSummarymodel> getpost, Context context, double maxDeviation){
        this.getpost=getpost;
   this.departlist = new ArrayList<>();
        this.context=context;
        this.maxDeviation=maxDeviation;

    }
    @Override
    public Object getItem(int i) {
        return getpost.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return  i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled row view is reused as is. Every branch below must therefore set each view's
        // text or image, or the row shows stale values from another row.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.myattendanceaddapter, viewGroup, false);

        }
        TextView date;
        TextView timein;
        TextView timeout;
        TextView location_in;
        TextView dev_in;
        ImageView image_in;
        TextView location_out;
        TextView dev_out;
        ImageView image_out;



        date=view.findViewById(R.id.date);
        timein=view.findViewById(R.id.timein);
        location_in=view.findViewById(R.id.locationin);
        dev_in=view.findViewById(R.id.dev_in);
        image_in=view.findViewById(R.id.imagein);
        timeout=view.findViewById(R.id.timeout);
        dev_out=view.findViewById(R.id.dev_out);
        location_out=view.findViewById(R.id.locationout);
        image_out=view.findViewById(R.id.imageout);

        date.setText(getpost.get(i).getDate());
        timein.setText("Time In : "+getpost.get(i).getTime_in());

        // Missing values arrive from the server as the literal string "null"
        if (!getpost.get(i).getTime_in_location().equalsIgnoreCase("null")) {
            location_in.setText(getpost.get(i).getTime_in_location());
        } else {
            location_in.setText("Location is not Available");
        }

        // A deviation above the allowed distance means the punch was made outside the geofence
        try {
            // A value that does not parse, such as "null", throws and is caught below, where the
            // dev_in field is cleared with a white background, as dev_out is for a "null" value.
            double timeInDeviation = Double.parseDouble(getpost.get(i).getTime_in_deviation());

            // A deviation equal to maxDeviation counts as inside. For example, with maxDeviation
            // 100, a deviation of 100 is inside and 100.5 is outside.
            if (maxDeviation < timeInDeviation) {
                dev_in.setText("Outside fenced area");
                dev_in.setBackgroundColor(Color.RED);
            } else {
                dev_in.setText("Inside fenced area");
                dev_in.setBackgroundColor(context.getResources().getColor(R.color.subtitle_layout));
            }
        }catch (Exception e){
            e.printStackTrace();
            dev_in.setText("");
            dev_in.setBackgroundColor(Color.WHITE);
        }

        // An empty name and "null", ignoring case, both mean there is no photo. For example,
        // "a.jpg" loads the fixed path followed by "a.jpg".
        if (!getpost.get(i).getTime_in_image().equalsIgnoreCase("")
                && !getpost.get(i).getTime_in_image().equalsIgnoreCase("null")) {
            Picasso.with(context).load("http://attendance.example/public/storage/employee_images/" + getpost.get(i).getTime_in_image()).skipMemoryCache().into(image_in);
        } else {
            image_in.setImageResource(R.mipmap.imagenotava);
        }

        // There are three outcomes. If a location is present, it is shown. If there is no location
        // but a time out was recorded, "Location is not Available" is shown. If there is no time
        // out at all, the field is left blank.
        if (!getpost.get(i).getTime_out_location().equalsIgnoreCase("null")) {
            location_out.setText(getpost.get(i).getTime_out_location());
        } else {
            if (!getpost.get(i).getTime_out().equalsIgnoreCase("null")) {
                location_out.setText("Location is not Available");
            } else {
                location_out.setText(" ");
            }
        }

        if (!getpost.get(i).getTime_out_image().equalsIgnoreCase("")
                && !getpost.get(i).getTime_out_image().equalsIgnoreCase("null")) {
            Picasso.with(context).load("http://attendance.example/public/storage/employee_images/" + getpost.get(i).getTime_out_image()).skipMemoryCache().into(image_out);
        } else {
            image_out.setImageResource(R.mipmap.imagenotava);
        }

        // A "null" time out leaves only the label, so the raw "null" string is never shown here.
        if (getpost.get(i).getTime_out().equalsIgnoreCase("null")) {
            timeout.setText("Time Out : ");
        } else {
            timeout.setText("Time Out : " + getpost.get(i).getTime_out());
        }

        try {
            // A "null" deviation clears the field and sets a white background, which resets any
            // red left from a recycled row. Other values that do not parse are caught and cleared
            // the same way.
            if (!getpost.get(i).getTime_out_deviation().equalsIgnoreCase("null")) {
                double timeOutDeviation = Double.parseDouble(getpost.get(i).getTime_out_deviation());

                if (maxDeviation < timeOutDeviation) {
                    dev_out.setText("Outside fenced area");
                    dev_out.setBackgroundColor(Color.RED);
                } else {
                    dev_out.setText("Inside fenced area");
                    dev_out.setBackgroundColor(context.getResources().getColor(R.color.subtitle_layout));
                }
            } else {
                dev_out.setText("");
                dev_out.setBackgroundColor(Color.WHITE);
            }
        } catch (Exception e) {
            dev_out.setText("");
            dev_out.setBackgroundColor(Color.WHITE);
        }
        return view;
    }
}
