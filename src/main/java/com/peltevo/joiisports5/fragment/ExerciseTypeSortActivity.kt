/*
 * Hosts the exercise type sorting screen: onCreate sets the activity layout and, on a fresh start
 * only, hands a new ExerciseTypeSortFragment to the fragment manager with the
 * exercise_sort_container id.
 */
package com.peltevo.joiisports5.fragment

import android.os.Bundle
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity

class ExerciseTypeSortActivity : SecurityBaseAppCompatActivity() {
    private val tag = ExerciseTypeSortActivity::class.java.simpleName

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exercise_type_sort)

        // On recreation the saved state already restores the fragment, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = ExerciseTypeSortFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.exercise_sort_container, fragment)
                .commit()
        }
    }

    companion object {
        private const val sortRequestCode = 525

        /**
         * Public, so other classes can read the limit of 8.
         */
        const val maxSortTypes = 8
    }
}
