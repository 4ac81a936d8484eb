package com.peltevo.joiisports;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does when the process starts and Robolectric leaves out: it creates the manifest's
 * androidx.startup provider, whose initializers (the process lifecycle) then run; and it names its
 * VM Dalvik, by which Retrofit knows to deliver its callbacks on the main thread. It also holds
 * the install-time permissions Android grants at install (the screens hide overlay windows).
 */
public final class HostStart {
    private HostStart() {
    }

    public static void run(Application application) throws PackageManager.NameNotFoundException {
        System.setProperty("java.vm.name", "Dalvik");
        shadowOf(application).grantPermissions(Manifest.permission.HIDE_OVERLAY_WINDOWS);
        ProviderInfo info = application.getPackageManager().getProviderInfo(
                new ComponentName(application, InitializationProvider.class), PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(InitializationProvider.class).create(info);
    }
}
