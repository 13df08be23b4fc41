package com.evbelor.coach.model;

import java.io.Serializable;

/**
 * The sparring service of the micro-website. licenseType and item are comma-joined lists
 * ("A1,C1", "科二陪练,科三陪练"); provideCar and status are 1 (yes / on) or 0.
 */
public class TrainServiceDetails implements Serializable {
    /**
     * Split on ',' to get the list, so "A1,C1" gives A1 and C1. Join with ',' when writing it
     * back.
     */
    private String licenseType;
    private String item;
    private int provideCar;
    /**
     * price and hours are text, kept as typed; parse them before any arithmetic.
     */
    private String price;
    private String hours;
    private int status;

    public String getLicenseType() { return licenseType; }
    public void setLicenseType(String licenseType) { this.licenseType = licenseType; }
    public String getItem() { return item; }
    public void setItem(String item) { this.item = item; }
    public int getProvideCar() { return provideCar; }
    public void setProvideCar(int provideCar) { this.provideCar = provideCar; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getHours() { return hours; }
    public void setHours(String hours) { this.hours = hours; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
