package com.evbelor.coach.model;

import java.io.Serializable;

/**
 * A menu item of the mine tab (/app/config/center): a nativeItem opens the screen named by
 * code, the others open reference as a web page.
 */
public class MineCenterData implements Serializable {
    public int index;
    public String tile;
    public String reference;
    public String code;
    public String icon;
    public boolean nativeItem;
}
