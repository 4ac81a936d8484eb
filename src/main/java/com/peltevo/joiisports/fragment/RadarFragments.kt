/*
 * The health radar page that MyRadarActivity shows, in its plainest form: RadarViewModel's score
 * (0-10) of each of the five radar categories, the measurements each category still lacks, and
 * RadarCheckFilledDialog over it while inputs are missing; an item chosen there opens its body
 * data screen (the gender: the profile page), and the radar is worked out again when the page
 * comes back. Without a gender, which most scores read, no score is worked out.
 */
package com.peltevo.joiisports.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.RestingHeartrateMeasureActivity
import com.peltevo.joiisports.bodydashboard.activity.CollectionBodyInfoActivity
import com.peltevo.joiisports5.activity.RadarCheckFilledDialog
import com.peltevo.joiisports5.activity.UserProfileActivity
import com.peltevo.joiisports5.data.bodyDashBoard.viewmodel.RadarViewModel
import dashboard.BodyDashboardFragment
import databinding.FragmentMyRadarBinding
import measure.MeasureType2

class RadarFragments : Fragment() {
    private lateinit var binding: FragmentMyRadarBinding
    private val checkDialog = RadarCheckFilledDialog()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_radar, container, false)
        checkDialog.selectionEvents.observe(viewLifecycleOwner) { openBodyData(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        checkDialog.showIncompleteDialog(requireContext(), requireActivity().application)
    }

    override fun onResume() {
        super.onResume()
        showRadar()
    }

    private fun showRadar() {
        val context = requireContext()
        val viewModel = RadarViewModel(requireActivity().application)
        binding.llRadarScores.removeAllViews()
        if (!viewModel.isValidGender(context)) {
            binding.tvRadarMissing.text = getString(R.string.no_gender_data)
            return
        }
        // noMeasureItem counts the categories 0-4 (body, blood, heart, recovery, autonomy);
        // getItemScore numbers the same ones 2, 1, 3, 4, 5.
        for ((category, scoreIndex) in SCORE_INDICES.withIndex()) {
            val row = TextView(context)
            binding.llRadarScores.addView(row)
            viewModel.getItemScore(context, scoreIndex).observe(viewLifecycleOwner) { score ->
                row.text = getString(R.string.radar_score_format, getString(CATEGORY_NAMES[category]), score.value)
                binding.tvRadarMissing.text =
                    CATEGORY_NAMES.indices.map { viewModel.noMeasureItem(context, it) }.filter { it.isNotEmpty() }.joinToString("\n")
            }
        }
    }

    /** The screen that takes a missing input: the profile, the resting heart rate one, or body data collection for its group. */
    private fun openBodyData(type: MeasureType2) {
        if (type == MeasureType2.CURRENT_GENDER) {
            startActivity(Intent(requireContext(), UserProfileActivity::class.java))
        } else if (type == MeasureType2.RESTING_HEART_RATE) {
            startActivity(Intent(requireContext(), RestingHeartrateMeasureActivity::class.java))
        } else {
            startActivity(Intent(requireContext(), CollectionBodyInfoActivity::class.java)
                .putExtra(BodyDashboardFragment.EXTRA_SHOWN_GROUP_TYPE, type.shownGroupType)
                .putExtra(BodyDashboardFragment.EXTRA_MANUAL_INPUT, true))
        }
    }

    companion object {
        private val SCORE_INDICES = intArrayOf(2, 1, 3, 4, 5)
        private val CATEGORY_NAMES = intArrayOf(R.string.radar_circuit_body, R.string.radar_circuit_blood,
            R.string.radar_circuit_heart, R.string.radar_circuit_recovery, R.string.radar_circuit_autonomy)

        @JvmStatic
        fun newInstance(): RadarFragments = RadarFragments()
    }
}
