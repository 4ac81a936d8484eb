/*
 * What the launcher sets up before its sequence starts: the session of a user who signed in
 * since the process started (CrashApplication read it only once, in onCreate) becomes the one
 * every API call sends.
 */
package startup

import android.app.Activity
import com.peltevo.joiisports.util.CrashApplication
import session.UserSession

object AppStartup {
    @JvmStatic
    fun setup(activity: Activity) {
        CrashApplication.currentUserId = UserSession().getUserId().orEmpty()
    }
}
