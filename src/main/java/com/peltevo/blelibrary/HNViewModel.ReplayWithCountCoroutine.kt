/*
 * Requests sleep data for each '1' in bits and updates the subtitle with progress before each
 * request.
 */
package com.peltevo.blelibrary

import com.peltevo.blelibrary.HNViewModel.DataHeader
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal class ReplayWithCountCoroutine(private val bits: String, private val counter: Ref.IntRef, private val viewModel: HNViewModel, private val header: DataHeader) {

    public final suspend fun run() {

        for (i in 0 until this.bits.length) {

            if (this.bits[i].toString() == "1") {

                // counter is a shared Ref, so counting continues from whatever value the caller
                // left in it.
                this.counter.element++

                val totalSteps = bits.count { it == '1' }
                viewModel.subTitleView!!.text = this.viewModel.formatPercent(this.counter.element, totalSteps)

                delay(50)
                viewModel.requestSleepData(this.header.date, i + 1)

            }
        }
    }
}
