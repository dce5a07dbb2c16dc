/*
 * Pairs a role id with a role name as two Strings with plain accessors, and implements
 * Serializable so instances can go through Java object serialization.
 */
package com.jalrivo.gov_attendance.Bean;

import java.io.Serializable;

public class RolesModel implements Serializable {
    String given_role_id, role_name;

    public String getGiven_role_id() {
        return given_role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setGiven_role_id(String given_role_id) {
        this.given_role_id = given_role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
}
