package com.jalrivo.gov_attendance;

import com.jalrivo.gov_attendance.Bean.StoreData;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * TEMPORARY, deleted when LoginActivity joins the build (it waits for MainActivity): stores the
 * session the way LoginActivity does, so that the screens of the other issues can be tested.
 */
final class TemporaryLogin {
    static StoreData login(String mobile, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://attendance-server.example/api/login").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(new JSONObject().put("mobile_no", mobile).put("password", password).toString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject r = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            JSONObject d = r.getJSONObject("Details");
            StoreData s = AppTest.storeData();
            s.setUsertoken(r.getString("token"));
            s.setUserid(d.getString("id"));
            s.setRole(d.getString("role_id"));
            s.setEmp_name(d.getString("first_name"));
            s.setLast_name(d.getString("last_name"));
            s.setEmail(d.getString("email"));
            s.setMobile_no(d.getString("mobile_no"));
            s.setDep_name(d.getString("dep_name"));
            s.setDesi_name(d.getString("desi_name"));
            s.setShift_name(d.getString("shift_name"));
            s.setDepartment_id(d.getString("department_id"));
            s.setLocation_id(d.getString("location_id"));
            s.setWorking_place_id(d.getString("working_place_id"));
            s.setCluster_id(d.optString("mandal_cluster_id"));
            s.setWorkplace_cluster_id(d.optString("workplace_cluster_id"));
            s.setDepartment_cluster_id(d.optString("department_cluster_id"));
            s.setHas_supervisor_attendance(d.getString("has_supervisor_attendance"));
            s.setHomelocations(d.getString("homelocations"));
            s.setOffice_lat(d.getString("office_latitude"));
            s.setOffice_lng(d.getString("office_longitude"));
            s.setOffice_address(d.getString("office_address"));
            s.setEmp_fenced_area((float) d.getDouble("geo_fencing_area"));
            s.setLoginprofile_path(d.getString("profile_image"));
            s.setTime_login("1");
            s.setUserlogin("1");
            s.setOrganization_id("1");
            s.setToolbarbg("#424242");
            s.setStatusbarbg("#212121");
            s.setBtnbgprimary("#424242");
            s.setBtnbgsecondary("#212121");
            s.setTextprimary("#DEDEDE");
            s.setTxtsecondary("#FFFFFF");
            s.setLayoutprimarybg("#DEDEDE");
            s.setLayoutsecondarybg("#337ab7");
            return s;
        } catch (Exception e) {
            throw new AssertionError("login failed", e);
        }
    }
}
