/*
 * Shows leave requests with their status. onCreate makes the window draw edge to edge with
 * system-bar padding, colours the status bar and toolbar from StoreData, builds a progress dialog
 * and calls getLeaves. getLeaves fetches the leaves array with Volley and hands the raw JSONArray
 * to StatusAdapter. StatusAdapter binds one row per element and maps the status code to a label.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports' leave card: the user's own leave requests with their status (pending, approved, or
 * rejected with the approver's reason).
 */
public class LeavesStatusReports extends AppCompatActivity {
    Toolbar toolbar;
    Dialog dialog;
    RecyclerView recyclerView;
    TextView msg;
    StoreData storeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaves_status_fragment);
        storeData = new StoreData(this);
        Window window = getWindow();
        // Content now draws under the system bars, which is why the insets listener below pads the
        // content view.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View v = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(v, (v1, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pads the content view by the system bars' insets; for example, a 24-pixel top inset
            // moves the toolbar 24 pixels down.
            v1.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            // Returning CONSUMED stops the insets from reaching child views, so they are not
            // padded twice.
            return WindowInsetsCompat.CONSUMED;
        });
        // Below API 34 the status bar colour is set from StoreData; from 34 on, only light
        // status-bar icons are asked for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                // parseColor throws on a null or badly formed value; the catch leaves the default
                // colour.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, v);
            if (controller != null) {
                controller.setAppearanceLightStatusBars(true);
            }
        }

        toolbar = findViewById(R.id.toolbar);
        try {
            // Same guard for the toolbar colour: a bad stored value keeps the layout's background.
            toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        toolbar.setTitle("Leave Status");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Needs the up button enabled on the line above, which supplies the icon tinted white
        // here.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        msg = findViewById(R.id.error_msg);
        // Built in a try, so a dialog failure does not stop the screen; getLeaves then catches the
        // failed show too.
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        getLeaves();
    }

    private void getLeaves() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Only the user token is sent, in the query string.
        String url = BaseUrl.baseUrll + "getLeavesStatus?token=" + storeData.getUsertoken();
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            JSONArray leaves = response.getJSONArray("leaves");
                            // An empty array shows No Records Found; any rows clear the message.
                            msg.setText(leaves.length() == 0 ? "No Records Found" : "");
                            // The adapter keeps the JSONArray as parsed and reads fields while
                            // binding, so no model objects are built.
                            recyclerView.setAdapter(new StatusAdapter(leaves));
                        } catch (Exception ex) {
                            // A missing leaves array lands here; the message and list keep their
                            // earlier state.
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Binds each element of the leaves array to a leaves_details_adapter row; the item count is
     * the array's length.
     */
    static class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.Holder> {
        private final JSONArray leaves;

        StatusAdapter(JSONArray leaves) {
            this.leaves = leaves;
        }

        static class Holder extends RecyclerView.ViewHolder {
            TextView type, dates, reason, status, rejectReason;

            Holder(View view) {
                super(view);
                type = view.findViewById(R.id.leave_type);
                dates = view.findViewById(R.id.leavedates);
                reason = view.findViewById(R.id.reason);
                status = view.findViewById(R.id.leave_status);
                rejectReason = view.findViewById(R.id.reject_reason);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.leaves_details_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Missing keys read as empty strings through optString, so an item without them binds
            // blank text instead of throwing.
            JSONObject leave = leaves.optJSONObject(position);
            String from = leave.optString("from_date"), to = leave.optString("to_date");
            holder.type.setText(leave.optString("leave_name"));
            // Equal from and to dates, compared ignoring case, show one date; otherwise both show
            // with to between them, so D1 and D2 give D1  to  D2.
            holder.dates.setText(from.equalsIgnoreCase(to) ? from : from + "  to  " + to);
            holder.reason.setText(leave.optString("reason"));
            String status = leave.optString("status");
            // Reset to hidden before the status check, because holders are reused and one that
            // showed a rejection reason would otherwise keep it.
            holder.rejectReason.setVisibility(View.GONE);
            // Status 1 is Approved, 2 is Rejected with the reject_reason text, and anything else,
            // including a missing status, is Pending.
            if (status.equalsIgnoreCase("1")) {
                holder.status.setText("Approved");
            } else if (status.equalsIgnoreCase("2")) {
                holder.status.setText("Rejected");
                holder.rejectReason.setText(leave.optString("reject_reason"));
                holder.rejectReason.setVisibility(View.VISIBLE);
            } else {
                holder.status.setText("Pending");
            }
        }

        @Override
        public int getItemCount() {
            return leaves.length();
        }
    }
}
