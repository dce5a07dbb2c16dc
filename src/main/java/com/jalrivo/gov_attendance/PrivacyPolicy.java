/*
 * Fetches the aboutus record for the stored organization id and renders its "Details"
 * privacy_policy HTML in the WebView. On a network error, the WebView loads the fixed
 * BaseUrl.privacy_policy_url instead. The activity title is set in onViewCreated.
 */
package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StoreData;

import org.json.JSONException;

/**
 * Shows the organisation's privacy policy from the aboutus record.
 */
public class PrivacyPolicy extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.privacy_popup, container, false);
        webView = v.findViewById(R.id.privacy_webview);
        String url = BaseUrl.baseUrll + "aboutus" + BaseUrl.PATH_SEPERATOR + new StoreData(getActivity()).getOrganization_id();
        Volley.newRequestQueue(getActivity()).add(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // With a null base URL, the HTML is loaded as UTF-8 text and relative
                        // links in it have nothing to resolve against.
                        webView.loadDataWithBaseURL(null, response.getJSONObject("Details").getString("privacy_policy"), "text/html", "UTF-8", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> webView.loadUrl(BaseUrl.privacy_policy_url)));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Privacy Policy");
    }
}
