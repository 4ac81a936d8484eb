/*
 * Waits one second, then has the activity try the next health source in the list.
 */
package com.peltevo.joiisports.activity

import kotlinx.coroutines.delay

internal class DelayedRetryTask(
    private val activity: MainWithDynamicTabActivity,
    private val index: Int,
    private val list: List<String>
) {
    suspend fun run() {
        delay(1000)
        activity.connectHealthSourceAt(index + 1, list)
    }
}
