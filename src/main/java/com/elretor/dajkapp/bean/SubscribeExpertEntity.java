/*
 * Mutable holder for five String fields and one int status, each with a plain getter and setter.
 */
package com.elretor.dajkapp.bean;

public class SubscribeExpertEntity {

    /**
     * begintime is kept as text, with no date parsing or format check.
     */
    private String begintime;
    private String images;
    private String lid;
    /**
     * status is an int, so it reads 0 before setStatus is called, unlike the String status fields
     * elsewhere in this package, which read null.
     */
    private int status;
    private String title;
    private String urls;

    public String getBegintime() {
        return begintime;
    }

    public String getImages() {
        return images;
    }

    public String getLid() {
        return lid;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUrls() {
        return urls;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
