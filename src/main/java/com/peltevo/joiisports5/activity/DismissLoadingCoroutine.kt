/*
 * Coroutine-callable step that hides the given fragment's loading indicator when invoked.
 */
package com.peltevo.joiisports5.activity

import kotlinx.coroutines.CoroutineScope

class DismissLoadingCoroutine(private val fragment: UserProfileActivityFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.dismissLoading()
    }
}
