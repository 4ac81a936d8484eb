/*
 * Keeps one STOMP-over-WebSocket session to a gym class server. It connects with a userType
 * header, watches lifecycle events, and after an error retries every 30 seconds when the user is
 * logged in and auto-reconnect is enabled. Requests go to "/app" destinations, and replies come
 * back on "/user/topic" or "/topic" subscriptions. Each reply is parsed with Gson and passed, on
 * the Android main thread, to the listener stored most recently for that kind of message.
 * startSocketConnectionToServer has to run first, because every method reads stompClient: some
 * report an error when it is null, and the others call it without a check. The userLogin flag is
 * set by a successful login reply and cleared by logout, by a close, or by an error that does not
 * lead to a reconnect.
 */
package com.peltevo.gymsystem.manager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Publisher;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltevo.gymsystem.listener.ClassInfoListener;
import com.peltevo.gymsystem.listener.JoiiFitBindUserInfoListener;
import com.peltevo.gymsystem.listener.JoiiFitUnbindUserListener;
import com.peltevo.gymsystem.listener.JoiiFitUserInClassListener;
import com.peltevo.gymsystem.listener.RealTimeInfoFromServerListener;
import com.peltevo.gymsystem.listener.SocketConnectionListener;
import com.peltevo.gymsystem.listener.UserInfoForGymListener;
import com.peltevo.gymsystem.listener.UserLoginListener;
import com.peltevo.gymsystem.listener.UserLogoutListener;
import com.peltevo.gymsystem.pojo.GymClassInfo;
import com.peltevo.gymsystem.pojo.HeartRateBroadcastInfo;
import com.peltevo.gymsystem.pojo.LoginResultMessage;
import com.peltevo.gymsystem.pojo.RealTimeInfo;
import com.peltevo.gymsystem.pojo.UserInfoForGym;
import com.peltevo.gymsystem.pojo.joiifit.JoiiFitUserInfo;
import com.peltevo.gymsystem.pojo.joiifit.JoiiFitUserStatusInClass;
import com.peltevo.healthcenter.api.APIResponseWithData;
import com.peltevo.healthcenter.api.cycling.SystemInfoApi;
import com.peltevo.joiisports.apihandler.ApiRequestHandler;
import com.peltevo.joiisports.pojo.GlobalPojoFunction;
import com.peltevo.joiisports.pojo.apiresponse.GetAllGymInfoResp;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import okhttp3.WebSocket;

import org.json.JSONArray;

import ua.naiksoftware.stomp.LifecycleEvent;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompHeader;
import ua.naiksoftware.stomp.client.StompClient;
import ua.naiksoftware.stomp.client.StompMessage;

/**
 * One instance owns one client at a time and one listener field per message kind. Calling a
 * request method replaces the stored listener, so replies on the shared subscriptions go to
 * whichever caller registered last.
 */
public class GymSystemActionManager {
    private static final String TAG = "GymSystemActionManager";

    /**
     * Sent as the "userType" connect header. 3 is used when startSocketConnectionToServer is
     * called in broadcast mode and 2 otherwise, so reconnects from the timer always identify as 2.
     */
    private static final int HEADER_USER_TYPE_APP = 2;
    private static final int HEADER_USER_TYPE_GATEWAY = 3;

    private static final String URL_SERVER_TITLE = "ws://";
    private static final String URL_SERVER_WEB_SOCKET = "/joiiCycling/websocket";
    /**
     * A request goes to "/app" + type, for example "/app/loginClassroom", and its reply is read
     * from "/user/topic" + the same type. Real-time bike data uses "/topic" instead.
     */
    private static final String URL_ACTION_SEND = "/app";
    private static final String URL_ACTION_TOPIC_NORMAL = "/topic";
    private static final String URL_ACTION_TOPIC_USER = "/user/topic";
    private static final String URL_TYPE_LOGIN = "/loginClassroom";
    private static final String URL_TYPE_LOGOUT = "/logoutClassroom";
    private static final String URL_TYPE_GET_CLASSROOM_INFO = "/getClassroomInfo";
    private static final String URL_TYPE_REAL_TIME_INFO = "/realTimeInfo";
    /**
     * Filled by String.format with a long and a String. Reservation 12 and bike "B3" give
     * "/realTimeInfo/ant-bike/12/B3", which is then prefixed with "/topic".
     */
    private static final String URL_TYPE_REAL_TIME_INFO_ANT = "/realTimeInfo/ant-bike/%1$d/%2$s";
    private static final String URL_TYPE_GET_USER_INFO_FOR_GYM_MAP = "/getUserBikeMap";
    private static final String URL_TYPE_HEART_RATE_BROADCAST_INFO = "/heartRateBroadCast";
    /**
     * The send path carries the reservation id while the matching subscribe path (next constant)
     * does not. Id 42 is sent to "/app/getJoiiFitUserBikeMap/42", and its reply is read from
     * "/user/topic/getJoiiFitUserBikeMap".
     */
    private static final String URL_TYPE_HEART_RATE_BROADCAST_GET_USER_INFO_MAP_SEND = "/getJoiiFitUserBikeMap/%1$d";
    private static final String URL_TYPE_HEART_RATE_BROADCAST_GET_USER_INFO_MAP_SUBSCRIBE = "/getJoiiFitUserBikeMap";
    private static final String URL_TYPE_HEART_RATE_BROADCAST_BIND_USER_INFO = "/bindJoiiFitUserInfo";
    private static final String URL_TYPE_HEART_RATE_BROADCAST_UNBIND_USER_INFO = "/unBindJoiiFitUserInfo";

