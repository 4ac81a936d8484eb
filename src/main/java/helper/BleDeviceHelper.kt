/*
 * Answers what the signed-in user may use. isSubscribed is true only while a subscription's end
 * time, as the server last answered it for the signed-in account (its sign-in, AccountManager, or a
 * premium exchange, PremiumRepository) and keepSubscriptionEndTime records it under
 * "subscription_end_time" in the "subscription" preferences, is ahead of now; sign-out forgets it.
 * The billing stand-in records no purchase, so without premium at the server the user stays unpaid.
 */
package helper

import android.content.Context

class BleDeviceHelper private constructor() {

    // whether the heart-rate strap is linked now (the device service's state 2)
    fun isConnected(context: Context): Boolean =
        com.peltevo.joiisports.services.BleDeviceManagerService.connectionState == 2

    fun isSubscribed(context: Context): Boolean {
        val endTime = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_SUBSCRIPTION_END_TIME, 0L)
        return endTime > System.currentTimeMillis()
    }

    // what the main screen asks. A premium user is a subscribed one; the AI chat
    // is part of the subscription.
    fun isPremiumUser(context: Context): Boolean = isSubscribed(context)

    fun hasAiAccess(context: Context): Boolean = isSubscribed(context)

    /** Keeps the premium end time the server answered for the signed-in account; null (none answered) forgets it. */
    fun keepSubscriptionEndTime(context: Context, endTime: Long?) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        (if (endTime == null) prefs.remove(KEY_SUBSCRIPTION_END_TIME) else prefs.putLong(KEY_SUBSCRIPTION_END_TIME, endTime)).apply()
    }

    /** Forgets a subscription whose end time has passed (the main screen's check of the purchase history). */
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getLong(KEY_SUBSCRIPTION_END_TIME, 0L) <= System.currentTimeMillis()) {
            prefs.edit().remove(KEY_SUBSCRIPTION_END_TIME).apply()
        }
    }

    /** The user's choices in the settings: tab badges off, Health Connect as a step source on. */
    fun isBadgeDisabled(context: Context): Boolean =
        context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getBoolean("badgeDisabled", false)

    fun isHealthConnectEnabled(context: Context): Boolean =
        context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getBoolean("healthConnectEnabled", false)

    /** True when the user turned the app's use of the camera and photos off in the settings. */
    fun isDenied(context: Context): Boolean =
        context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getBoolean("photoPermissionDenied", false)

    /** True when the user turned the public posts off in the settings; the post wall then shows no public tab. */
    fun isPublicPostHidden(context: Context): Boolean =
        context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getBoolean("publicPostHidden", false)

    /** The AI chat's questions a day. */
    object BleDeviceHolder {
        private const val DAILY_AI_QUESTIONS = 10

        @JvmStatic
        fun getLimit(): Int = DAILY_AI_QUESTIONS
    }

    companion object {
        const val SETTINGS_PREFS = "user_preferences"

        const val PREFS_NAME = "subscription"
        const val KEY_SUBSCRIPTION_END_TIME = "subscription_end_time"

        private val instance = BleDeviceHelper()

        @JvmStatic
        fun getInstance(): BleDeviceHelper = instance

        // the food photo analyses a subscriber may start a day
        private const val DAILY_FOOD_ANALYSES = 10

        @JvmStatic
        fun getAnalysisLimit(): Int = DAILY_FOOD_ANALYSES
    }

    // the record detail's lite mode: no comment bar, no deleting records, no
    // photo upload. It is the user's choice in the settings, apart from the subscription.
    fun isLiteMode(context: Context): Boolean =
        context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE).getBoolean("liteMode", false)

    fun isPhotoDisabled(context: Context): Boolean = isLiteMode(context)
}
