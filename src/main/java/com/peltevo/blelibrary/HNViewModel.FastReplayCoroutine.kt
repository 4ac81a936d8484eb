/*
 * Requests heart-rate data for each '1' in bits, updating the shared counter and the subtitle
 * first.
 */
package com.peltevo.blelibrary

import com.peltevo.blelibrary.HNViewModel.DataHeader
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal class FastReplayCoroutine(private val bits: String, private val counter: Ref.IntRef, private val viewModel: HNViewModel, private val header: DataHeader) {

    public final suspend fun run() {

        for (i in 0 until this.bits.length) {

            if (this.bits[i].toString() == "1") {
                this.counter.element += 1
                val totalSteps = bits.count { it == '1' }

                this.viewModel.subTitleView!!.text = this.viewModel.formatPercent(this.counter.element, totalSteps)
                // The loop waits 100 ms for each set bit, so "111" takes at least 300 ms before
                // its last request.
                delay(100)
                // Position i maps to index i+1, so the first character of bits is index 1.
                viewModel.requestHeartRateData(this.header.date, i + 1)

            }

        }
    }
}
