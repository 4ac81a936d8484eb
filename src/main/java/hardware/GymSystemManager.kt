/*
 * The gym class the exercise screen joins over the gym server's socket. Its client speaks through
 * the bound BLE device service (BleDeviceManagerService), which holds the gym socket and the saved
 * seat login; there is no client while that service is not bound.
 */
package hardware

import ble.BleConnectionManager
import com.peltevo.gymsystem.listener.ClassInfoListener
import com.peltevo.gymsystem.listener.RealTimeInfoFromServerListener
import com.peltevo.gymsystem.listener.SocketConnectionListener
import com.peltevo.gymsystem.listener.UserLoginListener
import com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo
import com.peltevo.joiisports.services.BleDeviceManagerService

class GymSystemManager private constructor() {

    class GymClient internal constructor(private val service: BleDeviceManagerService) {

        /** A seat login is saved (the user has joined a class). */
        fun isEnabled(): Boolean = service.hasLoginInfo()

        /** The class's login was cleared: it has ended for this user. */
        fun isClassEnded(): Boolean = service.isUnbound()

        fun isConnected(): Boolean = service.isGymSocketConnected()

        fun getLoginInfo(): SocketConnectAndLoginInfo = service.getLoginInfo()

        fun connect(serverIp: String?, listener: SocketConnectionListener) {
            if (!service.isGymSocketConnected()) service.initGymSystemManager()
            service.connectSocket(serverIp, listener)
        }

        fun login(userId: String?, token: String?, loginInfo: SocketConnectAndLoginInfo, listener: UserLoginListener?) {
            service.loginUser(userId, token, loginInfo, listener)
        }

        fun requestClassInfo(listener: ClassInfoListener) {
            service.getClassInfoList(listener)
        }

        /** The listener hears the class's real-time info from the server while the class runs. */
        fun registerClassListener(listener: RealTimeInfoFromServerListener) {
            service.setRealTimeInfoListener(listener)
        }
    }

    val gymClient: GymClient?
        get() {
            val manager = BleConnectionManager.getInstance()
            return if (manager.isRegistered && manager.service != null) GymClient(manager.service) else null
        }

    companion object {
        private val instance = GymSystemManager()

        @JvmStatic
        fun getInstance(): GymSystemManager = instance
    }
}
