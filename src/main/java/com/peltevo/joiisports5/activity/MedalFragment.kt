/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance): the user's
 * achievements, the PersonalAchievementFragment page hosted as its child.
 */
package com.peltevo.joiisports5.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class MedalFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_medal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.medalTabContainer, PersonalAchievementFragment()).commitNow()
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(): MedalFragment = MedalFragment().apply { arguments = Bundle().apply { putString("TAG", "MedalFragment") } }
    }
}
