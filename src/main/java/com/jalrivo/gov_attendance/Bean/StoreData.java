/*
 * Wraps one app-private SharedPreferences file so the app can save and read session and profile
 * values by key, such as identity, organisation, location, shift and display settings. The
 * constructor must run first: it opens the file named by APP_SHARED_PREFS and takes one Editor.
 * Every setter reuses that Editor, putting a single key and committing at once. Getters of stored
 * values read straight from the file, falling back to "", 0 or 0.0F when the key is absent. The
 * public String fields are separate in-memory values of one instance and are not what those
 * getters return.
 */
package com.jalrivo.gov_attendance.Bean;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Apart from the preferences handle, the editor and the public fields, an instance holds no state.
 * Several instances built from the same app share the stored data.
 */
public class StoreData {

    /**
     * Exposes the preference file name so other code can open the same file directly with
     * Context.getSharedPreferences and see the values written here.
     */
    @NonNull
    public String getAPP_SHARED_PREFS() {
        return APP_SHARED_PREFS;
    }

    /**
     * Fixed file name. Renaming it makes the app open a different, empty file, so values saved
     * under the old name would no longer be found by these getters.
     */
    @NonNull
    private final String APP_SHARED_PREFS = "tsattendance";
    /**
     * Public and assigned once in the constructor; every read in this class goes through it. For
     * the same file name Android returns one shared SharedPreferences object per process, so
     * separate StoreData instances see each other's committed writes.
     */
    public SharedPreferences cPrefs;
    /**
     * One editor reused by every setter. Changes put through it but not yet committed, for example
     * by code using getcEditor, stay pending and are written along with the next setter's commit.
     */
    public SharedPreferences.Editor cEditor;



    /**
     * Returns "" when the key has never been written, so callers cannot tell a missing value from
     * a stored empty string.
     */
    public String getEmployeestatus() {
        return cPrefs.getString("employeestatus","");
    }

    public void setEmployeestatus(@NonNull String employeestatus) {
        cEditor.putString("employeestatus", employeestatus);
        cEditor.commit();
    }

    public String getLast_name() {
        return cPrefs.getString("last_name","");
    }

    public void setLast_name(@NonNull String last_name) {
        cEditor.putString("last_name", last_name);
        cEditor.commit();
    }

    public String getStaff_emp_id() {
        return cPrefs.getString("staff_emp_id","");
    }

    public void setStaff_emp_id(@NonNull String staff_emp_id) {
        cEditor.putString("staff_emp_id", staff_emp_id);
        cEditor.commit();
    }

    /**
     * Stored as a string, unlike getEmp_fenced_area, which holds a float under its own key; the
     * two are independent entries.
     */
    public String getStaff_fenced() {
        return cPrefs.getString("staff_fenced","");
    }

    public void setStaff_fenced(@NonNull String staff_fenced) {
        cEditor.putString("staff_fenced", staff_fenced);
        cEditor.commit();
    }

    /**
     * These public fields hold values only in this object's memory and start as "". Assigning one
     * does not touch the preference file, and same-named getters such as getLatitude read the file
     * instead.
     */
    @NonNull
    public String latitude = "";
    @NonNull
    public String longitude = "";
    @NonNull
    public String fulladdress = "";
    @NonNull
    public String usertoken = "";
    @NonNull
    public String organization_id = "";
    @NonNull
    public String office_lat="";
    @NonNull
    public String office_lng="";
    @NonNull
    public String office_address="";


    @NonNull
    public String getName() {
        return cPrefs.getString("name","");
    }

    public void setName(@NonNull String name) {
        cEditor.putString("name", name);
        cEditor.commit();
    }

    @NonNull
    public String name = "";
    @NonNull
    public String email = "";
    @NonNull
    public String mobile_no = "";
    @NonNull
    public String designation = "";
    @NonNull
    public String department = "";
    @NonNull
    public String department_id = "";
    @NonNull
    public String role = "";
    @NonNull
    public String code = "";
    @NonNull
    public String status = "";
    @NonNull
    public String shift = "";
    @NonNull
    public String country = "";
    @NonNull
    public String userid = "";
    @NonNull
    public String time_in = "";
    @NonNull
    public String time_out = "";
    @NonNull
    public String userlogin = "";

    @NonNull
    public String proect_code = "";

    @NonNull
    public String proect_id = "";

    public String getEmail() {
        return cPrefs.getString("email","");
    }

