/*
 * The check-in map page the main screen may show on its home tab, in its plainest form: it shows
 * the location of the last check-in once location may be used.
 */
package com.peltevo.joiisports.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import helper.ToastHelper

class CheckInMapFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_check_in_map, container, false)

    fun onLocationPermissionGranted() {
        (view as TextView?)?.text = ToastHelper.getCheckInLocation() ?: ""
    }
}
