/*
 * What a change to an exercise record made elsewhere (the post wall) means for the record lists:
 * the lists the app already fetched show the old privacy, so they are asked of the server again.
 */
package com.peltevo.joiisports.resolver

import android.content.Context
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordCache

class ExerciseResolver {
    /** The post of record exerciseId was set to privacyLevel; the cached record lists are dropped. */
    fun updatePostPrivacy(context: Context, exerciseId: Long, postId: Long, privacyLevel: Int) {
        ExerciseRecordCache.clear()
    }
}
