/*
 * Holds a set of totals tied to one location. The counts cover total, present and absent
 * employees, late comers, early leavers, deviators, and approved and pending leaves. Alongside
 * them sit location id and name, organization id, status, and created and updated timestamps. All
 * fourteen values are Strings kept exactly as set, so the class does no arithmetic and does not
 * check that present plus absent matches the total.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * Equality is object identity because equals and hashCode are not overridden. Two instances
 * holding identical values are therefore distinct entries in a HashSet or as map keys.
 */
public class ConsolidateMandalModel {

    /**
     * Counts are text, so a caller summing or comparing them must parse them first.
     * Integer.parseInt throws NumberFormatException on null or on text that is not a whole number.
     */
    String absentEmployees;
    String created_at;
    String deviators;
    String earlyLeavers;
    String lateComers;
    String leavesApproved;
    String leavesPending;
    String location_id;
    String location_name;
    String organization_id;
    String presentEmployees;
    String status;
    String totalEmployees;
    String updated_at;

    /**
     * Getters return null for any field never set, since no defaults are assigned.
     */
    public String getAbsentEmployees() {
        return absentEmployees;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDeviators() {
        return deviators;
    }

    public String getEarlyLeavers() {
        return earlyLeavers;
    }

    public String getLateComers() {
        return lateComers;
    }

    public String getLeavesApproved() {
        return leavesApproved;
    }

    public String getLeavesPending() {
        return leavesPending;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public String getPresentEmployees() {
        return presentEmployees;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalEmployees() {
        return totalEmployees;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Setters accept any value including null and overwrite the previous one. Nothing recalculates
     * the other counts.
     */
    public void setAbsentEmployees(String absentEmployees) {
        this.absentEmployees = absentEmployees;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeviators(String deviators) {
        this.deviators = deviators;
    }

    public void setEarlyLeavers(String earlyLeavers) {
        this.earlyLeavers = earlyLeavers;
    }

    public void setLateComers(String lateComers) {
        this.lateComers = lateComers;
    }

    public void setLeavesApproved(String leavesApproved) {
        this.leavesApproved = leavesApproved;
    }

    public void setLeavesPending(String leavesPending) {
        this.leavesPending = leavesPending;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setPresentEmployees(String presentEmployees) {
        this.presentEmployees = presentEmployees;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalEmployees(String totalEmployees) {
        this.totalEmployees = totalEmployees;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
