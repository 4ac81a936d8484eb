/*
 * Fetches floor records between two dates, writes them into the caller's shared reference, then
 * publishes them on the main thread through publishDailyFloors along with the isToday flag.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.data.Users.model.UserFloor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.jvm.internal.Ref

internal suspend fun UserFloorViewModel.loadDailyLocalFloors(
    localDataList: Ref.ObjectRef<List<UserFloor>>,
    startDate: Date,
    endDate: Date,
    isToday: Boolean
) {
    coroutineScope {
        val repositoryJob = async {
            fetchLocalFloors(startDate, endDate)
        }
        val data = repositoryJob.await() // 等待第一个协程完成
        // This is set before the main-thread step, so the caller can read the data once this
        // returns.
        localDataList.element = data // 更新外部变量的值
        withContext(Dispatchers.Main) {
            // 这里执行的是主线程的代码
            publishDailyFloors(isToday, localDataList)
        }
    }
}
