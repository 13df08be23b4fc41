/*
 * Holds three numeric keys and a boolean flag, and of the keys only uid is a long.
 */
package com.evbelor.coach.model;

public class FeeDection {
    private int did;
    private int usid;
    private long uid;
    private boolean isFree;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getUsid() {
        return usid;
    }

    public void setUsid(int usid) {
        this.usid = usid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * The accessor pair isFree/setFree makes the bean property name free, not isFree.
     */
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
