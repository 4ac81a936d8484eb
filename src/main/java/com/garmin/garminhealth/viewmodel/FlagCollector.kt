/*
 * Passes each flag emission into a BaseViewModel, so its flag property and flag callback both
 * follow BleDeviceManager.flagFlow.
 */
package com.garmin.garminhealth.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class FlagCollector(private val model: BaseViewModel) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        handleFlag(value)
    }

    /**
     * An emission of null makes model.flag read false, while the callback still receives null.
     */
    suspend fun handleFlag(flag: Boolean?) {
        // Update the flagState with either the provided flag value or false if the flag is null
        BaseViewModel.getFlagState(model).value = flag ?: false

        // Invoke the flagCallback with the provided flag, if it exists
        model.getFlagCallback()?.invoke(flag)
    }
}
