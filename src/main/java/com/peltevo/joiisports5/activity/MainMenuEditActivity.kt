/*
 * The bottom bar chooser, started by the settings page for the main screen's result 99: it lists
 * the tabs a user may put on the bar (item_main_menu_edit rows), starts from the bar the user has,
 * and keeps the chosen ones (at most five, in the order chosen) as the profile's userMainMenuItem,
 * sent with the profile update (user/UpdateUserInfo). The workout tab is not editable: it stays.
 */
package com.peltevo.joiisports5.activity

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.peltevo.joiisports.R
import com.peltevo.joiisports.manager.AccountManager
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.pojo.MainMenuInfo
import com.peltevo.joiisports5.pojo.MainMenuItemType
import databinding.ItemMainMenuEditBinding
import feature.MainMenuHelper
import helper.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainMenuEditActivity : AppCompatActivity() {
    private val chosen = ArrayList<MainMenuItemType>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_menu_edit)
        setTitle(R.string.main_menu_edit_title)
        MainMenuHelper(this).getMenuInfos().mapTo(chosen) { it.itemType }
        val list = findViewById<LinearLayout>(R.id.main_menu_edit_list)!!
        for (info in MainMenuItemType.values().map { it.menuItemInfo }.filter(::isOffered)) {
            val row = ItemMainMenuEditBinding.inflate(layoutInflater, list, true)
            row.ivMenuImage.setImageResource(info.imageInEditListId)
            row.tvMenuName.setText(info.tabNameStringId)
            row.cbMenuSelected.isChecked = info.itemType in chosen
            row.root.setOnClickListener { row.cbMenuSelected.isChecked = toggle(info.itemType) }
        }
        findViewById<Button>(R.id.main_menu_edit_save)!!.setOnClickListener { save() }
    }

    /** The five main tabs and the editable ones, each with its image in this list. */
    private fun isOffered(info: MainMenuInfo): Boolean =
        info.imageInEditListId != 0 && (info.isCanBeEdit || info.itemType.value <= MainMenuItemType.ID_MAIN_TAB_PERSONAL.value)

    /** Adds the tab at the end of the choice or takes it out; returns whether it is chosen now. */
    private fun toggle(type: MainMenuItemType): Boolean {
        when {
            type == MainMenuItemType.ID_MAIN_TAB_START_WORKOUT -> {}
            chosen.remove(type) -> {}
            chosen.size >= MAX_TABS -> ToastHelper.showToast(this, getString(R.string.main_menu_edit_full))
            else -> chosen.add(type)
        }
        return type in chosen
    }

    private fun save() {
        val profile = UserPreferences.getInstance(this).getProfile()
        profile.userMainMenuItem = chosen.joinToString(",") { it.value.toString() }
        lifecycleScope.launch(Dispatchers.IO) {
            val response = AccountManager.getInstance().updateProfile(this@MainMenuEditActivity, profile)
            withContext(Dispatchers.Main) {
                if (response.isSuccess) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    ToastHelper.showToast(this@MainMenuEditActivity, getString(R.string.main_menu_edit_failed, response.errorMessage))
                }
            }
        }
    }

    companion object {
        private const val MAX_TABS = 5
    }
}
