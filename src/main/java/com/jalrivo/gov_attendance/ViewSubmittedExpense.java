/*
 * Shows the lines of one submitted expense. onCreate sets up the toolbar and a progress dialog
 * through the Departments helpers. It then GETs the lines for the "send_id" extra with the user
 * token. Each "Details" entry becomes an Expense, and the list goes to a RecyclerView through
 * ViewSubmittedExpenseAdapter. Both callbacks dismiss the dialog.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.jalrivo.gov_attendance.Addapters.ViewSubmittedExpenseAdapter;
import com.jalrivo.gov_attendance.Bean.Expense;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lines of one submitted expense (extra send_id, from SubmittedExpenseAdapter) in
 * ViewSubmittedExpenseAdapter.
 */
public class ViewSubmittedExpense extends AppCompatActivity {
    StoreData storeData;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewsubexpense);
        storeData = new StoreData(ViewSubmittedExpense.this);
        Departments.initToolbar(this, R.id.title, "Submitted Expense");
        final RecyclerView recycler = findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so both response callbacks can dismiss it.
        dialog = Departments.progress(this);
        // send_id becomes a path segment and the token a query parameter.
        String url = "https://attendance.example/api/viewSubmittedExpense/" + getIntent().getStringExtra("send_id") + "?token=" + storeData.getUsertoken();
        Departments.send(this, Request.Method.GET, url, null, response -> {
            dialog.dismiss();
            try {
                // A missing "Details" key or any of the nine fields throws JSONException. The
                // catch then leaves the list without an adapter and the empty notice unchanged.
                JSONArray array = response.getJSONArray("Details");
                List<Expense> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Expense expense = new Expense();
                    expense.setDate_of_expense(object.getString("date_of_expense"));
                    expense.setProject_name(object.getString("project_name"));
                    expense.setExpense_head(object.getString("expense_head"));
                    expense.setAmount(object.getString("amount"));
                    expense.setAdvance_amount(object.getString("advance_amount"));
                    expense.setRemarks(object.getString("remarks"));
                    expense.setNo_of_persons(object.getString("no_of_persons"));
                    expense.setFrom_date(object.getString("from_date"));
                    expense.setTo_date(object.getString("to_date"));
                    list.add(expense);
                }
                // The empty notice is shown only when the server returns an empty array, and
                // hidden otherwise.
                findViewById(R.id.noexpense).setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                recycler.setAdapter(new ViewSubmittedExpenseAdapter(list, this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // On a failed request the dialog closes and the error is only logged, so the screen
            // stays blank.
            dialog.dismiss();
            Log.e("Volley", "Error");
        });
    }
}
