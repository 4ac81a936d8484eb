/*
 * Adapts a Kotlin function into an androidx Observer that passes each changed value to it.
 * Equality and hash code come from the wrapped function, so two adapters built around the same
 * function compare equal.
 */
package com.peltevo.joiigym

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

public final class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
