/*
 * Loads UserFloor records through loadUserFloors in a child coroutine of the given scope and, only
 * if the result is non-empty, hands it to saveUserFloors on the main dispatcher.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.data.Users.model.UserFloor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class UserFloorUpload(private val viewModel: UserFloorViewModel,
                               private var localDataList: ArrayList<UserFloor>) {
    /**
     * Suspends until loading ends; localDataList is overwritten before any read, so the
     * constructor's list never affects execute, and the cast throws unless the result really is an
     * ArrayList.
     */
    suspend fun execute(scope: CoroutineScope) {
        // Load the local records in a child coroutine and wait for them.
        localDataList = scope.async {
            loadUserFloors(viewModel)
        }.await() as ArrayList<UserFloor>

        // Only go on when there is something to upload.
        if (localDataList.isNotEmpty()) {
            // Because withContext suspends, execute returns only after saveUserFloors completes on
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                saveUserFloors(viewModel, localDataList)
            }
        }
    }
}
