/*
 * Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core, not served): the camera
 * scanner view. There is no camera here: a run hands it the scanned text with deliverScan(),
 * which reaches the delegate while spotting (between startSpot() and stopSpot()/stopCamera()).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeView extends View {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * Never called in this stub, which has no camera; BGAQRCode calls it when the camera
         * cannot be opened.
         */
        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Scans QR codes (not bar codes): the only mode this stand-in has. */
    public void changeToScanQRCodeStyle() {
    }

    public void startSpot() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void stopCamera() {
        spotting = false;
    }

    /** The camera read a code: hands it to the delegate while spotting. */
    public void deliverScan(String result) {
        if (spotting && delegate != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }
}
