/*
 * Mutable holder for six String fields, cid, descrip, publishtime, thumbimg, title and urls, each
 * behind a plain getter and setter that return null until set.
 */
package com.elretor.dajkapp.bean;

public class NewsEntity {

    private String cid;

    private String descrip;

    /**
     * publishtime stays a String, so sorting on it compares text rather than time unless a caller
     * parses it first.
     */
    private String publishtime;

    private String thumbimg;

    private String title;

    private String urls;

    public String getCid() {
        return cid;
    }

    public String getDescrip() {
        return descrip;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getThumbimg() {
        return thumbimg;
    }

    public String getTitle() {
        return title;
    }

    public String getUrls() {
        return urls;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setThumbimg(String thumbimg) {
        this.thumbimg = thumbimg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
