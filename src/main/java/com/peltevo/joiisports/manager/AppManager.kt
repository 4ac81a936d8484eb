/*
 * Gets the camera and the gallery ready once their permissions are granted (the app's photo
 * folder, what an earlier pick left cleared) and asks for the camera permission again.
 */
package com.peltevo.joiisports.manager

import android.app.Activity
import android.content.Context

class AppManager private constructor() {
    fun initCamera(context: Context) {
        FileManager.getInstance().getAppDir(context)
    }

    fun initGallery(context: Context) {
        FileManager.getInstance().prepareImagePicker(context)
    }

    fun requestCameraPermission(activity: Activity) {
        PermissionManager.getInstance().checkCameraPermission(activity)
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
