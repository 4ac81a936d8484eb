/*
 * Shows an unread count on the launcher icon: the count goes on the notification (launchers that
 * badge from notifications read it there) and, for launchers that listen for it, in the badge
 * broadcast naming this app's launcher activity.
 */
package dc;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class BadgeHelper {
    private BadgeHelper() {
    }

    public static void applyNotification(Context context, Notification notification, int count) {
        notification.number = count;
    }

    public static void applyCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch != null ? launch.getComponent() : null;
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
