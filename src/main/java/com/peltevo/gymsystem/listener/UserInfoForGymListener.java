/*
 * Callback pair for fetching gym user information: success delivers a list of UserInfoForGym, and
 * onErrorOccur reports failure.
 */
package com.peltevo.gymsystem.listener;

import com.peltevo.gymsystem.pojo.UserInfoForGym;

import java.util.List;

/**
 * 获取健身房用户信息的监听器
 */

public interface UserInfoForGymListener {
    void onGetUserInfoForGym(final List<UserInfoForGym> userInfoForGymList);
    void onErrorOccur();
}
