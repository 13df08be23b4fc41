/*
 * Holds two Android Bitmap references, and the setters keep the caller's object itself, so
 * recycling that bitmap elsewhere also affects what these getters return.
 */
package com.evbelor.coach.model;

import android.graphics.Bitmap;

public class CenterBackgroundDate {
    private Bitmap pagerBg;
    private Bitmap showBg;

    public Bitmap getPagerBg() {
        return pagerBg;
    }

    public void setPagerBg(Bitmap pagerBg) {
        this.pagerBg = pagerBg;
    }

    public Bitmap getShowBg() {
        return showBg;
    }

    public void setShowBg(Bitmap showBg) {
        this.showBg = showBg;
    }
}