    /**
     * Volatile because the reconnect executor's thread reads it and replaces it (through
     * startSocketConnectionToServer) while the main thread also uses it.
     */
    private volatile StompClient stompClient;
    /**
     * Holds the lifecycle subscription of the current client. It is disposed before a new client
     * is built, so events from a replaced client no longer reach the listener.
     */
    private Disposable lifecycleDisposable;
    private Gson gson;

    /**
     * Volatile because the reconnect task reads it from the executor thread and passes it back
     * into startSocketConnectionToServer.
     */
    private volatile SocketConnectionListener mSocketConnectionListener;
    private ClassInfoListener mClassInfoListener;
    private UserLoginListener mUserLoginListener;
    private UserLogoutListener mUserLogoutListener;
    private RealTimeInfoFromServerListener realTimeInfoFromServerListener;
    private UserInfoForGymListener mUserInfoForGymListener;
    private JoiiFitBindUserInfoListener joiiFitBindUserInfoListener;
    private JoiiFitUnbindUserListener joiiFitUnbindUserListener;
    private JoiiFitUserInClassListener joiiFitUserInClassListener;
    /**
     * These four hold the per-call topic subscriptions. Each request method disposes the old one
     * before subscribing again, so at most one of each kind is active at once.
     */
    private Disposable joiiFitUserInClassDisposable;
    private Disposable joiiFitBindUserInfoDisposable;
    private Disposable joiiFitUnbindUserDisposable;
    private Disposable realTimeInfoFromServerDisposable;

    private Context context;
    /**
     * Remembered by startSocketConnectionToServer so the reconnect task can reopen the same
     * endpoint without the caller supplying it again.
     */
    private volatile String serverWholeUrl = "";
    /**
     * Decides, together with the auto-reconnect preference, whether a lifecycle ERROR schedules
     * reconnects. It is written from the main thread and read from the executor, hence volatile.
     */
    private volatile boolean userLogin = false;
    /**
     * Null until the first reconnect is scheduled. After stopSocketReconnectService it keeps the
     * shut-down executor rather than going back to null.
     */
    private volatile ScheduledExecutorService reconnectSocketService = null;

    /**
     * Only stores the context, which is later used for the auto-reconnect preference, and creates
     * the Gson instance that all parsing and serialising here shares.
     */
    public GymSystemActionManager(Context context){
        this.context = context;
        gson = new Gson();
    }

    /**
     * Calls the "getSystemInfo" HTTP API on the caller's thread and wraps the response. The result
     * object is returned on both success and failure, so callers have to check its success state
     * themselves.
     */
    public static GetAllGymInfoResp getAllGymInfo(Context context){
        ApiRequestHandler requester = GlobalPojoFunction.getRequestHandler(context);
        APIResponseWithData apiResponse = requester.callApi(context, "getSystemInfo",null);
        GetAllGymInfoResp result = new GetAllGymInfoResp(apiResponse);

        // On failure the gym list and caller IP are never set on the result, so they stay at
        // whatever GetAllGymInfoResp starts with.
        if (apiResponse.isSuccess()) {
            // Reads the "rsp" field as a typed list; the TypeToken keeps the SystemInfoApi element
            // type that generics would otherwise erase.
            ArrayList<SystemInfoApi> systemInfoApiList = requester.getFieldByType(apiResponse,"rsp",
                    new TypeToken<ArrayList<SystemInfoApi>>() {});
            String callerIp = requester.getDataByClass(apiResponse,"callerIp",
                    String.class);

            result.setAllGymInfoList(systemInfoApiList);
            result.setCallerIp(callerIp);
        }

        return result;
    }

