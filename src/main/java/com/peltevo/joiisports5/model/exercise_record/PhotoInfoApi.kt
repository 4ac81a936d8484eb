/*
 * The photos of a page of exercise records for UserHIITPlanViewModel: those of the
 * uploaded records from the server (exercise/GetUserExercisePhotoList), grouped by server id, and
 * those of records kept on the phone from RecordPhotoDbProvider, grouped by local id.
 */
package com.peltevo.joiisports5.model.exercise_record

import android.content.Context
import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.pojo.RecordPhotoInfo
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.UserPreferences
import request.RequestExecutor

/**
 * Unlike the other requests, this one keeps state: send stores the local ids and read later uses
 * them. For that reason, read must follow the send of the same request. Two requests must not
 * overlap on one instance, because a second send replaces the stored ids.
 */
class PhotoInfoApi(context: Context) : RequestExecutor.Request<PhotoInfoApi.Params, PhotoInfoApi.Result> {
    private val context = context.applicationContext
    private val handler = ApiRequestHandler(UserPreferences.getInstance(context).serverUrl,
        UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
    /**
     * Null until the first send.
     */
    private var localIds: IntArray? = null

    /**
     * clientIds may be null, and then read adds no phone-side photos.
     */
    class Params(val clientIds: IntArray?, val serverIds: Array<Long?>, val page: Int, val withPhoto: Boolean)

    class Result(
        private val byUserExerciseId: Map<String, ArrayList<RecordPhotoInfo>>,
        private val byLocalId: Map<String, ArrayList<RecordPhotoInfo>>
    ) {
        fun getPhotoInfoByUserExerciseId() = byUserExerciseId
        fun getPhotoInfoByLocalId() = byLocalId
    }

    override fun send(params: Params): APIResponseWithData {
        // Kept for localPhotos, which runs during read rather than during send.
        localIds = params.clientIds
        // Null server ids are dropped, so [7, null] sends [7].
        return handler.callApi(context, "exercise/GetUserExercisePhotoList",
            mapOf("userExerciseIds" to params.serverIds.filterNotNull()))
    }

    override fun read(response: APIResponseWithData): Result {
        // A missing or null photoList counts as no server photos.
        val server: List<RecordPhotoInfo> =
            handler.getFieldByType(response, "photoList", object : TypeToken<ArrayList<RecordPhotoInfo>>() {}) ?: emptyList()
        // Both maps are keyed by the id as a string. Server photos whose exerciseIdServer values
        // are 7, 7 and 9 become {"7": [a, b], "9": [c]}.
        return Result(group(server) { it.exerciseIdServer.toString() }, group(localPhotos()) { it.exerciseIdLocal.toString() })
    }

    /**
     * groupByTo into a LinkedHashMap keeps ids in first-seen order and photos in list order within
     * each id. Each group is then copied into an ArrayList to match Result's type.
     */
    private fun group(photos: List<RecordPhotoInfo>, key: (RecordPhotoInfo) -> String): Map<String, ArrayList<RecordPhotoInfo>> =
        photos.groupByTo(LinkedHashMap(), key) { it }.mapValues { ArrayList(it.value) }

    /** The photos RecordPhotoDbProvider keeps for the local records asked for. */
    private fun localPhotos(): List<RecordPhotoInfo> {
        // Null or empty ids return before querying, which also avoids building the invalid clause
        // "IN ()".
        val ids = localIds?.takeIf { it.isNotEmpty() } ?: return emptyList()
        val photos = ArrayList<RecordPhotoInfo>()
        // One "?" is built per id, and the ids are bound as strings. For ids [3, 5] the selection
        // is "exercise_id_local IN (?,?)" with arguments ["3", "5"], ordered by sort_num. A null
        // cursor yields no photos, and use closes the cursor.
        context.contentResolver.query(Uri.parse("content://com.peltevo.joiisports.database.RecordPhotoDbProvider"),
            null, "exercise_id_local IN (" + ids.joinToString(",") { "?" } + ")",
            ids.map { it.toString() }.toTypedArray(), "sort_num")?.use { cursor ->
            while (cursor.moveToNext()) {
                photos.add(RecordPhotoInfo().apply {
                    // getColumnIndexOrThrow throws if a column is missing, and toInt throws if the
                    // stored id is not numeric; either failure aborts read.
                    exerciseIdLocal = cursor.getString(cursor.getColumnIndexOrThrow("exercise_id_local")).toInt()
                    photoLocalId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                    photoPath = cursor.getString(cursor.getColumnIndexOrThrow("save_path"))
                    imgFileName = cursor.getString(cursor.getColumnIndexOrThrow("photo_name"))
                })
            }
        }
        return photos
    }
}
