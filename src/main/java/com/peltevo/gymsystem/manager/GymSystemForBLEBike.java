/*
 * Runs a bike rider's side of a STOMP session with a gym class server over a WebSocket: listing
 * classes, listing the riders in a class, joining and leaving a class, and streaming live ride
 * figures. Each request method stores its listener in a field and sends a message under "/app".
 * Replies to class, rider and login requests come back asynchronously on "/user/topic"
 * destinations that subscribeAllTopic listens to, and those callbacks hand the decoded result to
 * whichever listener was stored last. Logout and live data are the exception: their send result is
 * final, and logout clears the login flag before anything is sent.
 */
package com.peltevo.gymsystem.manager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.peltevo.gymsystem.listener.ClassInfoListener;
import com.peltevo.gymsystem.listener.UserInfoForGymListener;
import com.peltevo.gymsystem.listener.UserLoginListener;
import com.peltevo.gymsystem.listener.UserLogoutListener;
import com.peltevo.gymsystem.pojo.GymClassInfo;
import com.peltevo.gymsystem.pojo.LoginResultMessage;
import com.peltevo.gymsystem.pojo.RealTimeInfo;
import com.peltevo.gymsystem.pojo.UserInfoForGym;
import com.peltevo.joiisports.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import ua.naiksoftware.stomp.client.StompMessage;

public class GymSystemForBLEBike extends GymSystemBase {

    private final static String TAG = "GymSystemForBLEBike";

    private static final String URL_SERVER_TITLE = "ws://";
    private static final String URL_SERVER_WEB_SOCKET = "/joiiCycling/websocket";
    /**
     * Reply destinations are this prefix plus a URL_TYPE suffix, so each request type has a
     * matching topic in subscribeAllTopic; for example, login replies arrive on
     * "/user/topic/loginClassroom".
     */
    private static final String URL_ACTION_TOPIC_USER = "/user/topic";
    /**
     * Outgoing destinations are this prefix plus a URL_TYPE suffix, for example
     * "/app/realTimeInfo" for live ride data.
     */
    private static final String URL_ACTION_SEND = "/app";
    private static final String URL_TYPE_GET_CLASSROOM_INFO = "/getClassroomInfo";
    private static final String URL_TYPE_GET_USER_INFO_FOR_GYM_MAP = "/getUserBikeMap";
    private static final String URL_TYPE_LOGIN = "/loginClassroom";
    private static final String URL_TYPE_LOGOUT = "/logoutClassroom";
    private static final String URL_TYPE_REAL_TIME_INFO = "/realTimeInfo";

    /**
     * Each field holds the listener from the most recent request call and is read later by the
     * topic callbacks; a second call before the reply arrives replaces the first listener, so only
     * the newer caller is told.
     */
    private ClassInfoListener mClassInfoListener;
    private UserInfoForGymListener mUserInfoForGymListener;
    private UserLoginListener mUserLoginListener;
    private UserLogoutListener mUserLogoutListener;

    public GymSystemForBLEBike(Context context) {
        super(context);
    }

