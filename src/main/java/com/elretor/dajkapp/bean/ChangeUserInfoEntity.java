/*
 * Gson fills it from the replies of the nickname, gender and avatar routes, which all declare this
 * result type. Any field that a reply leaves out stays null.
 */
package com.elretor.dajkapp.bean;

/**
 * The user as stored after a change of nickname, gender or avatar; gender is "1" or "2".
 */
public class ChangeUserInfoEntity {

    private String gender;

    private String headurl;

    private String nickname;

    public String getGender() {
        return gender;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
