/*
 * The tabs of the main screen's bottom bar: the ones the user chose (the profile's
 * userMainMenuItem, menu item ids separated by commas) in the user's order or, while none are
 * chosen, the five main tabs (MainMenuItemType's ids 0 to 4) in their list order. A bottom bar holds at most five.
 * The workout tab is not editable and always on the bar (the main screen opens exercises on it): a
 * choice without it among its first five gets it in its list place (second), ahead of the chosen
 * tabs that then no longer fit.
 */
package feature

import android.content.Context
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.pojo.MainMenuInfo
import com.peltevo.joiisports5.pojo.MainMenuItemType

class MainMenuHelper(private val context: Context) {
    fun getMenuInfos(): List<MainMenuInfo> {
        val chosen = UserPreferences.getInstance(context).getProfile().userMainMenuItem
            ?.split(",")
            ?.mapNotNull { it.trim().toIntOrNull()?.let(MainMenuItemType::getEnumByValue) }
            .orEmpty()
        val infos = if (chosen.isNotEmpty()) {
            val tabs = chosen.distinct().toMutableList()
            val workout = MainMenuItemType.ID_MAIN_TAB_START_WORKOUT
            if (tabs.indexOf(workout) !in 0 until MAX_TABS) {
                tabs.remove(workout)
                tabs.add(minOf(workout.menuItemInfo.sequenceInList, tabs.size), workout)
            }
            tabs.map { it.menuItemInfo }
        } else {
            MainMenuItemType.values().take(MAX_TABS).map { it.menuItemInfo }.sortedBy { it.sequenceInList }
        }
        return infos.take(MAX_TABS)
    }

    companion object {
        private const val MAX_TABS = 5
    }
}
