/*
 * Plain data holder that Gson fills from one row of a BaseListEntity page, as returned by
 * searchDoctors and getDoctorList. Gson writes the private fields directly by matching their names
 * to the JSON keys, so renaming a field silently leaves it null. The getters and setters are not
 * used by Gson.
 */
package com.elretor.dajkapp.bean;

/**
 * One doctor row. url is the doctor's web page and did its id; all fields are Strings.
 */
public class ADoctorEntity {

    /**
     * Kept as text, under the same name as the did form field that the follow routes send.
     */
    private String did;

    private String header;

    private String hname;

    private String introduce;

    private String name;

    private String title;

    private String url;

    private String worker;

    public String getDid() {
        return did;
    }

    public String getHeader() {
        return header;
    }

    public String getHname() {
        return hname;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWorker() {
        return worker;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }
}
