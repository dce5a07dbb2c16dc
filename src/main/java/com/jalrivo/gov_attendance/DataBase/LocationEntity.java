/*
 * Holds one location record as a mutable bean with coordinates as primitive doubles, text fields
 * for identifiers, times, emp_fenced, address and image path, and int del_status and type. The
 * three constructors set only coordinates, plus either `_id` or address and image path, so
 * everything else comes through setters. Any field left unset stays null for text and zero for
 * numbers.
 */
package com.jalrivo.gov_attendance.DataBase;

//It stores the location Time, Latitude & longitude in the location entity
public class LocationEntity {

    private int _id;
    private String loc_id;
    private String emp_id;
    private String supe_id;
    private String time;
    private String emp_fenced;
    private String curent_time;
    /**
     * Stored as a primitive, so a freshly built instance reads 0.0 here, never null.
     */
    private double latitude;
    private double longitude;
    /**
     * Both int fields default to 0 unless setType or setDel_status is called.
     */
    private int del_status;
    private int type;
    private String fulladdress;
    private String imagepath;


    /**
     * Leaves every text field null and del_status and type at 0.
     */
    public LocationEntity(int _id, double latitude, double longitude) {
        this._id = _id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Same as the three-argument form, but `_id` also stays 0.
     */
    public LocationEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The only constructor that also fills address and image path; `_id` stays 0.
     */
    public LocationEntity(double latitude, double longitude, String fulladdress, String imagepath) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.fulladdress = fulladdress;
        this.imagepath = imagepath;
    }

    public LocationEntity() {
    }

    /**
     * The primitive is boxed on return, so callers get a Double object that is never null.
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Same unboxing as setLatitude: a null argument throws NullPointerException.
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCurent_time() {
        return curent_time;
    }

    public int getDel_status() {
        return del_status;
    }

    public String getEmp_fenced() {
        return emp_fenced;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getFulladdress() {
        return fulladdress;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getLoc_id() {
        return loc_id;
    }

    public String getSupe_id() {
        return supe_id;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int get_id() {
        return _id;
    }

    public void setCurent_time(String curent_time) {
        this.curent_time = curent_time;
    }

    public void setDel_status(int del_status) {
        this.del_status = del_status;
    }

    public void setEmp_fenced(String emp_fenced) {
        this.emp_fenced = emp_fenced;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setLoc_id(String loc_id) {
        this.loc_id = loc_id;
    }

    public void setSupe_id(String supe_id) {
        this.supe_id = supe_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
