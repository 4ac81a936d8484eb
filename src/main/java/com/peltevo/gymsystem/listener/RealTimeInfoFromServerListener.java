/*
 * Callback pair for real-time data relayed by the server: each update arrives as RealTimeInfo, and
 * failures arrive through onErrorOccur.
 */
package com.peltevo.gymsystem.listener;

import com.peltevo.gymsystem.pojo.RealTimeInfo;

/**
 * 获取服务器转发的实时信息的监听器
 */
public interface RealTimeInfoFromServerListener {
    void onGetRealTimeInfoFromServer(final RealTimeInfo realTimeInfo);
    void onErrorOccur();
}
