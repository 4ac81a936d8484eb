// part data: members my files call
package session

import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences

class UserSession {
    /** The signed-in user's id, or null when nobody is signed in. */
    fun getUserId(): String? =
        UserPreferences.getInstance(CrashApplication.instance).getUserId().takeIf { it != 0L }?.toString()
}
