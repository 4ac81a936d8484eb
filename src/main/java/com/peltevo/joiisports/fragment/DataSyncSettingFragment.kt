/*
 * The data-sync settings page that DataSyncSettingActivity hosts: for each
 * kind of data, a title row, then one row per source with a switch that says whether that data is
 * taken from the source. A switch's state is kept in UserPreferences as soon as it changes. The
 * Tanita source is listed only when the arguments carry KEY_SHOW_TANITA. Below them, the device
 * screens the page starts: the FORA meter's pairing (ForaSettingsActivity, fromDataSyncPage) and,
 * with KEY_SHOW_TANITA, the Tanita measurement by the scale's code (TanitaBodyCompositionActivity).
 */
package com.peltevo.joiisports.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.ForaSettingsActivity
import com.peltevo.joiisports.activity.TanitaBodyCompositionActivity
import com.peltevo.joiisports.adapter.DataSyncItem
import com.peltevo.joiisports.util.UserPreferences
import databinding.FragmentDataSyncSettingBinding
import databinding.ItemDataSyncContentBinding
import databinding.ItemDataSyncTitleBinding
import datasync.DataShownType
import datasync.DataSyncType

class DataSyncSettingFragment : Fragment() {
    /**
     * Holds the inflated layout only between onCreateView and onDestroyView; it is set to null at
     * 192 so the fragment keeps no view after its view is gone.
     */
    private var binding: FragmentDataSyncSettingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDataSyncSettingBinding.inflate(inflater, container, false)
        this.binding = binding
        // A missing bundle and a missing key both give false, so the Tanita row and button appear
        // only when a caller sets the flag to true.
        val showTanita = arguments?.getBoolean("KEY_SHOW_TANITA", false) ?: false
        // Items come from buildItems as a title followed by its sources, and each is appended to
        // binding.list in that order, so every kind's title sits directly above its own switches.
        for (item in buildItems(showTanita)) {
            if (item.isTitle) {
                val row = ItemDataSyncTitleBinding.inflate(inflater, binding.list, false)
                row.title.text = item.title
                binding.list.addView(row.root)
            } else {
                val row = ItemDataSyncContentBinding.inflate(inflater, binding.list, false)
                row.name.text = item.name
                // The saved state is applied before the listener at 166 is attached, so showing
                // the stored value does not write it back to UserPreferences.
                row.switchSync.isChecked = item.isBind
                // Each switch writes its own item's state and stores it under the enum names, for
                // example ("STEPS", "GARMIN"), so renaming an enum constant changes the key and
                // loses the stored choice.
                row.switchSync.setOnCheckedChangeListener { _, checked ->
                    item.isBind = checked
                    UserPreferences.getInstance(requireContext())
                        .setDataSyncEnabled(item.shownType.name, item.syncType.name, checked)
                }
                binding.list.addView(row.root)
            }
        }
        // The FORA button is always added, after all sync rows; the Tanita button is added only
        // when showTanita is set, so the page's last button depends on the arguments.
        addScreenButton(binding, R.id.data_sync_fora_button, R.string.data_sync_fora,
            Intent(requireContext(), ForaSettingsActivity::class.java).putExtra("fromDataSyncPage", true))
        if (showTanita) {
            addScreenButton(binding, R.id.data_sync_tanita_button, R.string.tanita_title, Intent(requireContext(), TanitaBodyCompositionActivity::class.java))
        }
        return binding.root
    }

    /**
     * Each button gets a fixed view id and keeps one Intent, and that Intent is started again on
     * every click.
     */
    private fun addScreenButton(binding: FragmentDataSyncSettingBinding, id: Int, name: Int, screen: Intent) {
        binding.list.addView(Button(requireContext()).apply {
            this.id = id
            setText(name)
            setOnClickListener { startActivity(screen) }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Without Tanita this yields 15 items (4 titles plus 4, 3, 3 and 1 sources); with Tanita it
     * yields 16. A title item carries its kind's first source as its sync type, but onCreateView
     * reads only its title.
     */
    private fun buildItems(showTanita: Boolean): List<DataSyncItem> {
        val preferences = UserPreferences.getInstance(requireContext())
        val items = ArrayList<DataSyncItem>()
        for ((shownType, syncTypes) in sources(showTanita)) {
            items.add(DataSyncItem(shownType, syncTypes.first(), isTitle = true, title = getString(titleOf(shownType))))
            for (syncType in syncTypes) {
                items.add(DataSyncItem(shownType, syncType, name = getString(nameOf(syncType)),
                    isBind = preferences.isDataSyncEnabled(shownType.name, syncType.name)))
            }
        }
        return items
    }

    /**
     * The order of this list is the order of the page. Every source list is non-empty, so first()
     * in buildItems cannot throw.
     */
    private fun sources(showTanita: Boolean): List<Pair<DataShownType, List<DataSyncType>>> {
        val body = if (showTanita) listOf(DataSyncType.HEALTH_CONNECT, DataSyncType.TANITA) else listOf(DataSyncType.HEALTH_CONNECT)
        return listOf(
            DataShownType.STEPS to listOf(DataSyncType.HEALTH_CONNECT, DataSyncType.GOOGLE_FIT, DataSyncType.GARMIN, DataSyncType.FITBIT),
            DataShownType.HEART_RATE to listOf(DataSyncType.HEALTH_CONNECT, DataSyncType.GARMIN, DataSyncType.FITBIT),
            DataShownType.SLEEP to listOf(DataSyncType.HEALTH_CONNECT, DataSyncType.GARMIN, DataSyncType.FITBIT),
            DataShownType.BODY_COMPOSITION to body
        )
    }

    /**
     * This when has no else branch, so a new DataShownType constant must get a title here before
     * the code compiles; nameOf at 225 works the same way for DataSyncType.
     */
    private fun titleOf(shownType: DataShownType): Int = when (shownType) {
        DataShownType.STEPS -> R.string.data_sync_steps
        DataShownType.HEART_RATE -> R.string.data_sync_heart_rate
        DataShownType.SLEEP -> R.string.sleep
        DataShownType.BODY_COMPOSITION -> R.string.data_sync_body_composition
    }

    private fun nameOf(syncType: DataSyncType): Int = when (syncType) {
        DataSyncType.HEALTH_CONNECT -> R.string.health_connect
        DataSyncType.GOOGLE_FIT -> R.string.google_fit
        DataSyncType.GARMIN -> R.string.garmin
        DataSyncType.FITBIT -> R.string.fitbit
        DataSyncType.TANITA -> R.string.tanita
    }

    /**
     * The fragment is created without arguments, so a page built here never shows Tanita.
     */
    companion object {
        fun newInstance(): DataSyncSettingFragment = DataSyncSettingFragment()
    }
}
