package com.evbelor.coach.model;

/**
 * Consultation settings: status 1 = on; distance in km.
 */
public class RangeData {
    private int status;
    /**
     * A whole number of km: this int cannot hold a fractional distance.
     */
    private int distance;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
