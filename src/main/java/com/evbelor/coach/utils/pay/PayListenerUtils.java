package com.evbelor.coach.utils.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the pay result that WeChat returns to WXPayEntryActivity on to the screens waiting for it.
 */
public class PayListenerUtils {
    private static PayListenerUtils instance;
    private final List<PayResultListener> listeners = new ArrayList<>();

    public static synchronized PayListenerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PayListenerUtils();
        }
        return instance;
    }

    public void addListener(PayResultListener listener) {
        // Duplicates are ignored, so each listener gets one result once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PayResultListener listener) {
        listeners.remove(listener);
    }

    public void addSuccess() {
        // Iterates a copy, so a listener may remove itself in its callback without a
        // ConcurrentModificationException.
        for (PayResultListener l : new ArrayList<>(listeners)) {
            l.onPaySuccess();
        }
    }

    public void addError() {
        for (PayResultListener l : new ArrayList<>(listeners)) {
            l.onPayError();
        }
    }

    public void addCancel() {
        for (PayResultListener l : new ArrayList<>(listeners)) {
            l.onPayCancel();
        }
    }
}
