/*
 * Callback pair for unbinding a JoiiFit user: success passes the LoginResultMessage, and
 * onErrorOccur reports failure.
 */
package com.peltevo.gymsystem.listener;

import com.peltevo.gymsystem.pojo.LoginResultMessage;

/**
 * JoiiFit 解绑用户的监听器
 */

public interface JoiiFitUnbindUserListener {
    void onUnbindUserListener(final LoginResultMessage loginResultMessage);
    void onErrorOccur();
}
