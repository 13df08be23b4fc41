package com.evbelor.coach.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.evbelor.coach.model.NoticeData;
import com.evbelor.coach.utils.NotificationUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.Map;

/**
 * 自定义接收器
 */
public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";

    /**
     * This receiver shows a local notification from the summary text, unlike the intent service,
     * which only logs.
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
        // The summary is NoticeData JSON; plain text (or none) is shown as it is under the title.
        NoticeData data = parse(title, summary);
        // Event 1029 carries the message id and is posted before the notification is built, so
        // subscribers see it even if building fails.
        EventBusUtils.post(new EventMessage<>(1029, data.getMessageId()));
        // The numeric type is the notification id and is also passed on; without one the id is 0.
        new NotificationUtils(context).sendNotification(notifyId(data.getType()), data.getTitle(), data.getContent(), data.getType());

    }

    /**
     * 应用内消息接收的回调
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     * @param openType
     * @param openActivity
     * @param openUrl
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ： " + " : " + title
                + " : " + summary  + "  "+ extraMap
                + " : " + openType
                + " : " + openActivity
                + " : " + openUrl);
    }

    /**
     * 推送消息的回调方法
     *
     * @param context
     * @param message
     */
    @Override
    public void onMessage(Context context, CPushMessage message) {
        Log.i(REC_TAG, "收到一条推送消息 ： " + message.getMessageId() + message.getTitle() + ", content:" + message.getContent());
        // Same parsing rules as onNotification, but reads the message content instead of the
        // summary.
        NoticeData data = parse(message.getTitle(), message.getContent());
        EventBusUtils.post(new EventMessage<>(1029, data.getMessageId()));
        // Using the type as the id means a later push of the same type replaces the earlier
        // notification.
        new NotificationUtils(context).sendNotification(notifyId(data.getType()), data.getTitle(), data.getContent(), data.getType());
    }

    /** The text as NoticeData, or, when it is not NoticeData JSON, a notice of the title and the text. */
    private static NoticeData parse(String title, String text) {
        NoticeData data = null;
        try {
            data = JSON.parseObject(text, NoticeData.class);
        } catch (JSONException e) {
            // plain text: shown as it is below
        }
        if (data == null) {
            data = new NoticeData();
            data.setTitle(title);
            data.setContent(text);
        }
        return data;
    }

    private static int notifyId(String type) {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 从通知栏打开通知的扩展处理
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationOpened ： " + " : " + title
                + " : " + summary
                + " : " + extraMap);
    }

    /**
     * 通知被删除时，执行的回调方法
     *
     * @param context
     * @param messageId
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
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
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ： " + " : " + title
                + " : " + summary
                + " : " + extraMap);
    }
}
