/*
 * Holds a notification's title and description as strings; both start null and are stored exactly
 * as set, with no checks.
 */
package com.jalrivo.gov_attendance.Bean;

public class Notificationmodel {

    private String description;
    private String title;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
