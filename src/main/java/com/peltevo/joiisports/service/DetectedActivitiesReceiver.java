/*
 * Receives activity recognition broadcasts and turns each probable activity into the app's
 * DetectedActivity record with its type, confidence and a shared timestamp rounded to the second.
 * The batch is stored only when at least one activity reaches confidence 50. Storage goes through
 * the ViewModel held by the ActivityRecognitionManager singleton, and when that is null the batch
 * is dropped with a warning.
 */
package com.peltevo.joiisports.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.peltevo.joiisports.data.ActivityRecognition.viewmodel.ActivityRecognitionViewModel;
import com.peltevo.joiisports.manager.ActivityRecognitionManager;

import java.util.ArrayList;
import java.util.Date;

public class DetectedActivitiesReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (ActivityRecognitionResult.hasResult(intent))
        {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);

            if (result != null)
            {
                ArrayList<DetectedActivity> detectedActivities = (ArrayList<DetectedActivity>) result.getProbableActivities();
                System.currentTimeMillis();
                // Dividing and then multiplying by 1000 drops the milliseconds, for example 12345
                // ms becomes 12000, so every record from one broadcast carries the same
                // whole-second time.
                java.util.Date date = new java.util.Date(System.currentTimeMillis() / 1000 * 1000);
                ArrayList<com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity> detectedActivitiesList = new ArrayList<>();
                // Any single activity sets the flag. A result of STILL 40 and WALKING 55 is saved
                // in full, including the 40 entry, while a result whose best confidence is 49 is
                // discarded.
                boolean hasHighConfidence = false;
                
                for (DetectedActivity activity : detectedActivities)
                {
                    // 只要有一项置信度达到50，就标记为有高置信度数据
                    if(activity.getConfidence() >= 50)
                    {
                        hasHighConfidence = true;
                    }
                    detectedActivitiesList.add(new com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity());
                    int i = detectedActivitiesList.size() - 1;
                    detectedActivitiesList.get(i).setUpdateTime(date);
                    detectedActivitiesList.get(i).setType(activity.getType());
                    detectedActivitiesList.get(i).setConfidence(activity.getConfidence());
                }
                
                // 如果有高置信度的运动数据才保存
                if (hasHighConfidence && !detectedActivitiesList.isEmpty())
                {
                    // The ViewModel is taken from the manager rather than built here, so records
                    // are saved only if the manager has already set one up.
                    ActivityRecognitionViewModel viewModel = ActivityRecognitionManager.getInstance(context).getActivityRecognitionViewModel();
                    if (viewModel != null)
                    {
                        viewModel.insertDetectedActivityRecords(detectedActivitiesList);
                    }
                    else
                    {
                        Log.w("DetectedActivitiesReceiver", "activityRecognitionViewModel is null, cannot insert activity records");
                    }
                }
            }
        }
    }
}
