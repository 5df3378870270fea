/*
 * User profile: id, name, surname, nick, email, password, gender and birthday; the fbId, fbToken
 * and firebaseToken strings; app version, Android version and device strings; and a noAdsLevel
 * number. Surname, nick, password, the three token and id strings, and the version and device
 * strings can be set but not read back here. id can only be read.
 */
package com.renrovex.falcihane.model;

import java.util.Date;

public class User {

    private Integer id;
    private String name;
    private String surname;
    private String nick;
    private String email;
    /**
     * Kept as a plain String exactly as set, with no getter in this class.
     */
    private String password;
    private String gender;
    /**
     * The Date is held by reference, so changing it after setBirthday also changes the stored
     * birthday.
     */
    private Date birthday;
    private String fbId;
    private String fbToken;
    private String firebaseToken;
    private String appVersion;
    private String androidVer;
    private String device;
    /**
     * An Integer that may be null, so comparing it as an int throws until it is set.
     */
    private Integer noAdsLevel;

    /**
     * There is no setter for id, so it stays null unless filled from outside this class.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAndroidVer(String androidVer) {
        this.androidVer = androidVer;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Integer getNoAdsLevel() {
        return noAdsLevel;
    }

    public void setNoAdsLevel(Integer noAdsLevel) {
        this.noAdsLevel = noAdsLevel;
    }
}
