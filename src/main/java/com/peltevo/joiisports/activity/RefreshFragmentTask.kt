/*
 * Shows a toast saying the exercise record was updated, then calls refresh(true); the fragment
 * must be a RecordFragment, as the cast throws otherwise.
 */
package com.peltevo.joiisports.activity

import androidx.fragment.app.Fragment
import com.peltevo.joiisports5.activity.RecordFragment
import helper.ToastHelper

internal class RefreshFragmentTask(
    private val activity: MainWithDynamicTabActivity,
    private val fragment: Fragment
) {
    suspend fun run() {
        ToastHelper.showToast(activity, "運動紀錄已更新")
        (fragment as RecordFragment).refreshRecords()
    }
}
