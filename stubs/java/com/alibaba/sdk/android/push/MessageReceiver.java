/*
 * Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push, not served): the
 * receiver the app extends. A run hands it a push with a broadcast:
 *   ACTION_RECEIVE with EXTRA_TYPE = TYPE_MESSAGE and EXTRA_MESSAGE_ID, EXTRA_TITLE,
 *     EXTRA_CONTENT -> onMessage;
 *   ACTION_RECEIVE otherwise, with EXTRA_TITLE, EXTRA_SUMMARY -> onNotification (no extra map);
 *   ACTION_NOTIFICATION_OPENED with EXTRA_TITLE, EXTRA_SUMMARY, EXTRA_EXTRA_MAP (text)
 *     -> onNotificationOpened;
 *   ACTION_NOTIFICATION_REMOVED with EXTRA_MESSAGE_ID -> onNotificationRemoved.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_MESSAGE = "message";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRA_MAP = "extraMap";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        if (ACTION_RECEIVE.equals(action)) {
            if (TYPE_MESSAGE.equals(intent.getStringExtra(EXTRA_TYPE))) {
                onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), title,
                        intent.getStringExtra(EXTRA_CONTENT)));
            } else {
                // Passes null as the extra map; the Alibaba Cloud SDK passes the notification's
                // extra parameters.
                onNotification(context, title, summary, null);
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, title, summary, intent.getStringExtra(EXTRA_EXTRA_MAP));
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);
}
