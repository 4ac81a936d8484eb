/*
 * Callback pair for binding a JoiiFit user: success passes the LoginResultMessage, and
 * onErrorOccur reports failure without data.
 */
package com.peltevo.gymsystem.listener;

import com.peltevo.gymsystem.pojo.LoginResultMessage;

/**
 * JoiiFit 绑定用户信息的监听器
 */

public interface JoiiFitBindUserInfoListener {
    void onBindUserInfoListener(final LoginResultMessage loginResultMessage);
    void onErrorOccur();
}
