/*
 * Holds a department's id and name as strings, set and read through plain accessors with no
 * validation or defaults.
 */
package com.jalrivo.gov_attendance.Bean;

public class DepartmentClusterModel {

    private String department;
    private String id;

    public String getDepartment() {
        return department;
    }

    public String getId() {
        return id;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setId(String id) {
        this.id = id;
    }
}
