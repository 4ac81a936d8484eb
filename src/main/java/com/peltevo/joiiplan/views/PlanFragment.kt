/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance), in its plainest
 * form: it shows its own page.
 */
package com.peltevo.joiiplan.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class PlanFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_plan, container, false)
    companion object {
        @JvmStatic
        fun newInstance(): PlanFragment = PlanFragment().apply { arguments = Bundle().apply { putString("TAG", "PlanFragment") } }
    }
}
