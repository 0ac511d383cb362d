/*
 * Mutable holder for six String fields, each read and written through a plain getter and setter
 * pair. No field is initialised, so every getter returns null until its setter runs, and nothing
 * is checked or converted on the way in or out.
 */
package com.elretor.dajkapp.bean;

public class AHospitalEntity {

    private String address;

    /**
     * booknum is kept as text, and this class never parses it, so any counting or arithmetic needs
     * a conversion elsewhere.
     */
    private String booknum;

    private String grades;

    private String hid;

    private String hname;

    private String hthumb;

    public String getAddress() {
        return address;
    }

    public String getBooknum() {
        return booknum;
    }

    public String getGrades() {
        return grades;
    }

    public String getHid() {
        return hid;
    }

    public String getHname() {
        return hname;
    }

    public String getHthumb() {
        return hthumb;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBooknum(String booknum) {
        this.booknum = booknum;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    public void setHthumb(String hthumb) {
        this.hthumb = hthumb;
    }
}
