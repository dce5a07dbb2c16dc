/*
 * Holds one attendance record in which every field, coordinates and type included, is a String, so
 * nothing is parsed or checked here. The fourteen-argument constructor fills all fields at once,
 * while the no-argument constructor leaves every field null for setters to fill. The getters
 * return exactly what was stored.
 */
package com.jalrivo.gov_attendance.DataBase;

//It stores one attendance record with every field kept as text
public class Test {

    private String _id;
    private String emp_id;
    /**
     * Latitude and longitude are kept as text, so a caller must parse them before doing any
     * arithmetic, and malformed text is stored without complaint.
     */
    private String latitude;
    private String longitude;
    private String curent_time;
    private String fulladdress;
    private String imagepath;
    private String time;
    private String emp_fenced;
    private String current_date;
    private String status;
    /**
     * Unlike the int type in the other entities, type here is text, so the value cannot be copied
     * across without converting it.
     */
    private String type;
    private String homelocId;
    private String deviationReason;

    /**
     * All fourteen parameters are Strings, so the compiler cannot catch two arguments given in the
     * wrong order; they must follow field order, from `_id` through deviationReason.
     */
    public Test(String _id, String emp_id, String latitude, String longitude,
                String curent_time, String fulladdress, String imagepath, String time,
                String emp_fenced, String current_date, String status, String type,
                String homelocId, String deviationReason) {
        this._id = _id;
        this.emp_id = emp_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.curent_time = curent_time;
        this.fulladdress = fulladdress;
        this.imagepath = imagepath;
        this.time = time;
        this.emp_fenced = emp_fenced;
        this.current_date = current_date;
        this.status = status;
        this.type = type;
        this.homelocId = homelocId;
        this.deviationReason = deviationReason;
    }

    /**
     * Every field starts null, including latitude, longitude and type, which other entities
     * default to zero.
     */
    public Test() {
    }

    public String getCurent_time() {
        return curent_time;
    }

    public String getCurrent_date() {
        return current_date;
    }

    public String getDeviationReason() {
        return deviationReason;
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

    public String getHomelocId() {
        return homelocId;
    }

    public String getImagepath() {
        return imagepath;
    }

    /**
     * Returns the stored text as is, possibly null or not numeric.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String get_id() {
        return _id;
    }

    public void setCurent_time(String curent_time) {
        this.curent_time = curent_time;
    }

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }

    public void setDeviationReason(String deviationReason) {
        this.deviationReason = deviationReason;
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

    public void setHomelocId(String homelocId) {
        this.homelocId = homelocId;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    /**
     * No parsing or range check: any String, null included, is accepted.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
