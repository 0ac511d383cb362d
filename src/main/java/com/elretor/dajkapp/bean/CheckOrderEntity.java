/*
 * Mutable holder for three String fields, ordersn, orderurl and paystatus, each stored and
 * returned unchanged by its setter and getter, and null until set.
 */
package com.elretor.dajkapp.bean;

public class CheckOrderEntity {

    private String ordersn;

    private String orderurl;

    /**
     * paystatus is plain text; the class does no comparison or parsing of it.
     */
    private String paystatus;

    public String getOrdersn() {
        return ordersn;
    }

    public String getOrderurl() {
        return orderurl;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setOrderurl(String orderurl) {
        this.orderurl = orderurl;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }
}
