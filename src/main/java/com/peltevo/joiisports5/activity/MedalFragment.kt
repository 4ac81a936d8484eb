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

class MedalFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_medal, container, false)
    companion object {
        @JvmStatic
        fun newInstance(): MedalFragment = MedalFragment().apply { arguments = Bundle().apply { putString("TAG", "MedalFragment") } }
    }
}
