/*
 * The analytics events waiting for upload, one JSON payload a line in the app's file
 * omt_event_queue, oldest first.
 */
package com.garmin.health

import android.content.Context
import java.io.File

/**
 * add, nextBatch and removeEvents lock this object, so rewrites of the file don't interleave
 * within one process.
 */
object EventQueue {

    class QueuedEvent(val id: Long, private val json: String) {
        fun payload(): String = json
    }

    private var file: File? = null

    private fun file(context: Context): File =
        file ?: File(context.filesDir, "omt_event_queue").also { file = it }

    private fun read(f: File): List<QueuedEvent> =
        if (!f.exists()) emptyList() else f.readLines().filter { it.isNotEmpty() }.map {
            // The id ends at the first tab; any later tabs stay in the payload.
            val tab = it.indexOf('\t')
            QueuedEvent(it.substring(0, tab).toLong(), it.substring(tab + 1))
        }

    private fun write(f: File, events: List<QueuedEvent>) {
        f.writeText(events.joinToString("") { "${it.id}\t${it.payload()}\n" })
    }

    @JvmStatic
    @Synchronized
    fun add(context: Context, payload: String) {
        val f = file(context)
        val events = read(f)
        // Ids run one above the highest queued id, 1 on an empty queue; newlines become spaces to
        // keep one event per line.
        write(f, events + QueuedEvent((events.maxOfOrNull { it.id } ?: 0) + 1, payload.replace('\n', ' ')))
    }

    /** The oldest events whose payloads together stay within [maxBytes] (at least one). */
    @JvmStatic
    @Synchronized
    fun nextBatch(context: Context, maxBytes: Int): List<QueuedEvent> {
        var size = 0
        val batch = ArrayList<QueuedEvent>()
        for (event in read(file(context))) {
            size += event.payload().toByteArray().size
            // With maxBytes 100 and payloads of 60 and 50 UTF-8 bytes, the size reaches 110 on the
            // second, so only the first is returned; an oversized first event is still taken.
            if (batch.isNotEmpty() && size > maxBytes) break
            batch.add(event)
        }
        return batch
    }

    @JvmStatic
    @Synchronized
    fun removeEvents(events: List<QueuedEvent>) {
        // Nothing is removed until add or nextBatch has cached the file.
        val f = file ?: return
        val ids = events.mapTo(HashSet()) { it.id }
        write(f, read(f).filter { it.id !in ids })
    }
}
