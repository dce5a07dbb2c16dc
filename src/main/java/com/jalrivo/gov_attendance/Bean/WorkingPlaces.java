/*
 * Describes one working place: its own id, place name and status, plus the department and location
 * it belongs to, each kept both as an id and as a display name. Every field is a string stored
 * exactly as given, with no conversion, so ids compare as text and "07" stays distinct from "7".
 * All fields start null.
 */
package com.jalrivo.gov_attendance.Bean;

public class WorkingPlaces {

    private String department;
    private String department_id;
    private String id;
    private String location_id;
    private String location_name;
    private String organization_id;
    private String place;
    private String status;

    public String getDepartment() {
        return department;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getId() {
        return id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getPlace() {
        return place;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
