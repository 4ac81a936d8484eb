/*
 * Turns an activity recognition result carried by an intent into the app's DetectedActivity
 * records, one for each probable activity with its type and confidence. The whole list goes to a
 * newly built ActivityRecognitionViewModel for insertion. The work runs on the IntentService
 * worker thread. All records from one result share one timestamp, rounded down to the whole
 * second. Unlike DetectedActivitiesReceiver, this path stores every result whatever its
 * confidence.
 */
package com.peltevo.joiisports.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * 用于处理活动识别结果。
 * 该服务继承自 IntentService，在后台线程处理活动识别回调。
 */
@Deprecated
public class DetectedActivitiesIntentService extends IntentService
{

    /**
     * 构造函数，创建一个名为 "DetectedActivitiesIS" 的意图服务。
     */
    public DetectedActivitiesIntentService()
    {
        // The string given to the superclass names the IntentService worker thread; nothing else
        // here reads it.
        super("DetectedActivitiesIS");
    }

    /**
     * 当服务被创建时调用此方法，可以在此处进行一些初始化操作。
     */
    @Override
    public void onCreate()
    {
        // Only delegates, but IntentService.onCreate must run because it sets up the worker that
        // calls onHandleIntent.
        super.onCreate();
    }

    /**
     * 由 IntentService 调用，处理接收到的意图。
     * @param intent 包含活动识别结果的意图。
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // 从意图中提取活动识别结果
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);

        // A null result makes the whole method do nothing, so no ViewModel is built and nothing is
        // inserted.
        if (result != null)
        {
            // 获取探测到的活动列表
            ArrayList<DetectedActivity> detectedActivities = (ArrayList<DetectedActivity>) result.getProbableActivities();
            // 创建一个 ActivityRecognitionViewModel 对象，用于将数据插入到数据库中
            ActivityRecognitionViewModel activityRecognitionViewModel = new ActivityRecognitionViewModel(getApplication());
            // 获取当前时间并对其进行处理
            java.util.Date date = new java.util.Date(System.currentTimeMillis() / 1000 * 1000);
            // 创建一个列表用于存储 DetectedActivity 对象
            ArrayList<com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity> detectedActivitiesList = new ArrayList<>();
            // 遍历所有探测到的活动
            for (DetectedActivity activity : detectedActivities)
            {
                // 创建一个新的 DetectedActivity 对象并将其添加到列表中
                detectedActivitiesList.add(new com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity());
                // 获取列表中最后一个 DetectedActivity 对象
                int i = detectedActivitiesList.size() - 1;
                // 设置 DetectedActivity 对象的更新时间
                detectedActivitiesList.get(i).setUpdateTime(date);
                // 设置 DetectedActivity 对象的活动类型
                detectedActivitiesList.get(i).setType(activity.getType());
                // 设置 DetectedActivity 对象的置信度
                detectedActivitiesList.get(i).setConfidence(activity.getConfidence());
            }
            // 如果列表不为空，则将数据插入到数据库中
            if (detectedActivitiesList.size() > 0)
            {
                // 调用 ViewModel 的方法将数据插入到数据库中
                activityRecognitionViewModel.insertDetectedActivityRecords(detectedActivitiesList);
            }
        }
    }
}
