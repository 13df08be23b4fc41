package com.evbelor.coach.model;

import java.io.Serializable;

/**
 * A class type of the micro-website (OffcialData.classList); licenseType is one of A1..C2.
 */
public class ClassTypeList implements Serializable {
    /**
     * Serializable because OffcialData's classList is handed to the sub-editors in Bundles. Every
     * field is a String, so the whole object serializes.
     */
    private String id;
    private String name;
    private String description;
    /**
     * The price stays text as received. Parse it before any arithmetic.
     */
    private String price;
    private String licenseType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getLicenseType() { return licenseType; }
    public void setLicenseType(String licenseType) { this.licenseType = licenseType; }
}
