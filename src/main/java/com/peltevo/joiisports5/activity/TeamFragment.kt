/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance), in its plainest
 * form: it shows its own page.
 */
package com.peltevo.joiisports5.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class TeamFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_team, container, false)

    /** Whether the main screen should leave this page as it is on resume; nothing here asks it to. */
    fun shouldSkipResume(): Boolean = false

    /** Shows the list of teams (the page itself here). */
    fun showTeamList() {
        view?.invalidate()
    }

    companion object {
        @JvmStatic
        fun newInstance(): TeamFragment = TeamFragment().apply { arguments = Bundle().apply { putString("TAG", "TeamFragment") } }
    }
}
