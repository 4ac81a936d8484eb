/*
 * Keeps text and a flag as observable state that two app-wide flows feed, and lets one listener
 * follow each value. The init block starts two coroutines in viewModelScope: one collects
 * ApiBase.textFlow into TextCollector, the other collects BleDeviceManager.flagFlow into
 * FlagCollector. Those collectors write the state through the companion accessors and then call
 * the current callback. Collection ends when the ViewModel is cleared.
 */
package com.garmin.garminhealth.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import sdk.ApiBase
import sdk.BleDeviceManager
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    private val textState: MutableState<String?>

    /**
     * This is rewritten on every text emission as s != null, so it tracks the latest value rather
     * than whether text ever arrived.
     */
    private val hasTextState: MutableState<Boolean>

    private val flagState: MutableState<Boolean>

    val text: String?
        get() = textState.value

    private var textCallback: ((String?) -> Unit)? = null

    val flag: Boolean
        get() = flagState.value

    private var flagCallback: ((Boolean?) -> Unit)? = null

    /**
     * The three states are created before either coroutine launches, so a collector never writes
     * to an unassigned field.
     */
    init {
        textState = mutableStateOf(null)
        hasTextState = mutableStateOf(false)
        flagState = mutableStateOf(false)

        viewModelScope.launch {
            ApiBase.textFlow().collect(TextCollector(this@BaseViewModel))
        }

        viewModelScope.launch {
            BleDeviceManager.flagFlow().collect(FlagCollector(this@BaseViewModel))
        }
    }

    companion object {
        fun getHasTextState(model: BaseViewModel): MutableState<Boolean> {
            return model.hasTextState
        }

        fun getTextState(model: BaseViewModel): MutableState<String?> {
            return model.textState
        }

        fun getFlagState(model: BaseViewModel): MutableState<Boolean> {
            return model.flagState
        }
    }

    fun getTextCallback(): ((String?) -> Unit)? {
        return textCallback
    }

    /**
     * The new listener gets the current text at once instead of waiting for the next emission.
     * Passing null removes the listener without any call.
     */
    fun setTextCallback(value: ((String?) -> Unit)?) {
        textCallback = value
        if (value != null) {
            value.invoke(text)
        }
    }

    fun getFlagCallback(): ((Boolean?) -> Unit)? {
        return flagCallback
    }

    @Synchronized
    fun setFlagCallback(value: ((Boolean?) -> Unit)?) {
        flagCallback = value
        if (value != null) {
            // The listener first sees the stored flag, which is never null. If the flow last
            // emitted null, it first gets false, and only later emissions pass null through.
            value.invoke(flag)
        }
    }
}
