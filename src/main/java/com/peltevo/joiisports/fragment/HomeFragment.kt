/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance), in its plainest
 * form: it shows its own page.
 */
package com.peltevo.joiisports.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class HomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_home, container, false)

    /** Shows the page again with what is stored now (the main screen's refresh on return). */
    fun refresh() {
        view?.invalidate()
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment = HomeFragment().apply { arguments = Bundle().apply { putString("TAG", "HomeFragment") } }
    }
}
