/*
 * Binds employee report rows whose meaning depends on the status string passed in. When status is
 * "absent" (in any case), the middle column shows the department and the last column shows the
 * mobile number, underlined and coloured, which opens the phone dialer when tapped. For any other
 * status the columns show time in and time out. Every column substitutes "-NA-" for the literal
 * "null", and the name column adds the present working place on a second line.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeReportAdapter extends BaseAdapter {

    List<EmployeePresentModel> getpost;
    private Context context;
    private ArrayList<EmployeePresentModel> departlist;
    /**
     * Compared case-insensitively against "absent" in getView and in the click handler, so it must
     * not be null.
     */
    private String status;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public EmployeeReportAdapter(List<EmployeePresentModel> getpost, String status, Context context) {
        this.getpost = getpost;
        this.departlist = new ArrayList<EmployeePresentModel>();
        this.context = context;
        this.status = status;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        View listViewItem = view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            listViewItem = inflater.inflate(R.layout.employee_reportraddapter, viewGroup, false);
        }

        TextView name = listViewItem.findViewById(R.id.name);
        TextView time_out = listViewItem.findViewById(R.id.timeout);
        TextView time_in = listViewItem.findViewById(R.id.timein);


        // For absentees the time-out field shows the mobile number; tapping it opens the dialer
        time_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set on every getView call, replacing any listener on a recycled
                // row, and it captures this row's position; outside absent mode the tap does
                // nothing.
                if (status.equalsIgnoreCase("absent")) {
                    try {
                        if (!getpost.get(position).getMobile_no().equalsIgnoreCase("null") && !getpost.get(position).getMobile_no().equalsIgnoreCase("") && !getpost.get(position).getMobile_no().equalsIgnoreCase(null)) {
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call; FLAG_ACTIVITY_NEW_TASK lets it start from a
                            // context that is not an Activity, and the number is passed as a
                            // "tel:" URI.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            callIntent.setData(Uri.parse("tel:" + getpost.get(position).getMobile_no()));
                            context.startActivity(callIntent);
                            if (ActivityCompat.checkSelfPermission(context,
                                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as no app handling the dial intent, is printed and the
                        // tap is ignored.
                        e.printStackTrace();
                    }

                }
            }
        });


        // The name and the present working place appear on two lines of the same cell; a "null"
        // name leaves the cell empty.
        if (!getpost.get(position).getName().equalsIgnoreCase(null) && !getpost.get(position).getName().equalsIgnoreCase("null")) {
            name.setText(getpost.get(position).getName() + "\n" + getpost.get(position).getPresent_working_place());
        } else {
            name.setText("");
        }

        // In absent mode this column shows the department instead of the time in.
        if (status.equalsIgnoreCase("absent")) {

            if (getpost.get(position).getDepartment().equalsIgnoreCase("null")) {
                time_in.setText("-NA-");
            } else {
                time_in.setText(getpost.get(position).getDepartment());
            }
        } else {
            if (getpost.get(position).getTime_in().equalsIgnoreCase("null")) {
                time_in.setText("-NA-");
            } else {
                time_in.setText(getpost.get(position).getTime_in());
            }
        }

        if (status.equalsIgnoreCase("absent")) {
            // getMobile_no must be non-null here, since equalsIgnoreCase is called on it.
            if (getpost.get(position).getMobile_no().equalsIgnoreCase("null")) {
                time_out.setText("-NA-");
            } else {
                time_out.setText(getpost.get(position).getMobile_no());
                time_out.setPaintFlags(time_out.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                time_out.setTextColor(context.getResources().getColor(R.color.subtitle_layout));

            }
        } else {
            if (getpost.get(position).getTime_out().equalsIgnoreCase("null")) {
                time_out.setText("-NA-");
            } else {
                time_out.setText(getpost.get(position).getTime_out());
            }
        }

        return listViewItem;


    }


}
