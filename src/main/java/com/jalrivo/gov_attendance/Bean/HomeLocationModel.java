package com.jalrivo.gov_attendance.Bean;

/**
 * Home location as received from the server; every value, coordinates included, is kept as a
 * String and parsed when it is copied into a HomeLocationEntity.
 */
public class HomeLocationModel {

    private String address;
    private String empid;
    private String id;
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public String getEmpid() {
        return empid;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
