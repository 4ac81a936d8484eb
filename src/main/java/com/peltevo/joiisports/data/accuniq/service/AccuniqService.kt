/*
 * Retrofit interface for one form-encoded POST endpoint whose last path segment picks which
 * Accuniq API is called.
 */
package com.peltevo.joiisports.data.accuniq.service

import com.peltevo.joiisports.util.CrashApplication

import network.ApiResponse

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface AccuniqService {

    /**
     * Callers pass headers and form fields as maps. The Cookie header defaults to
     * CrashApplication.currentUserId, read each time the call is made, unless a cookie is passed
     * explicitly.
     */
    @FormUrlEncoded
    @POST("/joiihealth/api/accuniq/{apiName}")
    suspend fun request(
        @Path("apiName") apiName: String,
        @HeaderMap headers: Map<String, String>,
        @FieldMap paramMap: Map<String, String>,
        @Header("Cookie") cookie: String = CrashApplication.currentUserId
    ): Response<ApiResponse>
}
