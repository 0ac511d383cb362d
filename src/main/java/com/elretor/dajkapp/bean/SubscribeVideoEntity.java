/*
 * Mutable holder for eight String fields behind plain getters and setters; every field is null
 * until set.
 */
package com.elretor.dajkapp.bean;

public class SubscribeVideoEntity {

    /**
     * begintime and endtime are independent strings; nothing here checks that either is a valid
     * time or that the end comes after the start.
     */
    private String begintime;

    private String endtime;

    private String lid;

    private String orderdesc;

    private String ordername;

    /**
     * status is a String here, while SubscribeExpertEntity uses an int, so code that handles both
     * must convert one side.
     */
    private String status;

    private String urls;

    /**
     * userid has the same field name as in UserEntity and UserMessageEntity, but no link is kept
     * between these objects.
     */
    private String userid;

    public String getBegintime() {
        return begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getLid() {
        return lid;
    }

    public String getOrderdesc() {
        return orderdesc;
    }

    public String getOrdername() {
        return ordername;
    }

    public String getStatus() {
        return status;
    }

    public String getUrls() {
        return urls;
    }

    public String getUserid() {
        return userid;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setOrderdesc(String orderdesc) {
        this.orderdesc = orderdesc;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
