/*
 * Lists the current user's submitted leaves whose status is "1". onCreateView inflates the layout,
 * builds StoreData, finds the list and message views, and calls GetDetails. GetDetails shows a
 * progress dialog and sends a Volley GET carrying the user's token. Each returned leave is parsed
 * into a LeaveModel, and the "1" entries are kept. The kept entries go into a RecyclerView, or a
 * "No Records Found" message is shown instead. Network errors are only logged, so the screen stays
 * blank.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.jalrivo.gov_attendance.Addapters.ApprovedleavesAdapter;
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovedLeavesFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * The adapter is built only when at least one leave passes the status filter.
     */
    private ApprovedleavesAdapter mAdapter;
    private RequestQueue requestQueue;
    Dialog dialog;
    ProgressDialog dialog1;
    /**
     * The message view receives text only when the filtered list is empty.
     */
    TextView msg;
    StoreData storeData;
    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public ApprovedLeavesFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout view =(RelativeLayout) inflater.inflate(R.layout.approvedleaves_fragment, container, false);
        storeData = new StoreData(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        msg = (TextView) view.findViewById(R.id.error_msg);
        GetDetails();
        return view;
    }
    public void GetDetails(){
        try {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The queue is created lazily and reused by later GetDetails calls on the same fragment
        // instance.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The token from StoreData is appended as the "token" query parameter exactly as stored.
        String url = BaseUrl.baseUrll+"getLeavesSubmitted?token="+storeData.getUsertoken();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // The spinner is dismissed before parsing so it closes even when the
                            // body is malformed.
                            dialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {

                            // Each element of "leaves" must carry every string key read below. A
                            // single missing key throws, and the broad catch then abandons the
                            // whole list, so neither rows nor a message appear. The same catch
                            // ends the callback if getActivity() returns null because the fragment
                            // is no longer attached.
                            JSONArray Details   = response.getJSONArray("leaves");
                            List<LeaveModel> arrayList = new ArrayList<>();
                            for (int i=0;i<Details.length();i++) {
                                JSONObject userData = Details.getJSONObject(i);
                                LeaveModel leavesmodel = new LeaveModel();
                                leavesmodel.setId(userData.getString("id"));
                                leavesmodel.setFrom_date(userData.getString("from_date"));
                                leavesmodel.setTo_date(userData.getString("to_date"));
                                leavesmodel.setLeave_type(userData.getString("leave_name"));
                                leavesmodel.setIs_full(userData.getString("is_full"));
                                leavesmodel.setReason(userData.getString("reason"));
                                leavesmodel.setName(userData.getString("name"));
                                leavesmodel.setStatus(userData.getString("status"));
                                leavesmodel.setDesignation(userData.getString("designation"));
                                // Every entry is parsed, but only those whose status string equals
                                // "1" are kept.
                                if(userData.getString("status").equalsIgnoreCase("1")) {
                                    arrayList.add(leavesmodel);
                                }
                            }
                            // An empty array, or entries with statuses "0", "2" and "0", both lead
                            // here and show the message.
                            if(arrayList.size()==0){
                                msg.setText("No Records Found");
                            }else{
                                // The adapter receives this fragment as well as the filtered list.
                                mAdapter = new ApprovedleavesAdapter(arrayList, ApprovedLeavesFragment.this);
                                // The application context is used for the layout manager, as the
                                // activity is needed only to reach it.
                                LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
                                recyclerView.setLayoutManager(llm);
                                recyclerView.setAdapter(mAdapter);
                            }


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
                        // On failure only a log line is written; the list and message views keep
                        // whatever they showed before.
                        Log.e("Volley", "Error");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Queued requests run in the background, and both listeners are then called on the main
        // thread.
        requestQueue.add(stringRequest);
    }
}
