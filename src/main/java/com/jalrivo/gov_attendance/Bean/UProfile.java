/*
 * Groups profile data: lists of departments, designations and shifts, one details object, a
 * message string and three lists of untyped entries. The accessors store and return the given
 * references without copying, so changes made to a returned list show up in this object.
 */
package com.jalrivo.gov_attendance.Bean;

import java.util.List;

public class UProfile {

    /**
     * The list fields start as null, not empty. Callers must null-check getDepartments and the
     * other list getters before iterating when nothing has been set.
     */
    private List<Department> departments = null;
    private List<Designationbean> designations = null;
    private Details details;
    /**
     * Declared as List<Object>, so entries carry no element type here and must be cast by whoever
     * reads them.
     */
    private List<Object> employeeAcademics = null;
    private List<Object> employeeGuarantor = null;
    private List<Object> employeePreviousEmployment = null;
    private String msg;
    private List<Shiftbean> shifts = null;

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public List<Designationbean> getDesignations() {
        return designations;
    }

    public void setDesignations(List<Designationbean> designations) {
        this.designations = designations;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public List<Object> getEmployeeAcademics() {
        return employeeAcademics;
    }

    public void setEmployeeAcademics(List<Object> employeeAcademics) {
        this.employeeAcademics = employeeAcademics;
    }

    public List<Object> getEmployeeGuarantor() {
        return employeeGuarantor;
    }

    public void setEmployeeGuarantor(List<Object> employeeGuarantor) {
        this.employeeGuarantor = employeeGuarantor;
    }

    public List<Object> getEmployeePreviousEmployment() {
        return employeePreviousEmployment;
    }

    public void setEmployeePreviousEmployment(List<Object> employeePreviousEmployment) {
        this.employeePreviousEmployment = employeePreviousEmployment;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Shiftbean> getShifts() {
        return shifts;
    }

    public void setShifts(List<Shiftbean> shifts) {
        this.shifts = shifts;
    }


}
