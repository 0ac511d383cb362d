/*
 * Gson maps each row of a searchKeshi page into this holder by field name; a key the reply lacks
 * stays null.
 */
package com.elretor.dajkapp.bean;

/**
 * A department found by keyword: its id (nid) and name.
 */
public class AKeshiSearchEntity {

    private String name;

    private String nid;

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
