/*
 * Callback pair for logout: onUserLogoutSuccess carries no data, and onErrorOccur reports failure.
 */
package com.peltevo.gymsystem.listener;

/**
 * 用户退出
 */

public interface UserLogoutListener {
    void onUserLogoutSuccess();
    void onErrorOccur();
}
