/*
 * Hosts a FriendPickerFragment and hands it the friend chosen on another screen. onCreate creates
 * the fragment and stores it in a lateinit field. onActivityResult later uses that field to pass
 * the friendUuid, friendName and friendPhoto extras to selectFriend.
 */
package com.peltevo.joiisports5.subscriptions.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity

class PurchaseSubscriptionActivity: SecurityBaseAppCompatActivity() {

    private val tag = PurchaseSubscriptionActivity::class.java.simpleName
    private lateinit var fragment: FriendPickerFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (data != null){
                val uuid = data.getStringExtra("friendUuid")
                val name = data.getStringExtra("friendName")
                val url = data.getStringExtra("friendPhoto")

                // Only uuid and name are required, and url may be null; cancelled results and
                // results without data are ignored.
                if (uuid != null && name != null)
                    fragment.selectFriend(uuid, name, url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_subscription)

        // Each run of onCreate puts a new instance in the container, so the field refers to the
        // fragment being shown.
        fragment = FriendPickerFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }
}
