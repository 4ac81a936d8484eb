/*
 * Room DAO for TanitaBodyCompositionRecord rows, covering a count, several reads and
 * replace-on-conflict inserts. It also offers deletes by measureTime, by id or of everything.
 * Reads return Flow<*> as declared.
 */
package com.peltevo.joiisports.data.tanita.dao

import kotlinx.coroutines.flow.Flow
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord

@Dao
interface TanitaDao {
    @Query("select count(*) from TanitaBodyCompositionRecord")
    fun getCount():Int
    /**
     * Descending id puts the row with the highest id first.
     */
    @Query("select * from TanitaBodyCompositionRecord order by id desc")
    fun queryAll(): Flow<List<TanitaBodyCompositionRecord>>
    /**
     * Matches measureTime exactly, so every row sharing that timestamp is returned.
     */
    @Query("select * from TanitaBodyCompositionRecord where measureTime = :measureTime")
    fun queryData(measureTime: Long) : Flow<*>
    /**
     * Both bounds are inclusive, so a record at exactly startTime or endTime is included.
     */
    @Query("select * from TanitaBodyCompositionRecord where measureTime >= :startTime and measureTime <= :endTime order by id desc")
    fun queryList(startTime: Long,endTime: Long) : Flow<*>
    /**
     * Returns at most one row, the one with the highest id, or none on an empty table.
     */
    @Query("select * from TanitaBodyCompositionRecord order by id desc limit 1")
    fun queryLatestData() : Flow<TanitaBodyCompositionRecord?>
    /**
     * A row whose key conflicts with an existing one replaces it instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveData(data: TanitaBodyCompositionRecord)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveDataList(dataList: List<TanitaBodyCompositionRecord>)
    /**
     * Removes every row with this measureTime, which can be more than one.
     */
    @Query("delete from TanitaBodyCompositionRecord where measureTime = :measureTime")
    fun deleteByMeasureTime(measureTime: Long)
    @Query("delete from TanitaBodyCompositionRecord")
    fun deleteAll()
    @Query("delete from TanitaBodyCompositionRecord where id = :id")
    fun deleteById(id: Int)
}
