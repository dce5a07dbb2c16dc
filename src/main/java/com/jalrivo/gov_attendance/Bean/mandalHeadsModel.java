/*
 * Pairs an id with a mandal_head_name value, both strings stored exactly as given and null until
 * their setters run.
 */
package com.jalrivo.gov_attendance.Bean;

public class mandalHeadsModel {

    private String id;
    private String mandal_head_name;

    public String getId() {
        return id;
    }

    public String getMandal_head_name() {
        return mandal_head_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMandal_head_name(String mandal_head_name) {
        this.mandal_head_name = mandal_head_name;
    }
}
