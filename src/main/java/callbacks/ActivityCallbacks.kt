/*
 * Attaches a lifecycle observer to a screen.
 */
package callbacks

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object ActivityCallbacks {
    @JvmStatic
    fun attach(owner: LifecycleOwner, observer: DefaultLifecycleObserver) {
        owner.lifecycle.addObserver(observer)
    }
}
