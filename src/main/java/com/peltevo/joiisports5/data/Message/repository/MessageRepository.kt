/*
 * The medal notices of the MessageNotify table (MessageDbProvider): the oldest unread one that
 * awards a medal is handed to the caller's LiveData as a NotifyMedal; once shown it is marked read.
 * A medal notice carries the medal as JSON in variable_1 and, when the medal came with a best
 * record, that record's time and duration in variable_2 and variable_3. The notices come from the
 * app server (downloadUnreadMessages, user/GetUnreadMessage).
 */
package com.peltevo.joiisports5.data.Message.repository

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.api.joiisport.MedalApi
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.enums.api.EventType
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.pojo.Notify
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.data.Message.viewmodel.MessageViewModel

/**
 * Holds no state; every call reads or writes the message table through the context's content
 * resolver.
 */
class MessageRepository {
    companion object {
        val MESSAGE_URI: Uri = Uri.parse("content://com.peltevo.joiisports.database.MessageDbProvider/message")
        /**
         * Matched against eventype_id, which downloadUnreadMessages fills with the event type's
         * name.
         */
        private val MEDAL_EVENTS = arrayOf(EventType.MEDAL_GET.name, EventType.MASTER_MEDAL_GET.name)
    }

    /**
     * Posts at most one notice, and nothing at all when the query returns no cursor, no row
     * matches or variable_1 parses to null; postValue lets this run off the main thread.
     */
    fun getUnreadMessage(context: Context, callback: MutableLiveData<MessageViewModel.NotifyMedal?>) {
        // is_read is stored as the text "true" or "false" (see downloadUnreadMessages and
        // updateUnreadMessage), so it is compared with the string "false".
        val selection = "is_read = ? AND eventype_id IN (?, ?)"
        // The spread of MEDAL_EVENTS fills the two IN placeholders after "false"; use closes the
        // cursor on every early return inside the block.
        context.contentResolver.query(MESSAGE_URI, null, selection, arrayOf("false", *MEDAL_EVENTS), "event_time_long ASC")?.use { cursor ->
            if (!cursor.moveToFirst()) return
            // Gson gives null for a null or empty variable_1, and the elvis then ends the call
            // without posting.
            val medal = Constants.GSON.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("variable_1")), MedalApi::class.java)
                ?: return
            // This id is the key updateUnreadMessage later uses to mark the notice read.
            val notifyId = cursor.getString(cursor.getColumnIndexOrThrow("notify_user_id")).toLong()
            val createTime = cursor.getString(cursor.getColumnIndexOrThrow("variable_2"))
            // A best record exists only when variable_2 is set; its duration from variable_3 may
            // still be null.
            val bestRecord = createTime?.let {
                MessageViewModel.BestRecordCase(it, cursor.getString(cursor.getColumnIndexOrThrow("variable_3")))
            }
            callback.postValue(MessageViewModel.NotifyMedal(medal, notifyId, bestRecord))
        }
    }

    /** Stores the unread notices the server holds for the user that the table does not hold yet (blocking). */
    fun downloadUnreadMessages(context: Context) {
        val handler = ApiRequestHandler(UserPreferences.getInstance(context).getServerUrl(),
            UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
        val response = handler.callApi(context, "user/GetUnreadMessage", HashMap<String, Any>())
        // On a failed response nothing is stored.
        if (!response.isSuccess()) return
        val notices = handler.getFieldByType(response, "notifyList", object : TypeToken<ArrayList<Notify>>() {}) ?: return
        for (notice in notices) {
            // A notice without an id is skipped; the id's text form is the key for the duplicate
            // check below.
            val id = notice.notifyUserId?.toString() ?: continue
            // One query per notice: one already stored is skipped, so its stored read flag is not
            // overwritten. A null cursor counts as not stored.
            val stored = context.contentResolver.query(MESSAGE_URI, arrayOf("_id"), "notify_user_id = ?", arrayOf(id), null)
                ?.use { it.count > 0 } ?: false
            if (stored) continue
            context.contentResolver.insert(MESSAGE_URI, ContentValues().apply {
                put("notify_user_id", id)
                put("eventype_id", notice.eventTypeId?.name)
                put("event_time_long", notice.eventTimeLong?.toString())
                put("ref_id", notice.refId?.toString())
                put("sender", notice.sender)
                put("sender_uuid", notice.senderUuid)
                put("variable_1", notice.variable1)
                put("variable_2", notice.variable2)
                put("variable_3", notice.variable3)
                put("variable_4", notice.variable4)
                put("variable_5", notice.variable5)
                // A missing flag is stored as "false", so such a notice counts as unread for
                // getUnreadMessage.
                put("is_read", (notice.isRead == true).toString())
                put("is_reply", notice.isReply.toString())
                put("type", notice.eventCategory?.name)
            })
        }
    }

    /**
     * Updates every row with this id, matched by its text form as downloadUnreadMessages stored
     * it.
     */
    fun updateUnreadMessage(context: Context, notifyId: Long) {
        val values = ContentValues().apply { put("is_read", "true") }
        context.contentResolver.update(MESSAGE_URI, values, "notify_user_id = ?", arrayOf(notifyId.toString()))
    }

    // every stored notice not deleted, newest first (the messages page)
    fun getMessages(context: Context): List<Notify> {
        val messages = ArrayList<Notify>()
        // Keeps rows whose is_delete is null or anything but "true"; the cast sorts times as
        // numbers, so "10" comes before "9" in this descending order.
        context.contentResolver.query(MESSAGE_URI, null, "is_delete IS NULL OR is_delete != ?", arrayOf("true"),
            "CAST(event_time_long AS INTEGER) DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                messages.add(Notify().apply {
                    // Text that is not a number gives null rather than an exception.
                    notifyUserId = cursor.getString(cursor.getColumnIndexOrThrow("notify_user_id"))?.toLongOrNull()
                    // A stored name matching no EventType leaves eventTypeId null.
                    eventTypeId = EventType.values().firstOrNull { it.name == cursor.getString(cursor.getColumnIndexOrThrow("eventype_id")) }
                    eventTimeLong = cursor.getString(cursor.getColumnIndexOrThrow("event_time_long"))?.toLongOrNull()
                    sender = cursor.getString(cursor.getColumnIndexOrThrow("sender"))
                    variable1 = cursor.getString(cursor.getColumnIndexOrThrow("variable_1"))
                    // Only the exact text "true" counts as read.
                    isRead = cursor.getString(cursor.getColumnIndexOrThrow("is_read")) == "true"
                })
            }
        }
        return messages
    }
}
