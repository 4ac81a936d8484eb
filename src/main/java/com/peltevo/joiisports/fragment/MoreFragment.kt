/*
 * The "more" page the main screen may show on its home tab: the profile and the settings pages
 * one above the other. The main screen reaches them through it when a permission or a settings
 * screen's result (request 1000) concerns them.
 */
package com.peltevo.joiisports.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.activity.PersonalFragment
import com.peltevo.joiisports5.activity.SettingsFragment

class MoreFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.moreProfileContainer, PersonalFragment.newInstance())
                .add(R.id.moreSettingsContainer, SettingsFragment.newInstance())
                .commitNow()
        }
    }

    fun getUserProfileFragment(): PersonalFragment? =
        childFragmentManager.findFragmentById(R.id.moreProfileContainer) as PersonalFragment?

    fun getSettingsFragment(): SettingsFragment? =
        childFragmentManager.findFragmentById(R.id.moreSettingsContainer) as SettingsFragment?
}