    public void setEmail(@NonNull String email) {
        cEditor.putString("email", email);
        cEditor.commit();
    }

    @NonNull
    public String employeestatus = "";

    @NonNull
    public String dami_usertoken = "";

    @NonNull
    public String terms = "";

    public String getLocation_id() {
        return cPrefs.getString("location_id","");
    }

    public void setLocation_id(@NonNull String location_id) {
        cEditor.putString("location_id", location_id);
        cEditor.commit();
    }

    @NonNull
    public String Depart_id = "";

    @NonNull
    public String refresh_date="";

    /**
     * Unlike the other getters, this one falls back to the Saved_date field rather than a
     * constant. With nothing stored and the field at its initial 0, the result is 0. If the field
     * was set to 5 on this instance and the key is still absent, the result is 5. Once
     * setSaved_date has committed a value, the field no longer matters.
     */
    public long getSaved_date() {
        return cPrefs.getLong("Saved_date",Saved_date);
    }

    /**
     * Writes only the preference and leaves the Saved_date field unchanged, so the fallback used
     * by getSaved_date stays whatever the field held.
     */
    public void setSaved_date(long saved_date) {
        cEditor.putLong("Saved_date", saved_date);
        cEditor.commit();
    }

    /**
     * In this class it is read only by getSaved_date, as the default when the key is missing.
     */
    public long Saved_date=0;

    public String getMobile_no() {
        return cPrefs.getString("mobile_no","");
    }

    public void setMobile_no(@NonNull String mobile_no) {
        cEditor.putString("mobile_no", mobile_no);
        cEditor.commit();
    }

    public float emp_fenced_area=0;

    /**
     * Falls back to the constant 0.0F, not to the emp_fenced_area field, so a missing key and a
     * stored zero both give 0.0. The key must have been written with putFloat; if a value of
     * another type sits under this key, getFloat throws ClassCastException.
     */
    public float getEmp_fenced_area() {
        return cPrefs.getFloat("emp_fenced_area",0.0F);
    }

    public void setEmp_fenced_area(float emp_fenced_area) {
        cEditor.putFloat("emp_fenced_area", emp_fenced_area);
        cEditor.commit();
    }

    public String getDesignation() {
        return cPrefs.getString("designation","");
    }

    public void setDesignation(@NonNull String designation) {
        cEditor.putString("designation", designation);
        cEditor.commit();
    }

    @NonNull
    public String last_name = "";

    public String getDepartment() {
        return cPrefs.getString("department","");
    }

    public void setDepartment(@NonNull String department) {
        cEditor.putString("department", department);
        cEditor.commit();
    }

    @NonNull
    public String emp_name = "";

    /**
     * The key is spelled "head_Quarters" with a capital Q. Keys are case-sensitive, so other code
     * reading this file directly must use exactly that spelling.
     */
    @NonNull
    public String getHead_Quarters() {
        return cPrefs.getString("head_Quarters","");
    }

    public void setHead_Quarters(@NonNull String head_Quarters) {
        cEditor.putString("head_Quarters", head_Quarters);
        cEditor.commit();
    }

    @NonNull
    public String head_Quarters = "";

    @NonNull
    public String workplace="";

    /**
     * Returns "" when no role has been saved, so code branching on role must treat an empty value
     * as its own case.
     */
    public String getRole() {
        return cPrefs.getString("role","");
    }

    public void setRole(@NonNull String role) {
        cEditor.putString("role", role);
        cEditor.commit();
    }

    @NonNull
    public String location_id="";

    @NonNull
    public String working_place_id="";
    @NonNull
    public String offline_loc="";

    public String getCode() {
        return cPrefs.getString("code","");
    }

    public void setCode(@NonNull String code) {
        cEditor.putString("code", code);
        cEditor.commit();
    }

    @NonNull
    public String time_login = "";

    @NonNull
    public String staff_emp_id = "";

    @NonNull
    public String staff_fenced = "";

    @NonNull
    public String image_path = "";

    @NonNull
    public String loginprofile_path = "";
    @NonNull
    public String has_supervisor_attendance = "";

    @NonNull
    public String notification_token = "";

    @NonNull
    public String shift_name = "";

    @NonNull
    public String toolbarbg = "";

    public String getStatus() {
        return cPrefs.getString("status","");
    }

    public void setStatus(@NonNull String status) {
        cEditor.putString("status", status);
        cEditor.commit();
    }

