/*
 * Public fields only, with no accessors or checks, and forceUpgrade holds an int, not a boolean.
 */
package com.evbelor.coach.model;

import java.io.Serializable;

public class VersionData implements Serializable {
    public int id;
    public String versionName;
    public int version;
    public String clientType;
    public String url;
    public String desc;
    public int forceUpgrade;
    public long createTime;
}
