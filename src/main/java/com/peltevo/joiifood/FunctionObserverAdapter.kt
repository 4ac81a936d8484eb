/*
 * Wraps a one-argument function as a LiveData Observer that passes each changed value to it.
 */
package com.peltevo.joiifood

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<kotlin.Any?>, FunctionAdapter {
    /**
     * Equality and hashCode follow the wrapped function, so two adapters over the same function
     * compare equal.
     */
    override fun equals(other: Any?): kotlin.Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.functionDelegate == other.functionDelegate
        } else {
            return false
        }
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    override fun hashCode(): kotlin.Int {
        return this.functionDelegate.hashCode()
    }

    override fun onChanged(value: kotlin.Any?) {
        function.invoke(value)
    }
}
