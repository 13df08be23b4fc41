/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served): the configuration
 * passed to TUIKit.init. The app sets no options.
 */
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
}
