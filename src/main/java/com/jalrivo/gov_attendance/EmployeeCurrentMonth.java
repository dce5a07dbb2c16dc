package com.jalrivo.gov_attendance;

import java.util.Calendar;
import java.util.Date;

/**
 * The employees present on each day of the current month up to today.
 */
public class EmployeeCurrentMonth extends EmployeeLastSevenDays {

    public EmployeeCurrentMonth() {
        title = "Current Month";
    }

    @Override
    protected void showReport() {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, 1);
        GetPresentlist(day.format(from.getTime()), day.format(new Date()));
    }
}
