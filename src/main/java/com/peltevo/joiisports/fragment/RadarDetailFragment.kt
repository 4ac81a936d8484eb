/*
 * A radar item's detail page, shown over the radar page of MyRadarActivity; back from it returns
 * to the radar page.
 */
package com.peltevo.joiisports.fragment

import androidx.fragment.app.Fragment

class RadarDetailFragment : Fragment()
