/*
 * Shows the data-saved toast on the main thread, so callers may run on any dispatcher.
 */
package com.peltevo.joiifood

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import helper.ToastHelper

suspend fun dispatchToastCoroutine(activity: StillImageActivity) {
    withContext(Dispatchers.Main) {
        ToastHelper.showToast(activity, activity.getString(R.string.cur_data_saved))
    }
}
