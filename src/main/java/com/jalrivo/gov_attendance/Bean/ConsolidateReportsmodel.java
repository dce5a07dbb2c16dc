/*
 * Describes one employee with twenty-three String fields: names, employee code, contact details,
 * department and designation, role and shift, office and working place, location and organization
 * ids, latitude, longitude and a separate geolocation text, a profile-updated flag, status, and
 * time-in and time-out values. Each getter returns and each setter replaces the stored reference
 * directly, so the object is a mutable holder with no validation or derived values.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * Equality is object identity because equals and hashCode are not overridden. Two records with the
 * same id are distinct in sets and as map keys.
 */
public class ConsolidateReportsmodel {

    String department;
    String department_id;
    String designation;
    String email;
    String employee_code;
    /**
     * No full name is built here. Joining first_name and last_name, either of which may be null,
     * is left to the caller.
     */
    String first_name;
    /**
     * geolocation is stored independently of latitude and longitude. Setting one does not update
     * the others, so they can disagree.
     */
    String geolocation;
    String id;
    /**
     * The profile-updated flag is a String rather than a boolean, so a caller must compare its
     * text to decide the state. It is null until set.
     */
    String is_profile_updated;
    String last_name;
    /**
     * Coordinates are text. Turning them into numbers needs Double.parseDouble, which throws
     * NullPointerException on null and NumberFormatException on text that is not a number.
     */
    String latitude;
    String location_id;
    String location_name;
    String longitude;
    String mobile_no;
    String name_of_the_office;
    String organization_id;
    String present_working_place;
    String role;
    String shift;
    String status;
    /**
     * time_in and time_out are unparsed strings with no ordering check between them.
     */
    String time_in;
    String time_out;

    public String getDepartment() {
        return department;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public String getEmployee_code() {
        return employee_code;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGeolocation() {
        return geolocation;
    }

    public String getId() {
        return id;
    }

    public String getIs_profile_updated() {
        return is_profile_updated;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getName_of_the_office() {
        return name_of_the_office;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public String getPresent_working_place() {
        return present_working_place;
    }

    public String getRole() {
        return role;
    }

    public String getShift() {
        return shift;
    }

    public String getStatus() {
        return status;
    }

    public String getTime_in() {
        return time_in;
    }

    public String getTime_out() {
        return time_out;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployee_code(String employee_code) {
        this.employee_code = employee_code;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_profile_updated(String is_profile_updated) {
        this.is_profile_updated = is_profile_updated;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setName_of_the_office(String name_of_the_office) {
        this.name_of_the_office = name_of_the_office;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setPresent_working_place(String present_working_place) {
        this.present_working_place = present_working_place;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }
}
