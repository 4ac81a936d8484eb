/*
 * The base of the app's Retrofit request classes (retrofit/api/*Api, data/accuniq, data/tanita):
 * a subclass sets apiName and fills paramMap, newParamMap or requestBody, then sends through its
 * service, created from retrofit. The Retrofit talks to the app server set in
 * UserPreferences.getServerUrl with ClientFactory's client (session cookie); a gzip reply (the
 * headers ask for one) is inflated, and a String or Any (Object) reply type gets the body as
 * text, any other type Gson's parse of it.
 */
package com.peltevo.joiisports.retrofit.api;

import com.peltevo.joiisports.apihandler.ApiHandler;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import network.ClientFactory;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApi {
    protected final Retrofit retrofit;
    private String apiName = "";
    protected final HashMap<String, Object> paramMap = new HashMap<>();
    protected final HashMap<String, Object> newParamMap = new HashMap<>();
    protected RequestBody requestBody;

    protected BaseApi() {
        OkHttpClient client = new ClientFactory().createClient(15, 15, 15).newBuilder()
                .addInterceptor(chain -> inflate(chain.proceed(chain.request())))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(UserPreferences.getInstance(CrashApplication.instance).getServerUrl())
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return type == String.class || type == Object.class ? ResponseBody::string : null;
                    }
                })
                .addConverterFactory(GsonConverterFactory.create(ApiHandler.jsonSerializer))
                .build();
    }

    private static Response inflate(Response response) {
        if (!"gzip".equalsIgnoreCase(response.header("Content-Encoding")) || response.body() == null) {
            return response;
        }
        ResponseBody body = response.body();
        return response.newBuilder().removeHeader("Content-Encoding").removeHeader("Content-Length")
                .body(ResponseBody.create(Okio.buffer(new GzipSource(body.source())), body.contentType(), -1L))
                .build();
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public HashMap<String, Object> getParamMap() {
        return paramMap;
    }

    /** paramMap as the server reads it: each value JSON-encoded, then the whole map. */
    public String getParamMapStr() {
        Map<String, String> encoded = new HashMap<>();
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            encoded.put(entry.getKey(), ApiHandler.jsonSerializer.toJson(entry.getValue()));
        }
        return ApiHandler.jsonSerializer.toJson(encoded);
    }

    public abstract void cancel();
}
