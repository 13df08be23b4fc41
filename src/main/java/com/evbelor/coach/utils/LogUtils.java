package com.evbelor.coach.utils;

import android.util.Log;

/**
 * Logcat wrapper. Debug lines are written only in debuggable builds (see Config).
 */
public class LogUtils {

    public static void LOGD(String tag, String msg) {
        if (Config.DEBUG) {
            // String.valueOf turns a null msg into "null", since Log does not accept null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    // msg may be null (callers pass e.getMessage()).
    public static void LOGE(String tag, String msg) {
        // Errors are written in every build.
        Log.e(tag, String.valueOf(msg));
    }
}
