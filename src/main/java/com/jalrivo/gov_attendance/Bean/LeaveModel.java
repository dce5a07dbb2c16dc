/*
 * Holds one leave request as ten String properties with plain getters and setters. It does no
 * validation, so dates, the full-day flag, type and status are whatever text the caller stored,
 * and each is null until set.
 */
package com.jalrivo.gov_attendance.Bean;

public class LeaveModel {

    String id, name, designation, employee_id, from_date, is_full, leave_type, reason, status, to_date;

    public String getDesignation() {
        return designation;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    /**
     * From_date and to_date are independent strings. A request spanning days is not checked for
     * order or format here.
     */
    public String getFrom_date() {
        return from_date;
    }

    public String getId() {
        return id;
    }

    /**
     * Is_full is text, not a boolean, so callers must agree on the values they compare against.
     */
    public String getIs_full() {
        return is_full;
    }

    public String getLeave_type() {
        return leave_type;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_full(String is_full) {
        this.is_full = is_full;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Accepts any status string; no transitions between statuses are enforced.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }
}
