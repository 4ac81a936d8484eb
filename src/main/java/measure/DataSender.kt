/*
 * Asks the EasyDoctor app for a kind of measurement (type 2 blood sugar, 3 lipids) from the
 * devices the screen names; the app answers with its "MjHcMessage" broadcast, which
 * EasyDoctorDataBroadcastReceiver stores. Without the app on the phone the screen is told so.
 */
package measure

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import helper.ToastHelper

class DataSender(private val activity: Activity) {

    fun sendData(type: Int, devicesInfo: String?) {
        val intent = Intent(ACTION_REQUEST)
            .putExtra("type", type)
            .putExtra("devices", devicesInfo)
            .putExtra("package", activity.packageName)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastHelper.show(activity, e.toString())
        }
    }

    companion object {
        const val ACTION_REQUEST = "MjHcRequest"
    }
}
