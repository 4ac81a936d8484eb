/*
 * The health radar page that MyRadarActivity shows, in its plainest form: it shows its own page
 * (fragment_my_radar).
 */
package com.peltevo.joiisports.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import databinding.FragmentMyRadarBinding

class RadarFragments : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentMyRadarBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_radar, container, false)
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(): RadarFragments = RadarFragments()
    }
}
