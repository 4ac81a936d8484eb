/*
 * Starts, restarts and stops the wearable SDK for the app's device screens (part
 * garminhealth-screens). Results come back on the main thread: onReady, or onFailure with the
 * reason (a refused licence among them).
 */
package service

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garmin.health.z_2
import com.google.common.util.concurrent.ListenableFuture
import sdk.SdkInitializer

object GarminDeviceManager {
    private val main = Handler(Looper.getMainLooper())

    fun initialize(context: Context, onReady: () -> Unit, onFailure: (String) -> Unit) {
        if (z_2.C()) {
            main.post(onReady)
        } else {
            whenDone(SdkInitializer.initialize(context), onReady, onFailure)
        }
    }

    fun restart(context: Context, onReady: () -> Unit, onFailure: (String) -> Unit) {
        whenDone(z_2.D(context), onReady, onFailure)
    }

    fun unbind(context: Context) {
        z_2.E(context)
    }

    private fun whenDone(future: ListenableFuture<Boolean>, onReady: () -> Unit, onFailure: (String) -> Unit) {
        future.addListener({
            val reason = try {
                if (future.get() == true) null else "not started"
            } catch (e: Exception) {
                (e.cause ?: e).message ?: e.toString()
            }
            if (reason == null) onReady() else onFailure(reason)
        }, main::post)
    }
}
