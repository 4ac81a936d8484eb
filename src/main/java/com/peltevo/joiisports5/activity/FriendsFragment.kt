/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance): the user's
 * friends, the users the user follows (the post wall's friends), as FollowerViewModel loads them;
 * a tap opens the friend's page. Friend search opens FriendSearchActivity with the user's favourite
 * sports and city as its filter, and the masters button the masters list (JoiiSportsMasterActivity).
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
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.JoiiSportsMasterActivity
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.FollowerViewModel
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity
import com.peltevo.joiisports5.activity.user.UserPageFragment
import repository.FollowerRepository

class FriendsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_friends, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val preferences = UserPreferences.getInstance(requireContext())
        view.requireViewById<View>(R.id.friends_search_button).setOnClickListener {
            startActivity(Intent(requireContext(), FriendSearchActivity::class.java)
                .putIntegerArrayListExtra("sports", ArrayList(preferences.getProfile().favoriteSports))
                .putExtra("cityId", preferences.cityId.toLong()))
        }
        view.requireViewById<View>(R.id.friends_masters_button).setOnClickListener {
            startActivity(Intent(requireContext(), JoiiSportsMasterActivity::class.java))
        }
        val list = view.requireViewById<ListView>(R.id.friends_list)
        FollowerViewModel(FollowerRepository(requireContext()), viewLifecycleOwner).getUserFollowingList(0)
            .observe(viewLifecycleOwner) { result ->
                val friends = result.orEmpty()
                list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, friends.map { it.userAlias.ifEmpty { it.userName } })
                list.setOnItemClickListener { _, _, position, _ ->
                    startActivity(Intent(requireContext(), SimpleFragmentActivity::class.java)
                        .putExtra("KEY_VISIT_USER_UUID", friends[position].userUuid)
                        .putExtra("KEY_SHOWN_FRIEND_PAGE", 1)
                        .putExtra("KEY_PAGE_NAME", UserPageFragment::class.java.canonicalName))
                }
            }
    }

    companion object {
        @JvmStatic
        fun newInstance(): FriendsFragment = FriendsFragment().apply { arguments = Bundle().apply { putString("TAG", "FriendsFragment") } }
    }
}
