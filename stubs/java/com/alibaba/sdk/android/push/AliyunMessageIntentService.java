/*
 * Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push, not served): the
 * intent service the app extends. It takes the same intents as MessageReceiver (actions and
 * extras named there) and calls the same callbacks.
 */
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra(MessageReceiver.EXTRA_TITLE);
        String summary = intent.getStringExtra(MessageReceiver.EXTRA_SUMMARY);
        if (MessageReceiver.ACTION_RECEIVE.equals(action)) {
            if (MessageReceiver.TYPE_MESSAGE.equals(intent.getStringExtra(MessageReceiver.EXTRA_TYPE))) {
                onMessage(this, new CPushMessage(intent.getStringExtra(MessageReceiver.EXTRA_MESSAGE_ID), title,
                        intent.getStringExtra(MessageReceiver.EXTRA_CONTENT)));
            } else {
                // Passes null as the extra map; the Alibaba Cloud SDK passes the notification's
                // extra parameters.
                onNotification(this, title, summary, null);
            }
        } else if (MessageReceiver.ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(this, title, summary, intent.getStringExtra(MessageReceiver.EXTRA_EXTRA_MAP));
        } else if (MessageReceiver.ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(this, intent.getStringExtra(MessageReceiver.EXTRA_MESSAGE_ID));
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openAction, String openUrl);
}
