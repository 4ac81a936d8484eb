/*
 * Dialog callback that shows a toast with the for_test_info string on the fragment's host
 * activity.
 */
package com.peltevo.joiisports5.activity

import android.view.View
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.R
import helper.ToastHelper

class ShowMessageClickListener(private val fragment: UserProfileActivityFragment) : DialogCallback {
    override fun finish(responsor: View) {
        // requireActivity throws if the fragment is no longer attached when the callback fires.
        ToastHelper.showToast(fragment.requireActivity(), fragment.resources.getString(R.string.for_test_info))
    }
}
