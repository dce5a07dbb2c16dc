package com.jalrivo.gov_attendance.Bean;

public class Notificationmodel {

    private String description;
    private String title;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
