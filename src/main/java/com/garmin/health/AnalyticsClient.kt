/*
 * Sends batches of analytics events to the analytics server at baseUrl (POST <baseUrl>/events),
 * naming the client; returns the server's HTTP status code.
 */
package com.garmin.health

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class AnalyticsClient(
    private val baseUrl: String,
    private val clientName: String,
    private val clientVersion: String,
    private val clientGuid: String
) {
    private val http = OkHttpClient()

    /** Throws an IOException when the server can't be reached. */
    fun upload(request: UploadRequest): Int {
        val events = JsonArray()
        request.events.forEach { events.add(JsonParser.parseString(it)) }
        val body = JsonObject().apply {
            addProperty("clientName", clientName)
            addProperty("clientVersion", clientVersion)
            addProperty("clientGuid", clientGuid)
            add("events", events)
        }
        val call = Request.Builder()
            .url(baseUrl.trimEnd('/') + "/events")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        http.newCall(call).execute().use { return it.code }
    }
}
