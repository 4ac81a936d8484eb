/*
 * Shows a reminder notification with yesterday's step count. doWork calls doStepsAlarm, which
 * builds a UserStepsViewModel on the CrashApplication and asks it for yesterday's count relative
 * to the current Date. That number goes into the key_steps_alarm_content string, which
 * NotificationHelper shows with MainWithDynamicTabActivity.class as the target. Errors are logged
 * under the StepsReminder tag.
 */
package com.peltevo.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.activity.MainWithDynamicTabActivity;
import com.peltevo.joiisports.data.Users.viewmodel.UserStepsViewModel;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.NotificationHelper;

import java.util.Date;

public class StepsNotifyWorker extends Worker {

    public StepsNotifyWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    private void doStepsAlarm(Context context) {
        Log.d("StepsReminder", "StepsNotifyWorker 進行提醒！！！");
        CrashApplication app = (CrashApplication) context.getApplicationContext();
        UserStepsViewModel viewModel = new UserStepsViewModel(app);
       // The count is turned into text with String.valueOf before formatting. A count of 0 still
       // produces a notification, because nothing here checks the value.
       int yesterdaySteps =  viewModel.getYesterdayStepsCount(context, new Date());
        //進行提醒
        NotificationHelper helper = new NotificationHelper();

        // The fixed channel id joiisport_yesterday_steps_count and a fixed title are passed on
        // every run.
        helper.showNotification(context, "joiisport_yesterday_steps_count", "昨日步數提醒", context.getString(R.string.key_steps),
                context.getString(R.string.key_steps_alarm_content , String.valueOf(yesterdaySteps)), MainWithDynamicTabActivity.class);


    }

    @Override
    public Result doWork() {
        try {
            // Do the work that use app to accomplish.
            doStepsAlarm(getApplicationContext());
        } catch (Exception e) {
            Log.e("StepsReminder", "StepsNotifyWorker exception:", e);
        } catch (Throwable t) {
            // any other error is ignored so the work still ends as a success
        }
        Log.d("StepsReminder", "StepsNotifyWorker end");
        return Result.success();
    }
}
