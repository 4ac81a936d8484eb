/*
 * Stores the unread notices the server holds (the messages page lists them), then looks in the
 * stored notices for a medal the user has not seen yet and hands it to callback, which the main
 * screen observes to show the medal (MedalNotifier); start runs it once (the main screen, and each
 * push message).
 */
package com.peltevo.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.peltevo.joiisports5.data.Message.repository.MessageRepository;
import com.peltevo.joiisports5.data.Message.viewmodel.MessageViewModel;

public class GetUnreadMessageWorker extends Worker {
    private static final String TAG = "GetUnreadMessageWorker";

    public static final MutableLiveData<MessageViewModel.NotifyMedal> callback = new MutableLiveData<>();

    public GetUnreadMessageWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void start(Context context) {
        WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(GetUnreadMessageWorker.class).addTag(TAG).build());
    }

    @NonNull
    @Override
    public Result doWork() {
        new MessageRepository().downloadUnreadMessages(getApplicationContext());
        new MessageViewModel().getUnreadMessage(getApplicationContext(), callback);
        return Result.success();
    }
}
