/*
 * Holds a head name and an id as strings. Implementing Serializable lets instances go through Java
 * serialization, since both fields are Strings.
 */
package com.jalrivo.gov_attendance.Bean;

import java.io.Serializable;

public class headmasterModel implements Serializable {
    String head_name;
    String id;

    public String getHead_name() {
        return head_name;
    }

    public String getId() {
        return id;
    }

    public void setHead_name(String head_name) {
        this.head_name = head_name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
