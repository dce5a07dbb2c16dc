package com.jalrivo.gov_attendance.Bean;

/**
 * Element type of the unused "user" lists in Profile and UpdateProfile; no caller reads or writes
 * any member.
 */
public class User {
}
