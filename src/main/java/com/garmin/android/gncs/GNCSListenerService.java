/*
 * Receives system notification callbacks and passes them to feature modules, which are built only
 * once the app's config and a live listener connection both exist. All state is static and shared:
 * the config, the connected instance, the handler thread, the module list and the event listeners.
 * init stores the config and onListenerConnected records the instance; both then call
 * internalInit, so whichever of the two arrives second creates the handler thread and the modules.
 * Each posted or removed notification goes to every module in turn, and a module that throws is
 * logged so the rest still run. On disconnect the modules detach their listeners, the module list
 * is emptied and the handler thread is stopped.
 */
package com.garmin.android.gncs;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.garmin.health.GNCSContext;
import com.garmin.health.GNCSEventListener;
import com.garmin.health.Logger;
import com.garmin.health.SmartNotificationsManager;
import com.garmin.health.SmartNotificationsPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GNCSListenerService extends NotificationListenerService {

    /**
     * A CopyOnWriteArrayList, so adding or removing listeners while modules iterate the list does
     * not disturb iteration; the same list object is handed to each module in attachListeners and
     * detachListeners.
     */
    private static final List listeners;
    /**
     * Set in onListenerConnected and cleared in onListenerDisconnected; non-null means the system
     * currently has this listener bound, which is what isConnected reports.
     */
    private static GNCSListenerService instance;
    private static GNCSConfig config;
    /**
     * True from a rebind request until the next onListenerConnected resets it; a second
     * attemptRebind while it is still true takes the component-toggling branch instead.
     */
    private static boolean rebinding;
    /**
     * The handler and its thread are created in internalInit, shared with every module, and set
     * back to null on disconnect.
     */
    private static Handler handler;
    private static HandlerThread handlerThread;
    /**
     * A plain ArrayList that internalInit rebuilds and the notification callbacks iterate; it
     * holds at most one module of each enabled kind.
     */
    static final List modules;

    /**
     * Adding the same listener twice is ignored, so each listener is attached to a module at most
     * once.
     */
    public static void addListener(GNCSEventListener listener) {
        List currentListeners = listeners;
        if (!currentListeners.contains(listener)) {
            currentListeners.add(listener);
        }
    }

    /**
     * Does nothing until init has stored a config. On the first call it unbinds the current
     * instance if one is connected, sets rebinding and asks the system to rebind. If it is called
     * again before onListenerConnected has cleared the flag, it toggles the component instead, and
     * any exception from the package manager is logged rather than thrown.
     */
    public static void attemptRebind() {
        GNCSConfig currentConfig = config;
        if (currentConfig != null) {
            ComponentName componentName = new ComponentName(currentConfig.getContext(), GNCSListenerService.class);
            if (!rebinding) {
                NotificationListenerService service = instance;
                if (service != null) {
                    Logger.info("GNCSListenerService.attemptRebind -> requestUnbind()");
                    service.requestUnbind();
                }

                Logger.info("GNCSListenerService.attemptRebind -> requestRebind()");
                rebinding = true;
                NotificationListenerService.requestRebind(componentName);
            } else {
                // Disabling and re-enabling the component makes the system bind the listener again.
                try {
                    Logger.info("GNCSListenerService.attemptRebind (workaround) -> rebinding = " + rebinding);
                    PackageManager packageManager = config.getContext().getPackageManager();
                    packageManager.setComponentEnabledSetting(componentName, 2, 1);
                    rebinding = true;
                    packageManager.setComponentEnabledSetting(componentName, 1, 1);
                } catch (Exception e) {
                    Logger.error("GNCSListenerService.attemptRebind", e);
                }
            }
        }

    }

    public static GNCSConfig getConfig() {
        return config;
    }

    /**
     * The holder must supply a non-null config, because its flags are read straight away. The
     * results of getListener are discarded, and each enabled subsystem is initialised before
     * internalInit builds its module.
     */
    public static void init(GNCSConfig.GNCSConfigHolder holder) {
        config = holder.getConfig();
        if (config.isSmartNotificationsEnabled()) {
            SmartNotificationsPreferences.INSTANCE.init(config.getContext());
            Context context = config.getContext();
            config.getListener();
            SmartNotificationsManager.init(context, null);
        }

        if (config.isAdvancedMusicControlEnabled()) {
            config.getListener();
            com.garmin.android.music.MusicControlManager.init(null);
        }

        // If the listener is already connected, the modules are built now; otherwise
        // onListenerConnected will build them later.
        internalInit();
    }

    /**
     * Synchronized because both init and onListenerConnected call it. Each of the two early
     * branches logs which half of the setup is still missing, and modules are built only when both
     * config and instance are present.
     */
    private static synchronized void internalInit() {
        if (config == null) {
            logWarning("internalInit", "waiting for app to call 'init'");
        } else if (instance == null) {
            logWarning("internalInit", "config received, waiting for Android to call 'onListenerConnected'");
        } else {
            // An existing thread and handler are kept, so calling this again reuses the same
            // looper instead of starting a second one.
            if (handlerThread != null && handler != null) {
                Logger.warn("GNCSListenerService.internalInit -> handlerThread already running");
            } else {
                handlerThread = new HandlerThread("GNCSListenerService");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
                Logger.info("GNCSListenerService.internalInit -> handlerThread created and running");
            }

            List currentModules = modules;
            // Emptied before the modules are added again, so repeated calls never leave two
            // modules of the same kind in the list.
            currentModules.clear();
            // Smart notifications are added before music control, and notifications are dispatched
            // to modules in this list order.
            if (config.isSmartNotificationsEnabled()) {
                GNCSModule module = new GNCSSmartNotificationsModule(instance, handler);
                currentModules.add(module);
                module.attachListeners(listeners);
                Logger.info("GNCSListenerService.internalInit -> GNCSSmartNotificationsModule");
            }

            if (config.isAdvancedMusicControlEnabled()) {
                GNCSModule module = new com.garmin.android.music.AdvancedMusicControlModule(instance, handler);
                currentModules.add(module);
                module.attachListeners(listeners);
                Logger.info("GNCSListenerService.internalInit -> AdvancedMusicControlModule");
            }
        }

    }

    public static boolean isConnected() {
        return instance != null;
    }

    public static boolean isNotificationSupported(Context context) {
        boolean supported;
        // Low-RAM devices are reported as unsupported only at API level 29 or below. For example,
        // a low-RAM device at API 29 returns false, while any device at API 30 returns true.
        if (Build.VERSION.SDK_INT <= 29) {
            ActivityManager activityManager = (ActivityManager)context.getApplicationContext().getSystemService("activity");
            if (activityManager != null && activityManager.isLowRamDevice()) {
                supported = false;
                return supported;
            }
        }

        supported = true;
        return supported;
    }

    /**
     * Writes straight to android.util.Log under a fixed tag as "method-> message", unlike the
     * other paths, which go through Logger.
     */
    private static void logDebug(String method, String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(method);
        builder.append("-> ");
        builder.append(message);
        Log.d("GNCS#GNCSListenerService", builder.toString());
    }

    private static void logWarning(String method, String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(method);
        builder.append("-> ");
        builder.append(message);
        Log.w("GNCS#GNCSListenerService", builder.toString());
    }

    public static void removeListener(GNCSEventListener listener) {
        List currentListeners = listeners;
        currentListeners.remove(listener);
    }

    /**
     * The order matters. The rebinding flag is cleared and the instance is published before
     * internalInit runs, because internalInit builds no modules while the instance is null.
     */
    public void onListenerConnected() {
        logDebug("GNCSListenerService.onListenerConnected", "");
        GNCSContext.init(this.getApplicationContext());
        rebinding = false;
        instance = this;
        internalInit();
    }

    public void onListenerDisconnected() {
        Logger.info("GNCSListenerService.onListenerDisconnected");
        // Cleared first so isConnected reports false and a concurrent internalInit cannot build
        // modules against a listener that is going away.
        instance = null;
        Iterator iterator = modules.iterator();

        while(iterator.hasNext()) {
            GNCSModule module = (GNCSModule)iterator.next();

            try {
                // A failing detach is logged and the loop moves on, so the remaining modules are
                // still detached.
                module.detachListeners(listeners);
            } catch (Exception e) {
                Logger.error("GNCSListenerService.onListenerDisconnected", e);
            }
        }

        modules.clear();
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // A null token removes every pending callback and message, so nothing queued for the
            // modules runs after they are gone.
            currentHandler.removeCallbacksAndMessages((Object)null);
            handler = null;
        }

        HandlerThread currentHandlerThread = handlerThread;
        if (currentHandlerThread != null) {
            // quit stops the looper; the field is cleared so the next internalInit starts a new
            // thread.
            currentHandlerThread.quit();
            handlerThread = null;
        }

    }

    public void onNotificationPosted(StatusBarNotification notification) {
        // Forwards with no ranking map, so the modules still receive a Ranking object, just an
        // unfilled one.
        this.onNotificationPosted(notification, (RankingMap)null);
    }

    public void onNotificationPosted(StatusBarNotification notification, RankingMap rankingMap) {
        // Null notifications are ignored, so modules never receive null.
        if (notification != null) {
            // The modules always get a non-null Ranking. It is filled only when a map is given,
            // and the boolean result of getRanking is ignored.
            Ranking ranking = new Ranking();
            if (rankingMap != null) {
                String key = notification.getKey();
                rankingMap.getRanking(key, ranking);
            }

            Iterator iterator = modules.iterator();

            while(iterator.hasNext()) {
                GNCSModule module = (GNCSModule)iterator.next();

                // A module that throws is logged, and the loop continues so the later modules
                // still see the notification.
                try {
                    module.onNotificationPosted(notification, ranking);
                } catch (Exception e) {
                    Logger.error("GNCSListenerService.onNotificationPosted", e);
                }
            }

        }
    }

    public void onNotificationRemoved(StatusBarNotification notification) {
        if (notification != null) {
            Iterator iterator = modules.iterator();

            while(iterator.hasNext()) {
                GNCSModule module = (GNCSModule)iterator.next();

                try {
                    module.onNotificationRemoved(notification);
                } catch (Exception e) {
                    Logger.error("GNCSListenerService.onNotificationRemoved", e);
                }
            }

        }
    }

    public void onNotificationRemoved(StatusBarNotification notification, RankingMap rankingMap) {
        // The ranking map is ignored; removal needs only the notification itself.
        this.onNotificationRemoved(notification);
    }

    static {
        // Capacity 2 matches the two module kinds internalInit can add.
        modules = new ArrayList(2);
        listeners = new CopyOnWriteArrayList();
    }
}
