/*
 * Holds the Room queries over the Accuniq table, whose rows are looked up by measureTime, the
 * measurement time in epoch milliseconds. Both insert methods replace the existing row on a
 * conflict, so saving a record again updates it. The reads return Flows that emit again whenever
 * the table changes.
 */
package com.peltevo.joiisports.data.accuniq.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData
import kotlinx.coroutines.flow.Flow

@Dao
interface AccuniqDao {

    /**
     * 儲存accuniq資料
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveData(data: AccuniqData)

    /**
     * 儲存列表中accuniq資料
     * 無資料會插入，有資料則更新
     * @param dataList List<AccuniqData> 待插入資料
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveDataList(dataList: List<AccuniqData>)

    /**
     * 查詢指定時間點數據
     * @param queryDate 查詢時間點long value, 如1565021127000
     */
    @Query("SELECT * FROM Accuniq where measureTime = :queryDate limit 1")
    fun queryData(queryDate: Long): Flow<AccuniqData?>


    /**
     * 查詢最新一筆accuniq數據
     */
    @Query("SELECT * FROM Accuniq order by measureTime desc limit 1")
    fun queryLatestData(): Flow<AccuniqData?>

    /**
     * 查詢特定時間區段內數據
     * @param startDate 起始時間long value
     * @param endDate 結束時間long value
     */
    @Query("SELECT * FROM Accuniq where measureTime between :startDate and :endDate order by measureTime asc")
    fun queryList(startDate: Long, endDate: Long): Flow<List<AccuniqData?>>

    /**
     * This clears every row with no filter. SQLite table names are not case-sensitive, so
     * accuniq names the Accuniq table.
     */
    @Query("delete from accuniq")
    fun deleteAll()
}
