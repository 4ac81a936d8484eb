/*
 * This phone as the EasyDoctor app is told of it when the body data screen asks it for readings:
 * maker, model and Android version.
 */
package com.peltevo.joiisports.manager

import android.content.Context
import android.os.Build
import org.json.JSONObject

class DeviceManager {

    fun getDevicesInfo(context: Context): String = JSONObject()
        .put("manufacturer", Build.MANUFACTURER)
        .put("model", Build.MODEL)
        .put("os", "Android " + Build.VERSION.RELEASE)
        .put("package", context.packageName)
        .toString()
}
