/*
 * The gym class the user is seated in, as the exercise screen reads it when a workout is saved:
 * the seat (gym server, classroom and bike ids the check-in stored) and the spinning bike paired
 * at home. disconnect leaves the class: the device service's gym socket is logged out and the
 * stored seat forgotten. Written from its caller, StartExerciseFragment.
 */
package P9;

import android.content.Context;

import com.peltevo.gymsystem.pojo.SocketConnectAndLoginInfo;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.Profile;
import com.peltevo.joiisports.services.BleDeviceManagerService;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;

import ble.BleConnectionManager;

public class GymSessionManager {
    private static GymSessionManager instance;

    public static synchronized GymSessionManager getInstance() {
        if (instance == null) {
            instance = new GymSessionManager();
        }
        return instance;
    }

    /** The seat and bike stored for the current class, or null when no seat is stored. */
    public GymSession getCurrentSession() {
        UserPreferences preferences = UserPreferences.getInstance(CrashApplication.instance);
        SocketConnectAndLoginInfo seat = preferences.getSocketLoginInfo();
        if (seat == null) {
            return null;
        }
        return new GymSession(seat, preferences.getSpinningBikeDeviceInfo());
    }

    /** Logs out of the gym socket (when the device service is bound) and forgets the seat. */
    public void disconnect(Context context) {
        UserPreferences preferences = UserPreferences.getInstance(context);
        SocketConnectAndLoginInfo seat = preferences.getSocketLoginInfo();
        BleDeviceManagerService service = BleConnectionManager.getInstance().getService();
        Profile profile = GlobalPojoFunction.getProfile(context);
        if (seat != null && service != null && profile != null) {
            service.logoutUser(profile.getuId(), preferences.getLoginToken(), seat, false);
        }
        preferences.setGymLoginInfo(null);
    }

    public static class GymSession {
        private final SocketConnectAndLoginInfo gymSeat;
        private final BleDeviceInfo spinningBike;

        GymSession(SocketConnectAndLoginInfo gymSeat, BleDeviceInfo spinningBike) {
            this.gymSeat = gymSeat;
            this.spinningBike = spinningBike;
        }

        public SocketConnectAndLoginInfo getGymSeat() {
            return gymSeat;
        }

        public BleDeviceInfo getSpinningBike() {
            return spinningBike;
        }

        // the class as the exercise screen ends it
        /** The seat belongs to a class (a server or classroom is set, not the -1 of a cleared seat). */
        public boolean isSessionActive() {
            Integer serverId = gymSeat.getServerId();
            Integer classroomId = gymSeat.getClassroomId();
            return (serverId != null && serverId != -1) || (classroomId != null && classroomId != -1);
        }

        /** The class's id: its classroom. */
        public String getSessionId() {
            return String.valueOf(gymSeat.getClassroomId());
        }

        /** A spinning bike rides with the class, so its data leads the exercise. */
        public boolean isSyncEnabled() {
            return spinningBike != null;
        }

        /**
         * Hands the class's session back to the gym server as the user leaves it: the seat is logged
         * out over the device service's gym socket (when the service is bound), the socket closed
         * after it when shutdown.
         */
        public void uploadSession(String userId, String userKey, String sessionId, boolean shutdown) {
            BleDeviceManagerService service = BleConnectionManager.getInstance().getService();
            if (service != null && String.valueOf(gymSeat.getClassroomId()).equals(sessionId)) {
                service.logoutUser(userId, userKey, gymSeat, shutdown);
            }
        }
    }
}
