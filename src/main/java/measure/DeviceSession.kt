/*
 * A session with the EasyDoctor app for one signed-in user: sendSync asks the app to send back the
 * user's readings of a device type (0 blood sugar, 1 lipids, 2 waist and hip, 3 temperature,
 * 4 ECG, 99 any), as the "MjHcMessage" broadcast that EasyDoctorDataBroadcastReceiver takes.
 */
package measure

import android.content.Context
import android.content.Intent

class DeviceSession(private val context: Context) {

    fun sendSync(typeCode: Int, userId: Int, userAlias: String?) {
        val intent = Intent(ACTION_SYNC)
            .putExtra("type", typeCode)
            .putExtra("userId", userId)
            .putExtra("userAlias", userAlias)
            .putExtra("package", context.packageName)
        context.sendBroadcast(intent)
    }

    companion object {
        const val ACTION_SYNC = "MjHcSync"
    }
}
