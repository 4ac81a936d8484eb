/*
 * Wraps one API result as an immutable value: the name of the call, a ResourceStatus, an optional
 * payload and an optional message. Callers build it only through the companion factories, one per
 * status, so each status always gets the same pairing of fields.
 */
package com.peltevo.joiisports.retrofit.util

import androidx.annotation.Keep
import status.ResourceStatus

@Keep
data class Resource<out T>(val apiName:String, val status: ResourceStatus, val data: T?, val message: String?) {
    companion object {
        fun <T> success(apiName:String, data: T?): Resource<T> {
            return Resource(apiName, ResourceStatus.SUCCESS, data, null)
        }

        fun <T> loading(apiName:String, data: T?): Resource<T> {
            return Resource(apiName, ResourceStatus.LOADING, data, null)
        }

        /**
         * Logout, error and autoLogin are the only factories that require a message; the others
         * always set message to null.
         */
        fun <T> logout(apiName:String, message: String, data: T?): Resource<T> {
            return Resource(apiName, ResourceStatus.LOGOUT, data, message)
        }

        /**
         * Unlike logout, this takes no call name or message; apiName is fixed to an empty string
         * and message is null.
         */
        fun <T> logoutEmpty(data: T?): Resource<T> {
            return Resource("", ResourceStatus.LOGOUT, data, null)
        }

        fun <T> error(apiName:String, message: String, data: T?): Resource<T> {
            return Resource(apiName, ResourceStatus.ERROR, data, message)
        }

        fun <T> retry(apiName:String, data: T?): Resource<T> {
            return Resource(apiName, ResourceStatus.RETRY, data, null)
        }

        fun <T> offline(apiName:String, data: T?): Resource<T> {
            return Resource(apiName, ResourceStatus.OFFLINE, data, null)
        }

        fun <T> autoLogin(apiName:String, message: String, data: T?): Resource<T> {
            return Resource(apiName, ResourceStatus.AUTOLOGIN, data, message)
        }
    }
}
