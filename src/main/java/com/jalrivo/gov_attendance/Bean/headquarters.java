/*
 * Describes a headquarters location with int ids and status and a string name. The int fields
 * default to 0 until set, so an unset status reads back as "0" through getHead_status; the numeric
 * status is exposed only as text.
 */
package com.jalrivo.gov_attendance.Bean;

public class headquarters {

    private int location_id;
    private String location_name;
    private int organizationId;
    private int status;

    /**
     * Returns the int passed to setStatus as text, e.g. "1" for an active headquarters.
     */
    public String getHead_status() {
        return String.valueOf(status);
    }

    public int getLocation_id() {
        return location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
