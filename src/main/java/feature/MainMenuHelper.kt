/*
 * The tabs of the main screen's bottom bar: the ones the user chose (the profile's
 * userMainMenuItem, menu item ids separated by commas) in the user's order or, while none are
 * chosen, the five main tabs (MainMenuItemType's ids 0 to 4) in their list order. A bottom bar holds at most five.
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
            chosen.distinct().map { it.menuItemInfo }
        } else {
            MainMenuItemType.values().take(MAX_TABS).map { it.menuItemInfo }.sortedBy { it.sequenceInList }
        }
        return infos.take(MAX_TABS)
    }

    companion object {
        private const val MAX_TABS = 5
    }
}
