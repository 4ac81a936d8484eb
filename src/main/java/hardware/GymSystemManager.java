/*
 * The gym class the exercise screen joins over the gym server's socket. Its client speaks through
 * the bound BLE device service (BleDeviceManagerService), which holds the gym socket and the saved
 * seat login; there is no client while that service is not bound.
 */
package hardware;

import com.peltevo.gymsystem.listener.ClassInfoListener;
import com.peltevo.gymsystem.listener.RealTimeInfoFromServerListener;
import com.peltevo.gymsystem.listener.SocketConnectionListener;
import com.peltevo.gymsystem.listener.UserLoginListener;
import com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo;
import com.peltevo.joiisports.services.BleDeviceManagerService;

import ble.BleConnectionManager;

public class GymSystemManager {
    private static final GymSystemManager instance = new GymSystemManager();

    public static GymSystemManager getInstance() {
        return instance;
    }

    /** The client of the bound device service, or null while the service is not bound. */
    public GymClient getGymClient() {
        BleConnectionManager manager = BleConnectionManager.getInstance();
        BleDeviceManagerService service = manager.isRegistered() ? manager.getService() : null;
        return service == null ? null : new GymClient(service);
    }

    public static class GymClient {
        private final BleDeviceManagerService service;

        GymClient(BleDeviceManagerService service) {
            this.service = service;
        }

        /** A seat login is saved (the user has joined a class). */
        public boolean isEnabled() {
            return service.hasLoginInfo();
        }

        /** The class's login was cleared: it has ended for this user. */
        public boolean isClassEnded() {
            return service.isUnbound();
        }

        public boolean isConnected() {
            return service.isGymSocketConnected();
        }

        public SocketConnectAndLoginInfo getLoginInfo() {
            return service.getLoginInfo();
        }

        public void connect(String serverIp, SocketConnectionListener listener) {
            if (!service.isGymSocketConnected()) {
                service.initGymSystemManager();
            }
            service.connectSocket(serverIp, listener);
        }

        public void login(String userId, String token, SocketConnectAndLoginInfo loginInfo, UserLoginListener listener) {
            service.loginUser(userId, token, loginInfo, listener);
        }

        public void requestClassInfo(ClassInfoListener listener) {
            service.getClassInfoList(listener);
        }

        /** The listener hears the class's real-time info from the server while the class runs. */
        public void registerClassListener(RealTimeInfoFromServerListener listener) {
            service.setRealTimeInfoListener(listener);
        }
    }
}
