/*
 * Opens the app's page in the store so the user can rate it, and remembers that the user was sent
 * there (AppUtils.isRated), so the launcher's rating prompt is not offered again.
 */
package rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RatingLauncher {
    /** Throws ActivityNotFoundException when no store app handles the page. */
    public static void start(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
        activity.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putBoolean("isRated", true).apply();
    }
}
