/*
 * Dialog callback that returns the navigation bar to a previously selected item, read from the
 * data the dialog's opener set on this callback (MainWithDynamicTabActivity's class tab alert).
 */
package com.peltevo.joiisports.activity

import android.view.View

import com.peltevo.joiisports.util.ConfirmCallback

class RestoreTabSelectionClickListener internal constructor(private val activity: MainWithDynamicTabActivity) :
    ConfirmCallback() {

    override fun finish(responsor: View) {
        // The data must be a Map with an Int at lastSelectItemId, otherwise these casts throw.
        val tag = data as Map<*, *>
        val itemId = tag["lastSelectItemId"] as Int
        // If there is no binding or no navigation bar, finish returns without selecting anything.
        val binding = activity.binding ?: return
        val tabRadioGroup = binding.bottomNavigationView ?: return
        tabRadioGroup.selectedItemId = itemId
    }

}
