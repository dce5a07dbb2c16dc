/*
 * Shows the leave requests that wait for a decision. onCreateView sets up the recycler view, the
 * message view and a progress dialog, then calls GetDetails. GetDetails fetches the submitted
 * leaves with Volley and keeps those with status 0 as LeaveModel rows. It shows them in a
 * LeaveAdapter that is given this fragment. The progress dialog opens before each request and
 * closes in both callbacks.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.LeaveAdapter;
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First tab of the leave requests: the requests assigned to this user that wait for a decision
 * (status "0"), each with approve and reject in LeaveAdapter.
 */
public class LeavesInProgressFragment extends Fragment {
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    /**
     * Progress dialog shared by all loads; it is built once in onCreateView, so GetDetails needs
     * onCreateView to have run.
     */
    Dialog dialog;
    /**
     * Shows No Records Found when the filtered list is empty and is cleared otherwise.
     */
    TextView msg;
    StoreData storeData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.leavesinprogress_fragment, container, false);
        storeData = new StoreData(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        msg = (TextView) view.findViewById(R.id.error_msg);
        // Dialog setup sits in a try, so a failure there still lets the view and the first load go
        // ahead.
        try {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GetDetails("");
        return view;
    }

    /**
     * Loads the pending requests again; LeaveAdapter calls it with "" after each decision, so
     * the decided request leaves this list.
     */
    public void GetDetails(String s) {
        // A new request queue is made on each load, from the fragment's activity.
        requestQueue = Volley.newRequestQueue(getActivity());
        // Only the token is sent; filtering by status happens in the loop below.
        String url = BaseUrl.baseUrll + "getLeavesSubmitted?token=" + storeData.getUsertoken();
        try {
            // Shown inside a try, so a dialog that could not be built or shown does not stop the
            // request.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Reads the leaves array; if it or any key below is missing, the catch
                            // drops the whole response and the old adapter stays.
                            JSONArray data = response.getJSONArray("leaves");
                            List<LeaveModel> list = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject j = data.getJSONObject(i);
                                // Keeps only status 0 items: from statuses 0, 1, 0, 2 the list
                                // gets the first and third. The comparison is on the string,
                                // ignoring case.
                                if (!j.getString("status").equalsIgnoreCase("0")) {
                                    continue;
                                }
                                LeaveModel model = new LeaveModel();
                                model.setId(j.getString("id"));
                                model.setFrom_date(j.getString("from_date"));
                                model.setTo_date(j.getString("to_date"));
                                model.setLeave_type(j.getString("leave_name"));
                                model.setIs_full(j.getString("is_full"));
                                model.setReason(j.getString("reason"));
                                model.setName(j.getString("name"));
                                model.setStatus(j.getString("status"));
                                model.setDesignation(j.getString("designation"));
                                list.add(model);
                            }
                            msg.setText(list.size() == 0 ? "No Records Found" : "");
                            // A new adapter replaces the old one on every load, so a reload drops
                            // the rows that are no longer pending.
                            recyclerView.setAdapter(new LeaveAdapter(list, LeavesInProgressFragment.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Errors are only logged; the previous rows and message stay as they were.
                        Log.e("Volley", "Error");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request sends a JSON content type and the X-Requested-With header naming it
                // an XMLHttpRequest.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(request);
    }
}
