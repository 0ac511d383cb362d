/*
 * Mutable holder for eleven String fields with plain getters and setters, each null until set. It
 * shares nine field names with LiveDetailsEntity but uses lid where that class uses id, and adds
 * weburl; no code here copies values between the two.
 */
package com.elretor.dajkapp.bean;

public class LiveEntity {

    private String address;

    /**
     * begintime is plain text; no date parsing or format check happens in this class.
     */
    private String begintime;

    private String bookmoney;

    private String docdesc;

    private String docname;

    private String hospital;

    private String images;

    /**
     * lid is also a field name in LiveWatchEntity, SubscribeExpertEntity and SubscribeVideoEntity;
     * matching records across those classes is left to callers.
     */
    private String lid;

    private String looknum;

    private String title;

    /**
     * weburl is stored exactly as given; nothing checks that it is a well-formed address.
     */
    private String weburl;

    public String getAddress() {
        return address;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getBookmoney() {
        return bookmoney;
    }

    public String getDocdesc() {
        return docdesc;
    }

    public String getDocname() {
        return docname;
    }

    public String getHospital() {
        return hospital;
    }

    public String getImages() {
        return images;
    }

    public String getLid() {
        return lid;
    }

    public String getLooknum() {
        return looknum;
    }

    public String getTitle() {
        return title;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setBookmoney(String bookmoney) {
        this.bookmoney = bookmoney;
    }

    public void setDocdesc(String docdesc) {
        this.docdesc = docdesc;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLooknum(String looknum) {
        this.looknum = looknum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
