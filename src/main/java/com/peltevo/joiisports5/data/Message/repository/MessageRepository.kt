/*
 * The medal notices of the MessageNotify table (MessageDbProvider): the oldest unread one that
 * awards a medal is handed to the caller's LiveData as a NotifyMedal; once shown it is marked read.
 * A medal notice carries the medal as JSON in variable_1 and, when the medal came with a best
 * record, that record's time and duration in variable_2 and variable_3.
 */
package com.peltevo.joiisports5.data.Message.repository

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.api.joiisport.MedalApi
import com.peltevo.healthcenter.enums.api.EventType
import com.peltevo.joiisports.pojo.Notify
import com.peltevo.joiisports5.data.Message.viewmodel.MessageViewModel

class MessageRepository {
    companion object {
        val MESSAGE_URI: Uri = Uri.parse("content://com.peltevo.joiisports.database.MessageDbProvider/message")
        private val MEDAL_EVENTS = arrayOf(EventType.MEDAL_GET.name, EventType.MASTER_MEDAL_GET.name)
    }

    fun getUnreadMessage(context: Context, callback: MutableLiveData<MessageViewModel.NotifyMedal?>) {
        val selection = "is_read = ? AND eventype_id IN (?, ?)"
        context.contentResolver.query(MESSAGE_URI, null, selection, arrayOf("false", *MEDAL_EVENTS), "event_time_long ASC")?.use { cursor ->
            if (!cursor.moveToFirst()) return
            val medal = Constants.GSON.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("variable_1")), MedalApi::class.java)
                ?: return
            val notifyId = cursor.getString(cursor.getColumnIndexOrThrow("notify_user_id")).toLong()
            val createTime = cursor.getString(cursor.getColumnIndexOrThrow("variable_2"))
            val bestRecord = createTime?.let {
                MessageViewModel.BestRecordCase(it, cursor.getString(cursor.getColumnIndexOrThrow("variable_3")))
            }
            callback.postValue(MessageViewModel.NotifyMedal(medal, notifyId, bestRecord))
        }
    }

    fun updateUnreadMessage(context: Context, notifyId: Long) {
        val values = ContentValues().apply { put("is_read", "true") }
        context.contentResolver.update(MESSAGE_URI, values, "notify_user_id = ?", arrayOf(notifyId.toString()))
    }

    // part hosts: every stored notice not deleted, newest first (the messages page)
    fun getMessages(context: Context): List<Notify> {
        val messages = ArrayList<Notify>()
        context.contentResolver.query(MESSAGE_URI, null, "is_delete IS NULL OR is_delete != ?", arrayOf("true"),
            "CAST(event_time_long AS INTEGER) DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                messages.add(Notify().apply {
                    notifyUserId = cursor.getString(cursor.getColumnIndexOrThrow("notify_user_id"))?.toLongOrNull()
                    eventTypeId = EventType.values().firstOrNull { it.name == cursor.getString(cursor.getColumnIndexOrThrow("eventype_id")) }
                    eventTimeLong = cursor.getString(cursor.getColumnIndexOrThrow("event_time_long"))?.toLongOrNull()
                    sender = cursor.getString(cursor.getColumnIndexOrThrow("sender"))
                    variable1 = cursor.getString(cursor.getColumnIndexOrThrow("variable_1"))
                    isRead = cursor.getString(cursor.getColumnIndexOrThrow("is_read")) == "true"
                })
            }
        }
        return messages
    }
}
