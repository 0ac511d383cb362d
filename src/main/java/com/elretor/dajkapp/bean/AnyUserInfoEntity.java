/*
 * Gson fills it from the result of the user/any route, matching JSON keys to field names; missing
 * keys leave the fields null.
 */
package com.elretor.dajkapp.bean;

/**
 * Another user's public data, looked up by user id.
 */
public class AnyUserInfoEntity {

    private String nickname;

    private String userid;

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
