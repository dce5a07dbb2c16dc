/*
 * Holds one person's record as a mutable set of properties. Each private field has a plain getter
 * and setter, and nothing is computed, validated or converted on the way in or out. Most values
 * are typed Object; twelve are String and four are Integer, so what a caller gets back is whatever
 * was last stored. An instance is built empty through the implicit no-argument constructor, and
 * every field stays null until its setter runs, in any order.
 */
package com.jalrivo.gov_attendance.Bean;

/**
 * The class implements no interface, unlike Expense and RolesModel in this package. Passing an
 * instance to Java object serialization therefore throws NotSerializableException rather than
 * writing it.
 */
public class Details {
    /**
     * This field is declared apart from the rest, which sit at the end of the class. Its position
     * in the source has no effect, since Java sets every field to null before any setter can run.
     */
    private Object aadharNumber;

    /**
     * Returns the stored reference itself, typed Object, so a caller must check or cast it. For
     * example, if an Integer was stored, casting the result to String throws ClassCastException.
     */
    public Object getAadharNumber() {
        return aadharNumber;
    }

    /**
     * Accepts any object, or null, with no check, and replaces the previous value. Later setters
     * of other fields do not touch this one.
     */
    public void setAadharNumber(Object aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public Object getAllergies() {
        return allergies;
    }

    public void setAllergies(Object allergies) {
        this.allergies = allergies;
    }

    /**
     * Like the other Object-typed values, this hands back exactly what the setter received, with
     * no formatting or masking.
     */
    public Object getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(Object bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public Object getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(Object bankBranch) {
        this.bankBranch = bankBranch;
    }

    public Object getBankIfscCode() {
        return bankIfscCode;
    }

    public void setBankIfscCode(Object bankIfscCode) {
        this.bankIfscCode = bankIfscCode;
    }

    public Object getBankName() {
        return bankName;
    }

    public void setBankName(Object bankName) {
        this.bankName = bankName;
    }

    public Object getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(Object bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public Object getCompanyHealthInsuranceNumber() {
        return companyHealthInsuranceNumber;
    }

    public void setCompanyHealthInsuranceNumber(Object companyHealthInsuranceNumber) {
        this.companyHealthInsuranceNumber = companyHealthInsuranceNumber;
    }

    /**
     * Typed Object, so arithmetic needs the caller to cast or parse first. For example, a stored
     * String "50000" must go through Integer.parseInt before it can be summed.
     */
    public Object getCtc() {
        return ctc;
    }

    public void setCtc(Object ctc) {
        this.ctc = ctc;
    }

    /**
     * The date is held as an arbitrary object, not a date type, so ordering or comparing two
     * records needs conversion by the caller.
     */
    public Object getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Object dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public Object getDateOfJoining() {
        return dateOfJoining;
    }

    public void setDateOfJoining(Object dateOfJoining) {
        this.dateOfJoining = dateOfJoining;
    }

    public Object getDepartment() {
        return department;
    }

    public void setDepartment(Object department) {
        this.department = department;
    }

    public Object getDesignation() {
        return designation;
    }

    public void setDesignation(Object designation) {
        this.designation = designation;
    }

    public Object getDistrict() {
        return district;
    }

    public void setDistrict(Object district) {
        this.district = district;
    }

    public Object getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(Object drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public Object getEducationQualification() {
        return educationQualification;
    }

    public void setEducationQualification(Object educationQualification) {
        this.educationQualification = educationQualification;
    }

    /**
     * One of the String-typed accessors. No cast is needed, but the result is still null on a
     * fresh instance.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getEmergencyContactNumber() {
        return emergencyContactNumber;
    }

    public void setEmergencyContactNumber(Object emergencyContactNumber) {
        this.emergencyContactNumber = emergencyContactNumber;
    }

    /**
     * The underscore stays in the accessor name. JavaBeans introspection therefore derives a
     * property named employee_code, not employeeCode, for any tool that maps by getter names.
     */
    public String getEmployee_code() {
        return employee_code;
    }

    public void setEmployee_code(String employee_code) {
        this.employee_code = employee_code;
    }

    public Object getEpfUanNumber() {
        return epfUanNumber;
    }

    public void setEpfUanNumber(Object epfUanNumber) {
        this.epfUanNumber = epfUanNumber;
    }

    public Object getEsiNumber() {
        return esiNumber;
    }

    public void setEsiNumber(Object esiNumber) {
        this.esiNumber = esiNumber;
    }

    public Object getFatherName() {
        return fatherName;
    }

    public void setFatherName(Object fatherName) {
        this.fatherName = fatherName;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    /**
     * Stored independently of latitude and longitude. Setting any one of the three leaves the
     * other two unchanged, so the caller must keep them consistent.
     */
    public String getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    public Object getGivenEmployeeId() {
        return givenEmployeeId;
    }

    public void setGivenEmployeeId(Object givenEmployeeId) {
        this.givenEmployeeId = givenEmployeeId;
    }

    /**
     * Returns a boxed Integer that may be null. Assigning it to an int unboxes it, so int x =
     * details.getId() on a fresh instance throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Object getLanguageReadWrite() {
        return languageReadWrite;
    }

    public void setLanguageReadWrite(Object languageReadWrite) {
        this.languageReadWrite = languageReadWrite;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Coordinates are kept as text. Computing with them needs parsing, for example
     * Double.parseDouble, and a null or non-numeric value fails at that call rather than here.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Object getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Object maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * The getter reads the field below that carries no private modifier. This accessor is
     * therefore not the only way the value can change.
     */
    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getName_of_the_office() {
        return name_of_the_office;
    }

    public void setName_of_the_office(String name_of_the_office) {
        this.name_of_the_office = name_of_the_office;
    }

    public Object getNationality() {
        return nationality;
    }

    public void setNationality(Object nationality) {
        this.nationality = nationality;
    }

    /**
     * Like getId, a null here throws NullPointerException if it is unboxed to int.
     */
    public Integer getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public Object getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(Object panNumber) {
        this.panNumber = panNumber;
    }

    public Object getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(Object permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public Object getPfNumber() {
        return pfNumber;
    }

    public void setPfNumber(Object pfNumber) {
        this.pfNumber = pfNumber;
    }

    public Object getPincode() {
        return pincode;
    }

    public void setPincode(Object pincode) {
        this.pincode = pincode;
    }

    public String getPresent_working_place() {
        return present_working_place;
    }

    public void setPresent_working_place(String present_working_place) {
        this.present_working_place = present_working_place;
    }

    public Object getPreviousIllness() {
        return previousIllness;
    }

    public void setPreviousIllness(Object previousIllness) {
        this.previousIllness = previousIllness;
    }

    public Object getPreviousOrganization() {
        return previousOrganization;
    }

    public void setPreviousOrganization(Object previousOrganization) {
        this.previousOrganization = previousOrganization;
    }

    public Object getRelationshipWithEmployee() {
        return relationshipWithEmployee;
    }

    public void setRelationshipWithEmployee(Object relationshipWithEmployee) {
        this.relationshipWithEmployee = relationshipWithEmployee;
    }

    public Object getReligion() {
        return religion;
    }

    public void setReligion(Object religion) {
        this.religion = religion;
    }

    /**
     * Same null-unboxing rule as the other Integer accessors. An unset role reads as null, not 0.
     */
    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    /**
     * Held as Object, like the other pay values, so the stored type decides how a caller must
     * convert it.
     */
    public Object getSalaryPerMonth() {
        return salaryPerMonth;
    }

    public void setSalaryPerMonth(Object salaryPerMonth) {
        this.salaryPerMonth = salaryPerMonth;
    }

    public Object getShift() {
        return shift;
    }

    public void setShift(Object shift) {
        this.shift = shift;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    /**
     * Integer-typed, unlike the String status in the attendance and leave models of this package.
     * Comparing it with those values needs a conversion.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Object getTown() {
        return town;
    }

    public void setTown(Object town) {
        this.town = town;
    }

    /**
     * Stored separately from epfUanNumber. This class links the two in no way, and they may hold
     * different values.
     */
    public Object getUanNumber() {
        return uanNumber;
    }

    public void setUanNumber(Object uanNumber) {
        this.uanNumber = uanNumber;
    }

    /**
     * The remaining fields are declared here, after all accessors. Each starts as null, and an
     * Object field accepts any type, so the accessors above are the only typing the class gives.
     */
    private Object allergies;
    private Object bankAccountNumber;
    private Object bankBranch;
    private Object bankIfscCode;
    private Object bankName;
    private Object bloodGroup;
    private Object companyHealthInsuranceNumber;
    private Object ctc;
    private Object dateOfBirth;
    private Object dateOfJoining;
    private Object department;
    private Object designation;
    private Object district;
    private Object drivingLicense;
    private Object educationQualification;
    private String email;
    private Object emergencyContactNumber;
    private String employee_code;
    private Object epfUanNumber;
    private Object esiNumber;
    private Object fatherName;
    private String first_name;
    private Object gender;
    private String geolocation;
    private Object givenEmployeeId;
    private Integer id;
    private Object languageReadWrite;
    private String last_name;
    private String latitude;
    private String location_id;
    private String location_name;
    private String longitude;
    private Object maritalStatus;
    /**
     * Declared without private, so any class in this package can read or assign it directly,
     * bypassing getMobileNo and setMobileNo.
     */
    String mobileNo;
    private String name_of_the_office;
    private Object nationality;
    private Integer organizationId;
    private Object panNumber;
    private Object permanentAddress;
    private Object pfNumber;
    private Object pincode;
    private String present_working_place;
    private Object previousIllness;
    private Object previousOrganization;
    private Object relationshipWithEmployee;
    private Object religion;
    private Integer role;
    private Object salaryPerMonth;
    private Object shift;
    private Object state;
    private Integer status;
    private Object town;
    /**
     * The last field follows the same rule as the rest: null until setUanNumber is called.
     */
    private Object uanNumber;
}
