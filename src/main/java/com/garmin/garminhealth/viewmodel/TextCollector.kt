/*
 * Passes each text emission into a BaseViewModel's state and then notifies its text callback.
 */
package com.garmin.garminhealth.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class TextCollector(private val model: BaseViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        handleText(value)
    }

    /**
     * Both states are written before the callback runs, so a callback that reads model.text sees
     * the new value.
     */
    suspend fun handleText(s: String?) {
        // Update the textState
        BaseViewModel.getTextState(model).value = s

        // Update hasTextState to true if 's' is not null
        BaseViewModel.getHasTextState(model).value = s != null

        // Get the textCallback, null by default. If there is a callback, invoke it with 's'
        model.getTextCallback()?.invoke(s)
    }
}
