/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance), in its plainest
 * form: it shows its own page.
 */
package com.peltevo.joiisports5.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class SettingsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // part main-menu: the bottom bar chooser, for the main screen's result 99 (it rebuilds the bar)
        view.findViewById<View>(R.id.settings_main_menu_edit)!!.setOnClickListener {
            requireActivity().startActivityForResult(Intent(requireContext(), MainMenuEditActivity::class.java), 99)
        }
    }
    // part app-main
    /** Shows the settings again after a settings screen changed them. */
    fun refreshSettings() {
        view?.invalidate()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingsFragment = SettingsFragment().apply { arguments = Bundle().apply { putString("TAG", "SettingsFragment") } }
    }
}
