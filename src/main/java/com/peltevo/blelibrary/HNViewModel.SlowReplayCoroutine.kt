/*
 * Requests step data for each '1' in bits, updating the shared counter and the subtitle before
 * each request.
 */
package com.peltevo.blelibrary

import com.peltevo.blelibrary.HNViewModel.DataHeader
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal class SlowReplayCoroutine(private val bits: String, private val counter: Ref.IntRef, private val viewModel: HNViewModel, private val header: DataHeader) {

    public final suspend fun run() {

        for (i in 0 until this.bits.length) {

            if (this.bits[i].toString() == "1") {

                this.counter.element += 1
                val totalSteps = bits.count { it == '1' }
                // subTitleView must be set before run is called, or the !! throws.
                viewModel.subTitleView!!.text = this.viewModel.formatPercent(this.counter.element, totalSteps)

                // The 500 ms pause makes this the slowest loop, since five set bits cost at least
                // 2.5 s.
                delay(500)
                viewModel.requestStepData(this.header.date, i + 1)

            }

        }
    }
}
