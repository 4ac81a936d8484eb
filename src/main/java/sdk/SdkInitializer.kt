/*
 * Starts the wearable SDK with the app's licence. The licence is the
 * setting R.string.garmin_health_license; the SDK validates it and the returned future fails
 * when the licence is refused.
 */
package sdk

import android.content.Context
import com.google.common.util.concurrent.ListenableFuture
import com.peltevo.joiisports.R

object SdkInitializer {
    fun initialize(context: Context): ListenableFuture<Boolean> =
        com.garmin.health.SdkInitializer.start(context, context.getString(R.string.garmin_health_license))
}
