/*
 * The state every Retrofit request object of the app keeps between its builder methods and its
 * send: the API name, the request body, the parameter maps, and one Retrofit built on the server
 * setting (UserPreferences.getServerUrl) with the session client of ClientFactory. The builder
 * methods of a subclass fill the state; execute (or the subclass's own senders) reads it.
 */
package com.peltevo.joiisports.retrofit.api;

import com.peltevo.joiisports.apihandler.ApiHandler;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import network.ClientFactory;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class BaseApi {
    private final Retrofit retrofit;
    private String apiName = "";
    private RequestBody requestBody;
    private final HashMap<String, Object> paramMap = new HashMap<>();
    private final HashMap<String, String> newParamMap = new HashMap<>();

    public BaseApi() {
        retrofit = new Retrofit.Builder()
                .baseUrl(UserPreferences.getInstance(CrashApplication.instance).getServerUrl())
                .client(new ClientFactory().createClient(15, 15, 15))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(ApiHandler.gson))
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public HashMap<String, Object> getParamMap() {
        return paramMap;
    }

    public HashMap<String, String> getNewParamMap() {
        return newParamMap;
    }

    /** The paramMap as the server reads it: each value JSON-encoded, then the map itself. */
    public String getParamMapStr() {
        Map<String, String> encoded = new HashMap<>();
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            encoded.put(entry.getKey(), ApiHandler.jsonSerializer.toJson(entry.getValue()));
        }
        return ApiHandler.jsonSerializer.toJson(encoded);
    }

    public abstract void cancel();
}
