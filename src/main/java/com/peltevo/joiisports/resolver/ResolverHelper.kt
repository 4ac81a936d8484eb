/*
 * Runs once the health sources have sent their data: the record answers cached on this side are
 * dropped, so every page asks the server again and shows the new data.
 */
package com.peltevo.joiisports.resolver

import android.content.Context
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache

class ResolverHelper {
    fun resolveAll(context: Context) {
        ExerciseRecordCache.clear()
    }
}
