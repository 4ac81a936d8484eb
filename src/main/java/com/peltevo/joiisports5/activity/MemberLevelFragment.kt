/*
 * The user's member level, as the profile page's level button opens it on the main screen: the
 * level handed in under KEY_MEMBER_LEVEL.
 */
package com.peltevo.joiisports5.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class MemberLevelFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_member_level, container, false)
        view.findViewById<TextView>(R.id.tv_member_level)!!.text =
            getString(R.string.user_page_level, requireArguments().getInt("KEY_MEMBER_LEVEL", 1))
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(): MemberLevelFragment = MemberLevelFragment().apply { arguments = Bundle() }
    }
}
