/*
 * Keeps the app's attendance data in a local SQLite database with four tables: location entries
 * per employee, visited places, staff rows listed under a supervisor, and home locations. Writers
 * build ContentValues from entity getters and insert them. Staff and home-location writers first
 * look up an existing row and update it instead of inserting. Readers run SELECT * and copy
 * columns by position into entities, so each table's column order in its CREATE statement must
 * match the indexes they read. Attendance checks scan today's location rows, judged by the
 * created_at default timestamp, and test each row's type against an employee id.
 */
package com.jalrivo.gov_attendance.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the tables are built in onCreate on first open and migrated in
 * onUpgrade when the stored version is lower. Several methods call db.close() on the helper's
 * shared database object; the next getReadableDatabase or getWritableDatabase call opens it again.
 */
public class DBHelper extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 4;

    // Database Name
    private static final String DATABASE_NAME = "location_db";

    // Table names
    private static final String TABLE_LOCATIONS = "locations";
    private static final String TABLE_VISIT = "visit_place";
    private static final String TABLE_HOME_LOCTIONS = "homelocations";
    private static final String TABLE_STAFF = "staff";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_FULLADDRESS = "full_address";
    private static final String KEY_IMAGE_PATH = "image_path";
    private static final String KEY_TIME = "time";
    private static final String KEY_EMP_ID = "empid";
    /**
     * delete_status is 0 for a visible entry and 1 after deletesinglerecord; the list queries
     * return only 0 rows.
     */
    private static final String KEY_DELETE_STATUS = "delete_status";
    private static final String KEY_EMP_FENCED = "emp_fenced";

    /**
     * KEY_VISIT_ID, KEY_HOME_ID and KEY_S_ID all name the same "id" column; each refers to the
     * primary key of whichever table it is used with.
     */
    private static final String KEY_VISIT_ID = "id";
    private static final String KEY_VISIT_EMP_ID = "visit_emp_id";
    private static final String KEY_VISIT_LATITUDE = "visit_latitude";
    private static final String KEY_VISIT_LONGITUDE = "visit_longitude";
    private static final String KEY_VISIT_ADDRESS = "visit_address";
    private static final String KEY_VISIT_IMAGE = "visit_image";
    private static final String KEY_VISIT_PURPOSE = "visit_purpose";
    private static final String KEY_VISIT_TIME = "visit_time";
    private static final String KEY_VISIT_LOCATION = "visit_location";
    /**
     * visit_type starts at 0 and is set to 1 by updateVisitrecord.
     */
    private static final String KEY_VISIT_TYPE = "visit_type";

    /**
     * The locations type column, read at index 10 by the today checks, which test it for 0 and for
     * 1.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_HOME_ID = "id";
    /**
     * loctionid holds the external location id that AddHomeLocations and getHomeID match on for
     * upserts.
     */
    private static final String KEY_HOMELOC_ID = "loctionid";
    private static final String KEY_HOME_EMP_ID = "home_emp_id";
    private static final String KEY_HOME_LATITUDE = "home_latitude";
    private static final String KEY_HOME_LONGITUDE = "home_longitude";
    private static final String KEY_HOME_ADDRESS = "home_address";



    /**
     * Appends location_id as the last column of locations, which puts it at index 12 for the
     * readers, provided the earlier columns follow the current CREATE order.
     */
    public static final String AddingColumnTABLE_LOCATIONS = "ALTER TABLE locations ADD COLUMN location_id VARCHAR;";

    private static final String KEY_S_ID = "id";
    /**
     * Despite its name, this is the location_id column of the locations table, written by
     * addLocation from its loc_id argument.
     */
    private static final String KEY_HOME_LOC_ID = "location_id";


    private static final String KEY_STAFF_EMP_ID ="staff_emp_id";
    private static final String KEY_STAFF_MOBILE_NUM ="mobile_no";
    private static final String KEY_STAFF_DESIGNATION ="designation";
    private static final String KEY_STAFF_DEPARTMENT ="department";
    /**
     * The staff office columns reuse the strings latitude, longitude and full_address, but they
     * are only used against the staff table.
     */
    private static final String KEY_STAFF_OFFICE_LATT ="latitude";
    private static final String KEY_STAFF_OFFICE_LONGG ="longitude";
    private static final String KEY_STAFF_OFFICE_GEO_LOC ="full_address";
    private static final String KEY_STAFF_PROFILE_IMG ="profile_img";
    private static final String KEY_STAFF_NAME ="name";
    private static final String KEY_STAFF_OFFICE_EMP_FENCED ="emp_fenced";
    private static final String KEY_STAFF_USER_ATTENDANCE_DETAILS ="attendance_details";
    private static final String KEY_STAFF_CHECK_PICK_lOC = "check_loc";
    /**
     * The staff type column receives the attendance-details flag in AddStaffEmployees.
     */
    private static final String KEY_STAFF_TYPE = "type";
    /**
     * supervisor_id exists in both staff and locations; addLocation also writes it, and
     * getSuperStaff and getStaffEmployees filter on it.
     */
    private static final String KEY_STAFF_SUPERVISOR_ID = "supervisor_id";

    /**
     * Column order sets the positions getStaffEmployees reads: staff_emp_id at 1, supervisor_id at
     * 13, created_at at 14 and type at 15. SQLite fills created_at with the UTC insert time.
     */
    String CREATE_STAFF_ATTENDANCE_TABLE = "CREATE TABLE staff ( id INTEGER PRIMARY KEY AUTOINCREMENT, staff_emp_id VARCHAR, mobile_no VARCHAR, designation VARCHAR, department VARCHAR, latitude VARCHAR, longitude VARCHAR, full_address VARCHAR, profile_img VARCHAR, name VARCHAR, emp_fenced VARCHAR, attendance_details VARCHAR, check_loc VARCHAR, supervisor_id VARCHAR, created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL, type INTEGER DEFAULT 0);";

    /**
     * Positions used by every location reader: empid 6, emp_fenced 7, delete_status 8, created_at
     * 9, type 10, supervisor_id 11, location_id 12. created_at defaults to CURRENT_TIMESTAMP, a
     * UTC 'YYYY-MM-DD HH:MM:SS' string that the today checks filter on.
     */
    String CREATE_LOCATIONS_TABLE = "CREATE TABLE locations ( id INTEGER PRIMARY KEY AUTOINCREMENT, latitude VARCHAR, longitude VARCHAR, full_address VARCHAR, image_path VARCHAR, time VARCHAR, empid VARCHAR, emp_fenced VARCHAR, delete_status INTEGER DEFAULT 0, created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL, type INTEGER DEFAULT 0, supervisor_id INTEGER DEFAULT 0, location_id VARCHAR);";

    /**
     * Column order fixes the indexes 0 to 9 that getVisitedLocations reads; visit_location sits at
     * 5, before visit_image.
     */
    String CREATE_VISITED_TABLE = "CREATE TABLE visit_place ( id INTEGER PRIMARY KEY AUTOINCREMENT, visit_emp_id VARCHAR, visit_latitude VARCHAR, visit_longitude VARCHAR, visit_address VARCHAR, visit_location VARCHAR, visit_image VARCHAR, visit_time VARCHAR, visit_purpose VARCHAR, visit_type INTEGER DEFAULT 0);";

    /**
     * loctionid at index 1 must hold numeric text, because gethomeLocs parses it with
     * Integer.parseInt.
     */
    String CREATE_HOMELOCATIONS_TABLE = "CREATE TABLE homelocations ( id INTEGER PRIMARY KEY AUTOINCREMENT, loctionid VARCHAR, home_emp_id VARCHAR, home_latitude VARCHAR, home_longitude VARCHAR, home_address VARCHAR);";



    /**
     * Opening is lazy: the database file is created or upgraded on the first getReadableDatabase
     * or getWritableDatabase call, not here.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {



        // Builds the full current schema on a fresh install. SQLiteOpenHelper runs either onCreate
        // or onUpgrade on an open, not both.
        db.execSQL(CREATE_LOCATIONS_TABLE);
        db.execSQL(CREATE_STAFF_ATTENDANCE_TABLE);
        db.execSQL(CREATE_VISITED_TABLE);

        db.execSQL(CREATE_HOMELOCATIONS_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

         // Each case takes its stored version straight to the current schema and then breaks, so
         // only one case runs per upgrade. For example, moving from version 3 runs just the two
         // statements under case 3. An oldVersion that matches no case reaches default and changes
         // nothing.
         switch (oldVersion){

            // A version 2 database gains the visit and home-location tables plus the location_id
            // column. Staff is not touched here, and locations only gains the column.
            case 2:
                db.execSQL(CREATE_VISITED_TABLE);
                db.execSQL(CREATE_HOMELOCATIONS_TABLE);
                db.execSQL(AddingColumnTABLE_LOCATIONS);

                break;
            // A version 3 database gains homelocations and the location_id column.
            case 3:
                db.execSQL(CREATE_HOMELOCATIONS_TABLE);
                db.execSQL(AddingColumnTABLE_LOCATIONS);
                break;

            // Version 1's locations table is replaced by the current one, which already holds
            // location_id, so no column is added after it.
            case 1 :
                // Dropping first discards every location row stored under version 1; then all four
                // tables are created.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
                db.execSQL(CREATE_LOCATIONS_TABLE);
                db.execSQL(CREATE_STAFF_ATTENDANCE_TABLE);
                db.execSQL(CREATE_VISITED_TABLE);
                db.execSQL(CREATE_HOMELOCATIONS_TABLE);
                break;
            default:

                break;
        }

    }

    /**
     * Adds one attendance entry. g_time is stored as given in the time column. status goes into
     * delete_status, so passing 0 keeps the row visible to getAllLocation, getSuperStaff and
     * getStaffAttendance. The type comes from the entity, and the today checks read it as 0 or 1.
     * created_at is not set here, so SQLite stamps it with the UTC insert time.
     */
    public void addLocation(LocationEntity location,long g_time,String emp_id,int status,String emp_fenced,String supervisor_id,String loc_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LATITUDE, location.getLatitude());
        values.put(KEY_LONGITUDE, location.getLongitude());
        values.put(KEY_FULLADDRESS, location.getFulladdress());
        values.put(KEY_IMAGE_PATH, location.getImagepath());
        values.put(KEY_TIME, g_time);
        values.put(KEY_EMP_ID, emp_id);
        values.put(KEY_EMP_FENCED, emp_fenced);
        // loc_id goes into location_id, the column that older databases gain from the ALTER in
        // onUpgrade.
        values.put(KEY_HOME_LOC_ID, loc_id);
        values.put(KEY_DELETE_STATUS, status);
        values.put(KEY_STAFF_SUPERVISOR_ID, supervisor_id);
        values.put(KEY_TYPE, location.getType());


        // Inserting Row
        db.insert(TABLE_LOCATIONS, null, values);

        db.close(); // Closing database connection
    }

    /**
     * Stores one visited place. No existence check is made, so saving the same visit twice gives
     * two rows. Rows saved with type 0 are what getVisitedLocations returns, until
     * updateVisitrecord sets the type to 1.
     */
    public void visited_locations(VisitedEntity visited) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_VISIT_EMP_ID, visited.getEmp_id());
        values.put(KEY_VISIT_LATITUDE, visited.getLatitude());
        values.put(KEY_VISIT_LONGITUDE, visited.getLongitude());
        values.put(KEY_VISIT_ADDRESS, visited.getFulladdress());
        values.put(KEY_VISIT_IMAGE, visited.getImagepath());
        values.put(KEY_VISIT_PURPOSE, visited.getPurpose());
        values.put(KEY_VISIT_LOCATION, visited.getPlace());
        values.put(KEY_VISIT_TIME, visited.getTime());
        values.put(KEY_VISIT_TYPE, visited.getType());

        // Inserting Row
        db.insert(TABLE_VISIT, null, values);

        db.close(); // Closing database connection
    }

    // Getting all non-deleted locations of the current user
    public List<LocationEntity> getAllLocation(Context context) {

        // The current user's id comes from StoreData and is bound as the empid argument, so other
        // employees' rows on the same device are not returned.
        StoreData storeData = new StoreData(context);
        List<LocationEntity> contactList = new ArrayList<LocationEntity>();
        // Select All Query
        String selectQuery = "SELECT * FROM locations WHERE empid=? AND delete_status  = 0";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(storeData.getUserid())});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationEntity contact = new LocationEntity();
                // Latitude and longitude are read as text and parsed. A row with null or
                // non-numeric coordinates makes Double.parseDouble throw, and the whole call
                // fails.
                contact.set_id(Integer.parseInt(cursor.getString(0)));
                contact.setLatitude(Double.parseDouble(cursor.getString(1)));
                contact.setLongitude(Double.parseDouble(cursor.getString(2)));
                contact.setFulladdress(cursor.getString(3));
                contact.setImagepath(cursor.getString(4));
                contact.setTime(cursor.getString(5));
                contact.setEmp_id(cursor.getString(6));
                contact.setEmp_fenced(cursor.getString(7));
                contact.setDel_status(cursor.getInt(8));
                // Index 9 is created_at, the SQLite insert timestamp, separate from the
                // caller-supplied time value at index 5.
                contact.setCurent_time(cursor.getString(9));
                contact.setType(cursor.getInt(10));
                contact.setSupe_id(cursor.getString(11));
                contact.setLoc_id(cursor.getString(12));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }

    /**
     * Returns the current user's visits that are still at visit_type 0. Coordinates are read with
     * getDouble rather than parsed from text.
     */
    public List<VisitedEntity> getVisitedLocations(Context context) {

        List<VisitedEntity> contactList = new ArrayList<>();
        StoreData storeData = new StoreData(context);
        // Select All Query
        String selectQuery = "SELECT * FROM visit_place WHERE visit_emp_id=? AND visit_type = 0";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(storeData.getUserid())});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                VisitedEntity contact = new VisitedEntity();
                contact.set_id(cursor.getInt(0));
                contact.setEmp_id(cursor.getString(1));
                contact.setLatitude(cursor.getDouble(2));
                contact.setLongitude(cursor.getDouble(3));
                contact.setFulladdress(cursor.getString(4));
                contact.setPlace(cursor.getString(5));
                contact.setImagepath(cursor.getString(6));
                contact.setTime(cursor.getString(7));
                contact.setPurpose(cursor.getString(8));
                contact.setType(cursor.getInt(9));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }

    /**
     * Uses the same mapping as getAllLocation, but filters on supervisor_id equal to the current
     * user's id. It returns the non-deleted entries that were saved with this user as their
     * supervisor_id.
     */
    public List<LocationEntity> getSuperStaff(Context context) {

        StoreData storeData = new StoreData(context);
        List<LocationEntity> contactList = new ArrayList<LocationEntity>();
        // Select All Query
        String selectQuery = "SELECT * FROM locations WHERE supervisor_id=? AND delete_status  = 0";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(storeData.getUserid())});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationEntity contact = new LocationEntity();
                contact.set_id(Integer.parseInt(cursor.getString(0)));
                contact.setLatitude(Double.parseDouble(cursor.getString(1)));
                contact.setLongitude(Double.parseDouble(cursor.getString(2)));
                contact.setFulladdress(cursor.getString(3));
                contact.setImagepath(cursor.getString(4));
                contact.setTime(cursor.getString(5));
                contact.setEmp_id(cursor.getString(6));
                contact.setEmp_fenced(cursor.getString(7));
                contact.setDel_status(cursor.getInt(8));
                contact.setCurent_time(cursor.getString(9));
                contact.setType(cursor.getInt(10));
                contact.setSupe_id(cursor.getString(11));
                contact.setLoc_id(cursor.getString(12));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }

    /**
     * Scans every employee's location rows created today. It sets timein when a type 0 row belongs
     * to the stored user and timeout for a type 1 row, and returns true only when both were found.
     * For example, a type 0 and a type 1 row for this user give true, while a lone type 0 row
     * gives false. delete_status is not filtered, so soft-deleted entries still count.
     */
    public boolean isTodaysAttendanceComplete(Context context){
        List<LocationEntity> locations = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();


        // Today means the UTC day. created_at strings compare as text, so a row stamped during
        // today sorts at or after DATE('now') and before tomorrow's date string. A row stamped
        // exactly at tomorrow's midnight sorts after that bound and is excluded.
        Cursor cursor = db.rawQuery(" SELECT * FROM "+ TABLE_LOCATIONS +" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);
        StoreData storeData = new StoreData(context);

        int timein = 0, timeout = 0;
        if (cursor.moveToFirst()) {
            do {
                LocationEntity etitle = new LocationEntity();
                etitle.set_id(Integer.parseInt(cursor.getString(0)));
                etitle.setLatitude(Double.parseDouble(cursor.getString(1)));
                etitle.setLongitude(Double.parseDouble(cursor.getString(2)));
                etitle.setFulladdress(cursor.getString(3));
                etitle.setImagepath(cursor.getString(4));
                etitle.setTime(cursor.getString(5));
                etitle.setEmp_id(cursor.getString(6));
                etitle.setEmp_fenced(cursor.getString(7));
                etitle.setDel_status(cursor.getInt(8));
                etitle.setCurent_time(cursor.getString(9));
                etitle.setType(cursor.getInt(10));
                etitle.setSupe_id(cursor.getString(11));
                etitle.setLoc_id(cursor.getString(12));

                // Adding contact to list
                locations.add(etitle);

                // empid is compared case-insensitively with the stored user id; a row whose empid
                // is null would throw here.
                if (cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid())) {
                    timein = 1;
                }
                if (cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid())) {
                    timeout = 1;
                }

            } while (cursor.moveToNext());
        }
        db.close();

        return (timein != 0 && timeout != 0);
    }

    /**
     * Runs the same scan as isTodaysAttendanceComplete. It returns true when any of today's rows
     * is type 0 for the stored user, whatever type 1 rows exist.
     */
    public boolean hasTimedInToday(Context context){
        List<LocationEntity> locations = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();


        Cursor cursor = db.rawQuery(" SELECT * FROM "+ TABLE_LOCATIONS +" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);
        StoreData storeData = new StoreData(context);

        int timein = 0, timeout = 0;
        if (cursor.moveToFirst()) {
            do {
                LocationEntity etitle = new LocationEntity();
                etitle.set_id(Integer.parseInt(cursor.getString(0)));
                etitle.setLatitude(Double.parseDouble(cursor.getString(1)));
                etitle.setLongitude(Double.parseDouble(cursor.getString(2)));
                etitle.setFulladdress(cursor.getString(3));
                etitle.setImagepath(cursor.getString(4));
                etitle.setTime(cursor.getString(5));
                etitle.setEmp_id(cursor.getString(6));
                etitle.setEmp_fenced(cursor.getString(7));
                etitle.setDel_status(cursor.getInt(8));
                etitle.setCurent_time(cursor.getString(9));
                etitle.setType(cursor.getInt(10));
                etitle.setSupe_id(cursor.getString(11));
                etitle.setLoc_id(cursor.getString(12));

                // Adding contact to list
                locations.add(etitle);

                if (cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid())) {
                    timein = 1;
                }
                if (cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid())) {
                    timeout = 1;
                }

            } while (cursor.moveToNext());
        }
        db.close();

        return (timein != 0);
    }

    /**
     * Like isTodaysAttendanceComplete, but for the staff_id passed in rather than the stored user.
     * True only when that staff member has both a type 0 and a type 1 row today.
     */
    public boolean isStaffEmpTodaysLogged(Context context,String staff_id){
        List<LocationEntity> locations = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();

        // Rows for all employees are fetched; the staff_id filter is applied in Java below.
        Cursor cursor = db.rawQuery(" SELECT * FROM "+ TABLE_LOCATIONS +" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);
        StoreData storeData = new StoreData(context);
        int timein = 0, timeout = 0;
        if (cursor.moveToFirst()) {
            do {
                LocationEntity etitle = new LocationEntity();
                etitle.set_id(Integer.parseInt(cursor.getString(0)));
                etitle.setLatitude(Double.parseDouble(cursor.getString(1)));
                etitle.setLongitude(Double.parseDouble(cursor.getString(2)));
                etitle.setFulladdress(cursor.getString(3));
                etitle.setImagepath(cursor.getString(4));
                etitle.setTime(cursor.getString(5));
                etitle.setEmp_id(cursor.getString(6));
                etitle.setEmp_fenced(cursor.getString(7));
                etitle.setDel_status(cursor.getInt(8));
                etitle.setCurent_time(cursor.getString(9));
                etitle.setType(cursor.getInt(10));
                etitle.setSupe_id(cursor.getString(11));
                etitle.setLoc_id(cursor.getString(12));

                // Adding contact to list
                locations.add(etitle);

                // equalsIgnoreCase returns false for a null argument, so a null staff_id matches
                // no row and the result is false.
                if (cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(staff_id)) {
                    timein = 1;
                }
                if (cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(staff_id)) {
                    timeout = 1;
                }

            } while (cursor.moveToNext());
        }
        db.close();

        return(timein != 0 && timeout != 0);
    }

    /**
     * Returns true when today's rows include a type 1 entry for the stored user; type 0 rows are
     * not consulted. The entities built here stop at type and leave the supervisor and location
     * ids unset.
     */
    public boolean isTimeOutfor(Context context){
        List<LocationEntity> locations = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();


        Cursor cursor = db.rawQuery(" SELECT * FROM "+ TABLE_LOCATIONS +" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);
        StoreData storeData = new StoreData(context);
        int timein = 0, timeout = 0;
        if (cursor.moveToFirst()) {
            do {
                LocationEntity etitle = new LocationEntity();
                etitle.set_id(Integer.parseInt(cursor.getString(0)));
                etitle.setLatitude(Double.parseDouble(cursor.getString(1)));
                etitle.setLongitude(Double.parseDouble(cursor.getString(2)));
                etitle.setFulladdress(cursor.getString(3));
                etitle.setImagepath(cursor.getString(4));
                etitle.setTime(cursor.getString(5));
                etitle.setEmp_id(cursor.getString(6));
                etitle.setDel_status(cursor.getInt(8));
                etitle.setEmp_fenced(cursor.getString(7));
                etitle.setCurent_time(cursor.getString(9));
                etitle.setType(cursor.getInt(10));

                // Adding contact to list
                locations.add(etitle);


                if (cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid())) {
                    timeout = 1;
                }
            } while (cursor.moveToNext());
        }
        db.close();

        return (timeout != 0);
    }

    /**
     * True when today's rows hold no type 0 entry for the current user, meaning a time-in is still
     * possible. Returns true straight away when there are no rows today for anyone.
     */
    public boolean canTimeInToday(Context context){

        List<LocationEntity> contactList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        StoreData storeData = new StoreData(context);


        Cursor cursor = db.rawQuery(
                " SELECT * FROM "+ TABLE_LOCATIONS +" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC",
                null);
        // getCount covers every employee's rows today, so this shortcut applies only when nobody
        // has an entry; otherwise the loop below decides for the stored user.
        if (cursor != null && cursor.getCount() == 0){
            db.close();
            return true;
        }else {

            if (cursor.moveToFirst()) {
                do {
                    LocationEntity etitle = new LocationEntity();
                    etitle.set_id(Integer.parseInt(cursor.getString(0)));
                    etitle.setLatitude(Double.parseDouble(cursor.getString(1)));
                    etitle.setLongitude(Double.parseDouble(cursor.getString(2)));
                    etitle.setFulladdress(cursor.getString(3));
                    etitle.setImagepath(cursor.getString(4));
                    etitle.setTime(cursor.getString(5));
                    etitle.setEmp_id(cursor.getString(6));
                    etitle.setDel_status(cursor.getInt(8));
                    etitle.setEmp_fenced(cursor.getString(7));
                    etitle.setCurent_time(cursor.getString(9));
                    etitle.setType(cursor.getInt(10));
                    etitle.setSupe_id(cursor.getString(11));


                    // Adding contact to list
                    contactList.add(etitle);

                    // Returns at the first type 0 row of the stored user, closing the database
                    // before leaving. Type 1 rows alone leave the answer true.
                    if (cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(storeData.getUserid())) {
                        db.close();
                        return false;
                    }
                } while (cursor.moveToNext());
            }
            db.close();

            return true;

        }
    }

    /**
     * Returns true while the given staff_id has no type 0 row today, regardless of type 1 rows. It
     * follows canTimeInToday's rule for a caller-supplied id. An empty day yields true through the
     * loop not running, rather than through an early return.
     */
    public boolean canStaffTimeInToday(Context context,String staff_id){
        List<LocationEntity> locations = new ArrayList<LocationEntity>();
        SQLiteDatabase db = this.getWritableDatabase();


        Cursor cursor = db.rawQuery(" SELECT * FROM "+ TABLE_LOCATIONS +" WHERE created_at BETWEEN DATE('now') AND DATE('now', '+1 day') ORDER BY created_at DESC", null);
        StoreData storeData = new StoreData(context);
        int timein = 0, timeout = 0;
        if (cursor.moveToFirst()) {
            do {
                LocationEntity etitle = new LocationEntity();
                etitle.set_id(Integer.parseInt(cursor.getString(0)));
                etitle.setLatitude(Double.parseDouble(cursor.getString(1)));
                etitle.setLongitude(Double.parseDouble(cursor.getString(2)));
                etitle.setFulladdress(cursor.getString(3));
                etitle.setImagepath(cursor.getString(4));
                etitle.setTime(cursor.getString(5));
                etitle.setEmp_id(cursor.getString(6));
                etitle.setEmp_fenced(cursor.getString(7));
                etitle.setDel_status(cursor.getInt(8));
                etitle.setCurent_time(cursor.getString(9));
                etitle.setType(cursor.getInt(10));
                etitle.setSupe_id(cursor.getString(11));
                etitle.setLoc_id(cursor.getString(12));

                // Adding contact to list
                locations.add(etitle);

                if (cursor.getInt(10) == 0 && cursor.getString(6).equalsIgnoreCase(staff_id)) {
                    timein = 1;
                }
                if (cursor.getInt(10) == 1 && cursor.getString(6).equalsIgnoreCase(staff_id)) {
                    timeout = 1;
                }

            } while (cursor.moveToNext());
        }
        db.close();

        return (timein == 0);

    }

    /**
     * Soft delete: sets delete_status to 1, so the row drops out of every delete_status = 0 query
     * while the today checks still see it. An id that matches no row changes nothing.
     */
    public void deletesinglerecord(int id) {

        String UPDATE = "UPDATE locations SET delete_status = 1 WHERE id= "+id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(UPDATE);

        db.close();


    }

    /**
     * Sets visit_type to 1 for the visit row with this primary key, which removes it from
     * getVisitedLocations. An unknown id updates nothing.
     */
    public void updateVisitrecord(int id) {

        String UPDATE = "UPDATE visit_place SET visit_type = 1 WHERE id= "+id;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(UPDATE);
        db.close();


    }

    /**
     * Upserts one staff member keyed on staff_emp_id. getID decides between insert and update, so
     * repeated calls for the same employee keep a single row whose fields and supervisor_id are
     * overwritten.
     */
    public void AddStaffEmployees(StaffAttendanceEntity entity,String supervisor_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_STAFF_EMP_ID, entity.getId());
        values.put(KEY_STAFF_MOBILE_NUM, entity.getMobile_no());
        values.put(KEY_STAFF_DESIGNATION, entity.getDesignation());
        values.put(KEY_STAFF_DEPARTMENT, entity.getDepartment());
        values.put(KEY_STAFF_OFFICE_LATT, entity.getLatitude());
        values.put(KEY_STAFF_OFFICE_LONGG, entity.getLongitude());
        values.put(KEY_STAFF_OFFICE_GEO_LOC, entity.getFulladdress());
        values.put(KEY_STAFF_PROFILE_IMG, entity.getImagepath());
        values.put(KEY_STAFF_NAME, entity.getName());
        values.put(KEY_STAFF_OFFICE_EMP_FENCED, entity.getEmp_fenced());
        values.put(KEY_STAFF_USER_ATTENDANCE_DETAILS, entity.getUser_att_details_flag());
        values.put(KEY_STAFF_CHECK_PICK_lOC,entity.getPicked_location());
        values.put(KEY_STAFF_SUPERVISOR_ID,supervisor_id);
        // type receives the same attendance-details flag as attendance_details, so the two columns
        // hold one value.
        values.put(KEY_STAFF_TYPE, entity.getUser_att_details_flag());
        // Inserting Row, or updating the existing one for this employee
        if (getID(entity.getId()) == -1) {
            db.insert(TABLE_STAFF, null, values);
        } else {
            db.update(TABLE_STAFF, values, KEY_STAFF_EMP_ID + "=?", new String[]{entity.getId()});
        }


        db.close(); // Closing database connection
    }

    /**
     * Returns the first matching staff_emp_id as an int, or -1 when no staff row has this id.
     * getWritableDatabase hands back the helper's shared open database, so this reuses the
     * connection the caller already holds.
     */
    private int getID(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] columns = new String[]{KEY_STAFF_EMP_ID};
        String selection = KEY_STAFF_EMP_ID + " =?";

        // Returns the stored employee id, or -1 if there is no matching row
        Cursor cursor = db.query(TABLE_STAFF, columns, selection, new String[]{id},
                null, null, null, null);
        if (cursor.moveToFirst()) {
            return cursor.getInt(cursor.getColumnIndex(KEY_STAFF_EMP_ID));
        } else {
            return -1;
        }
    }

    /**
     * Upserts a home location keyed on loctionid. The entity's id is written to both the primary
     * key id and loctionid, so a fresh insert gets a row id equal to the location id. The
     * existence check keeps insert from colliding with an existing primary key. Updates match on
     * loctionid and rewrite id with the same value.
     */
    public void AddHomeLocations(HomeLocationEntity locationEntity) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_HOME_ID, locationEntity.getId());
        values.put(KEY_HOMELOC_ID, locationEntity.getId());
        values.put(KEY_HOME_EMP_ID, locationEntity.getEmp_id());
        values.put(KEY_HOME_LATITUDE, locationEntity.getLatitude());
        values.put(KEY_HOME_LONGITUDE, locationEntity.getLongitude());
        values.put(KEY_HOME_ADDRESS, locationEntity.getFulladdress());

        // Inserting Row, or updating the existing one for this location
        if (getHomeID(String.valueOf(locationEntity.getId())) == -1) {
            db.insert(TABLE_HOME_LOCTIONS, null, values);
        } else {
            db.update(TABLE_HOME_LOCTIONS, values, KEY_HOMELOC_ID + "=?", new String[]{String.valueOf(locationEntity.getId())});
        }


        db.close(); // Closing database connection
    }

    /**
     * Looks up loctionid by its text form and returns it as an int, or -1 when no row has it.
     */
    private int getHomeID(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] columns = new String[]{KEY_HOMELOC_ID};
        String selection = KEY_HOMELOC_ID + " =?";

        // Returns the stored location id, or -1 if there is no matching row
        Cursor cursor = db.query(TABLE_HOME_LOCTIONS, columns, selection, new String[]{id},
                null, null, null, null);
        if (cursor.moveToFirst()) {
            return cursor.getInt(cursor.getColumnIndex(KEY_HOMELOC_ID));
        } else {
            return -1;
        }
    }

    /**
     * Lists the staff rows whose supervisor_id equals emp_id, mapping all 16 columns by position.
     * Index 0 is the local row id and index 1 the staff employee id. Returns an empty list when
     * the supervisor has none.
     */
    public List<StaffAttendanceEntity> getStaffEmployees(String emp_id) {

        List<StaffAttendanceEntity> contactList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM staff WHERE supervisor_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(emp_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                StaffAttendanceEntity contact = new StaffAttendanceEntity();
                contact.set_id(Integer.parseInt(cursor.getString(0)));
                contact.setEmp_id(cursor.getString(1));
                contact.setMobile_no(cursor.getString(2));
                contact.setDesignation(cursor.getString(3));
                contact.setDepartment(cursor.getString(4));
                // Office coordinates were written into VARCHAR columns; getDouble relies on SQLite
                // converting the numeric text on read.
                contact.setLatitude(cursor.getDouble(5));
                contact.setLongitude(cursor.getDouble(6));
                contact.setFulladdress(cursor.getString(7));
                contact.setImagepath(cursor.getString(8));
                contact.setName(cursor.getString(9));
                contact.setEmp_fenced(cursor.getString(10));
                contact.setUser_att_details_flag(cursor.getString(11));
                contact.setPicked_location(cursor.getString(12));
                contact.setSuper_id(cursor.getString(13));
                contact.setCurent_time(cursor.getString(14));
                contact.setType(cursor.getInt(15));


                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }


    /**
     * Returns the home locations stored for emp_id. Column 1, loctionid, is parsed with
     * Integer.parseInt and set as the entity id, alongside the row id at column 0.
     */
    public List<HomeLocationEntity> gethomeLocs(String emp_id) {

        List<HomeLocationEntity> contactList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM homelocations WHERE home_emp_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(emp_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HomeLocationEntity contact = new HomeLocationEntity();
                contact.set_id(Integer.parseInt(cursor.getString(0)));
                contact.setId(Integer.parseInt(cursor.getString(1)));
                contact.setEmp_id(cursor.getString(2));
                contact.setLatitude(cursor.getDouble(3));
                contact.setLongitude(cursor.getDouble(4));
                contact.setFulladdress(cursor.getString(5));


                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }

    /**
     * Runs the same non-deleted location query as getAllLocation, but for an employee id passed in
     * rather than the stored user. Each row is mapped into a StaffAttendanceEntity, and columns 11
     * and 12 are not copied.
     */
    public List<StaffAttendanceEntity> getStaffAttendance(Context pContext, String Emp_id) {

        List<StaffAttendanceEntity> contactList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM locations WHERE empid =? AND delete_status  = 0";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Emp_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                StaffAttendanceEntity contact = new StaffAttendanceEntity();
                contact.set_id(Integer.parseInt(cursor.getString(0)));
                contact.setLatitude(Double.parseDouble(cursor.getString(1)));
                contact.setLongitude(Double.parseDouble(cursor.getString(2)));
                contact.setFulladdress(cursor.getString(3));
                contact.setImagepath(cursor.getString(4));
                contact.setTime(cursor.getString(5));
                contact.setEmp_id(cursor.getString(6));
                contact.setDel_status(cursor.getInt(8));
                contact.setEmp_fenced(cursor.getString(7));
                contact.setCurent_time(cursor.getString(9));
                contact.setType(cursor.getInt(10));


                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }

        // return contact list
        return contactList;
    }

    /**
     * Hard delete with no WHERE clause: every home location of every employee is removed, so later
     * AddHomeLocations calls take the insert path.
     */
    public void DeleteHomeLocationrecord() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM homelocations");



        db.close();


    }


}
