/*
 * Carries one attendance row for an employee marked present, all as Strings with plain getters and
 * setters. It shares the time-in and time-out fields with EmployeeLateComersModel but has
 * mobile_no and present_working_place instead of designation, lateby and earlyby. Nothing is
 * parsed or derived, so times, images and locations come back exactly as they were set.
 */
package com.jalrivo.gov_attendance.Bean;

public class EmployeePresentModel {

    /**
     * These package-private fields are reachable directly from classes in the same package, and
     * each is null until assigned.
     */
    String name, id, department, employee_id, status, shift, mobile_no;
    String present_working_place, time_in, time_in_image, time_out, time_out_image, date, time_in_location, time_out_location;

    public String getDate() {
        return date;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public String getId() {
        return id;
    }

    /**
     * The mobile number is stored as text, so leading zeros or a plus sign survive unchanged, and
     * no format is enforced.
     */
    public String getMobile_no() {
        return mobile_no;
    }

    public String getName() {
        return name;
    }

    public String getPresent_working_place() {
        return present_working_place;
    }

    public String getShift() {
        return shift;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Time_in and time_out are independent strings. No rule here keeps time_out after time_in, or
     * requires either to be set.
     */
    public String getTime_in() {
        return time_in;
    }

    public String getTime_in_image() {
        return time_in_image;
    }

    public String getTime_in_location() {
        return time_in_location;
    }

    public String getTime_out() {
        return time_out;
    }

    public String getTime_out_image() {
        return time_out_image;
    }

    /**
     * The location strings pair with their time fields only by name; setting one leaves the other
     * unchanged.
     */
    public String getTime_out_location() {
        return time_out_location;
    }

    /**
     * Accepts any string or null as the date, with no format check.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPresent_working_place(String present_working_place) {
        this.present_working_place = present_working_place;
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

    public void setTime_in_image(String time_in_image) {
        this.time_in_image = time_in_image;
    }

    public void setTime_in_location(String time_in_location) {
        this.time_in_location = time_in_location;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public void setTime_out_image(String time_out_image) {
        this.time_out_image = time_out_image;
    }

    public void setTime_out_location(String time_out_location) {
        this.time_out_location = time_out_location;
    }
}
