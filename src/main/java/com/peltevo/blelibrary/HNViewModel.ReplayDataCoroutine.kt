/*
 * Walks the bit string and requests HRV data for the header's date at each position holding '1'.
 */
package com.peltevo.blelibrary

import com.peltevo.blelibrary.HNViewModel.DataHeader
import kotlinx.coroutines.delay

internal class ReplayDataCoroutine(private val bits: String, private val viewModel: HNViewModel, private val header: DataHeader) {

    public final suspend fun run() {

        // Each '1' in bits marks a 1-based index to request
        for (i in 0 until this.bits.length) {
            if (this.bits[i].toString() == "1") {

                // Waits 50 ms before each request, so "0110" asks for indexes 2 and 3, 50 ms
                // apart.
                delay(50)
                viewModel.requestHrvData(this.header.date, i + 1)

            }

        }
    }
}
