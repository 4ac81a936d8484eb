/*
 * Binder side of the "is the SDK service running" query that FindMyService answers. Both ends run
 * in this process, so the binder is handed over as it is and asked directly.
 */
package ipc

import android.os.Binder

abstract class ServiceStatusStub : Binder() {
    abstract fun isSdkServiceRunning(): Boolean
}
