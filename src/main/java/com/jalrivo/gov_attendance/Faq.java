/*
 * Shows the organisation's help text in a WebView. onCreateView reads the organisation id from
 * StoreData, opens a transparent progress dialog and sends a Volley GET; the response handler
 * dismisses the dialog and loads the HTML from the response's "faq" field. Both the success and
 * the error path dismiss the dialog, and the queue is kept in a field so onDestroy can stop it.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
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

import org.json.JSONObject;

public class Faq extends Fragment {

    /**
     * Created in GetDetails and stopped in onDestroy; null if the view was never created.
     */
    private RequestQueue requestQueue;
    Dialog dialog;
    StoreData storeData;
    ProgressDialog progressDialog;
    WebView webView;
    ImageButton expand_collapse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                R.layout.about, container, false);
        storeData = new StoreData(getActivity());
        // The request is sent before webView is assigned; this works because Volley delivers the
        // response on the main thread later, after onCreateView has returned.
        GetDetails();
        webView = (WebView) rootView.findViewById(R.id.WebView);
        // JavaScript is enabled for the HTML loaded from the response.
        webView.getSettings().setJavaScriptEnabled(true);

        return rootView;
    }
    public String fileName = "aboutus.html";
    /**
     * Builds and shows the progress dialog, then queues one GET for the organisation's details; a
     * new RequestQueue is created on each call.
     */
    private void GetDetails() {

        try {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);

            // The transparent window background leaves only the custom layout visible around the
            // spinner.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Being cancelable, the dialog can be closed with back while the request keeps
            // running.
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestQueue = Volley.newRequestQueue(getActivity());
        final String url = "https://reports-server.example/api/aboutus/" + storeData.getOrganization_id();
        try {
            dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // The dialog is dismissed before parsing, so a parse failure below
                            // still leaves it closed.
                            dialog.dismiss();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // getString throws if any of the four keys is missing, which skips
                            // loadDataWithBaseURL and leaves the WebView blank.
                            JSONObject details = response.getJSONObject("Details");
                            AboutModel aboutModel = new AboutModel();
                            aboutModel.setId(details.getString("id"));
                            aboutModel.setAbout_us(details.getString("about_us"));
                            aboutModel.setFaq(details.getString("privacy_policy"));
                            aboutModel.setPrivacy_policy(details.getString("faq"));

                            String mime = "text/html";
                            String encoding = "UTF-8";
                            // CRLF pairs are removed before loading, and the HTML is handed to
                            // loadDataWithBaseURL as UTF-8 text/html, so a '%' or '#' in it is
                            // kept as text. A lone \n or \r is left in place.
                            webView.loadDataWithBaseURL(null, details.getString("faq").replace("\r\n", ""), mime, encoding, null);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try{
                            // The error path dismisses the dialog too, so a failed request does
                            // not leave the spinner up.
                            dialog.dismiss();

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        Log.e("Volley", "Error");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity title is set each time the view is created.
        getActivity().setTitle("FAQ's");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads when the fragment is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
