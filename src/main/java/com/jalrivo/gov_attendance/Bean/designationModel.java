/*
 * Describes one designation: its id, name and status, plus the department it belongs to by id and
 * by name. All five fields are strings stored as given and null until set. Nothing here ties
 * department_id to department, so the two can disagree if they are set separately.
 */
package com.jalrivo.gov_attendance.Bean;

public class designationModel {

    private String department;
    private String department_id;
    private String designation;
    private String id;
    private String status;

    public String getDepartment() {
        return department;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getDesignation() {
        return designation;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
