/*
 * Stand-in for Tencent IM TUIKit (com.tencent.qcloud.tim.uikit, not served) and the IM service
 * behind it. init starts an empty in-memory IM session (conversations and messages live in
 * ConversationManagerKit until the process ends). A run plays the IM service with receive /
 * receiveGroup (an incoming message) and registerUser (a peer that has an IM account).
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

public class TUIKit {

    private static Handler main;

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        main = new Handler(Looper.getMainLooper());
        ConversationManagerKit.getInstance().reset();
    }

    /** The IM service delivers a one-to-one message from userId. */
    public static void receive(final String userId, final String text) {
        main.post(() -> ConversationManagerKit.getInstance().receive(userId, false, userId, text));
    }

    /** The IM service delivers a message userId sent in groupId. */
    public static void receiveGroup(final String groupId, final String userId, final String text) {
        main.post(() -> ConversationManagerKit.getInstance().receive(groupId, true, userId, text));
    }

    /** The peer has an IM account, so messages to it are delivered. */
    public static void registerUser(String userId) {
        ConversationManagerKit.getInstance().registerUser(userId);
    }
}
