/*
 * When each kind of record was last asked of the server, so a screen asks again only once the
 * answer it has is older than a given age: a key (the record kind) and its two qualifiers (class,
 * period or source) name one request.
 */
package com.peltevo.joiisports5.model.exercise_record

import android.content.Context

object ExerciseRecordCache {
    /** The age after which shouldRequest asks again. */
    private const val DEFAULT_MAX_AGE_MS = 5 * 60 * 1000L
    private val requestedAt = HashMap<String, Long>()

    /**
     * True when the request was never made or was made more than maxAgeMs ago; the request then
     * counts as made now, so a second call within maxAgeMs answers false.
     */
    @JvmStatic
    @Synchronized
    fun isExpired(key: String, first: String, second: String, maxAgeMs: Long): Boolean {
        val name = "$key/$first/$second"
        val now = System.currentTimeMillis()
        val last = requestedAt[name]
        if (last != null && now - last < maxAgeMs) return false
        requestedAt[name] = now
        return true
    }

    @JvmStatic
    fun shouldRequest(key: String, first: String, second: String): Boolean =
        isExpired(key, first, second, DEFAULT_MAX_AGE_MS)

    /** Forgets every request, so the next ones go to the server (records changed). */
    @JvmStatic
    @Synchronized
    fun clear() {
        requestedAt.clear()
    }

    @JvmStatic
    fun reset() = clear()

    /** Called when a record screen closes; the cache lives in memory, so there is nothing to write. */
    @JvmStatic
    fun flush(context: Context) {
    }
}
