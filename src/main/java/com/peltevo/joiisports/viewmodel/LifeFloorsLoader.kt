/*
 * Reads the lifetime floor totals from the repository, keeps them in the caller's reference, and
 * emits them as a LifeData view state on the main thread.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import com.peltevo.joiisports.data.Users.model.UserFloorLife
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun UserFloorViewModel.loadLifeFloors(localData: Ref.ObjectRef<UserFloorLife>) {
    coroutineScope {
        val repositoryJob = async {
            Log.d(TAG, "getLifeFloors")
            repository.lifeFloors() // 获取数据
        }
        localData.element = repositoryJob.await() // 等待第一个协程完成并更新外部变量的值
        Log.d(TAG, "localData:${localData.element}")
        // The value is already stored, so the caller and the view-state observers get the same
        // object.
        withContext(Dispatchers.Main) {
            // 这里执行的是主线程的代码
            _ViewState.value = UserFloorViewState.LifeData(localData.element)
        }
    }
}
