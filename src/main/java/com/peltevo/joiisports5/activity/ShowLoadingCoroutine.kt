/*
 * Coroutine-callable step that shows the given fragment's loading indicator when invoked.
 */
package com.peltevo.joiisports5.activity

import kotlinx.coroutines.CoroutineScope

class ShowLoadingCoroutine(private val fragment: UserProfileActivityFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.showLoading()
    }
}
