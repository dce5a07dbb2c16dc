/*
 * Shows the signed-in user's leave entries whose status string is "2", fetched from the server.
 * onCreateView inflates the layout, binds the list and message views, and then calls GetDetails.
 * GetDetails shows a progress dialog and queues a GET request that carries the stored user token.
 * When the JSON reply arrives, its "leaves" array is mapped to LeaveModel objects and filtered.
 * The matching entries go to a RejectedleavesAdapter on a vertical list, or "No Records Found" is
 * shown when none match, and the dialog is dismissed on both success and error.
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
import com.jalrivo.gov_attendance.Addapters.RejectedleavesAdapter;
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RejectedLeavesFragment extends Fragment {
    private RecyclerView recyclerView;
    private RejectedleavesAdapter mAdapter;
    /**
     * Created on the first GetDetails call and reused on later calls, so repeated fetches share
     * one Volley queue.
     */
    private RequestQueue requestQueue;
    /**
     * Progress dialog shown while the request is pending; both the success and the error listener
     * dismiss it.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    TextView msg;
    /**
     * Supplies the user token that GetDetails appends to the request URL.
     */
    StoreData storeData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.rejectedleaves_fragment, container, false);

        // Must exist before GetDetails runs, because the URL is built from its token.
        storeData = new StoreData(getActivity());
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        msg = (TextView) v.findViewById(R.id.error_msg);

        // Runs only after recyclerView and msg are bound, because the response handler writes into
        // both.
        GetDetails();
        return v;
    }

    /**
     * Builds and shows the progress dialog, then queues the request asynchronously, so the list is
     * filled later from onResponse rather than before this method returns.
     */
    public void GetDetails() {
        // Dialog setup is wrapped so that a failure while building it does not stop the request
        // from being sent.
        try {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        // The token travels as a query parameter, so every call depends on storeData having stored
        // a token earlier.
        final String url = "https://attendance.example/api/getLeavesSubmitted?token=" + storeData.getUsertoken();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null request body with GET means only the URL and headers are sent.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before parsing, so a parse failure below does
                        // not leave the spinner showing.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // If the "leaves" key is missing, this throws and control jumps to the
                            // catch at the end, so neither the list nor the message changes.
                            JSONArray data = response.getJSONArray("leaves");
                            List<LeaveModel> leaveList = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                LeaveModel model = new LeaveModel();
                                // Each getString throws if its key is missing, and a single
                                // incomplete entry aborts the whole loop through the catch below.
                                model.setId(jsonObject.getString("id"));
                                model.setFrom_date(jsonObject.getString("from_date"));
                                model.setTo_date(jsonObject.getString("to_date"));
                                model.setLeave_type(jsonObject.getString("leave_name"));
                                model.setIs_full(jsonObject.getString("is_full"));
                                model.setReason(jsonObject.getString("reason"));
                                model.setName(jsonObject.getString("name"));
                                model.setStatus(jsonObject.getString("status"));
                                model.setDesignation(jsonObject.getString("designation"));
                                // Only entries whose status equals "2" are kept. For example, five
                                // entries with statuses "1","2","2","0","3" produce two rows.
                                if(jsonObject.getString("status").equalsIgnoreCase("2")){
                                    leaveList.add(model);
                                }
                            }
                            // An empty filtered list shows the text message, and the RecyclerView
                            // is left without an adapter.
                            if (leaveList.size() == 0) {
                                msg.setText("No Records Found");
                            } else {
                                // The adapter is given the fragment itself as well as the filtered
                                // list.
                                mAdapter = new RejectedleavesAdapter(leaveList, RejectedLeavesFragment.this);
                                // The application context is used for the layout manager, and
                                // LinearLayoutManager lays the rows out vertically by default.
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setAdapter(mAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the dialog is closed and the failure is only logged,
                // with no message shown to the user.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Volley sends the request on its own threads and delivers both listeners on the main
        // thread, which is why they can touch views directly.
        requestQueue.add(jsonObjectRequest);


    }
}
