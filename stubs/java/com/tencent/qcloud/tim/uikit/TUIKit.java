/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served): start-up only.
 * There is no IM service behind it, so there is nothing to set up.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
    }
}
