/*
 * Turns Firebase push messages into system notifications and stores the refreshed FCM token. A
 * data payload's "message" JSON is parsed into Content. A verifyCode message with a forwardUrl
 * becomes a notification that opens that URL. Any other alert that contains a URL is handed to
 * OpenGraphParser, whose OpenGraphNotifier and ImageLoadCallback post a preview notification
 * later, or fall back to plain text. All posts share the "joiisport_push" channel, one group and
 * notification id 1, so each new one replaces the last shown. A non-null badge number updates the
 * launcher badge, UserPreferences and a broadcast. Each data message also starts
 * GetUnreadMessageWorker, which stores the server's unread messages for the messages page.
 */
package com.peltevo.joiisports5;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.peltevo.joiisports.manager.AccountManager2;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports.util.BroadcastNotifier;
import com.kedia.ogparser.OpenGraphCacheProvider;
import com.kedia.ogparser.OpenGraphParser;
import com.peltevo.workmanager.GetUnreadMessageWorker;

import java.util.Map;

import dc.BadgeHelper;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        // Only stores the token locally; nothing here sends it anywhere.
        UserPreferences.getInstance(this).setFcmToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // When a message has both a data and a notification payload, both branches below run;
        // since every post uses id 1, whichever is posted last replaces the other.
        if (message.getData().size() > 0) {
            try {
                Map<String, String> data = message.getData();
                // The value must be a JSON object whose keys match Content's field names; keys it
                // lacks stay null after Gson parses it.
                String messageBodyJsonStr = data.get("message");
                if (messageBodyJsonStr != null) {
                    Gson gson = new Gson();
                    Content content = gson.fromJson(messageBodyJsonStr, Content.class);


                    // A verifyCode message without a forwardUrl falls through to the last branch;
                    // every type other than verifyCode takes the same text-or-preview path.
                    if ("verifyCode".equals(content.getType()) && content.getForwardUrl() != null) {
                        handleVerifyCode(this, content);
                    } else if ("androidNotification".equals(content.getType())) {
                        // extractUrl returns "" when no word is a URL, so the text path is taken;
                        // e.g. an alert whose third word is a URL sends that word to the preview
                        // path.
                        String url = extractUrl(content.getAlert());
                        if (url==null || url.isEmpty()) {
                            showTextNotification(this, content.getAlert(), content.getBadgeNumber());
                        } else {
                            showOpenGraphNotification(this, content.getAlert(), content.getBadgeNumber(), url);
                        }
                    } else {
                        String url = extractUrl(content.getAlert());
                        if (url==null || url.isEmpty()) {
                            showTextNotification(this, content.getAlert(), content.getBadgeNumber());
                        } else {
                            showOpenGraphNotification(this, content.getAlert(), content.getBadgeNumber(), url);
                        }

                    }
                    // The message itself is fetched from the server into the messages page.
                    GetUnreadMessageWorker.start(this);
                }

            } catch (Exception e) {
                Log.e("FCM", "onMessageReceived exception:", e);
                System.out.println("onMessageReceived exception:" + e);
            }

        }

        if (message.getNotification() != null) {
            // A null badge leaves the launcher badge and stored count untouched.
            showTextNotification(this, message.getNotification().getBody(), null);
        }

    }

    /**
     * Only the alert and forwardUrl are used; the badge number is ignored on this path.
     */
    private void handleVerifyCode(Context context, Content cont) {
        showLinkNotification(context, cont.getAlert(), cont.getForwardUrl());
    }

    /**
     * Static bridges that let OpenGraphNotifier and ImageLoadCallback, in the same package, reach
     * this class's private methods through a service instance.
     */
    static NotificationManager ensureNotificationManager(FirebaseMessagingService service, Context context, boolean createNotificationChannel) {
        return service.getNotificationManager(context, createNotificationChannel);
    }

    static void showFallbackNotification(FirebaseMessagingService service, Context context, String alert, Integer badgeNumber) {
        service.showTextNotification(context, alert, badgeNumber);
    }



    /**
     * With the flag set, the channel is registered on every call; re-creating a channel with an
     * existing id keeps the user's settings. The id must match the one later passed to
     * setChannelId.
     */
    private NotificationManager getNotificationManager(Context context, boolean createNotificationChannel) {
        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (createNotificationChannel) {
            String channelId = "joiisport_push";
            String channelName = context.getString(R.string.notification_channel_name);
            NotificationChannel notificationChannel = createChannel(context, channelId, channelName);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        return mNotificationManager;
    }

    // Returns the first word of the text that is a URL, or an empty string
    private String extractUrl(String text) {
        try {
            String[] words = AppUtils.splitWords(text);
            // The first word that isAUrl accepts wins; an exception from splitting, e.g. on a null
            // alert, is swallowed and yields "".
            for (int i = 0; i < words.length; i++) {
                if (AccountManager2.isUrl(words[i])) {
                    return  words[i];
                }
            }
        } catch (Exception ignored) {

        }
        return "";
    }


    private void showTextNotification(Context context, String msg, Integer badge) {
        // Tapping opens the app's main activity as set in AppConfig.
        Intent intent = new Intent(context, AppConfig.mainActivityClass);
        PendingIntent contentIntent;
        // Android 12 and later require a mutability flag, so FLAG_IMMUTABLE is added there;
        // request code 0 with FLAG_UPDATE_CURRENT reuses and updates any matching pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent =
                    PendingIntent.getActivity(
                            context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );
        } else
            contentIntent =
                    PendingIntent.getActivity(
                            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification;

        // The collapsed text is a fixed hint; the message itself appears only in the expanded
        // BigTextStyle view.
        Notification.Builder builder =
                new Notification.Builder(context)

                        .setSmallIcon(R.drawable.ic_stat_app)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.new_message_hint))
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(msg))
                        .setContentIntent(contentIntent)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true);
        // Called only so the channel exists before the notification is posted; the returned
        // manager is not used.
        getNotificationManager(context, true);
        builder.setChannelId("joiisport_push");
        builder.setGroup("com.peltevo.joiisports.PUSH_MSG");
        notification = builder.build();



        // Dismisses the notification when tapped; assignment replaces any flags the builder set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // A badge updates the launcher icon, stores the count, and broadcasts so listeners in the
        // app can refresh.
        if (badge!=null) {
            BadgeHelper.applyNotification(context.getApplicationContext(), notification, badge);
            BadgeHelper.applyCount(context, badge);
            UserPreferences.getInstance(context).setBadgeNumber(badge);
            new BroadcastNotifier(context).sendBroadcast("LISTENER_NOTIFICATION_MESSAGE_UPDATE", null);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each post replace the previous notification from this service.
        notificationManager.notify(1, notification);
    }

    private void showLinkNotification(Context context, String msg, String url) {
        // Tapping views forwardUrl with whatever app handles that URI, not the main activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent =
                    PendingIntent.getActivity(
                            context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );
        } else
            contentIntent =
                    PendingIntent.getActivity(
                            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        Notification.Builder builder =
                new Notification.Builder(context)
                        .setSmallIcon(R.drawable.ic_stat_app)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.open_url_hint))
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(msg))
                        .setContentIntent(contentIntent)
                        .setWhen(System.currentTimeMillis());

        // Uses the service as context rather than the context argument; from onMessageReceived
        // they are the same object.
        getNotificationManager(this, true);
        builder.setChannelId("joiisport_push");
        builder.setGroup("com.peltevo.joiisports.PUSH_MSG");
        notification = builder.build();



        // Same auto-cancel rule as the text path; no badge handling on this path.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);


    }

    /**
     * Returns before anything is shown; the notification is posted later by OpenGraphNotifier or
     * ImageLoadCallback, which carry the text, badge and this pending intent.
     */
    public void showOpenGraphNotification(Context context, String text, Integer badgeNumber, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        PendingIntent contentIntent;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent =
                    PendingIntent.getActivity(
                            context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );
        } else
            contentIntent =
                    PendingIntent.getActivity(
                            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The cache provider is built from the context; the parser reports to the notifier through
        // onPostResponse or onError.
        OpenGraphParser parser = new OpenGraphParser(new OpenGraphNotifier(this, context, text, badgeNumber, contentIntent), true, new OpenGraphCacheProvider(context));
        parser.parse(url);
    }

    /**
     * High importance with sound set to null gives a heads-up notification without sound;
     * lock-screen content is kept private and launcher badges are allowed.
     */
    public static NotificationChannel createChannel(Context context, String channelId, String channelName) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.setVibrationPattern(new long[]{0});
        notificationChannel.enableVibration(true);
        notificationChannel.setSound(null, null);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        // Configure the notification channel.
        notificationChannel.setShowBadge(true);
        String description = "Push of JoiiSports";
        notificationChannel.setDescription(description);
        return notificationChannel;
    }

    @Keep
    public class Content {
        private String alert;
        private String type;
        private String forwardUrl;
        /**
         * Integer rather than int, so a missing badge stays null and skips all badge updates.
         */
        private Integer badgeNumber;

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getForwardUrl() {
            return forwardUrl;
        }

        public void setForwardUrl(String forwardUrl) {
            this.forwardUrl = forwardUrl;
        }

        public Integer getBadgeNumber() {
            return badgeNumber;
        }

        public void setBadgeNumber(Integer badgeNumber) {
            this.badgeNumber = badgeNumber;
        }
    }


}
