package com.evbelor.coach.model;

import java.io.Serializable;

/**
 * Menu item description; nativeItem presumably separates built-in items from linked ones.
 */
public class MineCenterData implements Serializable {
    public int index;
    public String tile;
    public String reference;
    public String code;
    public String icon;
    public boolean nativeItem;
}
