/*
 * Builds a report over a date range the user picks, instead of loading one at once. showReport
 * wires two date pickers, which write their choices through the inherited day format, and a submit
 * button that checks both dates before passing them to GetPresentlist.
 */
package com.jalrivo.gov_attendance;

import android.app.DatePickerDialog;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

/**
 * The employees present on each day of a range the user picks; Submit refuses a missing date and
 * a From date after the To date.
 */
public class EmployeeCustomDate extends EmployeeLastSevenDays {

    public EmployeeCustomDate() {
        // Swaps in the layout that holds the date fields and the submit button.
        layout = R.layout.customdate;
        title = "Custom Date";
    }

    @Override
    protected void showReport() {
        TextView fromdate = findViewById(R.id.fromdate);
        TextView todate = findViewById(R.id.todate);
        findViewById(R.id.from_date).setOnClickListener(v -> pickDate(fromdate));
        findViewById(R.id.to_date).setOnClickListener(v -> pickDate(todate));
        findViewById(R.id.submit).setOnClickListener(v -> {
            String from = fromdate.getText().toString();
            String to = todate.getText().toString();
            if (from.isEmpty() || to.isEmpty()) {
                Toast.makeText(this, "Please select the From and To dates", Toast.LENGTH_SHORT).show();
            } else if (from.compareTo(to) > 0) {
                Toast.makeText(this, "From date must not be after To date", Toast.LENGTH_SHORT).show();
            } else {
                GetPresentlist(from, to);
            }
        });
    }

    private void pickDate(TextView field) {
        // Each picker opens at today's date, not at the date already in the field.
        Calendar picked = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            picked.set(year, month, dayOfMonth);
            field.setText(day.format(picked.getTime()));
        }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)).show();
    }
}