    /**
     * Asks the server for the class list with an empty body; the list itself is delivered later by
     * the getClassroomInfo topic callback, not by this send.
     */
    public void getClassInfoList(ClassInfoListener classInfoListener) {
        mClassInfoListener = classInfoListener;

        // Without a client, the failure goes to the socket connection listener rather than to
        // classInfoListener, and nothing is sent.
        if (getStompClient() == null) {
            if (getmSocketConnectionListener() != null) {
                getmSocketConnectionListener().onSocketConnectError();
            }
            return;
        }

        getStompClient().send(URL_ACTION_SEND + URL_TYPE_GET_CLASSROOM_INFO, null)
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Completion of the send only means the request went out; no class data is
                        // present here.
                        AppUtils.log(TAG, "getClassInfoList send: " + getGson().toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mClassInfoListener != null) {
                            mClassInfoListener.onErrorOccur();
                        }
                        AppUtils.log(TAG, "getClassInfoList send Throwable: " + getGson().toJson(throwable, Throwable.class));

                    }
                });
    }

    /**
     * Requests the riders of one class by putting the id in the destination path, e.g. classroomId
     * 42 gives "/app/getUserBikeMap/42"; the reply comes on "/user/topic/getUserBikeMap", which
     * carries no id.
     */
    public void getUserInfoInClass(long classroomId, UserInfoForGymListener userInfoForGymListener) {
        mUserInfoForGymListener = userInfoForGymListener;

        // Unlike the other requests, a missing client is reported to this method's own listener,
        // not to the socket connection listener.
        if (getStompClient() == null) {
            if (mUserInfoForGymListener != null) {
                mUserInfoForGymListener.onErrorOccur();
            }
            return;
        }

        getStompClient().send(URL_ACTION_SEND + URL_TYPE_GET_USER_INFO_FOR_GYM_MAP + "/" + classroomId, null)
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "getUserInfoInClass send: " + getGson().toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    // A failed send is only logged here, so the listener is not told and will
                    // simply receive no reply.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "getUserInfoInClass send Throwable: " + getGson().toJson(throwable, Throwable.class));

                    }
                });
    }

    /**
     * Sends the rider's identity as UserInfoForGym JSON; success or refusal arrives on the
     * loginClassroom topic, where the login flag is set and onUserLoginResponse is called.
     */
    public void userLogin(String userId, String nickName, Integer schoolId, String ssid,
                          UserLoginListener userLoginListener) {
        mUserLoginListener = userLoginListener;
        if (getStompClient() == null) {
            if (getmSocketConnectionListener() != null) {
                getmSocketConnectionListener().onSocketConnectError();
            }
        } else {
            getStompClient().send(URL_ACTION_SEND + URL_TYPE_LOGIN, getUserInfoString(userId, nickName, schoolId, ssid))
                    .compose(applySchedulers())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            AppUtils.log(TAG, "userLogin send: " + getGson().toJson(o, Object.class));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Only a failed send reaches onErrorOccur here; a server refusal comes
                            // through the topic callback as a LoginResultMessage instead.
                            if (mUserLoginListener != null) {
                                mUserLoginListener.onErrorOccur();
                            }
                            AppUtils.log(TAG, "userLogin send Throwable: " + getGson().toJson(throwable, Throwable.class));
                        }
                    });
        }
    }

    /**
     * Sends the same identity JSON as userLogin, but finishes locally: the listener is told on
     * send completion, with no topic reply involved.
     */
    public void userLogout(String userId, String nickName, Integer schoolId, String ssid,
                           UserLogoutListener userLogoutListener) {
        // Reconnecting is stopped and the login flag cleared before the send, so both stay that
        // way even when there is no client or the send fails.
        stopSocketReconnectService();
        mUserLogoutListener = userLogoutListener;
        setUserLogin(false);

        if (getStompClient() == null) {
            if (getmSocketConnectionListener() != null) {
                getmSocketConnectionListener().onSocketConnectError();
            }
        } else {
            getStompClient().send(URL_ACTION_SEND + URL_TYPE_LOGOUT, getUserInfoString(userId, nickName, schoolId, ssid))
                    .compose(applySchedulers())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Success is reported as soon as the message is handed off, without
                            // waiting for any server confirmation.
                            if (mUserLogoutListener != null) {
                                mUserLogoutListener.onUserLogoutSuccess();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (mUserLogoutListener != null) {
                                mUserLogoutListener.onErrorOccur();
                            }
                        }
                    });
        }
    }

    /**
     * Streams one snapshot of ride figures; it never reports back to a caller, so errors are only
     * logged, and a missing client goes to the socket connection listener.
     */
    public void sendRealTimeInfo(long classroomId,
                                 String ssid,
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
                                 int zone5Sec) {

        AppUtils.log(TAG, "sendRealTimeInfo method called.");

        if (getStompClient() == null) {
            if (getmSocketConnectionListener() != null) {
                getmSocketConnectionListener().onSocketConnectError();
            }
            return;
        }

        getStompClient().send(URL_ACTION_SEND + URL_TYPE_REAL_TIME_INFO, getRealTimeInfoString(classroomId,
                ssid,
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
                zone5Sec))
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "sendRealTimeInfo send success: " + getGson().toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "sendRealTimeInfo send Throwable: " + getGson().toJson(throwable, Throwable.class));
                    }
                });
    }

    /**
     * Builds the JSON body shared by login and logout from a UserInfoForGym.
     */
    private String getUserInfoString(String userId, String nickName, Integer schoolId, String ssid) {

        UserInfoForGym userInfoForGym = new UserInfoForGym(userId, nickName, schoolId, ssid);

        return getGson().toJson(userInfoForGym, UserInfoForGym.class);
    }

    /**
     * Copies each figure into a RealTimeInfo and serialises it; the caller's ssid is stored as the
     * bike id.
     */
    private String getRealTimeInfoString(long classroomId,
                                         String ssid,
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
                                         int zone5Sec) {
        RealTimeInfo realTimeInfo = new RealTimeInfo();
        realTimeInfo.setClassroomId(classroomId);
        // The network id passed in as ssid is what identifies the bike in the payload.
        realTimeInfo.setBikeId(ssid);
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

        return getGson().toJson(realTimeInfo, RealTimeInfo.class);
    }

    /**
     * Registers the three reply listeners; it calls getStompClient() without a null check, so a
     * client must exist before this runs, and it should run before the matching requests are sent,
     * or their replies have no subscriber.
     */
    @Override
    public void subscribeAllTopic() {

        /* Get class information */
        getStompClient().topic(URL_ACTION_TOPIC_USER + URL_TYPE_GET_CLASSROOM_INFO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime so Gson builds GymClassInfo objects; a payload of "[]" yields an
                        // empty list that is still passed to the listener.
                        ArrayList<GymClassInfo> gymClassInfoList = getGson().fromJson(stompMessage.getPayload(),
                                new TypeToken<ArrayList<GymClassInfo>>() {
                                }.getType());
                        AppUtils.log(TAG, "getClassInfoList topic: " + stompMessage.getPayload());

                        if (mClassInfoListener != null) {
                            mClassInfoListener.onGetClassInfo(gymClassInfoList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Topic errors are only logged; no listener is told, and the stream ends,
                        // so no further class lists will be delivered.
                        AppUtils.log(TAG, "getClassInfoList topic Throwable: " + throwable);
                    }
                });

        /* Get user information in the class. */
        getStompClient().topic(URL_ACTION_TOPIC_USER + URL_TYPE_GET_USER_INFO_FOR_GYM_MAP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        // Decoded the same way as the class list, but as List<UserInfoForGym>, and
                        // handed to the listener stored by getUserInfoInClass.
                        List<UserInfoForGym> userInfoForGymList = getGson().fromJson(stompMessage.getPayload(),
                                new TypeToken<List<UserInfoForGym>>() {
                                }.getType());
                        AppUtils.log(TAG, "getUserInfoForGymMap topic: " + stompMessage.getPayload());

                        if (mUserInfoForGymListener != null) {
                            mUserInfoForGymListener.onGetUserInfoForGym(userInfoForGymList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "getUserInfoForGymMap topic Throwable: " + throwable);
                    }
                });

        /* Login to the class. */
        getStompClient().topic(URL_ACTION_TOPIC_USER + URL_TYPE_LOGIN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<StompMessage>() {
                    @Override
                    public void accept(StompMessage stompMessage) throws Exception {
                        LoginResultMessage loginResultMessage = getGson().fromJson(stompMessage.getPayload(), LoginResultMessage.class);
                        AppUtils.log(TAG, "userLogin topic: " + loginResultMessage.getResult());

                        // A false result leaves the login flag unchanged; the listener still
                        // receives the message either way.
                        if (loginResultMessage.getResult()) {
                            /*
                             * 로그인이 성공했으므로 설정값을 변경해 둔다.
                             */
                            setUserLogin(true);
                        }

                        if (mUserLoginListener != null) {
                            mUserLoginListener.onUserLoginResponse(loginResultMessage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "userLogin topic Throwable: " + throwable);
                    }
                });
    }

    @Override
    public String getServerWholeUrl(String serverAddress) {
        return URL_SERVER_TITLE + serverAddress + URL_SERVER_WEB_SOCKET;
    }

    /**
     * Returns the fixed type code this manager reports for itself.
     */
    @Override
    public int getUserType() {
        /* Type 2 means Bike user. */
        return 2;
    }
}
