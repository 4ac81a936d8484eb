/*
 * Talks to the app server for one session: posts an API call as a form whose single field
 * paramMap carries the parameters as JSON, with the session cookie, culture and app id, and reads
 * the reply into an APIResponseWithData, whose dataMap holds each result as a JSON string.
 */
package com.peltevo.joiisports.apihandler;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.healthcenter.api.APIResponseWithData;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiRequestHandler {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    // the app's own serializer (dates as epoch milliseconds, enums by their code), as the
    // server writes the dataMap values
    private static final Gson GSON = com.peltevo.healthcenter.api.Constants.GSON;

    private final String serverUrl;
    private final String sessionId;
    private final String culture;
    private final String appId;

    public ApiRequestHandler(String serverUrl, String sessionId, String culture, String appId) {
        this.serverUrl = serverUrl;
        this.sessionId = sessionId;
        this.culture = culture;
        this.appId = appId;
    }

    /**
     * Posts to serverUrl + apiPath. A connection failure or an unreadable reply gives an
     * unsuccessful response with UNKNOWN_CLIENT_ERR (the client-side failure the upload worker retries on
     * and the repositories read as offline), whose errorMessage tells why.
     */
    public APIResponseWithData post(String apiPath, Object params) {
        Request.Builder builder = new Request.Builder()
                .url(serverUrl.replaceAll("/+$", "") + apiPath)
                .post(new FormBody.Builder().add("paramMap", GSON.toJson(params)).build());
        return send(builder);
    }

    /** Sends the request with the session, culture and app id headers and reads the app's envelope. */
    private APIResponseWithData send(Request.Builder builder) {
        if (sessionId != null) builder.header("Cookie", "JSESSIONID=" + sessionId);
        if (culture != null) builder.header("Culture", culture);
        if (appId != null) builder.header("AppId", appId);
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            APIResponseWithData result = response.body() == null ? null
                    : GSON.fromJson(response.body().string(), APIResponseWithData.class);
            if (result == null) {
                result = new APIResponseWithData();
                result.setErrorMessage("HTTP " + response.code());
                result.setErrorCode(com.peltevo.healthcenter.exception.ErrorCode.UNKNOWN_CLIENT_ERR);
            }
            return result;
        } catch (IOException | RuntimeException e) {
            APIResponseWithData result = new APIResponseWithData();
            result.setErrorMessage(e.toString());
            result.setErrorCode(com.peltevo.healthcenter.exception.ErrorCode.UNKNOWN_CLIENT_ERR);
            return result;
        }
    }

    /** Reads one dataMap entry as the given class; null when the entry is missing. */
    public <T> T getDataByClass(APIResponseWithData response, String key, Class<T> tClass) {
        if (response.getDataMap() == null || response.getDataMap().get(key) == null) {
            return null;
        }
        return GSON.fromJson(response.getDataMap().get(key), tClass);
    }

    /** Posts the named call under /joiihealth/api/. */
    public APIResponseWithData callApi(Context context, String apiName, Object params) {
        return post("/joiihealth/api/" + apiName, params);
    }

    /** Reads one dataMap entry as the given generic type; null when the entry is missing. */
    public <T> T getFieldByType(APIResponseWithData response, String key, TypeToken<T> typeToken) {
        if (response.getDataMap() == null || response.getDataMap().get(key) == null) {
            return null;
        }
        return GSON.fromJson(response.getDataMap().get(key), typeToken.getType());
    }

    /**
     * One of the server's dictionaries (food/GetDictionary; the key a DictionaryType code) read as
     * the given list type; null when the server refuses or lists nothing under the key.
     */
    public <T> T getDictionary(Context context, String key, TypeToken<T> typeToken) {
        APIResponseWithData response = callApi(context, "food/GetDictionary",
                java.util.Collections.singletonMap("keys", java.util.Collections.singletonList(key)));
        return response.isSuccess() ? getFieldByType(response, key, typeToken) : null;
    }

    /**
     * Posts the named call under /joiihealth/api/ as a multipart form: each parameter a text field
     * (an object as its JSON), each existing file a file part under its field name.
     */
    public APIResponseWithData postFiles(String apiName, java.util.Map<String, Object> params, java.util.Map<String, java.io.File> files) {
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        for (java.util.Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() != null) {
                body.addFormDataPart(param.getKey(), param.getValue() instanceof String || param.getValue() instanceof Number
                        ? String.valueOf(param.getValue()) : GSON.toJson(param.getValue()));
            }
        }
        for (java.util.Map.Entry<String, java.io.File> file : files.entrySet()) {
            if (file.getValue() != null && file.getValue().exists()) {
                body.addFormDataPart(file.getKey(), file.getValue().getName(),
                        okhttp3.RequestBody.create(file.getValue(), okhttp3.MediaType.parse("application/octet-stream")));
            }
        }
        Request.Builder builder = new Request.Builder().url(serverUrl.replaceAll("/+$", "") + "/joiihealth/api/" + apiName).post(body.build());
        return send(builder);
    }
}
