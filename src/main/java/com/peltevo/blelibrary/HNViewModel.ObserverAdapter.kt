/*
 * Wraps a lambda as a LiveData Observer. Equality and hash follow the wrapped function, so two
 * adapters around the same lambda compare as one observer.
 */
package com.peltevo.blelibrary

import androidx.lifecycle.Observer

internal class ObserverAdapter<T>(private val function: (T?) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)

    }

    override fun equals(other: Any?): Boolean {
        if (other is ObserverAdapter<*>) {

            return this.function == other.function
        }

        return false
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }
}
