/*
 * Gson fills it from the result of ApiManager.pay on the order/pay route; payinfo stays null if
 * the reply omits it.
 */
package com.elretor.dajkapp.bean;

/**
 * payinfo is the order string handed to the Alipay client as it is.
 */
public class PayEntity {

    private String payinfo;

    public String getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }
}
