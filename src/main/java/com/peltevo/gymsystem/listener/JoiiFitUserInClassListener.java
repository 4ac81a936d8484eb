/*
 * Callback pair for fetching JoiiFit users' status in a class: success delivers a list of
 * JoiiFitUserStatusInClass, and onErrorOccur reports failure.
 */
package com.peltevo.gymsystem.listener;

import com.peltevo.gymsystem.pojo.joiifit.JoiiFitUserStatusInClass;

import java.util.List;

/**
 * 获取课程中 JoiiFit 用户状态的监听器
 */

public interface JoiiFitUserInClassListener {
    void onGetJoiiFitUserInClass(final List<JoiiFitUserStatusInClass> userInClassList);
    void onErrorOccur();
}
