/*
 * Fills a ListView with one row per PunchLocationModel, showing the client name, the date and
 * time, the location, the comments and a photo. getCount, getItem and getView all read the list
 * given to the constructor, which is kept by reference and not copied. Each row swaps missing text
 * for a fixed placeholder, and a missing image for a bundled picture.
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
import com.jalrivo.gov_attendance.Bean.PunchLocationModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class PunchLocationAdapter extends BaseAdapter {

     List<PunchLocationModel> getpost;
    private Context context;
    private ArrayList<PunchLocationModel> departlist;

    @Override
    public int getCount() {
        return getpost.size();
    }


    public PunchLocationAdapter(List<PunchLocationModel> getpost, Context c) {
        this.getpost = getpost;
        departlist = new ArrayList<>();
        context = c;
    }

    @Override
    public Object getItem(int position) {
        return getpost.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow positions rather than identifying a
        // punch record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ImageView loctionpic;
        TextView client_name;

        // A view is inflated only when there is no recycled one. A recycled view keeps the last
        // row's content, so every branch below must set each field.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.punchlocationadapter, parent, false);
        }


         loctionpic = v.findViewById(R.id.loctionpic);
        TextView location = v.findViewById(R.id.locationp);
        TextView comments = v.findViewById(R.id.commentsp);
        TextView date = v.findViewById(R.id.datep);
        client_name = v.findViewById(R.id.cli_name);

        client_name.setText(getpost.get(position).getClient_name());


        date.setText(getpost.get(position).getDate_time());

        // The literal text "null", in any case, or text that is blank after trimming, counts as no
        // location.
        if(getpost.get(position).getLocation().equalsIgnoreCase("null") ||  getpost.get(position).getLocation().trim().equalsIgnoreCase("")) {
            location.setText("Location is not available");
        }
        else {
           location.setText(getpost.get(position).getLocation());
        }

        // Comments use the same "null" or blank rule as the location, with " - NA -" shown in
        // their place.
        if(getpost.get(position).getComments().equalsIgnoreCase("null") ||  getpost.get(position).getComments().trim().equalsIgnoreCase("")) {
            comments.setText(" - NA -");
        }
        else {
            comments.setText(getpost.get(position).getComments());
        }

        // This check does not trim. An empty name or "null" gets the placeholder, and any other
        // value is added to the fixed storage path and loaded by Picasso without its memory cache,
        // so a new image saved under the same name is shown.
        if(getpost.get(position).getImage().equalsIgnoreCase("") || getpost.get(position).getImage().equalsIgnoreCase("null")) {
            loctionpic.setImageResource(R.mipmap.imagenotava);
        }
        else {
            Picasso.with(context).load("http://attendance-portal.example/public/storage/clients/" + getpost.get(position).getImage()).skipMemoryCache().into(loctionpic);
        }


        return v;
    }


}
