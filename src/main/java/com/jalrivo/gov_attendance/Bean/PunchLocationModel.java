/*
 * Holds one punch location record as five strings: client name, comments, a date_time value, an
 * image value and a location. All are stored as given, with no parsing of the date or location
 * text, and each stays null until its setter runs.
 */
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

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
