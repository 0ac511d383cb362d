/*
 * Mutable holder for seven String fields with plain getters and setters. Nothing is initialised,
 * validated or converted, so each getter returns null until the matching setter runs.
 */
package com.elretor.dajkapp.bean;

public class HealthyMealsEntity {

    /**
     * appointment, interview and live are three separate text fields; the same three names appear
     * in OrderInfoEntity.OrderInfoChild, but no code here links the two classes.
     */
    private String appointment;

    private String hid;

    private String interview;

    private String live;

    /**
     * money is kept as text, so any numeric use needs parsing outside this class.
     */
    private String money;

    private String name;

    private String urls;

    public String getAppointment() {
        return appointment;
    }

    public String getHid() {
        return hid;
    }

    public String getInterview() {
        return interview;
    }

    public String getLive() {
        return live;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getUrls() {
        return urls;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setInterview(String interview) {
        this.interview = interview;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
