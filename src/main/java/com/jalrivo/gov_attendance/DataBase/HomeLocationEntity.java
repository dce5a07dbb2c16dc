package com.jalrivo.gov_attendance.DataBase;

//It stores a home location: server location id, employee id, coordinates and address
public class HomeLocationEntity {

    private int _id;
    private int id;
    private String emp_id;
    private double latitude;
    private double longitude;
    private String fulladdress;

    /**
     * Leaves _id at 0; id is the server's location id, which AddHomeLocations also writes as the
     * row's primary key.
     */
    public HomeLocationEntity(int id, String emp_id, double latitude, double longitude,
                              String fulladdress) {
        this.id = id;
        this.emp_id = emp_id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fulladdress = fulladdress;
    }

    public HomeLocationEntity() {
    }

    /**
     * The primitive double is boxed on return, so an unset latitude reads as 0.0 rather than null.
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * Passing null throws a NullPointerException when the Double is unboxed into the primitive
     * field.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getFulladdress() {
        return fulladdress;
    }

    public int getId() {
        return id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
