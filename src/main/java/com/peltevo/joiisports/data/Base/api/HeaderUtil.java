/*
 * Builds the header maps sent with each API call. Every map carries the mode, the current time
 * both as epoch milliseconds and as formatted local text, the time zone, the app name, the
 * language, the client device id, a device description and the app version. The four builders
 * differ only in mode, Accept-Encoding and content type. Each call reads the clock, preferences
 * and wearable state again, so the headers describe the moment of the request. BaseHelper uses
 * getPostHeaders for JSON calls and getMultiPartPostHeaders for uploads.
 */
package com.peltevo.joiisports.data.Base.api;

import android.content.Context;
import android.os.Build;

import com.peltevo.healthcenter.enums.api.App;
import com.peltevo.joiisports.util.AppConfig;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import wearable.WearableHelper;

public class HeaderUtil {

    /**
     * JSON mode that asks for identity encoding, so replies come back uncompressed; no content
     * type is set.
     */
    public static Map<String, String> getHeaders(Context context) {

        Date date = new Date();
        Map<String, String> headers = new HashMap<>();
        headers.put("mode", "JSON");
        headers.put("nowUtc", String.valueOf(date.getTime()));
        // Formatted in the device's default time zone, while nowUtc holds the same instant as
        // milliseconds since the epoch.
        headers.put("now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN).format(date));
        headers.put("timeZone", AppUtils.getTimeZone(new Date().getTime()));
        headers.put("timeZoneId", TimeZone.getDefault().getID());
        headers.put("app", App.getByCode(AppConfig.APP_CODE).name());
        headers.put("language", AppConfig.getLanguage().getCode().toString());
        headers.put("clientDeviceId", UserPreferences.getClientDeviceId(context));
        String networkPrefix = "P0";
        // The marker is P1 only when WearableHelper reports a connected wearable; otherwise it
        // stays P0.
        if (WearableHelper.getInstance().isConnected(context)) {
            networkPrefix = "P1";
        }
        // Example: a model "X" on OS release 13 with a wearable connected gives "X(13)(P1)".
        headers.put("deviceInfo", UserPreferences.getDeviceModel() + "(" + Build.VERSION.RELEASE + ")" + "(" + networkPrefix + ")");
        headers.put("appVersion", "8.4.110");
        headers.put("Accept-Encoding", "identity");
        return headers;

    }

    /**
     * NORMAL mode with gzip or deflate allowed. The content type carries the boundary, so a
     * boundary of "abc" gives "multipart/form-data; boundary=abc".
     */
    public static Map<String, String> getMultiPartPostHeaders(Context context, String boundary) {

        Date date = new Date();
        Map<String, String> headers = new HashMap<>();
        headers.put("mode", "NORMAL");
        headers.put("nowUtc", String.valueOf(date.getTime()));
        headers.put("now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN).format(date));
        headers.put("timeZone", AppUtils.getTimeZone(new Date().getTime()));
        headers.put("timeZoneId", TimeZone.getDefault().getID());
        headers.put("app", App.getByCode(AppConfig.APP_CODE).name());
        headers.put("language", AppConfig.getLanguage().getCode().toString());
        headers.put("clientDeviceId", UserPreferences.getClientDeviceId(context));
        String networkPrefix = "P0";
        if (WearableHelper.getInstance().isConnected(context)) {
            networkPrefix = "P1";
        }
        headers.put("deviceInfo", UserPreferences.getDeviceModel() + "(" + Build.VERSION.RELEASE + ")" + "(" + networkPrefix + ")");
        headers.put("appVersion", "8.4.110");
        headers.put("Accept-Encoding", "gzip, deflate");
        headers.put("content-type", "multipart/form-data; boundary=" + boundary);

        return headers;
    }


    /**
     * Form-urlencoded UTF-8 with gzip allowed; BaseHelper.parseResponse inflates the body when the
     * reply is gzip-encoded.
     */
    public static Map<String, String> getPostHeaders(Context context) {

        Date date = new Date();
        Map<String, String> headers = new HashMap<>();
        headers.put("mode", "JSON");
        headers.put("nowUtc", String.valueOf(date.getTime()));
        headers.put("now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN).format(date));
        headers.put("timeZone", AppUtils.getTimeZone(new Date().getTime()));
        headers.put("timeZoneId", TimeZone.getDefault().getID());
        headers.put("app", App.getByCode(AppConfig.APP_CODE).name());
        headers.put("language", AppConfig.getLanguage().getCode().toString());
        headers.put("clientDeviceId", UserPreferences.getClientDeviceId(context));
        String networkPrefix = "P0";
        if (WearableHelper.getInstance().isConnected(context)) {
            networkPrefix = "P1";
        }
        headers.put("deviceInfo", UserPreferences.getDeviceModel() + "(" + Build.VERSION.RELEASE + ")" + "(" + networkPrefix + ")");
        headers.put("appVersion", "8.4.110");
        headers.put("Accept-Encoding", "gzip");
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        return headers;
    }


    /**
     * The same as getPostHeaders but without a content type, which leaves the body's own type in
     * force.
     */
    public static Map<String, String> getPostBodyHeaders(Context context) {

        Date date = new Date();
        Map<String, String> headers = new HashMap<>();
        headers.put("mode", "JSON");
        headers.put("nowUtc", String.valueOf(date.getTime()));
        headers.put("now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN).format(date));
        headers.put("timeZone", AppUtils.getTimeZone(new Date().getTime()));
        headers.put("timeZoneId", TimeZone.getDefault().getID());
        headers.put("app", App.getByCode(AppConfig.APP_CODE).name());
        headers.put("language", AppConfig.getLanguage().getCode().toString());
        headers.put("clientDeviceId", UserPreferences.getClientDeviceId(context));
        String networkPrefix = "P0";
        if (WearableHelper.getInstance().isConnected(context)) {
            networkPrefix = "P1";
        }
        headers.put("deviceInfo", UserPreferences.getDeviceModel() + "(" + Build.VERSION.RELEASE + ")" + "(" + networkPrefix + ")");
        headers.put("appVersion", "8.4.110");
        headers.put("Accept-Encoding", "gzip");

        return headers;

    }
}
