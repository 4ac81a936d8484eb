/*
 * Loads monthly floor records through monthlyFloorsByYear for queryDate, stores the list in the
 * caller's reference, and publishes it as a MonthlyDataByYear view state on the main thread.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import com.peltevo.joiisports.data.Users.model.UserFloorMonthly
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.jvm.internal.Ref

internal suspend fun UserFloorViewModel.loadMonthlyFloors(
    localData: Ref.ObjectRef<List<UserFloorMonthly>>,
    queryDate: Date
) {
    coroutineScope {
        val repositoryJob = async {
            Log.d(TAG, "byYear getMonthlyFloors queryDate:$queryDate")
            repository.monthlyFloorsByYear(queryDate) // 获取数据
        }
        // If the repository result is not a List, this cast throws before anything is stored or
        // published.
        localData.element = repositoryJob.await() as List<UserFloorMonthly> // 等待第一个协程完成并更新外部变量的值
        Log.d(TAG, "localData:${localData.element}")
        withContext(Dispatchers.Main) {
            // 这里执行的是主线程的代码
            _ViewState.value = UserFloorViewState.MonthlyDataByYear(localData.element)
        }
    }
}
