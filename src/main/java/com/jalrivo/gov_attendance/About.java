/*
 * Shows an organization's "about" text fetched from the server as HTML in a WebView. onCreateView
 * inflates the layout, builds StoreData, starts the request through GetDetails and then looks up
 * the WebView. GetDetails shows a progress dialog, sends a Volley GET for the organization and, on
 * success, hands the "about_us" string to the WebView. Both callbacks close the dialog first.
 * Failures in parsing or networking are only printed or logged.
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
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.AboutModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class About extends Fragment {
    WebView webView;
    public String fileName = "aboutus.html";
    Dialog dialog;
    ProgressDialog dialog1;
    StoreData storeData;
    ImageButton expand_collapse;
    private RequestQueue requestQueue;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.about,
                container, false);
        // StoreData must exist before GetDetails runs, because the request URL reads the
        // organization id from it.
        storeData = new StoreData(getActivity());
        // The request starts before webView is assigned. Volley delivers responses on the main
        // thread, so the callback cannot run until onCreateView has returned and webView is set.
        GetDetails();
        webView = (WebView) v.findViewById(R.id.WebView);
        // JavaScript is enabled so that scripts inside the server's HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);


        return v;
    }
    private void GetDetails() {
        // Building the dialog is wrapped so that a failure here only prints a stack trace. The
        // request below is still sent, and the later show and dismiss calls are wrapped the same
        // way.
        try {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The user can dismiss the spinner with back. The request keeps running, and its
            // callback's dismiss then does nothing visible.
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new request queue is created on every call; none is kept between views.
        requestQueue = Volley.newRequestQueue(getActivity());
        // The URL is baseUrll followed by "aboutus", the separator and the organization id; for id
        // 5 it ends in "api/aboutus/5".
        String url = BaseUrl.baseUrll+"aboutus"+ BaseUrl.PATH_SEPERATOR + storeData.getOrganization_id();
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
                            // The dialog is dismissed before parsing so the spinner goes away even
                            // when the body is malformed.
                            dialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {

                            // The body must hold a "Details" object with string keys id, about_us,
                            // faq and privacy_policy. If any key is missing, a JSONException is
                            // thrown and caught below, and the WebView stays empty.
                            JSONObject details   = response.getJSONObject("Details");
                            AboutModel aboutModel = new AboutModel();
                            aboutModel.setId(details.getString("id"));
                            aboutModel.setAbout_us(details.getString("about_us"));
                            aboutModel.setFaq(details.getString("faq"));
                            aboutModel.setPrivacy_policy(details.getString("privacy_policy"));
                            // CRLF pairs are stripped before rendering. With a null base URL,
                            // relative links in the HTML are not resolved against the server.
                            webView.loadDataWithBaseURL(null, details.getString("about_us").replace("\r\n",""),"text/html","UTF-8", null);
                        } catch (JSONException e) {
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
                        // Only a log line is written; nothing is shown to the user on error.
                        Log.e("Volley", "Error");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These headers go on the GET; the request body is null.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("About");


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onResume(){
        super.onResume();

    }
}
