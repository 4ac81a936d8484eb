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
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class BaseApi {
    private Retrofit retrofit;
    private String apiName = "";
    private RequestBody requestBody;
    private final HashMap<String, Object> paramMap = new HashMap<>();
    private final HashMap<String, String> newParamMap = new HashMap<>();

    public BaseApi() {
        retrofit = buildRetrofit(15);
    }

    /** For the slow calls (the AI chat's answer): getRetrofit then waits 60 s instead of 15. */
    public void setLongTimeout() {
        retrofit = buildRetrofit(60);
    }

    private static Retrofit buildRetrofit(int timeoutSeconds) {
        return new Retrofit.Builder()
                .baseUrl(UserPreferences.getInstance(CrashApplication.instance).getServerUrl())
                .client(new ClientFactory().createClient(timeoutSeconds, timeoutSeconds, timeoutSeconds).newBuilder()
                        .addInterceptor(chain -> inflate(chain.proceed(chain.request()))).build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(ApiHandler.gson))
                .build();
    }

    /** HeaderUtil's headers ask for gzip, so OkHttp leaves the reply packed: it is inflated here. */
    private static Response inflate(Response response) {
        ResponseBody body = response.body();
        if (!"gzip".equalsIgnoreCase(response.header("Content-Encoding")) || body == null) {
            return response;
        }
        return response.newBuilder().removeHeader("Content-Encoding").removeHeader("Content-Length")
                .body(ResponseBody.create(Okio.buffer(new GzipSource(body.source())), body.contentType(), -1L))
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
