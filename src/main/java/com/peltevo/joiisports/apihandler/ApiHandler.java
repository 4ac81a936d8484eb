/*
 * Shared JSON serializer of the app's API layer: the same Gson the server envelopes use
 * (Constants.GSON, with its date, string and ApiBase code adapters). Callers name it jsonSerializer,
 * JsonSerializer or gson; all three are the one instance.
 */
package com.peltevo.joiisports.apihandler;

import com.google.gson.Gson;
import com.peltevo.healthcenter.api.Constants;

public class ApiHandler {
    public static final Gson jsonSerializer = Constants.GSON;
    public static final Gson JsonSerializer = jsonSerializer;
    public static final Gson gson = jsonSerializer;

    public static String serialize(Object value) {
        return jsonSerializer.toJson(value);
    }
}
