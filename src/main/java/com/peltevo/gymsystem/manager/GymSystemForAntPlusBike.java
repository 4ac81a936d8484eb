package com.peltevo.gymsystem.manager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.peltevo.gymsystem.listener.RealTimeInfoFromServerListener;
import com.peltevo.gymsystem.pojo.RealTimeInfo;
import com.peltevo.joiisports.util.AppUtils;

import com.google.gson.JsonParseException;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import ua.naiksoftware.stomp.client.StompMessage;

/**
 * Variant of the BLE bike manager for ANT+ bikes that connects as an app user. It subscribes to
 * one real-time topic per classroom and bike, parses each JSON payload into RealTimeInfo and
 * passes it to the listener when one is present. removeRealTimeInfoFromServerListener ends that
 * subscription.
 */
public class GymSystemForAntPlusBike extends GymSystemForBLEBike {

    private static final String TAG = "GymSystemForAntPlusBike";

    private static final String URL_ACTION_TOPIC_NORMAL = "/topic";

    private static final String URL_TYPE_REAL_TIME_INFO_ANT = "/realTimeInfo/ant-bike/%1$d/%2$s";

    /**
     * Holds only the most recent topic subscription; removeRealTimeInfoFromServerListener disposes
     * this one.
     */
    private Disposable realTimeInfoFromServerDisposable = null;
    private RealTimeInfoFromServerListener realTimeInfoFromServerListener;
    private long classroomId;
    private String bikeId;

    public GymSystemForAntPlusBike(Context context) {
        super(context);
    }

    @Override
    public int getUserType() {
        return HEADER_USER_TYPE_APP;
    }

    public void removeRealTimeInfoFromServerListener() {
        if (realTimeInfoFromServerDisposable!= null) realTimeInfoFromServerDisposable.dispose();
    }

    /**
     * Requires a client from startSocketConnectionToServer, since getStompClient is null before
     * that. The topic is "/topic" plus the formatted path, so classroomId 12 with bikeId "B7"
     * gives "/topic/realTimeInfo/ant-bike/12/B7".
     */
    public void setRealTimeInfoFromServerListener(long classroomId, String bikeId, RealTimeInfoFromServerListener realTimeInfoFromServerListener) {
        this.realTimeInfoFromServerListener = realTimeInfoFromServerListener;
        this.classroomId = classroomId;
        this.bikeId = bikeId;
        if (realTimeInfoFromServerDisposable != null) realTimeInfoFromServerDisposable.dispose();
        realTimeInfoFromServerDisposable = getStompClient().topic(URL_ACTION_TOPIC_NORMAL+String.format(URL_TYPE_REAL_TIME_INFO_ANT,classroomId, bikeId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.newThread()).subscribe(new Consumer<StompMessage>() {
            @Override
            public void accept(StompMessage value) throws Exception {
                final String stompMessagePayload = value.getPayload();
                // A payload that does not parse as RealTimeInfo JSON is logged and skipped
                // before the listener is reached.
                final RealTimeInfo realTimeInfo;
                try {
                    realTimeInfo = getGson().fromJson(stompMessagePayload, RealTimeInfo.class);
                } catch (JsonParseException e) {
                    AppUtils.log(TAG, "invalid realtime info ant plus payload: "+stompMessagePayload);
                    return;
                }
                AppUtils.log(TAG, "get realtime info ant plus topic: "+stompMessagePayload);
                if (getRealTimeListener(GymSystemForAntPlusBike.this) != null) getRealTimeListener(GymSystemForAntPlusBike.this).onGetRealTimeInfoFromServer(realTimeInfo);
            }
        });

    }

    /**
     * Static accessor that lets the anonymous message callback read the private listener field.
     */
    static RealTimeInfoFromServerListener getRealTimeListener(final GymSystemForAntPlusBike gymSystemForAntPlusBike) {
        return gymSystemForAntPlusBike.realTimeInfoFromServerListener;
    }
}
