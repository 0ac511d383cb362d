/*
 * Plain holder for an order's two text values: each getter returns exactly what its setter stored,
 * or null until set, with no checking or conversion.
 */
package com.elretor.dajkapp.bean;

/**
 * A new unpaid order: its id and the money to pay, both text.
 */
public class PlaceOrderEntity {

    private String money;

    private String orderid;

    public String getMoney() {
        return money;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
