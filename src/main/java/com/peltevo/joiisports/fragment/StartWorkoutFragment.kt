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

class StartWorkoutFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_start_workout, container, false)
    companion object {
        @JvmStatic
        fun newInstance(): StartWorkoutFragment = StartWorkoutFragment().apply { arguments = Bundle().apply { putString("TAG", "StartWorkoutFragment") } }
    }
}
