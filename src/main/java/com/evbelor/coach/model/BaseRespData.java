/*
 * Public-field holder pairing two integer codes with result text, no accessors.
 */
package com.evbelor.coach.model;

import java.io.Serializable;

public class BaseRespData implements Serializable {
    public int code;
    public String result;
    public int resultCode;
    public String resultDesc;

}
