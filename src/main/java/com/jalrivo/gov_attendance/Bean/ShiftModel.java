/*
 * Holds one shift definition with every value as a String, including id, organization_id and
 * status. It carries the same data as Shiftbean, but with snake_case names and no Integer fields.
 * Times are plain text, so working out shift length or break overlap needs parsing by the caller.
 */
package com.jalrivo.gov_attendance.Bean;

public class ShiftModel {
    /**
     * These fields are package-private and null until set, and no rule ties break times to lie
     * between start_time and end_time.
     */
    String break_time_end, break_time_start, end_time, id, organization_id, shift, start_time, status;

    public String getBreak_time_end() {
        return break_time_end;
    }

    public String getBreak_time_start() {
        return break_time_start;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public String getShift() {
        return shift;
    }

    /**
     * Returns the start time text unchanged; its format is set only by whatever the caller stored.
     */
    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setBreak_time_end(String break_time_end) {
        this.break_time_end = break_time_end;
    }

    public void setBreak_time_start(String break_time_start) {
        this.break_time_start = break_time_start;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
