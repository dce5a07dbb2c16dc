/*
 * Feeds a ListView with notifications, showing each title in a TextView and rendering each
 * description as HTML in a WebView. getView reuses recycled row views and replaces any field
 * holding the literal text "null" with "- NA -".
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.Notificationmodel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Count, item and id all come from the list passed to the constructor, and the id is simply the
 * position.
 */
public class NotificationAdapter extends BaseAdapter {
    List<Notificationmodel> getpost;
    private Context context;
    private ArrayList<Notificationmodel> departlist;

    @Override
    public int getCount() {
        return getpost.size();
    }
    /**
     * Stores the caller's list by reference rather than copying it.
     */
    public NotificationAdapter(List<Notificationmodel> getpost, Context context){
        this.getpost=getpost;
        departlist= new ArrayList<>();
        this.context=context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notification_adapter, parent, false);
        }

        TextView title = convertView.findViewById(R.id.title);
        TextView desc = convertView.findViewById(R.id.description);
        WebView webview = convertView.findViewById(R.id.webview);


        // The comparison with "null" ignores case. A title that is actually null would throw here.
        if(getpost.get(position).getTitle().equalsIgnoreCase("null")){
            title.setText("- NA -");
        }else{
            title.setText(getpost.get(position).getTitle());
        }

        // The description goes into the WebView as HTML with a UTF-8 charset, so any markup it
        // contains is rendered; the placeholder is loaded the same way.
        if(getpost.get(position).getDescription().equalsIgnoreCase("null")){
            webview.loadData("- NA -", "text/html; charset=utf-8", "UTF-8");
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                webview.loadData(getpost.get(position).getDescription(), "text/html; charset=utf-8", "UTF-8");
            }
            else{
                webview.loadData(getpost.get(position).getDescription(), "text/html; charset=utf-8", "UTF-8");
            }
        }

        return convertView;
    }

}