    /**
     * Copies each metric argument into a RealTimeInfo and serialises it with Gson, so the JSON
     * keys follow RealTimeInfo's fields rather than these parameter names. Only sendRealTimeInfo
     * uses the string.
     */
    private String getRealTimeInfoString(long classroomId,
                                         String bikeId,
                                         int durationSec,
                                         int maxHeartRate,
                                         int minHeartRate,
                                         int avgHeartRate,
                                         int heartRate,
                                         float distanceKM,
                                         float speedKMH,
                                         int cadenceRPM,
                                         int powerWat,
                                         int powerAvgWat,
                                         int powerMaxWat,
                                         int totalWorkKJ,
                                         float resistancePercent,
                                         int caloriesKcal,
                                         int intensity,
                                         int currentZone,
                                         int zone1Sec,
                                         int zone2Sec,
                                         int zone3Sec,
                                         int zone4Sec,
                                         int zone5Sec,
                                         int steps,
                                         int floors,
                                         int validCount,
                                         int validDuration,
                                         double latitude,
                                         double longitude,
                                         double altitude) {
        RealTimeInfo realTimeInfo = new RealTimeInfo();

        realTimeInfo.setClassroomId(classroomId);
        realTimeInfo.setBikeId(bikeId);
        realTimeInfo.setDurationSec(durationSec);
        realTimeInfo.setMaxHeartRate(maxHeartRate);
        realTimeInfo.setMinHeartRate(minHeartRate);
        realTimeInfo.setAvgHeartRate(avgHeartRate);
        realTimeInfo.setHeartRate(heartRate);
        realTimeInfo.setDistanceKM(distanceKM);
        realTimeInfo.setSpeedKMH(speedKMH);
        realTimeInfo.setCadenceRPM(cadenceRPM);
        realTimeInfo.setPowerWat(powerWat);
        realTimeInfo.setPowerAvgWat(powerAvgWat);
        realTimeInfo.setPowerMaxWat(powerMaxWat);
        realTimeInfo.setTotalWorkKJ(totalWorkKJ);
        realTimeInfo.setResistancePercent(resistancePercent);
        realTimeInfo.setCaloriesKcal(caloriesKcal);
        realTimeInfo.setIntensity(intensity);
        realTimeInfo.setCurrentZone(currentZone);
        realTimeInfo.setZone1Sec(zone1Sec);
        realTimeInfo.setZone2Sec(zone2Sec);
        realTimeInfo.setZone3Sec(zone3Sec);
        realTimeInfo.setZone4Sec(zone4Sec);
        realTimeInfo.setZone5Sec(zone5Sec);
        realTimeInfo.setSteps(steps);
        realTimeInfo.setFloors(floors);
        realTimeInfo.setValidCount(validCount);
        realTimeInfo.setValidDuration(validDuration);
        realTimeInfo.setLatitude(latitude);
        realTimeInfo.setLongitude(longitude);
        realTimeInfo.setAltitude(altitude);

        return gson.toJson(realTimeInfo,RealTimeInfo.class);
    }


    /**
     * Builds the JSON body shared by login and logout, so both send the same four values.
     */
    private String getUserInfoString(String cardId, String cardInfo, Integer userId, String classRoomReservationId) {
        UserInfoForGym userInfoForGym = new UserInfoForGym(cardId, cardInfo, userId, classRoomReservationId);

        return gson.toJson(userInfoForGym, UserInfoForGym.class);
    }

    /**
     * Returns a list with a single "userType" header whose value is the decimal string of the
     * argument, for example "2".
     */
    private ArrayList<StompHeader> getWebSocketHeaderList(int userType) {
        StompHeader header = new StompHeader("userType", String.valueOf(userType));
        ArrayList<StompHeader> list = new ArrayList<>();
        list.add(header);
        return list;
    }

