/*
 * Holds one staff attendance record as a mutable bean that carries person details (name, mobile
 * number, designation, department) next to a captured location and a second set of office
 * coordinates, address and emp_fenced text. The long constructor fills the person and
 * captured-location fields in one call. The office fields, profile image, times, supervisor and
 * employee ids, del_status and type are filled only through setters. Unset text stays null and
 * unset numbers stay zero.
 */
package com.jalrivo.gov_attendance.DataBase;

//It stores Staff Attendance Entity
public class StaffAttendanceEntity {

    private int _id;
    private String id;
    private String name;
    private String emp_id;
    private String super_id;
    private String time;
    private String emp_fenced;
    private String curent_time;
    /**
     * Primitive, so it is 0.0 when no constructor or setter has given it a value.
     */
    private double latitude;
    private double longitude;
    private int del_status;
    private int type;
    private String fulladdress;
    private String imagepath;
    private String mobile_no;
    private String designation;
    private String department;
    private String user_att_details_flag;
    private String picked_location;
    private String profile_image;
    private String office_fulladdress;
    private String office_emp_fenced;
    /**
     * The office coordinates are plain doubles in both getter and setter, unlike latitude and
     * longitude, which also have boxed Double accessors.
     */
    private double office_latitude;
    private double office_longitude;


    /**
     * Sets only `_id` and the coordinates; all text stays null.
     */
    public StaffAttendanceEntity(int _id, double latitude, double longitude) {
        this._id = _id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves `_id` at 0 in addition to the text fields.
     */
    public StaffAttendanceEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Parameter order differs from field order: designation comes before department and name comes
     * last, and since most parameters are Strings the compiler will not catch a swapped argument.
     */
    public StaffAttendanceEntity(String id, double latitude, double longitude,
                                 String fulladdress, String imagepath,
                                 String mobile_no, String designation, String department,
                                 String user_att_details_flag, String picked_location,
                                 String geo_fencing_area, String name) {
        // Fields not named below (emp_id, super_id, time, curent_time, del_status, type,
        // profile_image and all office fields) keep their defaults after this constructor.
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fulladdress = fulladdress;
        this.imagepath = imagepath;
        this.mobile_no = mobile_no;
        this.department = department;
        this.designation = designation;
        // The geo_fencing_area argument is kept in emp_fenced and read back with getEmp_fenced.
        this.emp_fenced = geo_fencing_area;
        this.picked_location = picked_location;
        this.user_att_details_flag = user_att_details_flag;
    }

    public StaffAttendanceEntity() {
    }

    /**
     * Boxes the primitive on return, so the result is never null.
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * A Double argument binds to this overload and is unboxed, so null throws
     * NullPointerException; a primitive double argument picks setLatitude(double) instead.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Boxes the primitive on return, like getLatitude.
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * A null Double argument throws NullPointerException on unboxing.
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

    public String getDepartment() {
        return department;
    }

    public String getDesignation() {
        return designation;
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

    public String getId() {
        return id;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getName() {
        return name;
    }

    public String getOffice_emp_fenced() {
        return office_emp_fenced;
    }

    public String getOffice_fulladdress() {
        return office_fulladdress;
    }

    /**
     * Returns the primitive, so an unset value reads as 0.0.
     */
    public double getOffice_latitude() {
        return office_latitude;
    }

    public double getOffice_longitude() {
        return office_longitude;
    }

    public String getPicked_location() {
        return picked_location;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getSuper_id() {
        return super_id;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUser_att_details_flag() {
        return user_att_details_flag;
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

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    /**
     * Chosen for primitive double arguments; it writes the same field as setLatitude(Double).
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Primitive overload of setLongitude, writing the same field as the Double version.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffice_emp_fenced(String office_emp_fenced) {
        this.office_emp_fenced = office_emp_fenced;
    }

    public void setOffice_fulladdress(String office_fulladdress) {
        this.office_fulladdress = office_fulladdress;
    }

    /**
     * A value of 0.0 cannot be told apart from a never-set office latitude.
     */
    public void setOffice_latitude(double office_latitude) {
        this.office_latitude = office_latitude;
    }

    public void setOffice_longitude(double office_longitude) {
        this.office_longitude = office_longitude;
    }

    public void setPicked_location(String picked_location) {
        this.picked_location = picked_location;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setSuper_id(String super_id) {
        this.super_id = super_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_att_details_flag(String user_att_details_flag) {
        this.user_att_details_flag = user_att_details_flag;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
