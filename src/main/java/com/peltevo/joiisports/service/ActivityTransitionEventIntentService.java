/*
 * Copies the activity transition events carried by an intent into the app's own
 * ActivityTransitionEvent model and hands them as one batch to ActivityRecognitionViewModel for
 * storage. IntentService runs onHandleIntent on a worker thread, one intent at a time. Every
 * record in a batch gets the same update time, cut down to whole seconds (12345 ms becomes 12000).
 * Elapsed real time is turned from nanoseconds into milliseconds (5,000,000,000 ns becomes 5000).
 * Intents without a transition result are ignored, and an empty event list leads to no insert.
 */
package com.peltevo.joiisports.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用于处理来自 {@link com.google.android.gms.location.ActivityRecognitionClient} 的活动状态变化事件。
 * 该服务继承自 {@link IntentService}，在后台线程处理意图。
 */
public class ActivityTransitionEventIntentService extends IntentService
{

    /**
     * 构造函数，创建一个名为 "TransitionActivities" 的意图服务。
     */
    public ActivityTransitionEventIntentService()
    {
        // The string given to the superclass names the worker thread that IntentService creates;
        // nothing else here reads it.
        super("TransitionActivities");
    }

    /**
     * 当服务被创建时调用此方法，可以在此处进行一些初始化操作。
     */
    @Override
    public void onCreate()
    {
        // Only delegates, but the call must stay because IntentService.onCreate starts the worker
        // that delivers intents to onHandleIntent.
        super.onCreate();
    }

    /**
     * 由 {@link IntentService} 调用，处理接收到的意图。
     * @param intent 包含活动转换结果的意图。
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // 检查意图中是否包含活动转换结果
        if (ActivityTransitionResult.hasResult(intent))
        {
            // 从意图中提取活动转换结果
            ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
            // 获取所有触发的活动转换事件
            List<ActivityTransitionEvent> events = result.getTransitionEvents();

            // 获取当前时间并对其进行处理
            java.util.Date date = new java.util.Date(System.currentTimeMillis() / 1000 * 1000);
            // 创建一个 ActivityRecognitionViewModel 对象，用于将数据插入到数据库中
            ActivityRecognitionViewModel activityRecognitionViewModel = new ActivityRecognitionViewModel(getApplication());
            // 创建一个列表用于存储 ActivityTransitionEvent 对象
            ArrayList<com.peltevo.joiisports.data.ActivityRecognition.model.ActivityTransitionEvent> activityTransitionEvents = new ArrayList<>();
            // 遍历所有活动转换事件
            for (ActivityTransitionEvent event : events)
            {
                // 创建一个新的 ActivityTransitionEvent 对象并将其添加到列表中
                activityTransitionEvents.add(new com.peltevo.joiisports.data.ActivityRecognition.model.ActivityTransitionEvent());
                // 获取列表中最后一个 ActivityTransitionEvent 对象
                int i = activityTransitionEvents.size() - 1;
                // 设置 ActivityTransitionEvent 对象的更新时间
                activityTransitionEvents.get(i).setUpdateTime(date);
                // 设置 ActivityTransitionEvent 对象的活动类型
                activityTransitionEvents.get(i).setType(event.getActivityType());
                // 设置 ActivityTransitionEvent 对象的转换类型
                activityTransitionEvents.get(i).setTransitionType(event.getTransitionType());
                // 设置 ActivityTransitionEvent 对象的 elapsed real time
                activityTransitionEvents.get(i).setElapsedRealTime(event.getElapsedRealTimeNanos() / 1000000);
            }
            // 如果列表不为空，则将数据插入到数据库中
            if (activityTransitionEvents.size() > 0)
            {
                // 调用 ViewModel 的方法将数据插入到数据库中
                activityRecognitionViewModel.insertActivityTransitionEventRecords(activityTransitionEvents);
            }
        }
    }
}