    /**
     * Each call stops any running executor and starts a fresh single-thread one. Its task first
     * runs 30 seconds later and then every 30 seconds, and every run reconnects using the stored
     * URL and listener.
     */
    private void startSocketReconnectService() {
        stopSocketReconnectService();

        AppUtils.log(TAG, "startSocketReconnectService");

        if (reconnectSocketService != null &&
                (!reconnectSocketService.isShutdown() && !reconnectSocketService.isTerminated())) return;

        reconnectSocketService = Executors.newSingleThreadScheduledExecutor();
        // Fixed rate: a run that takes longer than 30 seconds delays the next one instead of
        // overlapping it, because the executor has only one thread.
        reconnectSocketService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                AppUtils.log(TAG, "reconnect socket");
                // With no client there is nothing to reconnect, so the task shuts its own executor
                // down.
                if (stompClient == null) {
                    stopSocketReconnectService();
                    return;
                }

                AppUtils.log(TAG, "send reconnect socket");
                // An exception escaping a scheduleAtFixedRate task would cancel all later runs, so
                // it is caught here and printed to keep the retries going.
                try {
                    // Passes false for broadcast mode, so a gateway that reconnects here sends
                    // userType 2. If this attempt raises ERROR again, the handler calls
                    // startSocketReconnectService, which replaces this executor and restarts the
                    // 30-second wait.
                    startSocketConnectionToServer(serverWholeUrl, mSocketConnectionListener, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 30, 30, TimeUnit.SECONDS);
    }

    /**
     * Called once for each new client, before connect(). It subscribes to the classroom-info,
     * user-bike-map and login reply topics. These subscriptions are not kept in fields, so they
     * end only with their client.
     */
    private void subscribeAllTopic() {
        stompClient.topic(URL_ACTION_TOPIC_USER + URL_TYPE_GET_CLASSROOM_INFO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        // The payload is a JSON array of GymClassInfo objects. The TypeToken keeps
                        // the element type, so Gson builds GymClassInfo objects rather than
                        // generic maps.
                        ArrayList<GymClassInfo> classInfoList = gson.fromJson(stompMessage.getPayload(), new TypeToken<ArrayList<GymClassInfo>>(){}.getType());
                        AppUtils.log(TAG, "getClassInfoList topic: " + stompMessage.getPayload());
                        mClassInfoListener.onGetClassInfo(classInfoList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "getClassInfoList topic error: " + throwable);
                        if (mClassInfoListener != null) {
                            mClassInfoListener.onErrorOccur();
                        }
                    }
                });

