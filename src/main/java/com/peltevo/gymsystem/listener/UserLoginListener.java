/*
 * Callback pair for a login request: the server's LoginResultMessage arrives on response, and
 * onErrorOccur reports failure.
 */
package com.peltevo.gymsystem.listener;

import com.peltevo.gymsystem.pojo.LoginResultMessage;

/**
 * 用户登录信息
 */
public interface UserLoginListener {
    void onUserLoginResponse(final LoginResultMessage loginResultMessage);
    void onErrorOccur();
}
