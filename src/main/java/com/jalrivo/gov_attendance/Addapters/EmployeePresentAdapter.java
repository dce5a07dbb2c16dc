/*
 * Binds present-employee records to ListView rows with the name, a labelled time in and time out,
 * and one image for time in and one for time out. Picasso loads the images from the server's
 * employee_images folder using the file name in the record, and a placeholder image is shown when
 * there is no name. The time labels are written twice: first the raw values, then the final
 * labelled text.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeePresentAdapter extends BaseAdapter {

    List<EmployeePresentModel> getpost;
    private Context context;
    private ArrayList<EmployeePresentModel> departlist;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public EmployeePresentAdapter(List<EmployeePresentModel> getpost, Context context) {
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View listViewItem = view;
        LayoutInflater inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            listViewItem = inflater.inflate(R.layout.employeepresentaddapter, viewGroup, false);
        }

        TextView name = listViewItem.findViewById(R.id.name);
        TextView time_out = listViewItem.findViewById(R.id.timeout);
        TextView time_in = listViewItem.findViewById(R.id.timein);
        ImageView imagein = listViewItem.findViewById(R.id.imagein);
        ImageView imageout = listViewItem.findViewById(R.id.imageout);

        name.setText(getpost.get(i).getName());
        time_in.setText(getpost.get(i).getTime_in());
        time_out.setText(getpost.get(i).getTime_out());

        // An empty or "null" file name shows the imagenotava placeholder; otherwise the name is
        // appended to the storage path and loaded with skipMemoryCache, so Picasso neither reads
        // the image from its memory cache nor stores it there.
        if (getpost.get(i).getTime_out_image().equalsIgnoreCase("") || getpost.get(i).getTime_out_image().equalsIgnoreCase("null"))
            imageout.setImageResource(R.mipmap.imagenotava);
        else
            Picasso.with(context).load("http://backend.example/public/storage/employee_images/"+getpost.get(i).getTime_out_image()).skipMemoryCache().into(imageout);


        // The time-in image follows the same rule: "abc.jpg" is fetched from the employee_images
        // folder, while "" shows the placeholder.
        if (getpost.get(i).getTime_in_image().equalsIgnoreCase("") || getpost.get(i).getTime_in_image().equalsIgnoreCase("null"))
            imagein.setImageResource(R.mipmap.imagenotava);
        else
            Picasso.with(context).load("http://backend.example/public/storage/employee_images/"+getpost.get(i).getTime_in_image()).skipMemoryCache().into(imagein);



        // This overwrites the text set above: "09:15" becomes "Time In : 09:15", while "null"
        // leaves only the label.
        if (getpost.get(i).getTime_in().equalsIgnoreCase("null")){
            time_in.setText("Time In : ");
        }else {
            time_in.setText("Time In : "+getpost.get(i).getTime_in());
        }

        // Time out works the same way; getTime_out must be non-null because equalsIgnoreCase is
        // called on it.
        if (getpost.get(i).getTime_out().equalsIgnoreCase("null")){
            time_out.setText("Time Out : ");
        }else {
            time_out.setText("Time Out : "+getpost.get(i).getTime_out());
        }
        return listViewItem;


    }



}
