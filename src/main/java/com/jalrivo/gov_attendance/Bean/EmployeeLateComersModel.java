/*
 * Carries one attendance row for an employee flagged as late or early. Every value is a String,
 * and the getters and setters store and return it unchanged. Times, durations, image references
 * and locations stay as text, so nothing here parses, orders or checks them; callers fill an empty
 * instance through the setters and read it back through the getters.
 */
package com.jalrivo.gov_attendance.Bean;

public class EmployeeLateComersModel {

    /**
     * These fields are package-private, so classes in the same package can assign them directly as
     * well as through the setters. All start as null.
     */
    String name, department, id, employee_id, status;
    /**
     * Lateby and earlyby are plain strings set by the caller. They are not computed from time_in,
     * time_out or shift, so changing a time leaves them stale unless they are set again.
     */
    String designation, time_in, time_in_image, time_out, time_out_image, shift, lateby, date, time_in_location, time_out_location, earlyby;

    public String getDate() {
        return date;
    }

    public String getDepartment() {
        return department;
    }

    public String getDesignation() {
        return designation;
    }

    /**
     * Returns the text exactly as stored. An empty or null result cannot be told apart from "not
     * early" by this class.
     */
    public String getEarlyby() {
        return earlyby;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public String getId() {
        return id;
    }

    /**
     * No conversion happens here. A value such as "00:15" stays a string, and summing or comparing
     * lateness needs parsing by the caller.
     */
    public String getLateby() {
        return lateby;
    }

    public String getName() {
        return name;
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

    /**
     * The image value is kept as an opaque string, with no loading or checking of what it refers
     * to.
     */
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

    public String getTime_out_location() {
        return time_out_location;
    }

    /**
     * The date is text in whatever format the caller passes; this class never checks or normalises
     * it.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEarlyby(String earlyby) {
        this.earlyby = earlyby;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLateby(String lateby) {
        this.lateby = lateby;
    }

    public void setName(String name) {
        this.name = name;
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
