/*
 * Mutable holder for seven String fields, each with a getter and setter that store and return the
 * value unchanged.
 */
package com.elretor.dajkapp.bean;

public class LiveWatchEntity {

    private String bookmoney;

    /**
     * isbuy is a flag held as text and reads null before it is set, so a null check has to come
     * before any comparison.
     */
    private String isbuy;

    private String lid;

    /**
     * liveaddress and urls are separate fields, and setting one never changes the other.
     */
    private String liveaddress;

    private String livegroup;

    private String status;

    private String urls;

    public String getBookmoney() {
        return bookmoney;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public String getLid() {
        return lid;
    }

    public String getLiveaddress() {
        return liveaddress;
    }

    public String getLivegroup() {
        return livegroup;
    }

    public String getStatus() {
        return status;
    }

    public String getUrls() {
        return urls;
    }

    public void setBookmoney(String bookmoney) {
        this.bookmoney = bookmoney;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLiveaddress(String liveaddress) {
        this.liveaddress = liveaddress;
    }

    public void setLivegroup(String livegroup) {
        this.livegroup = livegroup;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
