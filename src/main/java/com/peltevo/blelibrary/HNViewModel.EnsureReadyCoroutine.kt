/*
 * Calls finishSync unless errorEvent.f() returns true, so a null or false result also finishes.
 */
package com.peltevo.blelibrary

internal class EnsureReadyCoroutine(private val viewModel: HNViewModel) {

    public fun run() {

        if (this.viewModel.errorEvent.value != true) {
            this.viewModel.finishSync()
        }
    }
}
