/*
 * Mutable holder for eight String fields with getters and setters. It contains all four fields of
 * CancleOrderEntity (orderid, ordersn, status, status_cn) and adds money, ordername, ordertime and
 * orderurl.
 */
package com.elretor.dajkapp.bean;

public class Order {

    /**
     * money and ordertime are kept as text with no parsing or format check, so an empty string is
     * stored just as a number or a date would be.
     */
    private String money;

    private String orderid;

    private String ordername;

    private String ordersn;

    private String ordertime;

    private String orderurl;

    /**
     * status and status_cn are set separately, and no setter keeps the two in step.
     */
    private String status;

    private String status_cn;

    public String getMoney() {
        return money;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrdername() {
        return ordername;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getOrderurl() {
        return orderurl;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_cn() {
        return status_cn;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public void setOrderurl(String orderurl) {
        this.orderurl = orderurl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_cn(String status_cn) {
        this.status_cn = status_cn;
    }
}
