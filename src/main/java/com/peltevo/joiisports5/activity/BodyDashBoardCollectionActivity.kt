/*
 * Hosts one body-measurement screen chosen by the launching intent: the "viewType" extra is read
 * as a MeasureType2 ordinal and mapped to a fragment, with BODY_FAT and BMI sharing the
 * body-composition fragment. Before it goes into R.id.container, an ECG fragment gets the caller's
 * ECG option flag and a body-composition fragment is marked as opened from the dashboard.
 */
package com.peltevo.joiisports5.activity

import fragments.BodyCompositionFragment
import fragments.EcgFragment
import fragments.OximetryFragment
import fragments.RespirationFragmentFactory
import constants.IntentKeys
import measure.MeasureType2
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import com.peltevo.joiisports5.R

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BodyDashBoardCollectionActivity : Hilt_BodyDashBoardCollectionActivity() {
    private val tag = BodyDashBoardCollectionActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_body_dashboard_collection)
        val viewTypeIntValue = intent.getIntExtra("viewType", -1)
        Log.d(tag, "viewType:$viewTypeIntValue")
        // The extra must be a valid MeasureType2 ordinal; for example, 0 selects the first
        // declared constant.
        val viewType = MeasureType2.values()[viewTypeIntValue]
        var fragment: Fragment? = null

        when (viewType) {
            MeasureType2.RESPIRATION -> {
                fragment = RespirationFragmentFactory.instance
            }

            MeasureType2.BODY_FAT -> {
                fragment = BodyCompositionFragment.instance
            }

            MeasureType2.BMI -> {
                fragment = BodyCompositionFragment.instance
            }

            MeasureType2.EASY_DOCTOR_ECG -> {
                fragment = EcgFragment.instance
            }

            MeasureType2.OXIMETRY -> {
                fragment = OximetryFragment.getInstance()
            }

            else -> {
                fragment = null
            }
        }
        if (fragment is EcgFragment) {
            // The flag is stored only if the fragment already has an arguments bundle, because the
            // safe call skips a null bundle.
            fragment.arguments?.putBoolean(
                IntentKeys.ECG_OPTION_KEY,
                intent.getBooleanExtra(IntentKeys.ECG_OPTION_KEY, false)
            )
        }
        if (fragment is BodyCompositionFragment) {
            fragment.arguments?.putBoolean("fromBodyDashBoard", true)
        }
        // On recreation the fragment manager restores the existing fragment, so replacing only on
        // first creation avoids adding a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment!!)
                .commit()
        }
    }
}
