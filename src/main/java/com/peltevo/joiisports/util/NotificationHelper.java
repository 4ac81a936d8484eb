/*
 * Posts the app's reminder notifications (StepsNotifyWorker's yesterday-steps reminder): one
 * notification on the given channel, which is created on first use, that opens the given screen
 * when tapped.
 */
package com.peltevo.joiisports.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    public void showNotification(Context context, String channelId, String channelName, String title,
                                 String content, Class<?> target) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(context, target).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, channelId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
        manager.notify(channelId.hashCode(), new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(2131232049)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
