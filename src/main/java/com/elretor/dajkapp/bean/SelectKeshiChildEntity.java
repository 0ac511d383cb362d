/*
 * Mutable holder for the name, nid, pid and thumb Strings. It is the element type of
 * AKeshiEntity's child list and has that class's four fields but no list of its own, so nesting
 * stops at this level.
 */
package com.elretor.dajkapp.bean;

public class SelectKeshiChildEntity {

    private String name;

    private String nid;

    private String pid;

    private String thumb;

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
