/*
 * Holds one shift definition with private fields in camelCase. Id, organizationId and status are
 * Integer, and the times are String. Converting between this and ShiftModel means turning those
 * three numbers into text or back, for example Integer.valueOf on each string.
 */
package com.jalrivo.gov_attendance.Bean;

public class Shiftbean {

    private String breakTimeEnd;
    private String breakTimeStart;
    private String endTime;
    /**
     * Boxed Integer fields start as null. Unboxing an unset id, organizationId or status to int
     * throws NullPointerException.
     */
    private Integer id;
    private Integer organizationId;
    private String shift;
    private String startTime;
    private Integer status;

    public String getBreakTimeEnd() {
        return breakTimeEnd;
    }

    public String getBreakTimeStart() {
        return breakTimeStart;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getOrganizationId() {
        return organizationId;
    }

    public String getShift() {
        return shift;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns the status as an Integer, while ShiftModel returns the same value as a String.
     */
    public Integer getStatus() {
        return status;
    }

    public void setBreakTimeEnd(String breakTimeEnd) {
        this.breakTimeEnd = breakTimeEnd;
    }

    public void setBreakTimeStart(String breakTimeStart) {
        this.breakTimeStart = breakTimeStart;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    /**
     * Start and end times are kept as text, and nothing here checks that the start comes before
     * the end.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
