/*
 * Holds one staff record as plain strings with no logic. Every field starts as null. Each setter
 * stores its argument unchanged and each getter returns it, so nothing is checked, trimmed or
 * converted here. Code that needs numbers, such as the coordinates or the fencing area, has to
 * parse the text itself and handle null or malformed values.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * Has only the implicit no-argument constructor, so an instance is filled field by field through
 * the setters. Nothing ties first_name, last_name and name together, so setting one leaves the
 * others as they were.
 */
public class StaffModel {

    private String address;
    private String department;
    private String designation;
    private String email;
    private String employee_code;
    private String first_name;
    /**
     * Kept as text like the coordinates below; no unit or format is enforced here.
     */
    private String geo_fencing_area;
    private String id;
    private String last_name ;
    /**
     * Latitude and longitude are separate strings with no pairing check, so one can be set while
     * the other stays null. Callers must check and parse both before using them as a position.
     */
    private String latitude;
    private String location_id;
    private String longitude;
    private String mobile_no ;
    private String name;
    private String name_of_the_office;
    private String profile_image;
    private String shift;
    /**
     * status and user_att_details_flag are free text and this class defines no allowed values, so
     * comparisons against them depend entirely on whatever filled them.
     */
    private String status;
    private String user_att_details_flag;
    /**
     * present_working_place and pickloc have their accessors at the end of the class but behave
     * like every other field here: null until set.
     */
    private String present_working_place;
    private String pickloc;

    public String getAddress() {
        return address;
    }

    public String getDepartment() {
        return department;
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

    public String getGeo_fencing_area() {
        return geo_fencing_area;
    }

    public String getId() {
        return id;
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

    public String getLongitude() {
        return longitude;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getName() {
        return name;
    }

    public String getName_of_the_office() {
        return name_of_the_office;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getShift() {
        return shift;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_att_details_flag() {
        return user_att_details_flag;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDepartment(String department) {
        this.department = department;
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

    public void setGeo_fencing_area(String geo_fencing_area) {
        this.geo_fencing_area = geo_fencing_area;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_of_the_office(String name_of_the_office) {
        this.name_of_the_office = name_of_the_office;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_att_details_flag(String user_att_details_flag) {
        this.user_att_details_flag = user_att_details_flag;
    }

    public String getPickloc() {
        return pickloc;
    }

    public void setPickloc(String pickloc) {
        this.pickloc = pickloc;
    }

    public String getPresent_working_place() {
        return present_working_place;
    }

    public void setPresent_working_place(String present_working_place) {
        this.present_working_place = present_working_place;
    }
}
