/*
 * Holds a department's id, name, status and fenced area, all as Strings, unlike Department, which
 * keeps id and status as Integer. Converting between the two requires parsing and can fail on
 * non-numeric text.
 */
package com.jalrivo.gov_attendance.Bean;

public class DepartmentModel {

    String department;
    String fenced_area;
    String id;
    String status;

    public String getDepartment() {
        return department;
    }

    public String getFenced_area() {
        return fenced_area;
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

    public void setFenced_area(String fenced_area) {
        this.fenced_area = fenced_area;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
