/*
 * Mutable holder for three String fields, id, ordersn and status, each stored and returned
 * unchanged by its setter and getter, and null until set.
 */
package com.elretor.dajkapp.bean;

public class LiveBuyEntity {

    private String id;

    private String ordersn;

    private String status;

    public String getId() {
        return id;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
