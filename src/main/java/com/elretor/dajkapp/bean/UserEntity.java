/*
 * Mutable holder for ten String fields describing a user account, each behind a plain getter and
 * setter. Nothing is validated, and every field reads null until set.
 */
package com.elretor.dajkapp.bean;

public class UserEntity {

    private String gender;

    /**
     * PrefsHelper.isNotDefaultGroup reads a group id from preferences under "user_groupid" and
     * treats "1" as the default group, but nothing in this class stores its own value there.
     */
    private String groupid;

    private String headurl;

    private String nickname;

    private String rongyuntoken;

    private String uniquekey;

    /**
     * PrefsHelper.getUserId reads a user id from preferences under "user_id"; this class neither
     * writes that key nor reads from it.
     */
    private String userid;

    private String username;

    /**
     * userreg and usersign are plain text like the other fields, with no parsing or format check.
     */
    private String userreg;

    private String usersign;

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

    public String getRongyuntoken() {
        return rongyuntoken;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserreg() {
        return userreg;
    }

    public String getUsersign() {
        return usersign;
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

    public void setRongyuntoken(String rongyuntoken) {
        this.rongyuntoken = rongyuntoken;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserreg(String userreg) {
        this.userreg = userreg;
    }

    public void setUsersign(String usersign) {
        this.usersign = usersign;
    }
}
