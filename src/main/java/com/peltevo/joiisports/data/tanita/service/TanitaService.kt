/*
 * Retrofit definitions for the Tanita endpoints: request a QR code, list all raw data, and fetch a
 * report image by id. Each call sends the cookie string as a Cookie header and adds the map's
 * entries as extra headers. The body is parsed as ApiResponse inside a Response, so callers can
 * check the HTTP status.
 */
package com.peltevo.joiisports.data.tanita.service

import network.ApiResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface TanitaService {

    @POST("/joiihealth/api/tanita/qrcode/user/data")
    suspend fun requestQRCode(
        @Header("Cookie") cookie : String,
        @HeaderMap headers : Map<String, String>) : Response<ApiResponse>

    @GET("/joiihealth/api/tanita/rawdata/list/all")
    suspend fun requestDataList(
        @Header("Cookie") cookie : String,
        @HeaderMap headers : Map<String, String>) : Response<ApiResponse>

    /**
     * The id fills the path segment, so 42 gives /joiihealth/api/tanita/rawdata/42/image.do.
     */
    @GET("/joiihealth/api/tanita/rawdata/{id}/image.do")
    suspend fun getReportImage(
        @Path("id") id : Long,
        @Header("Cookie") cookie : String,
        @HeaderMap headers : Map<String, String>) : Response<ApiResponse>
}
