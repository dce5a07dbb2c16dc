/*
 * Holds a short employee summary as five String properties with plain accessors. It has no
 * validation and no defaults, so each value is null until set.
 */
package com.jalrivo.gov_attendance.Bean;

public class EmployeeModel {

    /**
     * The fields are package-private, so code in this package may write them without going through
     * the setters.
     */
    String emp_name, emp_status, emp_mobile, emp_designation, emp_department;

    public String getEmp_department() {
        return emp_department;
    }

    public String getEmp_designation() {
        return emp_designation;
    }

    public String getEmp_mobile() {
        return emp_mobile;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getEmp_status() {
        return emp_status;
    }

    public void setEmp_department(String emp_department) {
        this.emp_department = emp_department;
    }

    public void setEmp_designation(String emp_designation) {
        this.emp_designation = emp_designation;
    }

    public void setEmp_mobile(String emp_mobile) {
        this.emp_mobile = emp_mobile;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public void setEmp_status(String emp_status) {
        this.emp_status = emp_status;
    }
}
