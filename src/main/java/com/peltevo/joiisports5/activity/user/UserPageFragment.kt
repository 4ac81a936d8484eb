/*
 * A user's page, opened in SimpleFragmentActivity (KEY_PAGE_NAME) for the user named by
 * KEY_VISIT_USER_UUID (KEY_SHOWN_FRIEND_PAGE: shown as a friend's page), in its plainest form:
 * it shows which user it is.
 */
package com.peltevo.joiisports5.activity.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class UserPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as TextView).text = arguments?.getString("KEY_VISIT_USER_UUID") ?: ""
    }
}
