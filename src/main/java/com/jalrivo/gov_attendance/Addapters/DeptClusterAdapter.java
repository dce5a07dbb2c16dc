/*
 * Feeds a list view with one row per department cluster model, inflating department_cluster_act
 * rows and reusing recycled views. Each row shows the model's department name and gives a second
 * label the icon font.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.DepartmentClusterModel;
import com.jalrivo.gov_attendance.R;

import java.util.List;

public class DeptClusterAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held directly. Count, items and rows read it live, so changes show only
     * after notifyDataSetChanged.
     */
    List<DepartmentClusterModel> getpost;
    public DeptClusterAdapter(List<DepartmentClusterModel> getList, Context context) {
        getpost=getList;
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
        // The item id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.department_cluster_act, parent, false);
        }
        // The icon font is loaded from assets on every getView call, recycled rows included. The
        // nextconsul label gets it so its text draws as Font Awesome glyphs.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView nextconsul = (TextView) v.findViewById(R.id.nextconsul);


        name.setText(getpost.get(position).getDepartment());

        nextconsul.setTypeface(font);
        return v;
    }
}
