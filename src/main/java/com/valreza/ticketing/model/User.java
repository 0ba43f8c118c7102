/*
 * Mutable profile of the signed-in user that Gson writes to and reads from local storage. With no
 * serialized-name annotations, the JSON keys are the field names as spelled, leading underscores
 * included, so renaming a field drops its stored value on the next read. When a key is absent,
 * strings stay null, ints 0 and booleans false. Four fields are public and can be changed
 * directly, without going through the setters.
 */
package com.valreza.ticketing.model;

/**
 * The signed-in user, stored as Gson JSON by Utils. PD_Number, USER_TYPE and ID_DEC are public
 * because callers read them as fields; their getters return the same fields.
 */
public class User {

    private String _User_Name;
    private String _Cell_Number;
    private String _User_Email;
    private String _Cnic;
    private String _points;
    private String _Gender;
    private String _Dob;
    public String PD_Number;
    public String USER_TYPE;
    public String ID_DEC;
    /**
     * Public like the three fields above, though its getter and setter use the spelling
     * PDNUMBER_FOR_LOGIN; the JSON key is still pDNUMBER_FOR_LOGIN.
     */
    public String pDNUMBER_FOR_LOGIN;
    private String daewoo_no;
    private String password;
    private String networkCode;
    private boolean networkRegistered;
    private String active;
    private String education;
    private String profession;
    private String residence;
    private String interest;
    private String address;
    /**
     * The counts are plain ints, so a missing key reads as 0 and cannot be told apart from a real
     * zero.
     */
    private int _Card_Count;
    private int _Jazz_Count;
    /**
     * _User_Id and _User_Password have setters but no getters here; Gson still writes them into
     * the stored JSON along with the other fields.
     */
    private int _User_Id;
    private String _User_Password;
    /**
     * login and success start false, and their setters take no argument, so they can only switch
     * to true; only a fresh object or Gson can make them false again.
     */
    private boolean login;
    private boolean success;

    public String get_User_Name() {
        return _User_Name;
    }

    public void set_User_Name(String _User_Name) {
        this._User_Name = _User_Name;
    }

    public String get_Cell_Number() {
        return _Cell_Number;
    }

    public void set_Cell_Number(String _Cell_Number) {
        this._Cell_Number = _Cell_Number;
    }

    public String get_User_Email() {
        return _User_Email;
    }

    public void set_User_Email(String _User_Email) {
        this._User_Email = _User_Email;
    }

    public String get_Cnic() {
        return _Cnic;
    }

    public void set_Cnic(String _Cnic) {
        this._Cnic = _Cnic;
    }

    public String get_points() {
        return _points;
    }

    public void set_points(String _points) {
        this._points = _points;
    }

    public String get_Gender() {
        return _Gender;
    }

    public void set_Gender(String _Gender) {
        this._Gender = _Gender;
    }

    /** yyyyMMdd */
    public String get_Dob() {
        return _Dob;
    }

    public void set_Dob(String _Dob) {
        this._Dob = _Dob;
    }

    public String getPD_Number() {
        return PD_Number;
    }

    /**
     * Second name for getPD_Number: both return the one PD_Number field.
     */
    public String get_PD_Number() {
        return PD_Number;
    }

    public void setPD_Number(String PD_Number) {
        this.PD_Number = PD_Number;
    }

    public String getUSER_TYPE() {
        return USER_TYPE;
    }

    /**
     * Second name for getUSER_TYPE, reading the same field.
     */
    public String getUserTYPE() {
        return USER_TYPE;
    }

    public void setUSER_TYPE(String USER_TYPE) {
        this.USER_TYPE = USER_TYPE;
    }

    public String getID_DEC() {
        return ID_DEC;
    }

    public void setID_DEC(String ID_DEC) {
        this.ID_DEC = ID_DEC;
    }

    public String getPDNUMBER_FOR_LOGIN() {
        return pDNUMBER_FOR_LOGIN;
    }

    public void setPDNUMBER_FOR_LOGIN(String PDNUMBER_FOR_LOGIN) {
        this.pDNUMBER_FOR_LOGIN = PDNUMBER_FOR_LOGIN;
    }

    public String getDaewoo_no() {
        return daewoo_no;
    }

    public void setDaewoo_no(String daewoo_no) {
        this.daewoo_no = daewoo_no;
    }

    public String getPassword() {
        return password;
    }

    /**
     * setPassword and set_User_Password write two separate fields; setting one leaves the other
     * unchanged.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getNetworkCode() {
        return networkCode;
    }

    public void setNetworkCode(String networkCode) {
        this.networkCode = networkCode;
    }

    public boolean isNetworkRegistered() {
        return networkRegistered;
    }

    public void setNetworkRegistered(boolean networkRegistered) {
        this.networkRegistered = networkRegistered;
    }

    /** "Active" or "Not Active". */
    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int get_Card_Count() {
        return _Card_Count;
    }

    public void set_Card_Count(int _Card_Count) {
        this._Card_Count = _Card_Count;
    }

    public int get_Jazz_Count() {
        return _Jazz_Count;
    }

    public void set_Jazz_Count(int _Jazz_Count) {
        this._Jazz_Count = _Jazz_Count;
    }

    public void set_User_Id(int _User_Id) {
        this._User_Id = _User_Id;
    }

    public void set_User_Password(String _User_Password) {
        this._User_Password = _User_Password;
    }

    public void set_Login() {
        this.login = true;
    }

    public void set_Success() {
        this.success = true;
    }
}
