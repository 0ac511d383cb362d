/*
 * Mutable pair of String fields, collection and doctor, each with a getter and setter; both read
 * null until set.
 */
package com.elretor.dajkapp.bean;

public class GuanzhuEntity {

    private String collection;

    private String doctor;

    public String getCollection() {
        return collection;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }
}
