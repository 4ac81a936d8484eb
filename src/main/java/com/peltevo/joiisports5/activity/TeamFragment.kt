/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance): the teams the
 * user takes part in. The main screen's TeamViewModel loads them from the server into
 * TeamInfoDbProvider's Team table (is_join "true"); the page lists them by name, reads them again
 * each time the view model signals a handled response, and a tap opens the team's page.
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
import androidx.lifecycle.ViewModelProvider
import com.peltevo.joiisports.R
import com.peltevo.joiisports.resolver.TeamInfoResolver
import com.peltevo.joiisports.viewmodel.TeamViewModel

class TeamFragment : Fragment() {
    private val teamUuids = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_team, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as ListView).setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(requireContext(), TeamDetailInfoActivity::class.java).putExtra("KEY_TEAM_UUID", teamUuids[position]))
        }
        ViewModelProvider(requireActivity()).get(TeamViewModel::class.java).uiCallback.observe(viewLifecycleOwner) { showTeamList() }
        showTeamList()
    }

    /** Whether the main screen should leave this page as it is on resume; nothing here asks it to. */
    fun shouldSkipResume(): Boolean = false

    /** Shows the list of the teams the user takes part in, as stored now. */
    fun showTeamList() {
        val list = view as ListView? ?: return
        val names = ArrayList<String>()
        teamUuids.clear()
        requireContext().contentResolver.query(TeamInfoResolver.TEAM_URI, arrayOf("server_id", "name"),
            "is_join = ?", arrayOf("true"), "name")?.use { cursor ->
            while (cursor.moveToNext()) {
                teamUuids.add(cursor.getString(0))
                names.add(cursor.getString(1) ?: "")
            }
        }
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TeamFragment = TeamFragment().apply { arguments = Bundle().apply { putString("TAG", "TeamFragment") } }
    }
}
