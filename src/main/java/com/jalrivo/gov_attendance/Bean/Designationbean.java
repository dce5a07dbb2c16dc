/*
 * Holds a designation record: its name, owning department id, own id, organization id, status and
 * text timestamps, each behind a plain getter and setter.
 */
package com.jalrivo.gov_attendance.Bean;

public class Designationbean {
    private String createdAt;
    /**
     * department_id is a primitive int, so it is 0 until set and can never be null. By contrast,
     * the Integer id, organizationId and status fields start as null.
     */
    private int department_id;
    private String designation;
    private Integer id;
    private Integer organizationId;
    private Integer status;
    private String updatedAt;

    public String getCreatedAt(){
        return this.createdAt;
    }

    public int getDepartment_id() {
        return this.department_id;
    }

    public String getDesignation() {
        return this.designation;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getOrganizationId() {
        return this.organizationId;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getUpdatedAt(){
        return this.updatedAt;
    }

    public void setCreatedAt(String createdAt){
        this.createdAt = createdAt;
    }

    /**
     * Passing a null Integer here throws NullPointerException when it is unboxed to int.
     */
    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt){
        this.updatedAt =updatedAt;
    }
}
