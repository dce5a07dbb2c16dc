/*
 * Holds a department record with a name, creation and update timestamps as text, and a numeric id,
 * organization id and status as Integer, plus a separate String did.
 */
package com.jalrivo.gov_attendance.Bean;

public class Department {
    /**
     * did is package-private while the other fields are private. It is independent of the Integer
     * id, so setting one leaves the other unchanged.
     */
    String did;
    private String createdAt;
    private String department;
    private Integer id;
    private Integer organizationId;
    private Integer status;
    private String updatedAt;

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getDepartment() {
        return this.department;
    }

    public String getDid() {
        return did;
    }

    /**
     * Integer getters may return null, and unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getId() {
        return this.id;
    }

    public Integer getOrganizationId() {
        return this.organizationId;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDid(String did) {
        this.did = did;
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

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
