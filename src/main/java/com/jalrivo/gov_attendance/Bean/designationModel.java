package com.jalrivo.gov_attendance.Bean;

public class designationModel {

    private String department;
    private String designation;
    private String id;
    private String status;

    public String getDepartment() {
        return department;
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
}
