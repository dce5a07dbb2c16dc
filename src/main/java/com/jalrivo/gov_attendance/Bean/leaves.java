/*
 * Describes a leave type by id, name and status, all strings stored as given; each field stays
 * null until its setter runs.
 */
package com.jalrivo.gov_attendance.Bean;

public class leaves {

    private String id;
    private String leave_name;
    private String status;

    public String getId() {
        return id;
    }

    public String getLeave_name() {
        return leave_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeave_name(String leave_name) {
        this.leave_name = leave_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
