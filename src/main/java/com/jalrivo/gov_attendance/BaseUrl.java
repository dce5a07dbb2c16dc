/*
 * Holds the server endpoints, storage paths, file naming and database version as static constants
 * read across the app. Request URLs are built by appending endpoint names and parameters to
 * baseUrll.
 */
package com.jalrivo.gov_attendance;

public class BaseUrl {
    public static final String org_id="1";
    /**
     * The trailing slash lets endpoint names be appended directly, as in baseUrll + "aboutus".
     */
    public static final String baseUrll = "http://portal.example/api/";
    public static final String profile_images = "http://portal.example/public/storage/";
    public static final String live_image_url = "http://portal.example/public/storage/employee_images/";
    public static final String client_images = "http://portal.example/public/storage/clients/";
    public static final String privacy_policy_url = "http://portal.example/privacy";
    public static final String attach_images = "http://portal.example/public/storage/attachments/";
    public static final String AUTHORITY_APP = "com.jalrivo.gov_attendance";
    public static final String pdfDirectory = "/PDFfiles/";
    public static final String pdfExtension = ".pdf";
    public static final int database_version = 4;
    public static final String STORAGE_LOCATION = "storage_location";
    /**
     * Joins URL segments, such as between "aboutus" and the organization id.
     */
    public static final String PATH_SEPERATOR = "/";

}
