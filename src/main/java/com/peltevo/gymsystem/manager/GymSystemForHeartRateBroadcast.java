/*
 * Uploads heart-rate broadcast data to the same WebSocket endpoint used by the bike client, as
 * send-only STOMP messages. It subscribes to no topics, so results are only logged, and the base
 * class supplies the connection, Gson and schedulers.
 */
package com.peltevo.gymsystem.manager;

import android.content.Context;

import com.peltevo.gymsystem.pojo.HeartRateBroadcastInfo;
import com.peltevo.joiisports.util.AppUtils;

import io.reactivex.functions.Consumer;

public class GymSystemForHeartRateBroadcast extends GymSystemBase {

    private final static String TAG = "GymSystemForHeartRateBroadcast";

    private static final String URL_SERVER_TITLE = "ws://";
    private static final String URL_SERVER_WEB_SOCKET = "/joiiCycling/websocket";
    private static final String URL_ACTION_SEND = "/app";
    private static final String URL_TYPE_HEART_RATE_BROADCAST_INFO = "/heartRateBroadCast";

    public GymSystemForHeartRateBroadcast(Context context) {
        super(context);
    }

    @Override
    public void subscribeAllTopic() {
        // nothing to do here.
    }

    @Override
    public String getServerWholeUrl(String serverAddress) {
        return URL_SERVER_TITLE + serverAddress + URL_SERVER_WEB_SOCKET;
    }

    @Override
    public int getUserType() {
        /* Type 3 means heart rate broadcast user. */
        return 3;
    }

    /**
     * Serialises the info as JSON and sends it to "/app/heartRateBroadCast"; there is no client
     * null check, so a connection must exist first, and failures are only logged.
     */
    public void uploadHeartRateBroadcastInfoList(HeartRateBroadcastInfo info) {
        getStompClient().send(URL_ACTION_SEND + URL_TYPE_HEART_RATE_BROADCAST_INFO, getGson().toJson(info, HeartRateBroadcastInfo.class))
                .compose(applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppUtils.log(TAG, "uploadHeartRateBroadcastInfoList send: " + getGson().toJson(o, Object.class));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.log(TAG, "uploadHeartRateBroadcastInfoList send Throwable: " + getGson().toJson(throwable, Throwable.class));

                    }
                });
    }
}