    @NonNull
    public String btnbgprimary = "";

    @NonNull
    public String btnbgsecondary = "";

    @NonNull
    public String textprimary = "";

    public String getShift() {
        return cPrefs.getString("shift","");
    }

    public void setShift(@NonNull String shift) {
        cEditor.putString("shift", shift);
        cEditor.commit();
    }

    @NonNull
    public String txtsecondary = "";

    @NonNull
    public String statusbarbg = "";

    @NonNull
    public String layoutprimarybg = "";

    public String getCountry() {
        return cPrefs.getString("country","");
    }

    public void setCountry(@NonNull String country) {
        cEditor.putString("country", country);
        cEditor.commit();
    }

    @NonNull
    public String layoutsecondarybg = "";

    @NonNull
    public String homelocations = "";

    @NonNull
    public String dep_name = "";

    @NonNull
    public String desi_name = "";

    @NonNull
    public String cluster_id = "";

    @NonNull
    public String previousLoggedinMobile = "";

    public String getUserid() {
        return cPrefs.getString("userid","");
    }

    public void setUserid(@NonNull String userid) {
        cEditor.putString("userid", userid);
        cEditor.commit();
    }

    @NonNull
    public String workplace_cluster_id = "";


    @NonNull
    public String department_cluster_id = "";

    public String getOrganization_id() {
        return cPrefs.getString("organization_id","");
    }

    public void setOrganization_id(@NonNull String organization_id) {
        cEditor.putString("organization_id", organization_id);
        cEditor.commit();
    }

    public String getUsertoken() {
        return cPrefs.getString("usertoken","");
    }

    public void setUsertoken(@NonNull String usertoken) {
        cEditor.putString("usertoken", usertoken);
        cEditor.commit();
    }

    public String getLatitude() {
        return cPrefs.getString("latitude","");
    }

    /**
     * Latitude and longitude are committed by two separate setters, each its own write. A reader
     * running between the two calls can see the new latitude with the old longitude.
     */
    public void setLatitude(@NonNull String latitude) {
        cEditor.putString("latitude", latitude);
        cEditor.commit();
    }

    public String getFulladdress() {
        return cPrefs.getString("fulladdress","");
    }

    public void setFulladdress(@NonNull String fulladdress) {
        cEditor.putString("fulladdress", fulladdress);
        cEditor.commit();
    }

    public String getLongitude() {
        return cPrefs.getString("longitude","");
    }

    public void setLongitude(@NonNull String longitude) {
        cEditor.putString("longitude", longitude);
        cEditor.commit();
    }

    /**
     * Needs a non-null Context. MODE_PRIVATE limits the file to this app. edit() is called only
     * here, so all setters on this instance share that one editor.
     */
    public StoreData(Context context){
        cPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        cEditor = cPrefs.edit();
    }

    public String getUserlogin() {
        return cPrefs.getString("userlogin","");
    }

    public void setUserlogin(String userlogin) {
        cEditor.putString("userlogin", userlogin);
        cEditor.commit();
    }

    public String getImage_path()
    {
        return cPrefs.getString("image_path","");
    }

    public String getHomelocations()
    {
        return cPrefs.getString("homelocations","");
    }

    public void setHomelocations(@NonNull String homelocations)
    {
        cEditor.putString("homelocations", homelocations);
        cEditor.commit();
    }

    public String getDep_name()
    {
        return cPrefs.getString("dep_name","");
    }

    public void setDep_name(@NonNull String dep_name)
    {
        cEditor.putString("dep_name", dep_name);
        cEditor.commit();
    }

    public String getDesi_name()
    {
        return cPrefs.getString("desi_name","");
    }

    public void setDesi_name(@NonNull String desi_name)
    {
        cEditor.putString("desi_name", desi_name);
        cEditor.commit();
    }

    public void setImage_path(@NonNull String image_path) {
        cEditor.putString("image_path", image_path);
        cEditor.commit();
    }

    public String getNotification_token() {
        return cPrefs.getString("notification_token","");
    }

    public void setNotification_token(@NonNull String notification_token) {
        cEditor.putString("notification_token", notification_token);
        cEditor.commit();
    }

    /**
     * time_in, time_out and time_login are free-form strings under separate keys; nothing here
     * orders or validates them.
     */
    public String getTime_in() {
        return cPrefs.getString("time_in","");
    }

    public void setTime_in(@NonNull String time_in) {
        cEditor.putString("time_in", time_in);
        cEditor.commit();
    }

