/*
 * Adapts a lambda into a LiveData Observer whose equality and hash come from the wrapped lambda,
 * so wrappers of the same lambda match.
 */
package com.peltevo.joiifood

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value);
    }

    override fun equals(other: Any?): Boolean {

        // Equal only to another Observer that is also a FunctionAdapter wrapping the same
        // function.
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate;
        } else {
            false
        }
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
