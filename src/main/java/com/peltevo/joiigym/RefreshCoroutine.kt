/*
 * Asks the activity to save the heart rate received from its callback.
 */
package com.peltevo.joiigym

class RefreshCoroutine(val parentActivity: LivePreviewXActivity) {
    fun run() {
        parentActivity.saveHeartRateFromCallback()
    }
}
