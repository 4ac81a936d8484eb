/*
 * Keeps per-day water intake for a screen and a home-screen widget. Each day is one UserWater row:
 * its detail is a JSON map from time-of-day keys to amounts, and its amount is the sum of those
 * values. Add, delete and batch edits read the day's row by observing repository LiveData on the
 * main thread while an IO coroutine waits on a latch, rebuild the map, then save or delete the
 * row. Each finished write reloads the displayed day, broadcasts a widget update and uploads the
 * row. Sync methods push pending rows, set updateTimeStamp on success, and pull the server's
 * figures for today.
 */
package com.peltevo.joiisports.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.data.Users.model.UserWater
import com.peltevo.joiisports.pojo.WaterRecord
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.widget.WaterAppWidget

import dagger.hilt.android.qualifiers.ApplicationContext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CountDownLatch

import javax.inject.Inject

import repository.UserWaterRepository

import helper.ToastHelper

import status.ResourceStatus

import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives the repository and the application context through injection; the context is used only
 * by notifyWidget to find widget ids and send the update broadcast.
 */
class UserWaterViewModel @Inject constructor(
    private val repository: UserWaterRepository,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {
    /**
     * Tag used when upload errors are logged.
     */
    val TAG = "UserWaterViewModel"
    // 今日饮水记录
    private val _todayRecords = MutableLiveData<List<WaterRecord>>()
    /**
     * Holds the records of the day last passed to loadDataByDate, which need not be today.
     */
    val todayRecords: LiveData<List<WaterRecord>> get() = _todayRecords
    // 今日总量
    private val _todayTotal = MutableLiveData(0)
    /**
     * Starts at 0, so observers get a number before any day has loaded.
     */
    val todayTotal : LiveData<Int> get() = _todayTotal
    // 每日饮水记录
    private val _dailyRecords = MutableLiveData<List<UserWater>>()
    /**
     * Filled by loadDailyRecords with every row the repository returns for a date range.
     */
    val dailyRecords: LiveData<List<UserWater>> get() = _dailyRecords
    // 当前页面数据的日期（零点时间戳）
    private var currentDailyDate: Long = getTodayStartTimestamp()
    // 每日详情LiveData 需保存引用以便切换日期时安全移除旧 observer
    private var dailyDataLiveData: LiveData<UserWater>? = null
    // 观察每日详情数据
    private val dailyDataObserver = Observer<UserWater?> { userWater ->
        _todayTotal.value = userWater?.amount ?: 0
        // A null row, meaning no data for the day, yields total 0 and an empty list, so values
        // from the previously shown day are cleared.
        _todayRecords.value = userWater?.let { WaterRecord.fromUserWaterDetail(it) } ?: emptyList()
    }
    // 日期范围LiveData 同样保存引用，切换范围时移除旧 observer，旧范围的结果不再写入 dailyRecords
    private var dailyRecordsLiveData: LiveData<List<UserWater>>? = null
    private val dailyRecordsObserver = Observer<List<UserWater>> { records ->
        _dailyRecords.value = records
    }
    // Held by each add, delete and batch edit from reading the day's row until its save or delete
    // is done, so a second write rebuilds from the first one's row rather than the same old row.
    private val writeLock = Mutex()

    // 删除饮水记录
    fun deleteWaterRecord(dailyDate: Long, timeKey: String) {
        // The coroutine runs in a standalone scope, not one tied to this ViewModel, so onCleared
        // does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            writeLock.lock()
            // 获取当天的饮水数据
            val todayData = repository.getByDailyDate(dailyDate)
            //等待 todayData 返回
            val latch = CountDownLatch(1)
            var userWater: UserWater? = null
            // observeForever must be registered on the main thread, so registration hops to Main
            // while this IO thread waits on the latch for the first emitted value.
            withContext(Dispatchers.Main) {
                todayData.observeForever { 
                    userWater = it
                    latch.countDown()
                }
            }
            latch.await()
            // With no row for the day there is nothing to delete, so the coroutine ends without
            // writing, reloading or uploading.
            val existing = userWater ?: return@launch writeLock.unlock()
            val type = object : TypeToken<HashMap<String, Int>>() {}.type
            val detail = existing.detail ?: return@launch writeLock.unlock()
            // detail holds a JSON object of time key to amount, for example
            // {"08:00:00":200,"12:30:00":300}.
            val records: HashMap<String, Int> = Gson().fromJson<HashMap<String, Int>>(detail, type)!!
            // Removing a key that is not present leaves the map unchanged, and the row is still
            // rewritten below.
            records.remove(timeKey)  // 删除指定时间点的记录
            withContext(Dispatchers.Main) {
                // 如果没有任何饮水记录，直接删除当天数据
                if (records.isEmpty()) {
                    // When the last entry is removed, the day's row is deleted rather than saved
                    // with an empty map. The upload then sends amount 0 with null detail.
                    repository.deleteByDailyDate(dailyDate).observeForever {
                        writeLock.unlock()
                        loadDataByDate(currentDailyDate)
                        notifyWidget()
                        uploadRecord(UserWater(dailyDate = dailyDate, amount = 0, detail = null, updateTimeStamp = null))
                    }
                } else {
                    // For example, remaining entries {"08:00:00":200,"12:30:00":300} give amount
                    // 500.
                    val sumOfWaterValues = records.values.sum()
                    // Keys are sorted as strings; fixed-width HH:mm:ss keys sort in time order, so
                    // the stored JSON lists entries chronologically.
                    val sortedDetail = records.toSortedMap()
                    val detailString = Gson().toJson(sortedDetail)
                    // updateTimeStamp starts null and is set only inside uploadRecord after the
                    // server reports success.
                    val userWater = UserWater(dailyDate = dailyDate, amount = sumOfWaterValues, detail = detailString, updateTimeStamp = null)
                    // The callback reloads the displayed day, refreshes the widget, then uploads,
                    // in that order.
                    repository.saveOrUpdate(userWater).observeForever {
                        writeLock.unlock()
                        loadDataByDate(currentDailyDate)
                        notifyWidget()
                        uploadRecord(userWater)
                    }
                }
            }
        }
    }

    // 添加饮水记录
    fun addWaterRecord(amount: Int, timestamp: Long) {
        // Truncates to local midnight, so any time on a given date maps to that date's 00:00
        // timestamp, the key the repository stores days under.
        val dateKey = getDailyDateTimestamp(timestamp)
        // 当前时间点，精确到秒
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        // The key keeps only the time of day at second precision; the date is carried separately
        // by dateKey.
        val currentTimeKey = sdf.format(timestamp)
        CoroutineScope(Dispatchers.IO).launch {
            writeLock.lock()
            val todayData = repository.getByDailyDate(dateKey)
            //等待 todayData 返回
            val latch = CountDownLatch(1)
            var userWater: UserWater? = null
            withContext(Dispatchers.Main) {
                todayData.observeForever {
                    userWater = it
                    latch.countDown()
                }
            }
            latch.await()
            // A missing row or a null detail starts from an empty map, so the first add of a day
            // creates the row.
            val existingRecords: HashMap<String, Int> = hashMapOf()
            userWater?.detail?.let {
                val type = object : TypeToken<HashMap<String, Int>>() {}.type
                existingRecords.putAll(Gson().fromJson(it, type))
            }
            // 记录当前这次添加的记录，包含数量
            existingRecords[currentTimeKey] = amount
            // For example, an existing {"08:00:00":200} plus 250 added at 09:15:30 gives amount
            // 450.
            val sumOfWaterValues = existingRecords.values.sum()
            val sortedDetail = existingRecords.toSortedMap()
            val detailString = Gson().toJson(sortedDetail)
            val userWaterData = UserWater(dailyDate = dateKey, amount = sumOfWaterValues, detail = detailString, updateTimeStamp = null)
            withContext(Dispatchers.Main) {
                repository.saveOrUpdate(userWaterData).observeForever {
                    writeLock.unlock()
                    // Reloads currentDailyDate, not dateKey, so adding to another day leaves the
                    // selected day on screen.
                    loadDataByDate(currentDailyDate)
                    notifyWidget()
                    uploadRecord(userWaterData)
                }
            }
        }
    }

    // 加载指定日期的数据
    fun loadDataByDate(dailyDate: Long) {
        // Updated first, because every write callback reloads whatever day is stored here.
        currentDailyDate = dailyDate
        // 安全移除旧的 LiveData 上的 observer（防止泄漏旧的 LiveData 对象）
        dailyDataLiveData?.removeObserver(dailyDataObserver)
        // Each call gets a new LiveData. The old observer is removed first, so dailyDataObserver
        // stays attached to at most one day's LiveData.
        val liveData = repository.getByDailyDate(dailyDate)
        dailyDataLiveData = liveData
        // 使用 observeForever，不依赖 LifecycleOwner
        liveData?.observeForever(dailyDataObserver)
    }

    // 加载日期范围的数据
    fun loadDailyRecords(startDate: Long, endDate: Long) {
        dailyRecordsLiveData?.removeObserver(dailyRecordsObserver)
        dailyRecordsLiveData = repository.getByDateRange(startDate, endDate)
        // 使用 observeForever，不依赖 LifecycleOwner
        dailyRecordsLiveData?.observeForever(dailyRecordsObserver)
    }

    // 加载今日数据
    fun loadTodayData() {
        // Local midnight of the current day.
        val today = getTodayStartTimestamp()
        loadDataByDate(today)
    }

    /**
     * The date strings are passed through unchanged; fetchFromServer uses the same yyyy-MM-dd
     * value for both bounds.
     */
    fun fetchDailyStatistic(startDate: String, endDate: String): LiveData<Resource<APIResponseWithData>> {
        return repository.getDailyStatistic(startDate, endDate)
    }

    /**
     * Pushes pending rows first and pulls the server's figures for today afterwards. The observers
     * are bound to lifecycleOwner, so their callbacks stop once that owner is destroyed.
     */
    fun fetchAndSyncTodayData(lifecycleOwner: LifecycleOwner) {
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(Calendar.getInstance().time)
        CoroutineScope(Dispatchers.IO).launch {
            val list = repository.getUnUploadAll()
            withContext(Dispatchers.Main) {
                if (list.isNotEmpty()) {
                    repository.upload(list).observe(lifecycleOwner) {
                        if (it.status == ResourceStatus.SUCCESS) {
                            // Rows are stamped in memory and then saved, so the local copies
                            // record when the upload succeeded.
                            list.forEach { u -> u.updateTimeStamp = System.currentTimeMillis() }
                            repository.saveOrUpdate(list)
                            // The pull runs only after a successful push; any other status leads
                            // to no pull in this call.
                            fetchFromServer(today, lifecycleOwner)
                        }
                    }
                } else {
                    fetchFromServer(today, lifecycleOwner)
                }
            }
        }
    }

    /**
     * Writes happen only for a SUCCESS result with non-null dataString that parses to at least one
     * row.
     */
    private fun fetchFromServer(today: String, lifecycleOwner: LifecycleOwner) {
        val resource = fetchDailyStatistic(today, today)
        resource.observe(lifecycleOwner) { result ->
            if (result.status == ResourceStatus.SUCCESS) {
                val dataStr = result.data?.dataString ?: return@observe
                val items = parseServerWaterData(dataStr)
                if (items.isNotEmpty()) {
                    // Parsed rows already carry a current updateTimeStamp, unlike the rows built
                    // locally by the write methods.
                    saveOrUpdateRecords(items).observe(lifecycleOwner) {
                        // Reloads today rather than currentDailyDate, so the displayed day
                        // switches back to today after a pull.
                        loadTodayData()
                        notifyWidget()
                    }
                }
            }
        }
    }

    /**
     * Looks up the ids of existing WaterAppWidget instances. The broadcast is sent only when at
     * least one exists, and it targets that provider directly with the standard update action and
     * id array, which makes the provider run its update.
     */
    private fun notifyWidget() {
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(appContext, WaterAppWidget::class.java))
        if (widgetIds.isNotEmpty()) {
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            intent.component = ComponentName(appContext, WaterAppWidget::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            appContext.sendBroadcast(intent)
        }
    }

    /**
     * Uploads a single row. Only a SUCCESS result for a positive amount is stamped and saved back;
     * a zero-amount upload follows a deletion, so no local row is rewritten for it.
     */
    private fun uploadRecord(userWater: UserWater) {
        repository.upload(listOf(userWater)).observeForever { result ->
            if (result.status == ResourceStatus.SUCCESS && userWater.amount > 0) {
                userWater.updateTimeStamp = System.currentTimeMillis()
                repository.saveOrUpdate(userWater)
            }
        }
    }

    /**
     * Also called without a lifecycle owner, so its observer uses observeForever.
     */
    fun upload() {
        // 如果上传被暂停，则不上传
        if (ToastHelper.isUploadPaused()) return
        CoroutineScope(Dispatchers.IO).launch {
            val list = async {
                repository.getUnUploadAll()
            }.await() as ArrayList<UserWater>
            if (list.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    // ERROR results are logged with status, API name, error code and message; any
                    // other non-success status is ignored.
                    repository.upload(list).observeForever { result ->
                        when (result.status){
                            ResourceStatus.SUCCESS -> {
                                list.forEach { userWater ->
                                    userWater.updateTimeStamp = System.currentTimeMillis()
                                }
                                repository.saveOrUpdate(list)
                            }
                            ResourceStatus.ERROR -> {
                                Log.e(TAG, "result status:${result.status} apiName:${result.apiName} errorCode:${result.data?.errorCode} message:${result.message}")
                            }
                           else -> {}
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns the repository's LiveData, which fetchFromServer observes so it reloads only after
     * the batch is stored.
     */
    fun saveOrUpdateRecords(records: List<UserWater>): MutableLiveData<Unit> {
        return repository.saveOrUpdate(records)
    }

    /** 批量应用饮水操作
     * 参数: actions 列表，每个元素为 Pair(timestamp, amount)
     *       - amount > 0: 添加记录，如果时间戳已存在则自动递增寻找空闲时间槽
     *       - amount <= 0: 删除记录（按时间顺序从最大的开始删除）
     * 合并所有操作后一次性写入数据库
     */
    fun applyWaterActions(actions: List<Pair<Long, Int>>, dailyDate: Long) {
        // With no actions, only the displayed day is reloaded; nothing is read or written.
        if (actions.isEmpty()) {
            loadDataByDate(currentDailyDate)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            writeLock.lock()
            // 获取当前数据
            val todayData = repository.getByDailyDate(dailyDate)
            val latch = CountDownLatch(1)
            var userWater: UserWater? = null
            withContext(Dispatchers.Main) {
                todayData.observeForever {
                    userWater = it
                    latch.countDown()
                }
            }
            latch.await()
            val records = LinkedHashMap<String, Int>()  // 使用 LinkedHashMap 保持插入顺序
            userWater?.detail?.let {
                val type = object : TypeToken<HashMap<String, Int>>() {}.type
                records.putAll(Gson().fromJson(it, type))
            }
            // 使用 SimpleDateFormat 将 timestamp 转换为“HH:mm:ss.SSS”格式的字符串
            val sdf = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
            // 逐个应用所有操作
            for ((actionTs, actionAmount) in actions) {
                // A copy is used, so shifting past collisions does not change the action's own
                // timestamp.
                var currentTimestamp = actionTs
                if (actionAmount > 0) {
                    // The key drops the date, so these keys include milliseconds while keys
                    // written by addWaterRecord stop at seconds.
                    var timeKey = sdf.format(currentTimestamp)
                    // 时间戳递增避免碰撞（毫秒级）
                    while (records.containsKey(timeKey)) {
                        // For example, if 12:00:00.000 is taken, 12:00:00.001 is tried next, and
                        // so on until a free millisecond is found.
                        currentTimestamp++
                        timeKey = sdf.format(currentTimestamp)
                    }
                    records[timeKey] = actionAmount
                } else {
                    // 删除最晚的记录（按时间key排序取最大的）
                    val maxKey = records.keys.maxOrNull() ?: continue
                    // A non-positive amount removes exactly one entry, whatever that entry's size.
                    // When the map is already empty, continue skips the action.
                    records.remove(maxKey)
                }
            }

            // 根据操作后的记录情况最终写入数据库
            withContext(Dispatchers.Main) {
                // Handles an emptied map the same way as deleteWaterRecord: delete the row and
                // upload amount 0.
                if (records.isEmpty()) {
                    repository.deleteByDailyDate(dailyDate).observeForever {
                        writeLock.unlock()
                        loadDataByDate(currentDailyDate)
                        notifyWidget()
                        uploadRecord(UserWater(dailyDate = dailyDate, amount = 0, detail = null, updateTimeStamp = null))
                    }
                } else {
                    // The total covers every entry, including those loaded from the stored detail,
                    // not just this batch.
                    val totalAmount = records.values.sum()
                    // 按时间key排序以保持一致性
                    val sortedRecords = LinkedHashMap<String, Int>()
                    // Sorted in string order, which is time order for keys of equal width.
                    for ((key, value) in records.entries.sortedBy { it.key }) {
                        sortedRecords[key] = value
                    }
                    val detailString = Gson().toJson(sortedRecords)
                    val updatedUserWater = UserWater(dailyDate = dailyDate, amount = totalAmount, detail = detailString, updateTimeStamp = null)
                    // The callback reloads the displayed day, refreshes the widget, then uploads
                    // the merged row.
                    repository.saveOrUpdate(updatedUserWater).observeForever {
                        writeLock.unlock()
                        loadDataByDate(currentDailyDate)
                        notifyWidget()
                        uploadRecord(updatedUserWater)
                    }
                }
            }
        }
    }

    /**
     * Runs when the ViewModel is discarded; coroutines launched in the standalone IO scopes above
     * keep running.
     */
    override fun onCleared() {
        super.onCleared()
        // 清理 LiveData observer，防止内存泄漏
        dailyDataLiveData?.removeObserver(dailyDataObserver)
    }

    companion object {
        /** 获取指定日期零点的时间戳 */
        fun getDailyDateTimestamp(timestamp: Long): Long {
            // Uses the device's default time zone, so the same instant can fall on different
            // midnights in different zones.
            val calendar = Calendar.getInstance().apply {
                timeInMillis = timestamp
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            return calendar.timeInMillis
        }

        /** 获取当天零点的时间戳 */
        fun getTodayStartTimestamp(): Long {
            // Equivalent to getDailyDateTimestamp with the current time.
            val c = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            return c.timeInMillis
        }

        /** 解析服务器返回的data字符串，转换为 List<UserWater> */
        fun parseServerWaterData(dataString: String): List<UserWater> {
            // Each element with a positive recordDate becomes a row truncated to local midnight. A
            // missing totalAmount becomes 0, a missing or null detail becomes null, and elements
            // without a positive recordDate are dropped.
            val result = mutableListOf<UserWater>()
            // Rows are added one by one, so a JSON error partway through keeps the rows parsed so
            // far, logs the error and returns the partial list.
            try {
                val jsonArray = JSONArray(dataString)
                for (i in 0 until jsonArray.length()) {
                    val record = jsonArray.getJSONObject(i)
                    val amount = record.optInt("totalAmount", 0)
                    val recordDate = record.optLong("recordDate", 0)
                    val detail = if (record.has("detail") && !record.isNull("detail")) {
                        // If detail is a nested object rather than a string, org.json returns its
                        // JSON text.
                        record.getString("detail")
                    } else null
                    if (recordDate > 0) {
                        val cal = java.util.Calendar.getInstance().apply {
                            timeInMillis = recordDate
                            set(java.util.Calendar.HOUR_OF_DAY, 0)
                            set(java.util.Calendar.MINUTE, 0)
                            set(java.util.Calendar.SECOND, 0)
                            set(java.util.Calendar.MILLISECOND, 0)
                        }
                        // The row is stamped with the current time when it is parsed.
                        result.add(UserWater(
                            dailyDate = cal.timeInMillis,
                            amount = amount,
                            detail = detail,
                            updateTimeStamp = System.currentTimeMillis()
                        ))
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("UserWaterViewModel", "parseServerWaterData error: ${e.message}")
            }
            return result
        }
    }
}
