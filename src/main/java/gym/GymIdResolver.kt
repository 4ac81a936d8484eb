/*
 * What the record detail screen shows for the gym a session ran in (KEY_EXERCISE_JOIIGYM): the
 * gym name the exercise screen shows, or an empty text when it shows none.
 */
package gym

import android.content.Context

object GymIdResolver {
    fun resolve(context: Context, gymName: String?): String = gymName?.trim() ?: ""
}
