/*
 * Mutable holder of six separate text fields with matching getters and setters. Nothing is
 * checked, parsed or derived, so callers must handle null and empty values themselves.
 */
package com.elretor.dajkapp.bean;

/**
 * The logged-in user as the server holds it. Every field is a String and null until set.
 */
public class UserInfoCurrentEntity {

    private String gender;

    private String groupid;

    private String headurl;

    private String nickname;

    private String userid;

    private String username;

    /**
     * Equality is object identity because equals and hashCode are not overridden, so two instances
     * holding the same values are still different keys in a map or set.
     */
    public String getGender() {
        return gender;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
