/*
 * Callback pair for a class-info request: success delivers the GymClassInfo list, and onErrorOccur
 * reports failure without data.
 */
package com.peltevo.gymsystem.listener;

import com.peltevo.gymsystem.pojo.GymClassInfo;

import java.util.ArrayList;

/**
 * 获取上课课程信息列表
 */
public interface ClassInfoListener {
    void onGetClassInfo(final ArrayList<GymClassInfo> classInfoList);
    void onErrorOccur();
}
