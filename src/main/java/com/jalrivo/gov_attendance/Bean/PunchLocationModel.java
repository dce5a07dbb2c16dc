package com.jalrivo.gov_attendance.Bean;

public class PunchLocationModel {

    private String client_name;
    private String comments;
    private String date_time;
    private String image;
    private String location;

    public String getClient_name() {
        return client_name;
    }

    public String getComments() {
        return comments;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }
}
