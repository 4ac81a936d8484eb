/*
 * Hosts HealthKnowledgeFragment in the layout's container. It is added only on a fresh start;
 * after recreation the fragment manager restores the existing fragment, so adding it again would
 * stack a duplicate.
 */
package com.peltevo.joiisports.activity

import android.os.Bundle
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import com.peltevo.joiihealth.views.HealthKnowledgeFragment

class HealthKnowledgeActivity : SecurityBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_knowledge)
        
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, HealthKnowledgeFragment.newInstance())
                .commit()
        }
    }
}
