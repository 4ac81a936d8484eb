/*
 * Keeps one STOMP websocket connection to a gym server, together with a login flag, while
 * subclasses supply the user type and the topic subscriptions. startSocketConnectionToServer
 * builds a new client, watches its lifecycle events, lets the subclass subscribe, and then
 * connects with a userType header. Lifecycle events drive the SocketConnectionListener and clear
 * the login flag when the socket closes. On an error, a logged-in user with auto reconnect enabled
 * gets a single-thread scheduler that repeats the whole connect sequence every 30 seconds until an
 * OPENED event shuts it down. Package-level static accessors let the anonymous callbacks read and
 * change the private state.
 */
package com.peltevo.gymsystem.manager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.reactivestreams.Publisher;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.gymsystem.listener.SocketConnectionListener;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.cycling.SystemInfoApi;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.apiresponse.GetAllGymInfoResp;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import okhttp3.WebSocket;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import ua.naiksoftware.stomp.LifecycleEvent;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompHeader;
import ua.naiksoftware.stomp.client.StompClient;

public abstract class GymSystemBase {

    private static final String TAG = "GymSystemBase";
    protected static final int HEADER_USER_TYPE_APP = 2;
    protected static final int HEADER_USER_TYPE_GATEWAY = 3;

    /**
     * Source-only marker for int parameters meant to hold the HEADER_USER_TYPE_* values; it has no
     * members, so it constrains nothing at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface UserType {
    }

    private Gson gson;
    private StompClient stompClient;
    private Disposable lifecycleDisposable;
    /**
     * Remembered so the reconnect task can reopen the same URL without the caller supplying it
     * again.
     */
    private volatile String serverWholeUrl = "";
    private Context context;
    /**
     * Gates automatic reconnection on ERROR; CLOSED events and non-reconnecting errors reset it to
     * false.
     */
    private volatile boolean userLogin = false;
    private volatile SocketConnectionListener mSocketConnectionListener;
    /**
     * Stays null until the first reconnect is scheduled, and is replaced by a new executor on each
     * later reconnect.
     */
    private volatile ScheduledExecutorService reconnectSocketService = null;

    /**
     * Calls the "getSystemInfo" API and returns its result directly, so callers wait for the
     * response. The wrapper is built in every case, but the gym list from "rsp" and the "callerIp"
     * field are filled in only when the call succeeds; after a failure they keep whatever defaults
     * GetAllGymInfoResp has.
     */
    public static GetAllGymInfoResp getAllGymInfo(final Context context) {
        final ApiRequestHandler apiRequestHandler = GlobalPojoFunction.getRequestHandler(context);
        APIResponseWithData apiResponse = apiRequestHandler.callApi(context, "getSystemInfo", null);
        GetAllGymInfoResp getAllGymInfoResp = new GetAllGymInfoResp(apiResponse);
        if (apiResponse.isSuccess()) {
            ArrayList<SystemInfoApi> allGymInfoList = apiRequestHandler.getFieldByType(apiResponse, "rsp", new TypeToken<ArrayList<SystemInfoApi>>() {});

            String callerIp = apiRequestHandler.getDataByClass(apiResponse, "callerIp", String.class);

            getAllGymInfoResp.setAllGymInfoList(allGymInfoList);
            getAllGymInfoResp.setCallerIp(callerIp);
        }
        return getAllGymInfoResp;
    }

    public abstract String getServerWholeUrl(final String serverIp);

    public abstract void subscribeAllTopic();

    public abstract int getUserType();

    public GymSystemBase(final Context context) {
        this.context = context;
        gson = new Gson();
    }

    /**
     * Builds the connect headers: one "userType" header holding the number as text, so the app
     * type 2 becomes "2".
     */
    private ArrayList<StompHeader> getWebSocketHeaderList(@UserType int userType) {
        final StompHeader headerForAppUser = new StompHeader("userType", String.valueOf(userType));
        final ArrayList<StompHeader> stompHeaderList = new ArrayList<>();
        stompHeaderList.add(headerForAppUser);
        return stompHeaderList;
    }

