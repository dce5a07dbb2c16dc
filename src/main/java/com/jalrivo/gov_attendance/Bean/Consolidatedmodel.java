/*
 * Holds a set of counters keyed by department and location, as sixteen String fields. They cover
 * total, present and absent employees, late comers, early leavers, deviators, and approved and
 * pending leaves, plus department and location ids and names, organization id, a geo-fencing area,
 * an id and a status. It repeats the counters of ConsolidateMandalModel, adds department fields,
 * an id and a geo-fencing area, and drops the timestamps. The two classes share no type, so values
 * must be copied field by field between them.
 */
package com.jalrivo.gov_attendance.Bean;

public class Consolidatedmodel {

    /**
     * Counts are text, so summing them across rows means parsing each one first. Nothing checks
     * that present plus absent equals totalEmployees.
     */
    String absentEmployees;
    String department;
    String department_id;
    String deviators;
    String earlyLeavers;
    /**
     * geo_fencing_area is held as one opaque String, with no parsing or validation here.
     */
    String geo_fencing_area;
    String id;
    String lateComers;
    String leavesApproved;
    String leavesPending;
    String location_id;
    String location_name;
    String organization_id;
    String presentEmployees;
    String status;
    String totalEmployees;

    public String getAbsentEmployees() {
        return absentEmployees;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getDeviators() {
        return deviators;
    }

    public String getEarlyLeavers() {
        return earlyLeavers;
    }

    public String getGeo_fencing_area() {
        return geo_fencing_area;
    }

    public String getId() {
        return id;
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

    /**
     * Setters overwrite without checks and accept null. Getters return null for any field never
     * set.
     */
    public void setAbsentEmployees(String absentEmployees) {
        this.absentEmployees = absentEmployees;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setDeviators(String deviators) {
        this.deviators = deviators;
    }

    public void setEarlyLeavers(String earlyLeavers) {
        this.earlyLeavers = earlyLeavers;
    }

    public void setGeo_fencing_area(String geo_fencing_area) {
        this.geo_fencing_area = geo_fencing_area;
    }

    public void setId(String id) {
        this.id = id;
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
}
