package com.peltevo.joiisports;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.lang.reflect.Field;
import java.util.List;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystem;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does when the process starts and Robolectric leaves out: it creates every content
 * provider that the manifest declares (androidx.startup's, whose initializers then run, Picasso's,
 * whose context Picasso.get() takes, the file provider, the databases' providers); and it names its
 * VM Dalvik, by which Retrofit knows to deliver its callbacks on the main thread. It also holds
 * the install-time permissions Android grants at install (the screens hide overlay windows).
 * Binding one of the services the manifest declares creates it and hands its binder over, and
 * unbinding the last client destroys it; the app has its icon (the manifest's, else the default).
 * <p>
 * It stands in for Android's job scheduler too, as on a connected phone: WorkManager is set up with
 * its own test driver before the startup provider runs (so androidx.startup's WorkManagerInitializer
 * finds it set up and makes none of its own), the workers run on the calling thread, and every work
 * the app enqueues has its constraints met (the phone has a network, which is all the app's work
 * asks for). Delays, periods and retry back-offs pass on the host's clock: the work runs once the
 * main looper's time passes them (ShadowLooper.idleFor).
 */
public final class HostStart {
    private HostStart() {
    }

    public static void run(Application application) throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        shadowOf(application).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        System.setProperty("robolectric.bindRealServices", "true");
        PackageManager packages = application.getPackageManager();
        shadowOf(packages).setApplicationIcon(application.getPackageName(), application.getApplicationInfo().loadIcon(packages));
        startJobScheduler(application);
        ProviderInfo[] providers = application.getPackageManager().getPackageInfo(application.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    private static void startJobScheduler(Application application) throws ReflectiveOperationException {
        // Work that an earlier run's thread still holds reports its end to that run's WorkManager,
        // whose database is gone with that run: its reports are dropped, as a stopped process's are.
        WorkManagerImpl earlier = WorkManagerImpl.getInstance();
        if (earlier != null) {
            Field listeners = Processor.class.getDeclaredField("mOuterListeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(earlier.getProcessor())).clear();
        }
        SynchronousExecutor executor = new SynchronousExecutor();
        WorkManagerTestInitHelper.initializeTestWorkManager(application, new Configuration.Builder()
                .setExecutor(executor).setTaskExecutor(executor).setClock(ShadowSystem::currentTimeMillis).build(),
                WorkManagerTestInitHelper.ExecutorsMode.USE_TIME_BASED_SCHEDULING);
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(application);
        WorkManager.getInstance(application).getWorkInfosLiveData(WorkQuery.fromStates(WorkInfo.State.ENQUEUED))
                .observeForever(enqueued -> enqueued.forEach(work -> driver.setAllConstraintsMet(work.getId())));
    }
}
