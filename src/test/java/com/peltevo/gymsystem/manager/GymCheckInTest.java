/*
 * Runs a gym check-in against two local servers. The ServerSignIn rule's app server lists the
 * gyms, and a GymServer set up per test holds classroom 7, which answers STOMP subscriptions and
 * seat logins. Each GymSystemForBLEBike opens a socket to the gym address taken from that list;
 * its connection events land in the shared events list, and userLogin's answer is awaited by
 * polling. The order is gym list, connect, login, then stopping the gym server to check that the
 * login is dropped.
 */
package com.peltevo.gymsystem.manager;

import android.app.Application;

import com.peltevo.gymsystem.listener.SocketConnectionListener;
import com.peltevo.gymsystem.listener.UserLoginListener;
import com.peltevo.gymsystem.pojo.LoginResultMessage;
import com.peltevo.healthcenter.api.cycling.SystemInfoApi;
import com.peltevo.joiisports.ServerSignIn;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.apiresponse.GetAllGymInfoResp;

import gymserver.GymServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Gym class check-in: the gym list from the app server, then a seat login over STOMP at the gym's server. */
@RunWith(RobolectricTestRunner.class)
public class GymCheckInTest {
    @Rule
    public final ServerSignIn signIn = ServerSignIn.signedIn();
    /**
     * Started before each test and stopped after it.
     */
    private GymServer gym;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Socket callbacks append here while the test thread polls it, which a copy-on-write list
     * tolerates.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startGym() throws Exception {
        // Classroom 7 is the one both logins target.
        gym = new GymServer(0);
        gym.addClassroom(7, "Spin", 1, 12, 1, 2, "B7", "B8");
        signIn.server.addGym(7, "Studio", "Room A", gym.address());
        GlobalPojoFunction.resetRequestHandler(app);
    }

    @After
    public void stopGym() throws Exception {
        gym.stop();
    }

    /**
     * Polls up to 300 times, 50 ms apart (about 15 seconds), idling the main looper each round so
     * posted callbacks run; the final assert fails if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The socket URL is built from the gym's public address, and each connection event is appended
     * to events.
     */
    private GymSystemForBLEBike connect(String address) throws InterruptedException {
        GymSystemForBLEBike bike = new GymSystemForBLEBike(app);
        bike.startSocketConnectionToServer(bike.getServerWholeUrl(address), new SocketConnectionListener() {
            public void onSocketConnected() { events.add("connected"); }
            public void onSocketDisconnected() { events.add("disconnected"); }
            public void onSocketConnectError() { events.add("error"); }
        });
        return bike;
    }

    /**
     * Logs in to classroom 7, seat B7, and waits for the first answer; a login error goes to
     * events instead.
     */
    private LoginResultMessage login(GymSystemForBLEBike bike, String userId) throws InterruptedException {
        List<LoginResultMessage> answers = new CopyOnWriteArrayList<>();
        bike.userLogin(userId, "Ann", 7, "B7", new UserLoginListener() {
            public void onUserLoginResponse(LoginResultMessage message) { answers.add(message); }
            public void onErrorOccur() { events.add("login error"); }
        });
        await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void checksInToASeatOnceAndLosesTheLoginWhenTheGymGoesAway() throws Exception {
        GetAllGymInfoResp gyms = GymSystemBase.getAllGymInfo(app);
        assertTrue(gyms.getErrorMessage(), gyms.isSuccess());
        // The app server sees the test as the loopback caller.
        assertEquals("127.0.0.1", gyms.getCallerIp());
        SystemInfoApi studio = gyms.getAllGymInfoList().get(0);
        assertEquals("Studio", studio.getCompanyName());

        GymSystemForBLEBike ann = connect(studio.getPublicIp());
        // Login must wait for the connection and for the subscription to the loginClassroom topic.
        await(() -> events.contains("connected") && gym.subscribed.contains("/user/topic/loginClassroom"));
        // The first connection reported user type "2".
        assertEquals("2", gym.connectUserTypes.get(0));
        assertTrue(login(ann, "u1").getResult());
        assertTrue(GymSystemBase.isUserLogin(ann));
        // Seat B7 now holds u1.
        assertEquals("u1", gym.seat(7, "B7").get("userUuid").getAsString());

        // Another user asking for the same bike is refused: the seat is taken.
        events.clear();
        GymSystemForBLEBike bob = connect(studio.getPublicIp());
        // With a second connection, the gym's subscription list must reach six entries before
        // logging in.
        await(() -> events.contains("connected") && gym.subscribed.size() == 6);
        LoginResultMessage refused = login(bob, "u2");
        assertFalse(refused.getResult());
        // The refusal carries error code 1.
        assertEquals(1, refused.getErrorCode());
        assertFalse(GymSystemBase.isUserLogin(bob));

        // The gym server goes away: with auto reconnect off, the login is dropped.
        events.clear();
        // Stopping the gym server closes both sockets.
        gym.stop();
        // Both sockets report; wait for Ann's, not just the first error.
        await(() -> events.contains("error") && !GymSystemBase.isUserLogin(ann) && !ann.isSocketConnected());
    }
}
