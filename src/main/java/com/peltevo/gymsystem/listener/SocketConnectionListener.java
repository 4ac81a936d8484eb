/*
 * Three socket lifecycle callbacks: connected, disconnected, and connection error, each carrying
 * no data.
 */
package com.peltevo.gymsystem.listener;

/**
 *  Socket 连接状态监听器
 */
public interface SocketConnectionListener {
    void onSocketConnected();
    void onSocketDisconnected();
    void onSocketConnectError();
}
