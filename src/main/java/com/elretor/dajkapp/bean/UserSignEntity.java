/*
 * Plain mutable holder for six string values about a user's sign record. Each value is read and
 * written through its own getter and setter, with no checks or conversion, so a value that was
 * never set stays null.
 */
package com.elretor.dajkapp.bean;

public class UserSignEntity {

    /**
     * Every field, status included, is kept as text; nothing in this class parses, trims or
     * validates what a setter receives.
     */
    private String address;
    private String lid;
    private String livegroup;
    private String status;
    private String userSign;
    private String userid;

    public String getAddress() {
        return address;
    }

    public String getLid() {
        return lid;
    }

    public String getLivegroup() {
        return livegroup;
    }

    public String getStatus() {
        return status;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getUserid() {
        return userid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLivegroup(String livegroup) {
        this.livegroup = livegroup;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