    public String getWorking_place_id() {
        return cPrefs.getString("working_place_id","");
    }

    public void setWorking_place_id(@NonNull String working_place_id) {
        cEditor.putString("working_place_id", working_place_id);
        cEditor.commit();
    }

    public String getTime_out() {
        return cPrefs.getString("time_out","");
    }

    public void setTime_out(@NonNull String time_out) {
        cEditor.putString("time_out", time_out);
        cEditor.commit();
    }

    public String getHas_supervisor_attendance() {
        return cPrefs.getString("has_supervisor_attendance","");
    }

    public void setHas_supervisor_attendance(@NonNull String has_supervisor_attendance) {
        cEditor.putString("has_supervisor_attendance", has_supervisor_attendance);
        cEditor.commit();
    }

    /**
     * The key is spelled exactly "proect_code", as in the method name; data written under any
     * other spelling is not found.
     */
    public String getProect_code() {
        return cPrefs.getString("proect_code","");
    }

    public void setProect_code(@NonNull String proect_code) {
        cEditor.putString("proect_code", proect_code);
        cEditor.commit();
    }

    public String getLoginprofile_path() {
        return cPrefs.getString("loginprofile_path","");
    }

    public void setLoginprofile_path(@NonNull String  loginprofile_path) {
        cEditor.putString("loginprofile_path", loginprofile_path);
        cEditor.commit();
    }

    public String getCluster_id() {
        return cPrefs.getString("cluster_id","");
    }

    public void setCluster_id(@NonNull String cluster_id) {
        cEditor.putString("cluster_id", cluster_id);
        cEditor.commit();
    }

    public String getPreviousLoggedinMobile() {
        return cPrefs.getString("previousLoggedinMobile","");
    }

    public void setPreviousLoggedinMobile(@NonNull String previousLoggedinMobile) {
        cEditor.putString("previousLoggedinMobile", previousLoggedinMobile);
        cEditor.commit();
    }

    public String getWorkplace_cluster_id() {
        return cPrefs.getString("workplace_cluster_id","");
    }

    public void setWorkplace_cluster_id(@NonNull String workplace_cluster_id) {
        cEditor.putString("workplace_cluster_id", workplace_cluster_id);
        cEditor.commit();
    }

    public String getDepartment_cluster_id() {
        return cPrefs.getString("department_cluster_id","");
    }

    public void setDepartment_cluster_id(@NonNull String department_cluster_id) {
        cEditor.putString("department_cluster_id", department_cluster_id);
        cEditor.commit();
    }

    /**
     * The key "Depart_id" differs from "department_id" in spelling and case, so getDepart_id and
     * getDepartment_id read two independent entries.
     */
    public String getDepart_id() {
        return cPrefs.getString("Depart_id","");
    }

    public void setDepart_id(@NonNull String Depart_id) {
        cEditor.putString("Depart_id", Depart_id);
        cEditor.commit();
    }

    public String getShift_name() {
        return cPrefs.getString("shift_name","");
    }

    public void setShift_name(@NonNull String shift_name) {
        cEditor.putString("shift_name", shift_name);
        cEditor.commit();
    }

    public String getEmp_name() {
        return cPrefs.getString("emp_name","");
    }

    public void setEmp_name(@NonNull String emp_name) {
        cEditor.putString("emp_name", emp_name);
        cEditor.commit();
    }

    public String getRefresh_date() {
        return cPrefs.getString("refresh_date","");
    }

    /**
     * Stores the value as free text with no format check, so any comparison on it depends on what
     * the writer put in.
     */
    public void setRefresh_date(@NonNull String refresh_date) {
        cEditor.putString("refresh_date", refresh_date);
        cEditor.commit();
    }

    /**
     * toolbarbg through layoutsecondarybg are stored as plain strings and not validated here.
     * Whatever parses them must handle "" when nothing has been saved.
     */
    public String getToolbarbg() {
        return cPrefs.getString("toolbarbg","");
    }

    public void setToolbarbg(@NonNull String toolbarbg) {
        cEditor.putString("toolbarbg", toolbarbg);
        cEditor.commit();
    }

    public String getBtnbgprimary() {
        return cPrefs.getString("btnbgprimary","");
    }

    public void setBtnbgprimary(@NonNull String btnbgprimary) {
        cEditor.putString("btnbgprimary", btnbgprimary);
        cEditor.commit();
    }

