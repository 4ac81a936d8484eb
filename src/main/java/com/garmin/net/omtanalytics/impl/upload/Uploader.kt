/*
 * Runs as a WorkManager job that drains a queue of analytics events to a server. doWork reads four
 * required strings from the input data, builds an AnalyticsClient, then repeatedly takes a batch
 * from EventQueue and hands it to uploadBatch. uploadBatch removes the batch when the server
 * accepted it or answered 400, so the next pass gets other events. Any other code returns false,
 * which ends the loop with failure.
 */
package com.garmin.net.omtanalytics.impl.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.health.AnalyticsClient
import com.garmin.health.EventQueue
import com.garmin.health.UploadRequest
import org.slf4j.LoggerFactory

class Uploader(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        private val loggerLazy = lazy { LoggerFactory.getLogger("OMT#Uploader") }

        private fun uploadBatch(client: AnalyticsClient, eventQueue: List<EventQueue.QueuedEvent>): Boolean {
            val uploadRequest = UploadRequest(
                eventQueue.mapTo(ArrayList(eventQueue.size)) {
                    it.payload()
                }
            )
            val httpCode = client.upload(uploadRequest)
            // Codes 0 through 399 count as delivered. For example, 204 removes the batch, while
            // 503 falls through and leaves it queued.
            if (httpCode in 0..399) {
                EventQueue.removeEvents(eventQueue)
                return true
            }
            // A 400 means the payload itself was refused, so the batch is removed and the loop
            // moves on to the next one instead of stopping.
            if (httpCode == 400) {
                loggerLazy.value.warn("Failed to upload analytics due to client side error, response code: $httpCode")
                EventQueue.removeEvents(eventQueue)
                return true
            }
            loggerLazy.value.warn("Failed to upload analytics due to server side error, response code: $httpCode")
            return false
        }
    }

    override fun doWork(): Result {
        return try {
            // Any missing or empty input ends the job at once with failure, before a client is
            // built.
            val baseUrl: String = inputData.getString("key_base_url").let {
                if (it.isNullOrEmpty()) {
                    loggerLazy.value.error("Missing base URL")
                    return Result.failure()
                }
                it
            }
            val clientName: String = inputData.getString("key_client_name").let {
                if (it.isNullOrEmpty()) {
                    loggerLazy.value.error("Missing client name")
                    return Result.failure()
                }
                it
            }
            val clientVersion: String = inputData.getString("key_client_version").let {
                if (it.isNullOrEmpty()) {
                    loggerLazy.value.error("Missing client version")
                    return Result.failure()
                }
                it
            }
            val clientGuid: String = inputData.getString("key_client_guid").let {
                if (it.isNullOrEmpty()) {
                    loggerLazy.value.error("Missing client GUID")
                    return Result.failure()
                }
                it
            }
            val client = AnalyticsClient(baseUrl, clientName, clientVersion, clientGuid)
            // Upload batches until the queue is empty or an upload fails
            do {
                // The queue is read afresh on each pass, and an empty batch is the only way this
                // loop ends with success.
                val batch = EventQueue.nextBatch(applicationContext, 1048576)
                if (batch.isEmpty()) {
                    return Result.success()
                }
            } while (uploadBatch(client, batch))
            Result.failure()
        } catch (e: Exception) {
            loggerLazy.value.error("Error occurred when uploading events", e)
            Result.failure()
        }
    }
}
