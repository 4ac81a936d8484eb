/*
 * The signed-in user's session with the app server. Its id is the session cookie that the
 * server's calls carry (CrashApplication.currentUserId); there is none while nobody is signed in.
 */
package session

import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences

class UserSession {
    /** The cookie naming the stored session, or null when no session is stored. */
    fun getUserId(): String? =
        UserPreferences.getSessionId(CrashApplication.instance)?.takeIf { it.isNotEmpty() }?.let { "JSESSIONID=$it" }
}
