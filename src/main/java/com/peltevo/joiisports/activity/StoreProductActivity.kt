/*
 * Shows the fragment from FragmentFactory inside the container of the store product layout.
 */
package com.peltevo.joiisports.activity

import android.os.Bundle
import com.peltevo.joiihealth.views.FragmentFactory
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity

class StoreProductActivity: SecurityBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_product)

        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment, and replacing it again would create it twice.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    FragmentFactory.newInstance()
                )
                .commit()
        }
    }
}
