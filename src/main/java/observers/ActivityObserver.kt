/*
 * Writes a screen's lifecycle steps to the log (tag: the screen's class).
 */
package observers

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.peltevo.joiisports.util.AppUtils

/**
 * Attached as a lifecycle observer, it logs create, resume, pause and destroy at debug level;
 * start and stop keep the interface's empty defaults and log nothing.
 */
class ActivityObserver(private val activity: Activity) : DefaultLifecycleObserver {
    /**
     * Read once, when the observer is made.
     */
    private val tag = activity.javaClass.simpleName

    override fun onCreate(owner: LifecycleOwner) = AppUtils.logDebug(tag, "onCreate")

    override fun onResume(owner: LifecycleOwner) = AppUtils.logDebug(tag, "onResume")

    override fun onPause(owner: LifecycleOwner) = AppUtils.logDebug(tag, "onPause")

    override fun onDestroy(owner: LifecycleOwner) = AppUtils.logDebug(tag, "onDestroy")
}
