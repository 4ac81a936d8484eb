/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value to it; equality and
 * hashCode come from the wrapped function, so two adapters over the same function compare equal,
 * for instance when an observer is looked up for removal.
 */
package com.peltevo.joiisports.fragment

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(t: T) {
        function(t)
    }

    // Override equals to compare the delegate Functions of two Observers
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    // Override hashCode to return the delegate function's hashcode
    override fun hashCode() = getFunctionDelegate().hashCode()

    // FunctionAdapter interface
    override fun getFunctionDelegate(): Function<*> = function
}
