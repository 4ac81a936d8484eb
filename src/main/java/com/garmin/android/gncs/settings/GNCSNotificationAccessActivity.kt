/*
 * Asks the system to grant notification listener access to GNCSListenerService when the app has at
 * least one companion device association and that access is not yet granted. All work happens in
 * onCreate, which picks one of two API paths, logs any Throwable instead of crashing, and then
 * finishes the activity at once.
 */
package com.garmin.android.gncs.settings

import android.app.Activity
import android.app.NotificationManager
import android.companion.CompanionDeviceManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.health.Logger

class GNCSNotificationAccessActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            val notificationListenerComponent =
                ComponentName(applicationContext.packageName, GNCSListenerService::class.java.name)

            // From API 33 the code reads myAssociations and checks the grant through
            // NotificationManager. Below that it uses the older associations list and
            // CompanionDeviceManager.hasNotificationAccess.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val companionDeviceManager =
                    applicationContext.getSystemService(Context.COMPANION_DEVICE_SERVICE) as? CompanionDeviceManager

                // Access is only requested when at least one association exists, so a user with no
                // paired companion device sees no system prompt.
                if (companionDeviceManager?.myAssociations?.isNotEmpty() == true) {
                    val notificationManager =
                        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                    if (notificationManager != null &&
                        !notificationManager.isNotificationListenerAccessGranted(notificationListenerComponent)
                    ) {
                        companionDeviceManager.requestNotificationAccess(notificationListenerComponent)
                    }
                }
            } else {
                val deviceManager = applicationContext.getSystemService(CompanionDeviceManager::class.java)
                val associations = deviceManager?.associations
                val isAssociationAvailable = associations?.isNotEmpty() == true
                if (isAssociationAvailable && !deviceManager.hasNotificationAccess(notificationListenerComponent)) {
                    deviceManager.requestNotificationAccess(notificationListenerComponent)
                }
            }
        } catch (e: Throwable) {
            Logger.error("GNCSNotificationAccessActivity.onCreate", e)
        }

        // finish runs after both success and a logged failure, so the activity shows no UI of its
        // own and closes as soon as the request is made.
        finish()
    }
}
