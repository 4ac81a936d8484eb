/*
 * Screen that hosts a RadarFragments in fl_content and lets another fragment be placed over it,
 * with a RadarDetailFragment on top handled by the back button instead of closing the screen.
 * currentFragment holds the radar fragment set in onCreate and is shared with showFragment and
 * onBackPressed, which both dereference it with !!, so both expect onCreate to have set it first.
 */
package com.peltevo.joiisports.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.peltevo.joiisports.R
import com.peltevo.joiisports.fragment.RadarDetailFragment
import com.peltevo.joiisports.fragment.RadarFragments
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity

class MyRadarActivity : SecurityBaseAppCompatActivity() {
    /**
     * Assigned in onCreate: a new fragment on a first creation, the manager's one on recreation;
     * the other two methods read it.
     */
    private var currentFragment: Fragment? = null

    fun showFragment(fragment: Fragment?) {
        // A null fragment is ignored and nothing changes.
        if (fragment != null) {
            // The radar fragment is hidden beneath the newly added fragment.
            supportFragmentManager.beginTransaction().hide(currentFragment!!).commit()
            supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commit()
        }
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        // last() throws when the manager holds no fragments, so at least one must be attached when
        // back is pressed.
        val lastFragment: Fragment? = fragments.last()
        if (lastFragment is RadarDetailFragment) {
            // The radar fragment is shown again before it replaces the detail fragment.
            supportFragmentManager.beginTransaction().show(currentFragment!!).commit()
            supportFragmentManager.beginTransaction().replace(R.id.fl_content, currentFragment!!).commit()
            return
        }

        // Any other top fragment leaves back handling to the default behaviour.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myradar)
        // On recreation the manager keeps the earlier fragment, so no new one is made and
        // currentFragment is taken from the manager.
        if (savedInstanceState == null) {
            currentFragment = RadarFragments.newInstance()
            supportFragmentManager.beginTransaction().replace(R.id.fl_content, currentFragment!!).commit()
        } else {
            currentFragment = supportFragmentManager.fragments.firstOrNull { it is RadarFragments }
        }
    }

}
