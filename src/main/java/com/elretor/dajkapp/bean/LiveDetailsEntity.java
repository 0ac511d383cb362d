/*
 * Mutable holder for fifteen String fields, each with one getter and one setter. It shares nine
 * field names with LiveEntity, has id where that class has lid, and adds isbuy, isdoctor,
 * livedesc, livetime and status in place of weburl. No code here copies values between the two
 * classes.
 */
package com.elretor.dajkapp.bean;

public class LiveDetailsEntity {

    private String address;

    private String begintime;

    /**
     * bookmoney is text and no parsing happens here, so an empty or non-numeric value passes
     * through unchanged.
     */
    private String bookmoney;

    private String docdesc;

    private String docname;

    private String hospital;

    private String id;

    private String images;

    /**
     * isbuy and isdoctor are flags held as Strings rather than booleans, so callers must compare
     * their text; an unset flag reads null, not false.
     */
    private String isbuy;

    private String isdoctor;

    private String livedesc;

    private String livetime;

    /**
     * looknum is a count kept as text and is never converted here.
     */
    private String looknum;

    /**
     * status is a String in this class, while SubscribeExpertEntity keeps its status as an int, so
     * the two cannot be compared without a conversion.
     */
    private String status;

    private String title;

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

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public String getIsdoctor() {
        return isdoctor;
    }

    public String getLivedesc() {
        return livedesc;
    }

    public String getLivetime() {
        return livetime;
    }

    public String getLooknum() {
        return looknum;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public void setIsdoctor(String isdoctor) {
        this.isdoctor = isdoctor;
    }

    public void setLivedesc(String livedesc) {
        this.livedesc = livedesc;
    }

    public void setLivetime(String livetime) {
        this.livetime = livetime;
    }

    public void setLooknum(String looknum) {
        this.looknum = looknum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
