/*
 * Mutable holder for six String fields, each with a getter and setter, and each null until set.
 */
package com.elretor.dajkapp.bean;

public class UserMessageEntity {

    private String descript;

    /**
     * intime is kept as text, with no date parsing.
     */
    private String intime;

    private String ketwords;

    private String nid;

    private String title;

    /**
     * userid is only stored; nothing here compares it with PrefsHelper.getUserId.
     */
    private String userid;

    public String getDescript() {
        return descript;
    }

    public String getIntime() {
        return intime;
    }

    public String getKetwords() {
        return ketwords;
    }

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getUserid() {
        return userid;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setKetwords(String ketwords) {
        this.ketwords = ketwords;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
