/*
 * Sends chat requests through ChatAIApi. Each method configures a fresh api object and executes it
 * with the inherited callback. It then returns ApiData, so the caller can match the reply arriving
 * in result by apiName.
 */
package com.peltevo.joiisports.viewmodel

import android.content.Context

import androidx.annotation.Keep

import com.peltevo.joiisports.retrofit.api.ChatAIApi

class ChatAIViewModel : BaseViewModel() {
    /**
     * The optional earlier message and reply go to prepareBearChat along with msg.
     */
    fun sendMsgToAI(msg: String, previousMsg: String? = null, previousReply: String? = null): ApiData {
        val api = ChatAIApi().apply {
            prepareBearChat(msg, previousMsg, previousReply)
        }
        // The request starts before ApiData is returned, so its outcome may reach result at any
        // time afterward.
        api.execute(
            callback = callback(api.apiName),
        )
        return ApiData(api.apiName, api)
    }

    /**
     * Context and the optional rain, temperature, air-quality and location values are handed to
     * setupChatWithAI, and any of them may be null.
     */
    fun sendMsgToTestAI(context: Context, msg: String, chanceOfRain: String? = null, temperature: String? = null, airQuality: String? = null, location: String? = null): ApiData {
        val api = ChatAIApi().apply {
            setupChatWithAI(context, msg, chanceOfRain, temperature, airQuality, location)
        }
        api.execute(
            callback = callback(api.apiName)
        )
        return ApiData(api.apiName, api)
    }

    fun getDefaultQuestion(): ApiData {
        val api = ChatAIApi().apply {
            prepareDefaultQuestion()
        }
        api.execute(
            callback = callback(api.apiName),
        )
        return ApiData(api.apiName, api)
    }

    /**
     * isAI defaults to false when it is not given.
     */
    @Keep
    data class ChatData(
        val isAI: Boolean = false,
        val msg: String,
    )
}
