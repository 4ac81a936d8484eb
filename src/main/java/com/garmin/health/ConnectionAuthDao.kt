/*
 * Reads and writes of the device database's connection_auth_details table.
 */
package com.garmin.health

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.google.common.util.concurrent.ListenableFuture

@Dao
interface ConnectionAuthDao {
    /**
     * The returned future holds null when no row has this connection id; at most one row can
     * match, since connection_id is the primary key.
     */
    @Query("SELECT * FROM connection_auth_details WHERE connection_id = :connectionId")
    fun findByConnectionId(connectionId: String): ListenableFuture<ConnectionAuth?>

    /**
     * Inserting an id that is already stored aborts, which fails the returned future, so a stored
     * connection's JSON is changed through update.
     */
    @Insert
    fun insert(connectionAuth: ConnectionAuth): ListenableFuture<Long>

    @Update
    fun update(connectionAuth: ConnectionAuth): ListenableFuture<Int>
}
