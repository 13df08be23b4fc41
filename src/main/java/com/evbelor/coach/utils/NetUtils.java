package com.evbelor.coach.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected is checked because a network can be present but not yet usable.
        return info != null && info.isConnected();
    }

    // Same check under the name PostJsonAsyncTask uses.
    public static boolean checkNetworkInfo(Context context) {
        return isNetworkAvailable(context);
    }
}