        stompClient.topic(URL_ACTION_TOPIC_USER + URL_TYPE_GET_USER_INFO_FOR_GYM_MAP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        // Starts as an empty list, so a null payload still reaches the listener as
                        // an empty list rather than null.
                        List<UserInfoForGym> userInfoList = new ArrayList<>();
                        if (stompMessage.getPayload() != null) {
                            // Drop null entries before parsing
                            JSONArray jsonArray = new JSONArray(stompMessage.getPayload());
                            // For example, "[{...}, null, {...}]" is rebuilt as a two-element
                            // array, so the list Gson returns holds no null entries for the
                            // listener to trip over.
                            JSONArray jsonArrayFixed = new JSONArray();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (!jsonArray.isNull(i)) {
                                    jsonArrayFixed.put(jsonArray.get(i));
                                }
                            }
                            userInfoList = gson.fromJson(jsonArrayFixed.toString(), new TypeToken<List<UserInfoForGym>>(){}.getType());
                        }
                        AppUtils.log(TAG, "getUserInfoForGymMap topic: " + stompMessage.getPayload());
                        if (mUserInfoForGymListener != null) {
                            mUserInfoForGymListener.onGetUserInfoForGym(userInfoList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "getUserInfoForGymMap topic error: " + throwable);
                        if (mUserInfoForGymListener != null) {
                            mUserInfoForGymListener.onErrorOccur();
                        }
                    }
                });

        stompClient.topic(URL_ACTION_TOPIC_USER + URL_TYPE_LOGIN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        // Parses the reply into a LoginResultMessage; the next lines read its
                        // result flag.
                        LoginResultMessage loginResultMessage = gson.fromJson(stompMessage.getPayload(), LoginResultMessage.class);
                        AppUtils.log(TAG, "userLogin topic: " + loginResultMessage.getResult());
                        // Only a true result sets the flag. A false result leaves it as it was, so
                        // an earlier successful login is not cleared here.
                        if (loginResultMessage.getResult()) {
                            userLogin = true;
                        }
                        if (mUserLoginListener != null) {
                            mUserLoginListener.onUserLoginResponse(loginResultMessage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "userLogin topic error: " + throwable);
                        if (mUserLoginListener != null) {
                            mUserLoginListener.onErrorOccur();
                        }
                    }
                });
    }

    /**
     * Shared threading for sends: subscribe on the IO pool, deliver callbacks on the main thread,
     * and unsubscribe on a new thread. The raw types let it be composed onto any Flowable.
     */
    protected <T> FlowableTransformer applySchedulers() {
        return new FlowableTransformer() {
            @Override
            public Publisher apply(Flowable upstream) {
                return upstream
                        .unsubscribeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Only asks the current client to disconnect. stompClient, the lifecycle subscription and any
     * reconnect executor are left in place.
     */
    public synchronized void disconnectSocketServerWithoutAnyAction() {
        if (isSocketConnected()) {
            stompClient.disconnect();
        }
    }

    /**
     * The listener is stored before the null check, so a later classroom-info reply still reaches
     * it. With no client, the connection listener is notified instead of this one.
     */
    public void getClassInfoList(final ClassInfoListener classInfoListener) {
        mClassInfoListener = classInfoListener;
        if (stompClient == null) {
            if (mSocketConnectionListener != null) {
                mSocketConnectionListener.onSocketConnectError();
            }
            return;
        }

        // The request has no body. The reply arrives through the subscription made in
        // subscribeAllTopic, not through this send.
        stompClient.send(URL_ACTION_SEND + URL_TYPE_GET_CLASSROOM_INFO, null)
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "getClassInfoList send: " + gson.toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed send is reported to the class-info listener as well as logged.
                        if (mClassInfoListener != null) {
                            mClassInfoListener.onErrorOccur();
                        }
                        AppUtils.log(TAG, "getClassInfoList send Throwable: " + gson.toJson(throwable, Throwable.class));
                    }
                });

    }

    /**
     * Disposes any earlier subscription, subscribes to the reply topic, and then sends the
     * request. The subscription is in place before the send, so its reply is not missed. A failed
     * send is only logged.
     */
    public void getJoiiFitUserInClass(long classRoomReservationId, final JoiiFitUserInClassListener joiiFitUserInClassListener){
        this.joiiFitUserInClassListener = joiiFitUserInClassListener;
        if (joiiFitUserInClassDisposable != null) {
            joiiFitUserInClassDisposable.dispose();
        }
        joiiFitUserInClassDisposable = stompClient.topic(URL_ACTION_TOPIC_USER + URL_TYPE_HEART_RATE_BROADCAST_GET_USER_INFO_MAP_SUBSCRIBE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        // The payload is parsed as a list of JoiiFitUserStatusInClass and passed
                        // on in the same form.
                        List<JoiiFitUserStatusInClass> joiiFitUserInfoList = gson.fromJson(stompMessage.getPayload(), new TypeToken<List<JoiiFitUserStatusInClass>>(){}.getType());
                        AppUtils.log(TAG, "getJoiiFitUserInClass topic: " + stompMessage.getPayload());
                        // Reads the field rather than the parameter, so a listener replaced by a
                        // later call is the one that gets notified.
                        if (GymSystemActionManager.this.joiiFitUserInClassListener != null) {
                            GymSystemActionManager.this.joiiFitUserInClassListener.onGetJoiiFitUserInClass(joiiFitUserInfoList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "getJoiiFitUserInClass topic error: " + throwable);
                        if (GymSystemActionManager.this.joiiFitUserInClassListener != null) {
                            GymSystemActionManager.this.joiiFitUserInClassListener.onErrorOccur();
                        }
                    }
                });

        // Uses the one-argument send, so the request carries only the destination, with the
        // reservation id in its path.
        stompClient.send(URL_ACTION_SEND + String.format(URL_TYPE_HEART_RATE_BROADCAST_GET_USER_INFO_MAP_SEND, classRoomReservationId))
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "getJoiiFitUserInClass send: " + gson.toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "getJoiiFitUserInClass send Throwable: " + gson.toJson(throwable, Throwable.class));
                    }
                });
    }

    /**
     * Pure string join with no validation, so any port or host form the caller passes ends up in
     * the URL unchanged.
     */
    public String getServerWholeUrl(String serverIpAddress) {
        return URL_SERVER_TITLE + serverIpAddress + URL_SERVER_WEB_SOCKET;
    }

    /**
     * The class id is appended as a path segment, so id 7 is sent to "/app/getUserBikeMap/7", and
     * the reply comes through the subscription made in subscribeAllTopic. With no client this
     * reports to the given listener, not to the connection listener.
     */
    public void getUserInfoInClass(long classId, final UserInfoForGymListener userInfoForGymListener) {
        mUserInfoForGymListener = userInfoForGymListener;
        if (stompClient == null) {
            if (userInfoForGymListener != null) {
                userInfoForGymListener.onErrorOccur();
            }
            return;
        }

        stompClient.send(URL_ACTION_SEND + URL_TYPE_GET_USER_INFO_FOR_GYM_MAP + "/" + classId, null)
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "getUserInfoInClass send: " + gson.toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "getUserInfoInClass send Throwable: " + gson.toJson(throwable, Throwable.class));
                    }
                });
    }

    /**
     * Shares the instance lock with startSocketConnectionToServer, so it never sees a client while
     * that method is in the middle of replacing it.
     */
    public synchronized boolean isSocketConnected() {
        return stompClient != null && stompClient.isConnected();
    }

    public boolean isUserLogin() {
        return userLogin;
    }

    /**
     * Same subscribe-then-send sequence as getJoiiFitUserInClass: replaces the bind reply
     * subscription, then sends the user as JSON. The reply is parsed as a LoginResultMessage, and
     * a failed send is only logged.
     */
    public void sendJoiiFitUserInfo(JoiiFitUserInfo joiiFitUserInfo, final JoiiFitBindUserInfoListener joiiFitBindUserInfoListener) {
        this.joiiFitBindUserInfoListener = joiiFitBindUserInfoListener;

        if (joiiFitBindUserInfoDisposable != null) {
            joiiFitBindUserInfoDisposable.dispose();
        }
        joiiFitBindUserInfoDisposable = stompClient.topic(URL_ACTION_TOPIC_USER + URL_TYPE_HEART_RATE_BROADCAST_BIND_USER_INFO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        LoginResultMessage loginResultMessage = gson.fromJson(stompMessage.getPayload(), LoginResultMessage.class);
                        if (GymSystemActionManager.this.joiiFitBindUserInfoListener != null) {
                            GymSystemActionManager.this.joiiFitBindUserInfoListener.onBindUserInfoListener(loginResultMessage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (GymSystemActionManager.this.joiiFitBindUserInfoListener != null) {
                            GymSystemActionManager.this.joiiFitBindUserInfoListener.onErrorOccur();
                        }
                    }
                });

        stompClient.send(URL_ACTION_SEND + URL_TYPE_HEART_RATE_BROADCAST_BIND_USER_INFO, gson.toJson(joiiFitUserInfo, JoiiFitUserInfo.class))
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "sendJoiiFitUserInfo send: " + gson.toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "sendJoiiFitUserInfo send Throwable: " + gson.toJson(throwable, Throwable.class));
                    }
                });
    }

    /**
     * Sends one snapshot of metrics without waiting for any reply. With no client the connection
     * listener gets an error; once sent, success or failure is only logged.
     */
    public void sendRealTimeInfo(long classroomId,
                                 String bikeId,
                                 int durationSec,
                                 int maxHeartRate,
                                 int minHeartRate,
                                 int avgHeartRate,
                                 int heartRate,
                                 float distanceKM,
                                 float speedKMH,
                                 int cadenceRPM,
                                 int powerWat,
                                 int powerAvgWat,
                                 int powerMaxWat,
                                 int totalWorkKJ,
                                 float resistancePercent,
                                 int caloriesKcal,
                                 int intensity,
                                 int currentZone,
                                 int zone1Sec,
                                 int zone2Sec,
                                 int zone3Sec,
                                 int zone4Sec,
                                 int zone5Sec,
                                 int steps,
                                 int floors,
                                 int validCount,
                                 int validDuration,
                                 double latitude,
                                 double longitude,
                                 double altitude) {

        AppUtils.log(TAG, "sendRealTimeInfo method called.");
        if (stompClient == null) {
            if (mSocketConnectionListener != null){
                mSocketConnectionListener.onSocketConnectError();
            }
            return;
        }

        stompClient.send(URL_ACTION_SEND + URL_TYPE_REAL_TIME_INFO, getRealTimeInfoString(
                classroomId,
                bikeId,
                durationSec,
                maxHeartRate,
                minHeartRate,
                avgHeartRate,
                heartRate,
                distanceKM,
                speedKMH,
                cadenceRPM,
                powerWat,
                powerAvgWat,
                powerMaxWat,
                totalWorkKJ,
                resistancePercent,
                caloriesKcal,
                intensity,
                currentZone,
                zone1Sec,
                zone2Sec,
                zone3Sec,
                zone4Sec,
                zone5Sec,
                steps,
                floors,
                validCount,
                validDuration,
                latitude,
                longitude,
                altitude
        )).compose(applySchedulers())
          .subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    AppUtils.log(TAG, "sendRealTimeInfo send success: " + gson.toJson(o, Object.class));
                }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppUtils.log(TAG, "sendRealTimeInfo send Throwable: " + gson.toJson(throwable, Throwable.class));
            }
          });
    }

    /**
     * Subscribes to the public real-time topic for one reservation and bike, and sends nothing.
     * The previous subscription is disposed first, so only one bike is followed at a time.
     */
    public void setRealTimeInfoFromServerListener(long userReservationId, String bikeId, final RealTimeInfoFromServerListener realTimeInfoFromServerListener) {
        this.realTimeInfoFromServerListener = realTimeInfoFromServerListener;
        if (realTimeInfoFromServerDisposable != null) {
            realTimeInfoFromServerDisposable.dispose();
        }
        realTimeInfoFromServerDisposable = stompClient.topic(URL_ACTION_TOPIC_NORMAL +
                String.format(URL_TYPE_REAL_TIME_INFO_ANT,
                userReservationId,
                bikeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        // Each message is a RealTimeInfo in the same JSON form that
                        // getRealTimeInfoString produces for sending.
                        RealTimeInfo realTimeInfo = gson.fromJson(stompMessage.getPayload(), RealTimeInfo.class);

                        AppUtils.log(TAG, "get realtime info ant plus topic: " + stompMessage.getPayload());

                        if (GymSystemActionManager.this.realTimeInfoFromServerListener != null) {
                            GymSystemActionManager.this.realTimeInfoFromServerListener.onGetRealTimeInfoFromServer(realTimeInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "get realtime info ant plus topic error: " + throwable);
                        if (GymSystemActionManager.this.realTimeInfoFromServerListener != null) {
                            GymSystemActionManager.this.realTimeInfoFromServerListener.onErrorOccur();
                        }
                    }
                });
    }

    /**
     * Lets callers set the login flag directly, which decides whether the next lifecycle ERROR
     * schedules reconnects.
     */
    public void setReconnectStatus(boolean userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * Tears down the previous client, builds a new one for the URL, subscribes to its lifecycle
     * and reply topics, and only then connects. That order ensures the OPENED event and early
     * replies have subscribers. The method is synchronized because the reconnect executor also
     * calls it.
     */
    public synchronized void startSocketConnectionToServer(String serverWholeUrl, SocketConnectionListener socketConnectionListener, boolean isBroadcastMode) {
        // Disposing the old lifecycle subscription before disconnecting keeps the old client's
        // CLOSED event from clearing userLogin or calling onSocketDisconnected for this new
        // attempt.
        if (lifecycleDisposable != null) lifecycleDisposable.dispose();
        if (stompClient != null) stompClient.disconnect();
        stompClient = null;
        mSocketConnectionListener = socketConnectionListener;
        this.serverWholeUrl = serverWholeUrl;

        // Creates the client over the OkHttp WebSocket transport. Creating it does not open the
        // connection; connect() at the end does that.
        stompClient = Stomp.over(WebSocket.class, serverWholeUrl);

        lifecycleDisposable = stompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LifecycleEvent>() {
                    @Override
                    public void accept(LifecycleEvent lifecycleEvent) throws Exception {
                        // Only OPENED, ERROR and CLOSED are handled; any other event type is
                        // ignored.
                        switch (lifecycleEvent.getType()) {
                            case OPENED:
                                AppUtils.log(TAG, "stompClient OPENED");
                                // A successful open ends the retry loop, so a connection made by
                                // the timer stops further attempts.
                                stopSocketReconnectService();
                                if (mSocketConnectionListener != null) {
                                    mSocketConnectionListener.onSocketConnected();
                                }
                                break;

                            case ERROR:
                                // Reconnects only when logged in and the stored preference allows
                                // it; otherwise the login flag is cleared so later errors do not
                                // retry either. The listener hears about the error in both cases.
                                if (isUserLogin() && UserPreferences.getInstance(context).isAutoReconnect()) {
                                    startSocketReconnectService();
                                } else {
                                    userLogin = false;
                                }
                                AppUtils.log(TAG, "stompClient ERROR : " + lifecycleEvent.getException());
                                if (mSocketConnectionListener != null) {
                                    mSocketConnectionListener.onSocketConnectError();
                                }
                                break;

                            case CLOSED:
                                AppUtils.log(TAG, "stompClient CLOSED");
                                // Clearing the flag here means that an ERROR arriving after a
                                // CLOSED does not schedule reconnects.
                                userLogin = false;

                                if (mSocketConnectionListener != null) {
                                    mSocketConnectionListener.onSocketDisconnected();
                                }
                                break;
                        }
                    }
                });

        // The reply topics are subscribed again for each new client, because the previous ones
        // belonged to the client that was disconnected.
        subscribeAllTopic();
        int userType = isBroadcastMode? HEADER_USER_TYPE_GATEWAY: HEADER_USER_TYPE_APP;
        // Broadcast mode sends userType 3 and normal mode sends 2.
        stompClient.connect(getWebSocketHeaderList(userType));
    }

    /**
     * shutdownNow also interrupts a reconnect that is running. The field keeps the shut-down
     * executor, and startSocketReconnectService replaces it on its next call.
     */
    public void stopSocketReconnectService() {
        AppUtils.log(TAG, "stopSocketReconnectService");
        if (reconnectSocketService != null) {
            reconnectSocketService.shutdownNow();
        }
    }

    /**
     * Same subscribe-then-send sequence as sendJoiiFitUserInfo, on the unbind topic. The reply is
     * parsed as a LoginResultMessage, and a failed send is only logged.
     */
    public void unbindJoiiFitUser(JoiiFitUserInfo joiiFitUserInfo, final JoiiFitUnbindUserListener joiiFitUnbindUserListener) {
        this.joiiFitUnbindUserListener = joiiFitUnbindUserListener;

        if (joiiFitUnbindUserDisposable != null) {
            joiiFitUnbindUserDisposable.dispose();
        }
        joiiFitUnbindUserDisposable = stompClient.topic(URL_ACTION_TOPIC_USER + URL_TYPE_HEART_RATE_BROADCAST_UNBIND_USER_INFO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        LoginResultMessage loginResultMessage = gson.fromJson(stompMessage.getPayload(), LoginResultMessage.class);
                        if (GymSystemActionManager.this.joiiFitUnbindUserListener != null) {
                            GymSystemActionManager.this.joiiFitUnbindUserListener.onUnbindUserListener(loginResultMessage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "send user info topic error: " + throwable);
                        if (GymSystemActionManager.this.joiiFitUnbindUserListener != null) {
                            GymSystemActionManager.this.joiiFitUnbindUserListener.onErrorOccur();
                        }
                    }
                });

        stompClient.send(URL_ACTION_SEND + URL_TYPE_HEART_RATE_BROADCAST_UNBIND_USER_INFO, gson.toJson(joiiFitUserInfo, JoiiFitUserInfo.class))
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "unbindJoiiFitUser send: " + gson.toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "unbindJoiiFitUser send Throwable: " + gson.toJson(throwable, Throwable.class));
                    }
                });
    }

    /**
     * Sends the heart-rate info as JSON without any listener. Both the send result and any failure
     * are only logged.
     */
    public void uploadHeartRateBroadcastInfoList(HeartRateBroadcastInfo heartRateBroadcastInfo) {
        stompClient.send(URL_ACTION_SEND + URL_TYPE_HEART_RATE_BROADCAST_INFO, gson.toJson(heartRateBroadcastInfo, HeartRateBroadcastInfo.class))
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "uploadHeartRateBroadcastInfoList send: " + gson.toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "uploadHeartRateBroadcastInfoList send Throwable: " + gson.toJson(throwable, Throwable.class));
                    }
                });
    }

    /**
     * Sends the login request. userLogin is not set when the send succeeds; it is set later, when
     * the login reply reports success through the subscription in subscribeAllTopic.
     */
    public void userLogin(String cardId, String cardInfo, Integer userId, String classRoomReservationId, final UserLoginListener userLoginListener) {
        mUserLoginListener = userLoginListener;
        if (stompClient == null) {
            if (mSocketConnectionListener != null) {
                mSocketConnectionListener.onSocketConnectError();
            }
            return;
        }

        stompClient.send(URL_ACTION_SEND + URL_TYPE_LOGIN, getUserInfoString(cardId, cardInfo, userId, classRoomReservationId))
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "userLogin send: " + gson.toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mUserLoginListener != null) {
                            mUserLoginListener.onErrorOccur();
                        }
                        AppUtils.log(TAG, "userLogin send Throwable: " + gson.toJson(throwable, Throwable.class));
                    }
                });
    }

    /**
     * Stops reconnects and clears the login flag before checking for a client, so both happen even
     * when there is no connection. onUserLogoutSuccess fires when the send completes, not on a
     * server reply.
     */
    public void userLogout(String cardId, String cardInfo, Integer userId, String classRoomReservationId, final UserLogoutListener userLogoutListener) {
        stopSocketReconnectService();

        mUserLogoutListener = userLogoutListener;
        userLogin = false;
        if (stompClient == null) {
            if (mSocketConnectionListener != null) {
                mSocketConnectionListener.onSocketConnectError();
            }
            return;
        }

        stompClient.send(URL_ACTION_SEND + URL_TYPE_LOGOUT, getUserInfoString(cardId, cardInfo, userId, classRoomReservationId))
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "userLogout send: " + gson.toJson(o, Object.class));
                        if (mUserLogoutListener != null) {
                            mUserLogoutListener.onUserLogoutSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "userLogout send Throwable: " + gson.toJson(throwable, Throwable.class));
                        if (mUserLogoutListener != null) {
                            mUserLogoutListener.onErrorOccur();
                        }
                    }
                });
    }
}
