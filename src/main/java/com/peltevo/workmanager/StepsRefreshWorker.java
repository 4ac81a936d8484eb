/*
 * Refreshes today's body data and steps. When AppUtils.getNetworkState returns 2, the worker waits
 * a random delay, then syncs body data, then daily steps and step details through
 * GoogleFitManager, all for the date from AppUtils.getToday. Any other state only logs and skips
 * the sync.
 */
package com.peltevo.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports.manager.BodyDataSyncManager;
import com.peltevo.joiisports.manager.GoogleFitManager;
import com.peltevo.joiisports.util.AppUtils;

import java.util.Random;

public class StepsRefreshWorker extends Worker {
    public StepsRefreshWorker(Context context, WorkerParameters params) {
        super(context, params);
    }


    @Override
    public Result doWork() {
        try {
            // Do the work that use app to accomplish.
            Context context = getApplicationContext();
            // The same todayMilli value is passed as both range bounds to all three sync calls.
            java.util.Date today = AppUtils.getToday();
            long todayMilli = today.getTime();
            int device = AppUtils.getNetworkState(context);
            if(device == 2){
                // nextInt(300) yields 0 to 299, which is then scaled to milliseconds. A draw of
                // 137 blocks this worker thread for 137 seconds before any sync starts.
                long sleepTime =  new Random().nextInt(300)*1000L;//300秒內亂數集中上傳
                Thread.sleep(sleepTime);
                Log.d("StepsReminder","StepsRefreshWorker delay:"+sleepTime+"秒上傳");
                BodyDataSyncManager.getInstance().syncBodyData(context, todayMilli, todayMilli);
                GoogleFitManager.getInstance(context).syncDailySteps(context, todayMilli, todayMilli);
                GoogleFitManager.getInstance(context).syncStepDetails(context, todayMilli, todayMilli);

            }
            else{
                Log.d("StepsReminder","StepsRefreshWorker 網路不通，不進行下載上傳步數");
            }

        } catch (Exception e) {
            Log.e("StepsReminder", "StepsRefreshWorker exception:", e);
        } catch (Throwable t) {
            // any other error is ignored so the work still ends as a success
        }
        Log.d("StepsReminder", "StepsRefreshWorker end");
        return Result.success();
    }
}
