/*
 * Mutable holder for four String values, orderid, ordersn, status and status_cn, each with a plain
 * getter and setter and no checks.
 */
package com.elretor.dajkapp.bean;

public class CancleOrderEntity {

    private String orderid;

    private String ordersn;

    private String status;

    /**
     * status_cn is independent of status: setting one never updates the other, so callers must
     * keep the two consistent.
     */
    private String status_cn;

    public String getOrderid() {
        return orderid;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_cn() {
        return status_cn;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_cn(String status_cn) {
        this.status_cn = status_cn;
    }
}
