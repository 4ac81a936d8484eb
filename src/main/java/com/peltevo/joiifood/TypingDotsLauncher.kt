/*
 * Animates a loading label on the main thread: a dot each second, and after every third dot the
 * label goes back to the given text. At thirty ticks it gives up and asks the fragment to reset.
 */
package com.peltevo.joiifood

import helper.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun TypingDotsLauncher(fragment: FoodDetailFragment, text: String) {

    var dotCount = 0
    var tickCount = 0


    withContext(Dispatchers.Main) {
        while (true) {

            // Stops once the fragment is leaving or its view is gone.
            if (dotCount >= 3 || !fragment.isAdded || fragment.isRemoving || fragment.isDetached || fragment.activity == null || fragment.isViewDestroyed()) {

                break

            }

            try {
                fragment.binding.loadingText.append(".")
                delay(1000L)

                dotCount++
                tickCount++

                if (dotCount == 3) {
                    // Rechecks attachment because the fragment may have left during the delay.
                    if (!fragment.isAdded || fragment.isRemoving || fragment.isDetached || fragment.activity == null) {
                        break
                    }

                    fragment.binding.loadingText.text = text
                    dotCount = 0
                }

                // 约30秒后停止并重置
                if (tickCount == 30) {
                    // Ten rounds of three dots reach here, and the toast needs an attached
                    // activity.
                    if (fragment.isAdded && !fragment.isRemoving && !fragment.isDetached && fragment.activity != null) {
                        fragment.onResetRequested()
                        ToastHelper.showToast(fragment.requireActivity(), fragment.getString(R.string.text_error_1))
                    }
                    break
                }
            } catch (e: IllegalStateException) {
                // requireActivity throws this when the fragment is detached, so the loop ends
                // quietly.
                break
            }
        }
    }
}