    /**
     * Each call creates a fresh client, which also happens on every reconnect attempt.
     * subscribeAllTopic runs before connect, so subclasses must register their topics on this new
     * client from getStompClient at that point.
     */
    public synchronized void startSocketConnectionToServer(final String serverWholeUrl, final SocketConnectionListener socketConnectionListener) {
        if (lifecycleDisposable != null) lifecycleDisposable.dispose();
        if (stompClient != null) stompClient.disconnect();
        stompClient = null;
        mSocketConnectionListener = socketConnectionListener;
        this.serverWholeUrl = serverWholeUrl;
        stompClient = Stomp.over(WebSocket.class, serverWholeUrl);

        lifecycleDisposable = stompClient.lifecycle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LifecycleEvent>() {

            @Override
            public void accept(LifecycleEvent value) throws Exception {
                // All three branches notify the listener only when one has been set; the ERROR
                // branch reports onSocketConnectError whether or not a reconnect is scheduled.
                switch (value.getType()) {
                    case OPENED:
                        AppUtils.log(TAG, "stompClient OPENED");
                        // A successful open ends any pending retry loop, so retries stop once the
                        // connection is restored.
                        stopSocketReconnectService();
                        if (getSocketListener(GymSystemBase.this) != null) getSocketListener(GymSystemBase.this).onSocketConnected();
                        break;
                    case CLOSED:
                        AppUtils.log(TAG, "stompClient CLOSED");
                        setUserLoginState(GymSystemBase.this, false);
                        if (getSocketListener(GymSystemBase.this) != null) getSocketListener(GymSystemBase.this).onSocketDisconnected();
                        break;
                    case ERROR:
                        // Reconnect only for a logged-in user with auto reconnect enabled
                        if (isUserLogin(GymSystemBase.this) && UserPreferences.getInstance(getContext(GymSystemBase.this)).isAutoReconnect()) {
                            reconnectSocket(GymSystemBase.this);
                        } else setUserLoginState(GymSystemBase.this, false);

                        AppUtils.log(TAG, "stompClient ERROR");
                        if (getSocketListener(GymSystemBase.this) != null) getSocketListener(GymSystemBase.this).onSocketConnectError();
                        break;
                }
            }
        });
        subscribeAllTopic();
        stompClient.connect(getWebSocketHeaderList(getUserType()));
    }

    public Gson getGson() {
        return gson;
    }

    public SocketConnectionListener getmSocketConnectionListener() {
        return mSocketConnectionListener;
    }

    public synchronized boolean isSocketConnected() {
        // Reports false before the first connection attempt, while no client exists yet.
        return stompClient != null && stompClient.isConnected();
    }

    /**
     * Disconnects only an open client, leaving the reconnect scheduler untouched; the login flag
     * is cleared only if a CLOSED lifecycle event follows.
     */
    public synchronized void disconnectSocketServerWithoutAnyAction() {
        if (isSocketConnected()) {
            stompClient.disconnect();
        }
    }

    public void setUserLogin(boolean b) {
        userLogin = b;
    }

    /**
     * The static accessors below give the anonymous lifecycle and reconnect callbacks access to
     * this instance's private fields.
     */
    static Context getContext(final GymSystemBase gymSystemBase) {
        return gymSystemBase.context;
    }

    static SocketConnectionListener getSocketListener(final GymSystemBase gymSystemBase) {
        return gymSystemBase.mSocketConnectionListener;
    }

    static String getServerUrl(final GymSystemBase gymSystemBase) {
        return gymSystemBase.serverWholeUrl;
    }

    static StompClient getClient(final GymSystemBase gymSystemBase) {
        return gymSystemBase.getStompClient();
    }

    static boolean isUserLogin(final GymSystemBase gymSystemBase) {
        return gymSystemBase.userLogin;
    }

    static void setUserLoginState(final GymSystemBase gymSystemBase, boolean b) {
        gymSystemBase.userLogin = b;
    }

    static void reconnectSocket(final GymSystemBase gymSystemBase) {
        gymSystemBase.startSocketReconnectService();
    }

    protected <T> FlowableTransformer applySchedulers() {
        return new FlowableTransformer() {
            @Override
            public Publisher apply(Flowable upstream) {
                return upstream.unsubscribeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public synchronized StompClient getStompClient() {
        return stompClient;
    }

    /**
     * Any earlier executor is shut down first, so at most one retry loop runs. The first attempt
     * comes 30 seconds after the error and then one every 30 seconds.
     */
    private void startSocketReconnectService() {
        stopSocketReconnectService();
        if (reconnectSocketService != null && !reconnectSocketService.isShutdown() && !reconnectSocketService.isTerminated()) {
            return;
        }
        reconnectSocketService = Executors.newSingleThreadScheduledExecutor();

        reconnectSocketService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Without a client there is no connection to retry, so the loop ends itself.
                if (GymSystemBase.getClient(GymSystemBase.this) == null) {
                    stopSocketReconnectService();
                    return;
                }

                // Exceptions are caught because a fixed-rate task that throws gets no further
                // runs, which would end the retry loop silently.
                try {
                    startSocketConnectionToServer(getServerUrl(GymSystemBase.this), getSocketListener(GymSystemBase.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 30L, 30L, TimeUnit.SECONDS);
    }

    public void stopSocketReconnectService() {
        if (reconnectSocketService != null) reconnectSocketService.shutdownNow();
    }

}
