/*
 * Stand-in for the app's server (see StubServer): one call as a handler sees it. params holds the
 * form field paramMap (a JSON object; values that the app JSON-encodes once more are decoded) and
 * any other form fields; account is the signed-in user, null for calls that need no session.
 * Handlers answer through addData, which stores each value JSON-encoded, as
 * APIResponseWithData.addData does.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiCall {
    static final Gson GSON = new Gson();

    public final String apiName;
    public final JsonObject params;
    public final Map<String, String> headers;
    public final Accounts.Account account;
    /** The address the call came from, as the server sees it. */
    public final String callerIp;
    final Map<String, String> dataMap = new LinkedHashMap<>();
    /** Answered as the envelope's data member (and its dataString) in place of the dataMap. */
    public JsonElement data;
    /** The files of a multipart form, by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    ApiCall(String apiName, JsonObject params, Map<String, String> headers, Accounts.Account account, String callerIp) {
        this.apiName = apiName;
        this.callerIp = callerIp;
        this.params = params;
        this.headers = headers;
        this.account = account;
    }

    /** A parameter as text, or null when it was not sent. */
    public String param(String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A parameter that must be there; refused with MISSING_REQUIRED_PARAMETER otherwise. */
    public String required(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError("MISSING_REQUIRED_PARAMETER", name + " is required");
        }
        return value;
    }

    /** A request header, case-insensitive, or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public void addData(String key, Object value) {
        dataMap.put(key, value == null ? null : GSON.toJson(value));
    }
}
