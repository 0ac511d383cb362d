/*
 * Mutable holder for four String fields plus a child list of SelectKeshiChildEntity, which has the
 * same name, nid, pid and thumb fields, so one level of nesting is expressed through that list.
 * All fields read null until set.
 */
package com.elretor.dajkapp.bean;

import java.util.List;

public class AKeshiEntity {

    /**
     * The setter stores the list reference and the getter returns that same reference, so changes
     * made through the returned list are seen by this object too.
     */
    private List<SelectKeshiChildEntity> child;

    private String name;

    private String nid;

    private String pid;

    private String thumb;

    public List<SelectKeshiChildEntity> getChild() {
        return child;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public String getPid() {
        return pid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setChild(List<SelectKeshiChildEntity> child) {
        this.child = child;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
