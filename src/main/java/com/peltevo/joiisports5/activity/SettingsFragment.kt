/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance), also the page the
 * profile's Settings and Edit profile buttons open: the app's settings screens, one row each. A row
 * starts its screen through the activity for result 1000, on which the main screen refreshes the
 * settings (refreshSettings).
 */
package com.peltevo.joiisports5.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.peltevo.healthconnect.HealthConnectPermissionActivity
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.AboutUsActivity
import com.peltevo.joiisports.activity.DataSyncSettingActivity
import com.peltevo.joiisports.activity.PermissionSettingsActivity
import com.peltevo.joiisports.activity.VoiceLanguageSelectorActivity

class SettingsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // the bottom bar chooser, for the main screen's result 99 (it rebuilds the bar)
        view.findViewById<View>(R.id.settings_main_menu_edit)!!.setOnClickListener {
            requireActivity().startActivityForResult(Intent(requireContext(), MainMenuEditActivity::class.java), 99)
        }
        val screens = settingsScreens()
        val list = view.requireViewById<ListView>(R.id.settings_list)
        list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, screens.map { getString(it.first) })
        list.setOnItemClickListener { _, _, position, _ ->
            requireActivity().startActivityForResult(screens[position].second, REQUEST_SETTINGS)
        }
    }

    /** Each settings screen with its name, and the intent that opens it with the extras it reads. */
    private fun settingsScreens(): List<Pair<Int, Intent>> {
        val context = requireContext()
        return listOf(
            R.string.voice_language to Intent(context, VoiceLanguageSelectorActivity::class.java),
            R.string.permission_settings to Intent(context, PermissionSettingsActivity::class.java),
            R.string.data_sync_setting to Intent(context, DataSyncSettingActivity::class.java),
            R.string.health_connect_permission_title to Intent(context, HealthConnectPermissionActivity::class.java).putExtra("checkall", true),
            R.string.home_main_tab_23 to Intent(context, AboutUsActivity::class.java)
        )
    }
    /** Shows the settings again after a settings screen changed them. */
    fun refreshSettings() {
        view?.invalidate()
    }

    companion object {
        const val REQUEST_SETTINGS = 1000

        @JvmStatic
        fun newInstance(): SettingsFragment = SettingsFragment().apply { arguments = Bundle().apply { putString("TAG", "SettingsFragment") } }
    }
}
