/*
 * The signed-in user as the stored preferences know it: a user id is there only while an account
 * is signed in (UserPreferences keeps it; sign-out clears it).
 */
package session

import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.UserPreferences

class UserSession {
    private val preferences = UserPreferences.getInstance(CrashApplication.instance)

    /** Null when no account is signed in. */
    fun getUserId(): String? = preferences.getUserId().takeIf { it != 0L }?.toString()
}
