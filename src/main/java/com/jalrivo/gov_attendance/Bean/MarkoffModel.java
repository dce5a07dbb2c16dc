/*
 * Holds one time-off record as five strings: a date, a reason, start and stop values, and
 * ttl_time. Nothing is parsed or checked here, so each field is null until set and keeps whatever
 * text the caller gives. The class does no arithmetic between the start, stop and ttl_time values.
 */
package com.jalrivo.gov_attendance.Bean;

public class MarkoffModel {

    private String date;
    private String reason;
    private String time_off_start;
    private String time_off_stop;
    private String ttl_time;

    public String getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }

    public String getTime_off_start() {
        return time_off_start;
    }

    public String getTime_off_stop() {
        return time_off_stop;
    }

    public String getTtl_time() {
        return ttl_time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTime_off_start(String time_off_start) {
        this.time_off_start = time_off_start;
    }

    public void setTime_off_stop(String time_off_stop) {
        this.time_off_stop = time_off_stop;
    }

    public void setTtl_time(String ttl_time) {
        this.ttl_time = ttl_time;
    }
}
