// members the code calls
package helper

import android.app.Activity
import android.widget.Toast
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences

object AppHelper {
    /** Shows a short message over the given screen. */
    fun showMessage(activity: Activity, message: String) {
        activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
    }

    /** True while a login token is stored. */
    fun isLoggedIn(): Boolean = UserPreferences.getInstance(CrashApplication.instance).getLoginToken() != null
}
