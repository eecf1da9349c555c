/*
 * Builds notification builders for a plain channel and a progress channel. On Android O and later,
 * it first makes sure the matching notification channel exists.
 */
package com.selvotro.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.selvotro.full.R;

public final class NotificationHelper {
    @TargetApi(Build.VERSION_CODES.O)
    private enum ChannelType {
        BASIC("gta_channel_basic", NotificationManager.IMPORTANCE_DEFAULT),
        PROGRESS("gta_channel_progress", NotificationManager.IMPORTANCE_LOW);

        private final String channelId;
        private final int importance;

        ChannelType(String channelId, int importance) {
            this.channelId = channelId;
            this.importance = importance;
        }

        public String getChannelId() {
            return channelId;
        }

        public int getImportance() {
            return importance;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void ensureChannel(Context context, ChannelType channelType) {
        String name = context.getString(R.string.app_name);

        NotificationManager mNotificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }

        NotificationChannel mChannel =
            mNotificationManager.getNotificationChannel(channelType.getChannelId());
        if (mChannel == null) {
            mChannel = new NotificationChannel(channelType.getChannelId(), name,
                channelType.getImportance());
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    public static NotificationCompat.Builder basicNotification(Context context, String title, PendingIntent intent) {
        // Notification channels exist only from Android O, so older versions skip channel setup;
        // the channel id is still passed to the builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ensureChannel(context, ChannelType.BASIC);
        }

        // Not ongoing and dismissed on tap, so a tap opens the intent and clears the notification.
        return new NotificationCompat.Builder(context, ChannelType.BASIC.getChannelId())
            .setOngoing(false)
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentIntent(intent);
    }

    public static NotificationCompat.Builder progressNotification(Context context, String title, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(context, ChannelType.PROGRESS);
        }

        // Ongoing, so the user cannot swipe it away, and it uses the launcher icon as the large
        // icon and the progress category.
        return new NotificationCompat.Builder(context, ChannelType.PROGRESS.getChannelId())
            .setOngoing(true)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
            .setContentTitle(title)
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .setContentIntent(intent);
    }

}
