/*
 * Sends chat requests through a ChatService built from the base class's Retrofit instance. A
 * prepare or setup method sets the API name and parameters. execute then picks the service method
 * by that name and enqueues the call with the given callback. cancel only works after execute,
 * because call is lateinit until then.
 */
package com.peltevo.joiisports.retrofit.api

import android.content.Context
import androidx.annotation.Keep
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import service.ChatService
import retrofit2.Call
import retrofit2.Callback

class ChatAIApi : BaseApi() {
    lateinit var call: Call<Any>
    private var userMessage = UserMessage()
    private var chatService: ChatService

    @Keep
    data class UserMessage(
        var message: String = "",
        var chanceOfRain: String? = null,
        var temperature: String? = null,
        var airQuality: String? = null,
        var location: String? = null,
    )

    init {
        chatService = getRetrofit().create(ChatService::class.java)
    }

    fun prepareDefaultQuestion() {
        setApiName("GetDefaultQuestion")
        chatService = getRetrofit().create(ChatService::class.java)
    }

    override fun cancel() {
        call.cancel()
    }

    fun prepareBearChat(
        message: String,
        lastQuestion: String?,
        lastAnswer: String?,
    ) {
        setApiName("bearChat")
        getParamMap().put("userMessage", message)
        // The previous exchange is sent only when both values are present, and a lone question or
        // answer is dropped.
        if (null != lastQuestion && null != lastAnswer) {
            getParamMap().put("previous_msg", lastQuestion)
            getParamMap().put("previous_reply", lastAnswer)
        }
        setLongTimeout()
        // The service is rebuilt after setLongTimeout, so it comes from whatever getRetrofit
        // returns at that point.
        chatService = getRetrofit().create(ChatService::class.java)
    }

    fun setupChatWithAI(
        context: Context, question: String,
        chanceOfRain: String?, temperature: String?, airQuality: String?, location: String?
    ) {
        setApiName("chatWithAI")
        userMessage.message = question
        getParamMap().put("message", question)
        // Weather fields are copied only when chanceOfRain is non-null, and then the other three
        // must also be non-null or the !! throws.
        if (null != chanceOfRain) {
            userMessage.chanceOfRain = chanceOfRain
            userMessage.temperature = temperature!!
            userMessage.airQuality = airQuality!!
            userMessage.location = location!!
            getParamMap().put("chanceOfRain", chanceOfRain)
            getParamMap().put("temperature", temperature)
            getParamMap().put("airQuality", airQuality)
            getParamMap().put("location", location)
        }
    }

    fun execute(callback: Callback<Any>) {
        // Only the exact name GetDefaultQuestion takes this branch. Any other name, such as
        // bearChat, is passed to postChat along with the parameter map as a string.
        if (getApiName() == "GetDefaultQuestion") {
            call = chatService.getDefaultQuestion(
                CrashApplication.currentUserId,
                HeaderUtil.getPostHeaders(CrashApplication.instance)
            )
        } else {
            call = chatService.postChat(
                getApiName(), CrashApplication.currentUserId,
                HeaderUtil.getPostHeaders(CrashApplication.instance),
                getParamMapStr()
            )
        }
        call.enqueue(callback)
    }
}