    public String getBtnbgsecondary() {
        return cPrefs.getString("btnbgsecondary","");
    }

    public void setBtnbgsecondary(@NonNull String btnbgsecondary) {
        cEditor.putString("btnbgsecondary", btnbgsecondary);
        cEditor.commit();
    }

    public String getTextprimary() {
        return cPrefs.getString("textprimary","");
    }

    public void setTextprimary(@NonNull String textprimary) {
        cEditor.putString("textprimary", textprimary);
        cEditor.commit();
    }

    public String getTxtsecondary() {
        return cPrefs.getString("txtsecondary","");
    }

    public void setTxtsecondary(@NonNull String txtsecondary) {
        cEditor.putString("txtsecondary", txtsecondary);
        cEditor.commit();
    }


    public String getStatusbarbg() {
        return cPrefs.getString("statusbarbg","");
    }

    public void setStatusbarbg(@NonNull String statusbarbg) {
        cEditor.putString("statusbarbg", statusbarbg);
        cEditor.commit();
    }

    public String getLayoutprimarybg() {
        return cPrefs.getString("layoutprimarybg","");
    }

    public void setLayoutprimarybg(@NonNull String layoutprimarybg) {
        cEditor.putString("layoutprimarybg", layoutprimarybg);
        cEditor.commit();
    }

    public String getLayoutsecondarybg() {
        return cPrefs.getString("layoutsecondarybg","");
    }

    public void setLayoutsecondarybg(@NonNull String layoutsecondarybg) {
        cEditor.putString("layoutsecondarybg", layoutsecondarybg);
        cEditor.commit();
    }

    /**
     * Office coordinates are kept as strings under separate keys, so one can be present while the
     * other is still "". Callers should check both before parsing.
     */
    public String getOffice_lat() {
        return cPrefs.getString("office_lat","");
    }

    public void setOffice_lat(@NonNull String office_lat) {
        cEditor.putString("office_lat", office_lat);
        cEditor.commit();
    }

    public String getOffice_lng() {
        return cPrefs.getString("office_lng","");
    }

    public void setOffice_lng(@NonNull String office_lng) {
        cEditor.putString("office_lng", office_lng);
        cEditor.commit();
    }

    public String getOffice_address() {
        return cPrefs.getString("office_address","");
    }

    public String getDepartment_id() {
        return cPrefs.getString("department_id","");
    }

    public void setDepartment_id(@NonNull String department_id) {
        cEditor.putString("department_id", department_id);
        cEditor.commit();
    }

    public String getOffline_loc() {
        return cPrefs.getString("offline_loc","");
    }

    public void setOffline_loc(@NonNull String offline_loc) {
        cEditor.putString("offline_loc", offline_loc);
        cEditor.commit();
    }

    public void setOffice_address(@NonNull String office_address) {
        cEditor.putString("office_address", office_address);
        cEditor.commit();
    }

    public String getTime_login() {
        return cPrefs.getString("time_login","");
    }

    public void setTime_login(@NonNull String time_login) {
        cEditor.putString("time_login", time_login);
        cEditor.commit();
    }

    /**
     * Hands out the shared editor. Anything put through it stays pending until commit or apply is
     * called on it, or until any setter here commits, so edits from several callers can be written
     * together.
     */
    public SharedPreferences.Editor getcEditor() {
        return cEditor;
    }



    public String getTerms() {
        return cPrefs.getString("terms","");
    }

    public void setTerms(@NonNull String terms) {
        cEditor.putString("terms", terms);
        cEditor.commit();
    }

    public String getProect_id() {
        return cPrefs.getString("proect_id","");
    }

    public void setProect_id(@NonNull String proect_id) {
        cEditor.putString("proect_id", proect_id);
        cEditor.commit();
    }

    /**
     * Uses a different key from working_place_id, so the workplace text and its id are kept apart.
     */
    public String getWorkplace() {
        return cPrefs.getString("workplace","");
    }

    public void setWorkplace(@NonNull String workplace) {
        cEditor.putString("workplace", workplace);
        cEditor.commit();
    }

    /**
     * Uses its own key, separate from "usertoken", so setting one leaves getUsertoken unaffected.
     */
    public String getDami_usertoken() {
        return cPrefs.getString("dami_usertoken","");
    }

    public void setDami_usertoken(@NonNull String dami_usertoken) {
        cEditor.putString("dami_usertoken", dami_usertoken);
        cEditor.commit();
    }
}
