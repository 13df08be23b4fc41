package com.evbelor.coach.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * 消息接收服务
 */
public class MyMessageIntentService extends AliyunMessageIntentService {

    /**
     * Push callbacks here only log; none of them raise a notification or post an event.
     */
    private static final String TAG = "MyMessageIntentService";

    /**
     * 推送通知的回调方法
     *
     * @param context
     * @param title
     * @param summury
     * @param extraMap
     */
    @Override
    protected void onNotification(Context context, String title, String summury, Map<String, String> extraMap) {
        Log.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summury);
    }

    /**
     * 推送消息
     *
     * @param context
     * @param message
     */
    @Override
    protected void onMessage(Context context, CPushMessage message) {
        Log.i(TAG, "收到一条推送消息 ： " + message.getTitle() + ", content:" + message.getContent());
    }

    /**
     * 点击通知后的消息
     *
     * @param context
     * @param title
     * @param summury
     * @param extra
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summury, String extra) {
        Log.i(TAG, "onNotificationOpened ： " + " : " + title
                + " : " + summury
                + " : " + extra);
    }

    /**
     * 通知删除回调
     *
     * @param context
     * @param messageId
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i(TAG, "onNotificationRemoved ： " + messageId);
    }

    /**
     * 无动作通知点击回调。当在后台或阿里云控制台指定的通知动作为无逻辑跳转时，
     * 通知点击回调为onNotificationClickedWithNoAction而不是onNotificationOpened
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationClickedWithNoAction ： " + " : " + title
                + " : " + summary
                + " : " + extraMap);
    }

    /**
     * 应用内消息接收的回调
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     * @param openType
     * @param openAction
     * @param openUrl
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openAction, String openUrl) {
        Log.i(TAG, "onNotificationReceivedInApp ： " + " : " + title
                + " : " + summary + "  " + extraMap
                + " : " + openType
                + " : " + openAction
                + " : " + openUrl);
    }
}
