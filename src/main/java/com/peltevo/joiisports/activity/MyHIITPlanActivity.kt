/*
 * Screen that inflates activity_myhiitplan and, on a first creation only, places a new
 * PlanFragments into fl_content through a fragment transaction (replace, commit).
 */
package com.peltevo.joiisports.activity

import android.os.Bundle

import com.peltevo.joiiplan.views.PlanFragments
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity

class MyHIITPlanActivity : SecurityBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myhiitplan)
        // After recreation the fragment manager already restores the earlier fragment, so a second
        // one is not added.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_content, PlanFragments.newInstance())
                .commit()
        }
    }

}
