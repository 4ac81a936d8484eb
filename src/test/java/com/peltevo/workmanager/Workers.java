/*
 * Creates a worker by reflection through its (Context, WorkerParameters) constructor, so tests can
 * call doWork without WorkManager scheduling it. The parameters hold a random id, empty input, no
 * tags, run attempt 1 and an executor that runs each task on the calling thread.
 */
package com.peltevo.workmanager;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

import kotlinx.coroutines.Dispatchers;

/** Builds a worker as WorkManager's default factory does, with its parameters, to call doWork on. */
public final class Workers {
    private Workers() {
    }

    public static <W extends ListenableWorker> W create(Context context, Class<W> workerClass) throws Exception {
        // The direct executor runs any task handed to it, as background executor or inside the
        // task executor, on the caller's thread before returning.
        Executor direct = Runnable::run;
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, direct, Dispatchers.getDefault(),
                new WorkManagerTaskExecutor(direct), null, null, null);
        // This throws NoSuchMethodException if the worker class has no public (Context,
        // WorkerParameters) constructor.
        return workerClass.getConstructor(Context.class, WorkerParameters.class).newInstance(context, params);
    }
}
