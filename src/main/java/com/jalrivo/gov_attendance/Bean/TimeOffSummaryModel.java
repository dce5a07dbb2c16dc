/*
 * Carries one time-off summary row as six strings with no conversion. The date, start and end
 * times and the total are stored exactly as set, and nothing here checks that the total matches
 * the span between start and end.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * The fields are package-private, so other classes in this package can read or set them without
 * the accessors.
 */
public class TimeOffSummaryModel {
    String date;
    String end_time;
    String name;
    String organization_id;
    String start_time;
    String totaltime;

    public String getDate() {
        return date;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getName() {
        return name;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTotaltime() {
        return totaltime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTotaltime(String totaltime) {
        this.totaltime = totaltime;
    }
}
