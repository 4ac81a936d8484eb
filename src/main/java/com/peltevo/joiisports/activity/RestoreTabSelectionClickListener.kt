/*
 * DialogCallback that returns the navigation bar to a previously selected item, read from data
 * stored as a tag on the view passed to finish.
 */
package com.peltevo.joiisports.activity

import android.view.View

import com.peltevo.joiisports.R
import com.peltevo.joiisports.util.DialogCallback

class RestoreTabSelectionClickListener internal constructor(private val activity: MainWithDynamicTabActivity) :
    DialogCallback() {

    override fun finish(responsor: View) {
        // The view must carry a Map under tag_tab_select_data with an Int at lastSelectItemId,
        // otherwise these casts throw.
        val tag = responsor.getTag(R.id.tag_tab_select_data) as Map<*, *>
        val itemId = tag["lastSelectItemId"] as Int
        // If there is no binding or no navigation bar, finish returns without selecting anything.
        val binding = MainWithDynamicTabActivity.getBinding(activity) ?: return
        val tabRadioGroup = binding.navigationBar ?: return
        tabRadioGroup.setSelectedItemId(itemId)
    }

}
