/*
 * The user's awake interval (the hours the stress chart counts as awake), one row in the stress
 * database; written from UserAwakeIntervalDao_Impl and UserDailyStressViewModel.
 */
package com.peltevo.joiisports5.data.users.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "UserAwakeInterval")
class UserAwakeInterval {
    @PrimaryKey
    var id: Long? = null
    var startTime: Int? = null
    var endTime: Int? = null
}
