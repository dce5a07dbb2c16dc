/*
 * Reuses the late-comers screen for early leavers. The constructor swaps the layout, title and
 * endpoint that the parent's onCreate reads. The overrides store earlyby instead of lateby and
 * pick the early-leaver adapter.
 */
package com.jalrivo.gov_attendance;

import android.widget.BaseAdapter;

import com.jalrivo.gov_attendance.Addapters.EmployeeEarlyAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeeLateComersModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Today's early leavers of the user's organisation, with the minutes each left before the shift's end.
 */
public class EmployeeEarlyLeavers extends EmployeeLateComers {

    /**
     * Runs before onCreate, so the parent builds this screen's view and URL from these values.
     */
    public EmployeeEarlyLeavers() {
        layout = R.layout.employee_early;
        title = "Early Leavers";
        endpoint = "earlyleavers";
    }

    @Override
    protected void minutes(EmployeeLateComersModel model, JSONObject item) throws JSONException {
        model.setEarlyby(item.getString("earlyby"));
    }

    @Override
    protected BaseAdapter adapter(List<EmployeeLateComersModel> list) {
        return new EmployeeEarlyAdapter(list, this);
    }
}
