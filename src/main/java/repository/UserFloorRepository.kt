/*
 * What the floor view model reads and writes: the day rows and the weekly, monthly, annual and
 * lifetime totals on the device, through the local data source (read off the main thread), and
 * the server's statistics through the remote one. A period is named by its key: the week as
 * yyyy-ww, the month as yyyy-MM, the year as yyyy. Uploaded rows are stamped with the upload time.
 * PressureSensorListener names this class UserFloorRepository2.
 */
package repository

import androidx.lifecycle.LiveData
import com.peltevo.joiisports.data.Users.datasource.UserFloorLocalDataSource
import com.peltevo.joiisports.data.Users.datasource.UserFloorRemoteDataSource
import com.peltevo.joiisports.data.Users.model.UserFloor
import com.peltevo.joiisports.data.Users.model.UserFloorAnnual
import com.peltevo.joiisports.data.Users.model.UserFloorLife
import com.peltevo.joiisports.data.Users.model.UserFloorMonthly
import com.peltevo.joiisports.data.Users.model.UserFloorWeekly
import http.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import status.ResourceStatus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Every local write passes straight through on the caller's thread, while each suspend read
 * switches to Dispatchers.IO. The remote statistics calls turn a Date into the period's key string
 * first, so a caller passes any instant inside the week, month or year it wants.
 */
class UserFloorRepository @Inject constructor(
    private val localDataSource: UserFloorLocalDataSource,
    private val remoteDataSource: UserFloorRemoteDataSource
) {
    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
     * threads. Locale.US keeps the digits ASCII, so a fifth day of the month is written as "05".
     */
    private fun day(date: Date) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    private fun month(date: Date) = SimpleDateFormat("yyyy-MM", Locale.US).format(date)

    private fun year(date: Date) = SimpleDateFormat("yyyy", Locale.US).format(date)

    /**
     * The week number follows the default Calendar's time zone and locale week rules. getWeekYear
     * pairs the number with the year that week belongs to, so late-December days that fall in week
     * 1 give "<next year>-01". %02d pads the number, so week 7 becomes "-07".
     */
    private fun week(date: Date): String {
        val calendar = Calendar.getInstance().apply { time = date }
        return String.format(Locale.US, "%d-%02d", calendar.getWeekYear(), calendar.get(Calendar.WEEK_OF_YEAR))
    }

    // The remote source posts a Resource for every answer, never null.
    @Suppress("UNCHECKED_CAST")
    private fun LiveData<ApiResponse?>.answers() = this as LiveData<ApiResponse>

    /**
     * This read runs on the calling thread, with no dispatcher switch, unlike the suspend reads
     * below.
     */
    fun getFloorByDate(date: Date): UserFloor? = localDataSource.getTodayFloor(date)

    fun deleteAll() = localDataSource.deleteAll()

    fun save(floor: UserFloor) = localDataSource.save(floor)

    fun saveOrUpdate(floors: List<UserFloor>) = localDataSource.saveOrUpdate(floors)

    /**
     * The list comes from the local source on Dispatchers.IO.
     */
    suspend fun getUnUploadList(): List<UserFloor> = withContext(Dispatchers.IO) { localDataSource.getUnUploadAll() }

    /**
     * The stamp is written only after the server reports SUCCESS. On failure, or on a null answer,
     * the rows keep their old updateTimeStamp. The observer runs on the main thread, and the
     * caller's own UserFloor objects are changed in place.
     */
    fun uploadFloors(floors: List<UserFloor>) {
        remoteDataSource.save(floors).observeForever { result ->
            if (result?.status == ResourceStatus.SUCCESS) {
                // One timestamp is taken for the whole batch, so every uploaded row carries the
                // same value.
                val now = System.currentTimeMillis()
                floors.forEach { it.updateTimeStamp = now }
                // The same list that was uploaded is stored again locally, now with its new
                // stamps.
                localDataSource.saveOrUpdate(floors)
            }
        }
    }

    suspend fun getDailyLocalList(startDate: Date, endDate: Date): List<UserFloor> =
        withContext(Dispatchers.IO) { localDataSource.getDailyFloors(startDate, endDate) }

    /**
     * Both ends are sent as yyyy-MM-dd day strings.
     */
    fun getDailyLiveData(startDate: Date, endDate: Date) =
        remoteDataSource.getDailyStatistic(day(startDate), day(endDate)).answers()

    /**
     * The local weekly total is looked up by the same yyyy-ww key the server call uses.
     */
    suspend fun getLocalWeekly(date: Date): UserFloorWeekly? = withContext(Dispatchers.IO) { localDataSource.getWeeklyFloors(week(date)) }

    fun getWeeklyLiveData(date: Date) = remoteDataSource.getWeeklyStatistic(week(date)).answers()

    fun saveWeekly(weekly: UserFloorWeekly) = localDataSource.saveOrUpdateWeekly(weekly)

    suspend fun getLocalMonthly(date: Date): UserFloorMonthly? = withContext(Dispatchers.IO) { localDataSource.getMonthlyFloors(month(date)) }

    fun getMonthlyLiveData(date: Date) = remoteDataSource.getMonthlyStatistic(month(date)).answers()

    fun saveMonthly(monthly: UserFloorMonthly) = localDataSource.saveOrUpdateMonthly(monthly)

    /**
     * This takes the year key and returns that year's monthly rows as a list.
     */
    suspend fun getLocalMonthlyByYear(date: Date): List<UserFloorMonthly> =
        withContext(Dispatchers.IO) { localDataSource.getMonthlyByYearFloors(year(date)) }

    fun getMonthlyByYearLiveData(date: Date) = remoteDataSource.getMonthlyStatisticByYear(year(date)).answers()

    fun saveMonthlyByYear(monthly: List<UserFloorMonthly>) = localDataSource.saveOrUpdateMonthlyByYear(monthly)

    suspend fun getLocalAnnual(date: Date): UserFloorAnnual? = withContext(Dispatchers.IO) { localDataSource.getAnnualFloors(year(date)) }

    fun getAnnualLiveData(date: Date) = remoteDataSource.getAnnualStatistic(year(date)).answers()

    fun saveAnnual(annual: UserFloorAnnual) = localDataSource.saveOrUpdateAnnual(annual)

    suspend fun getLocalLife(): UserFloorLife? = withContext(Dispatchers.IO) { localDataSource.getLifeFloors() }

    /**
     * The lifetime statistics need no period key.
     */
    fun getLifeLiveData() = remoteDataSource.getLifeStatistic().answers()

    fun saveLife(life: UserFloorLife) = localDataSource.saveOrUpdateLife(life)
}
