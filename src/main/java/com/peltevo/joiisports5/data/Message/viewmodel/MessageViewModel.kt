/*
 * Forwards unread-message calls to a MessageRepository it creates for itself, and defines the data
 * classes that carry a medal notification with an optional best record.
 */
package com.peltevo.joiisports5.data.Message.viewmodel

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.joiisport.MedalApi
import com.peltevo.joiisports.pojo.Notify
import com.peltevo.joiisports5.data.Message.repository.MessageRepository

class MessageViewModel {

    protected var TAG: String = MessageViewModel::class.java.simpleName

    private val messageRepository: MessageRepository = MessageRepository()

    /**
     * Hands the context and callback straight to the repository without reading or wrapping
     * either.
     */
    fun getUnreadMessage(context: Context, callback: MutableLiveData<NotifyMedal?>) {
        messageRepository.getUnreadMessage(context, callback)
    }

    /**
     * notifyId picks the notification to update, and nothing is returned to the caller.
     */
    fun updateUnreadMessage(context: Context, notifyId: Long) {
        messageRepository.updateUnreadMessage(context, notifyId)
    }

    // the notices the messages page lists
    fun getMessages(context: Context): List<Notify> = messageRepository.getMessages(context)

    @Keep
    data class BestRecordCase(
        var createTime: String? = null,
        var duration: String? = null
    )

    /**
     * @param medalApi    勋章信息Model
     * @param notifyId    消息通知id
     * @param bestRecordCase    最佳记录信息Model
     */
    @Keep
    data class NotifyMedal(
        var medalApi: MedalApi,
        var notifyId: Long,
        val bestRecordCase: BestRecordCase? = null
    )

}
