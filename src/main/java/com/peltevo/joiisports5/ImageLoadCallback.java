/*
 * Picasso target that finishes a link-preview notification once the image arrives. It puts the
 * bitmap into both prepared RemoteViews and builds a decorated custom notification. The page title
 * from the OpenGraph result is the content text, and a link action plus the content tap both fire
 * the stored VIEW pending intent. Channel, auto-cancel, badge updates and id 1 match the service's
 * text path, so this post replaces any earlier one. A failed image load posts nothing; the text
 * fallback runs only from OpenGraphNotifier.
 */
package com.peltevo.joiisports5;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.RemoteViews;

import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.kedia.ogparser.OpenGraphResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dc.BadgeHelper;

class ImageLoadCallback implements Target {
    final RemoteViews bigView;
    final RemoteViews compactView;
    final OpenGraphResult result;
    final OpenGraphNotifier notifier;
    ImageLoadCallback(OpenGraphNotifier notifier, RemoteViews bigView, RemoteViews compactView,  OpenGraphResult result) {
        this.notifier = notifier;
        this.bigView = bigView;
        this.compactView = compactView;
        this.result = result;

    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // Same bitmap goes into both views, so the collapsed and expanded forms show the same
            // image.
            bigView.setImageViewBitmap(R.id.image, bitmap);
            compactView.setImageViewBitmap(R.id.image, bitmap);

            Notification.Builder builder =
                    new Notification.Builder(notifier.context)

                            .setSmallIcon(R.drawable.ic_stat_app)
                            .setContentTitle(notifier.context.getString(R.string.app_name))
                            .setContentText(result.getTitle())
                            .setCustomContentView(compactView)
                            .setCustomBigContentView(bigView)
                            .setStyle(new Notification.DecoratedCustomViewStyle())
                            .addAction(new Notification.Action.Builder(R.drawable.ic_web, "前往連結", notifier.pendingIntent).build())
                            .setContentIntent(notifier.pendingIntent)
                            .setWhen(System.currentTimeMillis())
                            .setShowWhen(true);
            Notification notification;
            // Creates the channel through the service before building, as the text path does.
            FirebaseMessagingService.ensureNotificationManager(notifier.service,  notifier.context, true);
            builder.setChannelId("joiisport_push");
            builder.setGroup("com.peltevo.joiisports.PUSH_MSG");
            notification = builder.build();



            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Mirrors the text path's badge handling: launcher badge, stored count and update
            // broadcast.
            if (notifier.badgeNumber!=null) {
                BadgeHelper.applyNotification(notifier.service.getApplicationContext(), notification, notifier.badgeNumber);
                BadgeHelper.applyCount(notifier.context, notifier.badgeNumber);
                UserPreferences.getInstance(notifier.context).setBadgeNumber(notifier.badgeNumber);
                new BroadcastNotifier(notifier.context).sendBroadcast("LISTENER_NOTIFICATION_MESSAGE_UPDATE", null);
            }
            NotificationManager notificationManager = (NotificationManager) notifier.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 replaces whatever notification this app last posted.
            notificationManager.notify(1, notification);


        } catch (Exception e) {
            // Any failure while building or posting is only logged; no fallback is shown.
            Log.e("FCM", "exception", e);
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
