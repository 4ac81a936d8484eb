/*
 * Screen that inflates activity_message and, on a first creation only, places a new
 * MessageFragments into fl_content through a fragment transaction.
 */
package com.peltevo.joiisports.activity

import android.os.Bundle

import com.peltevo.joiisports.R
import com.peltevo.joiisports.fragment.MessageFragments
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity

class MessageActivity : SecurityBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        // After recreation the fragment manager already restores the earlier fragment, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_content, MessageFragments.newInstance())
                .commit()
        }
    }

}
