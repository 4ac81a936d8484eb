/*
 * Sets the subtitle to counter.element as a percentage of the number of workout records collected
 * so far.
 */
package com.peltevo.blelibrary

import kotlin.jvm.internal.Ref

internal class UpdateCountCoroutine(private val viewModel: HNViewModel, private val counter: Ref.IntRef) {

    public fun run() {
        this.viewModel.subTitleView!!.text = this.viewModel.formatPercent(this.counter.element, this.viewModel.getWorkoutRecords().size)
    }
}
