/*
 * Mutable holder for five String fields, android, ios, updesc, upname and version, each with a
 * getter and setter that store and return values unchanged.
 */
package com.elretor.dajkapp.bean;

public class UpdateEntity {

    private String android;

    private String ios;

    private String updesc;

    private String upname;

    /**
     * version is text, so comparing it as a String puts "10" before "9"; a numeric comparison
     * needs parsing outside this class.
     */
    private String version;

    public String getAndroid() {
        return android;
    }

    public String getIos() {
        return ios;
    }

    public String getUpdesc() {
        return updesc;
    }

    public String getUpname() {
        return upname;
    }

    public String getVersion() {
        return version;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }

    public void setUpdesc(String updesc) {
        this.updesc = updesc;
    }

    public void setUpname(String upname) {
        this.upname = upname;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
