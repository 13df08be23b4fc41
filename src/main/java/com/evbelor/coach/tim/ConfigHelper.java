package com.evbelor.coach.tim;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * TUIKit configuration MyApplication passes to TUIKit.init.
 */
public class ConfigHelper {

    /**
     * A new default TUIKitConfigs on each call; no option is changed.
     */
    public TUIKitConfigs getConfigs() {
        return new TUIKitConfigs();
    }
}
