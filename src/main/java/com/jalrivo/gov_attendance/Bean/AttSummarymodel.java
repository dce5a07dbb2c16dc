/*
 * Carries one attendance record as twelve String values: a date, an employee id, a record id and a
 * status, and for both the time-in and time-out side a time, a deviation, an image and a location.
 * Every accessor stores or returns the reference unchanged, with no parsing. Times and deviations
 * therefore stay as text, and any comparison or arithmetic on them is up to the caller.
 */
package com.jalrivo.gov_attendance.Bean;

public class AttSummarymodel {

    /**
     * The fields have no access modifier, so classes in the same package can read or write them
     * directly without going through the setters. Each field is null until set.
     */
    String date;
    String employee_id;
    String id;
    String status;
    String time_in;
    String time_in_deviation;
    String time_in_image;
    String time_in_location;
    String time_out_deviation;
    String time_out;
    String time_out_image;
    String time_out_location;

    public String getDate() {
        return date;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTime_in() {
        return time_in;
    }

    public String getTime_in_deviation() {
        return time_in_deviation;
    }

    public String getTime_in_image() {
        return time_in_image;
    }

    public String getTime_in_location() {
        return time_in_location;
    }

    public String getTime_out_deviation() {
        return time_out_deviation;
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

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Nothing ties time_in to time_out. Either may be set alone, and the out value may be earlier
     * than the in value, since both are plain strings.
     */
    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public void setTime_in_deviation(String time_in_deviation) {
        this.time_in_deviation = time_in_deviation;
    }

    public void setTime_in_image(String time_in_image) {
        this.time_in_image = time_in_image;
    }

    public void setTime_in_location(String time_in_location) {
        this.time_in_location = time_in_location;
    }

    public void setTime_out_deviation(String time_out_deviation) {
        this.time_out_deviation = time_out_deviation;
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
