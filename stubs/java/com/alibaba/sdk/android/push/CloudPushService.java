/*
 * Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push, not served): a plain
 * push service. There is no push server here, so registering always succeeds at once; pushes
 * reach the app as broadcasts to its MessageReceiver (see MessageReceiver).
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess("success");
    }
}
