/*
 * Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push, not served): hands
 * out the push service.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static CloudPushService sService;

    public static void init(Context context) {
        sService = new CloudPushService();
    }

    /** The service made by init(Context). */
    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
