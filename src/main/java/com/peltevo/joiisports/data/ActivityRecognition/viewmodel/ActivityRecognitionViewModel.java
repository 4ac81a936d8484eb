/*
 * Keeps the latest activity-recognition results for the UI in two LiveData holders and remembers
 * the single most confident recent activity. Incoming detections are stored through the
 * repository, reduced to one best entry by setLastMostHighConfidenceActivityData, and then
 * published, while transition events are only published. queryDetectedActivityRecords replays
 * stored records second by second through the same best-entry state, so it overwrites whatever the
 * live path left in currentDetectedActivityData.
 */
package com.peltevo.joiisports.data.ActivityRecognition.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.peltevo.joiisports.data.ActivityRecognition.model.ActivityTransitionEvent;
import com.peltevo.joiisports.data.ActivityRecognition.model.DetectedActivity;
import com.peltevo.joiisports.data.ActivityRecognition.repository.ActivityRecognitionRepository;

import java.util.Date;
import java.util.List;

import format.ChartNumberFormats;

public class ActivityRecognitionViewModel  extends AndroidViewModel {
    protected String TAG = getClass().getSimpleName();

    ActivityRecognitionRepository activityRecognitionRepository;

    /**
     * Receives each raw detection list passed to insertDetectedActivityRecords, unfiltered.
     */
    public MutableLiveData detectedActivityData = new MutableLiveData();


    /*
     * transition 則是紀錄什麼時間點動了一下，不是用來紀錄 activity 動作持續多久，暫時不需要儲存
     */
    public MutableLiveData activityTransitionEventData = new MutableLiveData();


    /**
     * Best entry of the last non-empty list seen, or null when nothing reached
     * CONFIDENCE_THRESHOLD; both the live insert path and the replay loop share it.
     */
    private DetectedActivity currentDetectedActivityData = null;
    /**
     * Inclusive cut-off: an entry with confidence exactly 50 is kept.
     */
    private final int CONFIDENCE_THRESHOLD = 50;

    public void clearCurrentDetectedActivityData() {
        this.currentDetectedActivityData = null;
    }

    public DetectedActivity getLastMostHighConfidenceActivityData() {
        return this.currentDetectedActivityData;
    }

    public ActivityRecognitionViewModel(Application application) {
        super(application);
        this.activityRecognitionRepository = new ActivityRecognitionRepository(application);
        this.clearCurrentDetectedActivityData();


        /** 初始化 */
        this.detectedActivityData = new MutableLiveData();

        this.activityTransitionEventData = new MutableLiveData();
    }

    /**
     * Skips clearCurrentDetectedActivityData, which changes nothing here because the field already
     * starts as null.
     */
    public ActivityRecognitionViewModel(Application application, String authorization) {
        super(application);
        this.activityRecognitionRepository = new ActivityRecognitionRepository(application, authorization);
    }

    public void insertDetectedActivityRecords(List<DetectedActivity> detActList) {
        // The same list is stored, reduced to its best entry and then handed to
        // detectedActivityData, in that order.
        activityRecognitionRepository.insertDetectedActivityRecords(detActList);

        /// 更新UI的值
        this.setLastMostHighConfidenceActivityData(detActList);
        // posted: the intent services call this from their worker thread
        this.detectedActivityData.postValue(detActList);
    }

    public void insertActivityTransitionEventRecords(List<ActivityTransitionEvent> transitionEventList) {
        /// 更新UI的值
        this.activityTransitionEventData.postValue(transitionEventList);
    }

    // 以每秒為單位走訪記錄區間，沿用最近一次信心度足夠的活動
    public void queryDetectedActivityRecords(Context context) {
        List<Date> detectedActivityDateList = activityRecognitionRepository.queryDetectedActivityDate();
        // The first and last dates bound the walk, so the list is taken to be in time order; an
        // empty list leaves nothing to walk.
        if(detectedActivityDateList.isEmpty()) {
            return;
        }
        long startDate = detectedActivityDateList.get(0).getTime();
        long endDate = detectedActivityDateList.get(detectedActivityDateList.size()-1).getTime();
        // Steps by 1000 ms, so dates from 10:00:00 to 10:00:03 give four lookups. A second with no
        // records keeps the previous best entry, while a second whose records all fall below 50
        // clears it.
        for(long date=startDate; date<=endDate; date=date+1000) {
            String actDate = ChartNumberFormats.dateTimeFormat().format(new Date(date));
            List<DetectedActivity> detectedActivities = activityRecognitionRepository.queryDetectedActivityRecord(new Date(date));
            if(detectedActivities != null && detectedActivities.size() != 0) {
                setLastMostHighConfidenceActivityData(detectedActivities);
            }

            DetectedActivity mostLikelyActivity = getLastMostHighConfidenceActivityData();
            if(mostLikelyActivity == null) {
                String mostLikelyContent = actDate + "\t" + 4 + "\t" + 0;
            }
            else {
                String mostLikelyContent = actDate + "\t" + mostLikelyActivity.getType() + "\t" + mostLikelyActivity.getConfidence();
            }
        }
    }

    public void setLastMostHighConfidenceActivityData(List<DetectedActivity> detectedActivities) {
        DetectedActivity mostLikelyActivity = null;
        int mostConfidence = 0;
        for(DetectedActivity detectedActivity: detectedActivities) {
            // With >= later entries win ties and an entry of confidence 0 can still be picked. For
            // confidences 30, 60 and 60 the second 60 is chosen; for 30 and 40 the 40 is chosen
            // and then dropped by the threshold check.
            if(detectedActivity.getConfidence() >= mostConfidence) {
                mostConfidence = detectedActivity.getConfidence();
                mostLikelyActivity = detectedActivity;
            }
        }
        // An empty list leaves mostLikelyActivity null and clears the state as well.
        if(mostLikelyActivity != null && mostLikelyActivity.getConfidence() >= CONFIDENCE_THRESHOLD) {
            currentDetectedActivityData = mostLikelyActivity;
        }
        else {
            currentDetectedActivityData = null;
        }
    }
}
