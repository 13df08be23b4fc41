package com.evbelor.coach.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evbelor.coach.R;

/**
 * Shows push messages as notifications. The id is the message type, so a new message of a type
 * replaces the earlier one; a tap opens the app's launcher screen.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "message";
    private static final String CHANNEL_NAME = "消息通知";
    private Context context;
    private NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android 8 on. Creating a channel that already exists does not
            // change it, so every instance may call this.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void sendNotification(int notifyId, String title, String content, String type) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("type", type);
        // Using notifyId as the request code gives each type its own PendingIntent.
        // FLAG_UPDATE_CURRENT puts the newest "type" extra into it. FLAG_IMMUTABLE is required
        // when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(notifyId, builder.build());
    }
}
