package com.evbelor.coach.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * App-wide settings known at start. Nothing is loaded remotely; the only setting is whether the
 * build is debuggable, which decides if debug logs are written.
 */
public class Config {

    // Debug logging until loadConfig has read the build flag.
    public static boolean DEBUG = true;

    public static void loadConfig(Context context) {
        // FLAG_DEBUGGABLE is set only in debuggable builds, so release builds stop writing debug
        // logs from this point on.
        DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
