/*
 * Validates three password fields locally, then posts the current and new passwords as JSON with
 * the stored user token. The dialog closes only when the reply's status is "1"; otherwise it stays
 * open so the user can retry.
 */
package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StoreData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the user's password: the current one, the new one and its confirmation.
 */
public class ChangePasswordAlert extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.changepassword, container, false);
        EditText current = v.findViewById(R.id.currentpass);
        EditText newPass = v.findViewById(R.id.newpass);
        EditText confirm = v.findViewById(R.id.conformpass);
        v.findViewById(R.id.changepassword).setOnClickListener(view -> {
            String currentText = current.getText().toString().trim();
            String newText = newPass.getText().toString().trim();
            // The empty checks run on trimmed text, so input of only spaces counts as empty; the
            // confirmation is compared only after both fields are filled.
            if (currentText.isEmpty() || newText.isEmpty()) {
                Toast.makeText(getActivity(), "Enter the current and the new password", Toast.LENGTH_SHORT).show();
            } else if (!newText.equals(confirm.getText().toString().trim())) {
                // The trimmed confirmation must equal the trimmed new password, so " abc" and
                // "abc" match; a mismatch marks the confirmation field instead of showing a toast.
                confirm.setError("Passwords do not match");
            } else {
                change(currentText, newText);
            }
        });
        return v;
    }

    private void change(String currentText, String newText) {
        JSONObject body = new JSONObject();
        try {
            body.put("current_password", currentText);
            body.put("new_password", newText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token comes from StoreData and is appended to the query string as stored.
        String url = "https://attendance-server.example/api/changepassword?token=" + new StoreData(getActivity()).getUsertoken();
        // A new Volley request queue is created for each submission.
        Volley.newRequestQueue(getActivity()).add(new JsonObjectRequest(Request.Method.POST, url, body,
                response -> {
                    // optString yields "" when "msg" is absent, so the toast can be blank; status
                    // must be the string "1" for the dialog to close.
                    Toast.makeText(getActivity(), response.optString("msg"), Toast.LENGTH_SHORT).show();
                    if (response.optString("status").equals("1")) {
                        dismiss();
                    }
                },
                error -> Toast.makeText(getActivity(), "Could not change the password", Toast.LENGTH_SHORT).show()));
    }
}
