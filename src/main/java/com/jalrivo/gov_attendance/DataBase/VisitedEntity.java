/*
 * Holds one visited place as a mutable record. It has only a no-argument constructor, so callers
 * fill each field through its setter, and any field never set keeps Java's default: null for the
 * strings, 0.0 for the coordinates, 0 for _id and type.
 */
package com.jalrivo.gov_attendance.DataBase;

//It stores a visited place: coordinates, address, photo path, place name, purpose and time
public class VisitedEntity {

    /**
     * Stays 0 until set_id is called; get_id returns whatever was last set.
     */
    private int _id;
    private String emp_id;
    private double latitude;
    private double longitude;
    private String fulladdress;
    private String place;
    private String imagepath;
    /**
     * Kept as the given string, with no parsing or format check here.
     */
    private String time;
    private String purpose;
    /**
     * A plain int with no range check, so it reads 0 until setType is called.
     */
    private int type;

    public VisitedEntity() {
    }

    /**
     * The primitive double is boxed on return, so an unset latitude reads as 0.0 rather than null.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        // The Double argument is unboxed into the primitive field, so passing null throws a
        // NullPointerException.
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        // As in setLatitude, a null argument fails on unboxing here.
        this.longitude = longitude;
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

    public String getPlace() {
        return place;
    }

    public String getPurpose() {
        return purpose;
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

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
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
