/*
 * Accepts device sync requests in two ways: as start intents, which are queued onto a background
 * HandlerThread and parsed by processIntent2, and as binder calls through SyncServiceBinder, each
 * of which first checks the caller's UID. Both paths forward the work to the ExercisePagerAdapter
 * singleton, passing a GdiProxy that resolveProxy takes from that singleton or from
 * DefaultGdiProxy. onCreate must run before any start intent arrives, because it starts the
 * dispatch thread, builds the handler that onStartCommand posts to, initializes the proxy and
 * registers the adapter as a listener. onDestroy stops the dispatch thread.
 */
package com.garmin.android.lib.connectdevicesync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.garmin.android.lib.connectdevicesync.SyncTypes.DefaultGdiProxy;
import com.garmin.android.lib.connectdevicesync.SyncTypes.ProgressVisibilityPolicy;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.GarminSdk;
import com.garmin.health.GdiProxy;
import com.garmin.health.LibraryInit;
import com.garmin.health.LogTags;
import com.garmin.health.ServiceConfig;
import com.garmin.health.ServiceListeners;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceSyncService extends Service
{
	private static final Logger LOG = LoggerFactory
			.getLogger("SYNC#DeviceSyncService");
	/**
	 * Background-priority thread whose looper handles start intents one at a time, in the order
	 * they arrive, away from the main thread. It is started in onCreate.
	 */
	private final HandlerThread dispatchThread = new HandlerThread(
			"SYNC_SyncDispatchThread", Process.THREAD_PRIORITY_BACKGROUND);
	/**
	 * Stays null until onCreate builds it on dispatchThread's looper, and onStartCommand
	 * dereferences it without a check.
	 */
	private ServiceHandler handler = null;

    /**
     * Inner binder class.
     */
	private final IDeviceSync.IDeviceSyncStub binder = new SyncServiceBinder();

	/**
	 * A proxy set on the adapter always wins, and DefaultGdiProxy is only the fallback. The lookup
	 * is repeated on every call, so a proxy installed later through setGdiProxy applies to all
	 * later requests.
	 */
	private GdiProxy resolveProxy()
	{
		GdiProxy proxy = ExercisePagerAdapter.getInstance().getGdiProxy();
		if (proxy == null)
		{
			proxy = DefaultGdiProxy.getInstance();
		}

		return proxy;
	}

	/**
	 * Process the received intent to start a device sync operation.
	 *
	 * @param intent
	 *            the intent to process
	 */
	private void processIntent2(Intent intent)
	{
		// Null intents and intents without an action are dropped without logging.
		if (intent == null)
		{
			return;
		}
		String action = intent.getAction();
		if (TextUtils.isEmpty(action))
		{
			return;
		}
		// When a DeviceProfile extra is present, its unit ID and MAC are used and the separate ID
		// and MAC extras are ignored, even if they are set.
		DeviceProfile deviceProfile = intent
				.getParcelableExtra("com.garmin.android.lib.connectdevicesync.EXTRA_SYNC_DEVICE_PROFILE");
		long remoteDeviceId;
		String remoteDeviceMac;
		if (deviceProfile != null)
		{
			remoteDeviceId = deviceProfile.getUnitId();
			remoteDeviceMac = deviceProfile.getMacAddress();
		}
		else
		{
			remoteDeviceId = intent
					.getLongExtra(
							"com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID",
							-1L);
			remoteDeviceMac = intent
					.getStringExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS");
		}
		// -1 is getLongExtra's default, so a missing ID extra ends up here. Both the ID and MAC
		// checks must pass before any action is dispatched.
		if (remoteDeviceId == -1L)
		{
			LOG.error(LogTags.deviceTag(remoteDeviceId)
					+ "Invalid remote device ID ["
					+ remoteDeviceId
					+ "] for .processIntent(). Did you forget to set Gdi.Broadcasts.EXTRA_REMOTE_DEVICE_UNIT_ID in the intent?");
			return;
		}
		if (TextUtils.isEmpty(remoteDeviceMac))
		{
			LOG.error(LogTags.deviceTag(remoteDeviceId)
					+ "Empty mac address for .processIntent().");
			return;
		}

        // The action strings use the lib.sync prefix, while the device extras above use
        // connectdevicesync. Any other action is logged as unhandled.
        switch (action)
		{
		case "com.garmin.android.lib.sync.DeviceSyncService.ACTION_REQUEST_SYNC":
			LOG.debug(LogTags.deviceTag(remoteDeviceId) + "ACTION_REQUEST_SYNC!");
			long downloadMask = intent
					.getLongExtra(
							"com.garmin.android.lib.sync.DeviceSyncService.EXTRA_DOWNLOAD_BIT_MASK",
							-1L);
			// Any negative mask, including the -1 default for a missing extra, means the mask is
			// asked from the proxy for this MAC. An explicit 0 is kept as given.
			if (downloadMask <= -1L)
			{
				downloadMask = resolveProxy().getDownloadBitMask(
						remoteDeviceMac);
			}
			// ALWAYS_SHOW_PROGRESS is passed to parse as the fallback policy.
			ProgressVisibilityPolicy visibilityPolicy = ProgressVisibilityPolicy
					.parse(intent
							.getStringExtra("com.garmin.android.lib.sync.DeviceSyncService.EXTRA_PROGRESS_VISIBILITY_POLICY"),
							ProgressVisibilityPolicy.ALWAYS_SHOW_PROGRESS);
			String origin = intent
					.getStringExtra("com.garmin.android.lib.sync.DeviceSyncService.EXTRA_SYNC_REQUEST_ORIGIN");
			if (origin == null)
			{
				origin = "REQUEST_SYNC";
			}
			String softwareUpdateMode = intent
					.getStringExtra("com.garmin.android.lib.connectdevicesync.EXTRA_SOFTWARE_UPDATE_MODE");
			// An explicit mode string wins. Only when it is absent does the boolean decide: true
			// gives "Block", and false or missing gives "Normal".
			if (softwareUpdateMode == null)
			{
				boolean suppressDownloads = intent
						.getBooleanExtra(
								"com.garmin.android.lib.connectdevicesync.EXTRA_SUPPRESS_SOFTWARE_DOWNLOAD",
								false);
				softwareUpdateMode = suppressDownloads ? "Block" : "Normal";
			}
			{ // start the transfer
				// The adapter's result is not checked here, so a rejected request shows up only
				// through the adapter's own reporting.
				ExercisePagerAdapter.getInstance().requestSync(resolveProxy(),
						remoteDeviceId, remoteDeviceMac, downloadMask,
						visibilityPolicy, origin, softwareUpdateMode);
			}
			break;
		case "com.garmin.android.lib.sync.DeviceSyncService.ACTION_REQUEST_REAL_TIME_SYNC_UPLOAD":
			LOG.debug(LogTags.deviceTag(remoteDeviceId) + "ACTION_REQUEST_REAL_TIME_SYNC_UPLOAD!");
			// The upload extras are passed through unvalidated, and any of them may be null. The
			// origin is fixed rather than read from the intent.
			String fileDir = intent
					.getStringExtra("com.garmin.android.lib.sync.DeviceSyncService.EXTRA_FILE_DIR");
			String[] fileNames = intent
					.getStringArrayExtra("com.garmin.android.lib.sync.DeviceSyncService.EXTRA_FILE_NAMES");
			byte[] fileDataTypes = intent
					.getByteArrayExtra("com.garmin.android.lib.sync.DeviceSyncService.EXTRA_FILE_DATA_TYPES");
			byte[] fileDataSubTypes = intent
					.getByteArrayExtra("com.garmin.android.lib.sync.DeviceSyncService.EXTRA_FILE_DATA_SUB_TYPES");
			ProgressVisibilityPolicy uploadVisibilityPolicy = ProgressVisibilityPolicy
					.parse(intent
							.getStringExtra("com.garmin.android.lib.sync.DeviceSyncService.EXTRA_PROGRESS_VISIBILITY_POLICY"),
							ProgressVisibilityPolicy.ALWAYS_SHOW_PROGRESS);
			{
				ExercisePagerAdapter.getInstance().requestRealTimeSyncUpload(
						resolveProxy(), remoteDeviceId, remoteDeviceMac,
						fileDir, fileNames, fileDataTypes, fileDataSubTypes,
						uploadVisibilityPolicy, "REQUEST_REAL_TIME_SYNC_UPLOAD");
			}
			break;
			default:
			LOG.error(LogTags.deviceTag(remoteDeviceId) + "Fix me developer! Action [" + action
					+ "] not being handled in .processIntent()");
			break;
		}
	}

	/**
	 * Determine if the caller is allowed to interact with the sync service.
	 * Access is allowed only to callers from this application's own package.
	 * @param callingUid The IBinder.getCallingUid() of the caller to verify
	 * @return true if the caller is allowed, otherwise false.
	 */
	private boolean verifyCallerUid(int callingUid)
	{
		// Returns false only for a single-package UID that is not this app. A null package list,
		// or a UID shared by more than one package, throws instead, so a binder caller gets an
		// exception rather than a denial.
		PackageManager pm = getApplicationContext().getPackageManager();
		final String[] packages = pm.getPackagesForUid(callingUid);
		if (packages == null)
		{
			throw new AssertionError(
					"PackageManager.getPackagesForUid should not return null here!");
		}
		if (packages.length > 1)
		{
			throw new IllegalStateException("Shared UID is not allowed!");
		}

		boolean isAuthorizedCaller =  getApplicationContext().getPackageName().equals(packages[0]);

        // The result is discarded. Per its code, the call only logs a warning when the library is
        // uninitialized and otherwise calls LibraryInit.getInstance().
        getServiceConfig();
        
		return isAuthorizedCaller;
	}

	/**
	 * Get the service configuration. Logs a warning when the library is not
	 * initialized.
	 *
	 * @return always <code>null</code>.
	 */
	public static ServiceConfig getServiceConfig()
	{
		// Both branches return null. They differ only in the warning and in the
		// LibraryInit.getInstance() call.
		if (!LibraryInit.isInitialized())
		{
			LOG.warn("Attempting to getServiceConfig without initializing library");
			return null;
		}
		LibraryInit.getInstance();
		return null;
	}

	/**
	 * Only a DefaultGdiProxy is initialized here, and a proxy already set on the adapter is left
	 * untouched. The fallback is stored on the adapter only if the adapter still has none. Any
	 * exception is logged and swallowed, so onCreate carries on.
	 */
	public void initGdiProxy(Context context)
	{
		try
		{
			if (LibraryInit.isInitialized())
			{
				getServiceConfig();
			}
			GdiProxy proxy = resolveProxy();
			if (proxy instanceof DefaultGdiProxy)
			{
				((DefaultGdiProxy) proxy).initialize(getApplicationContext());
				if (ExercisePagerAdapter.getInstance().getGdiProxy() == null)
				{
					ExercisePagerAdapter.getInstance().setGdiProxy(proxy);
				}
			}
		}
		catch (Exception ex)
		{
			LOG.error("Failed to initialize gdi proxy", ex);
		}
	}


	private class ServiceHandler extends Handler
	{
		private ServiceHandler(Looper looper)
		{
			super(looper);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(Message msg)
		{
			// obj is the intent that onStartCommand placed with obtainMessage(0, intent). The what
			// value is ignored, and the cast assumes every message comes from that path.
			if (msg != null && msg.obj != null)
			{
				Intent intent = (Intent) msg.obj;
				dispatchIntent(DeviceSyncService.this, intent);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		// Every client gets the same binder instance, and access is checked per call rather than
		// at bind time.
		return binder;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate()
	{
		LOG.info("Creating DeviceSyncService...");
		super.onCreate();
		// The thread must be started before getLooper, which blocks until the looper is ready. The
		// handler must exist before the first onStartCommand.
		dispatchThread.start();
		Looper looper = dispatchThread.getLooper();
		handler = new ServiceHandler(looper);
		initGdiProxy(getApplicationContext());
		// Registration comes after proxy setup, so the adapter already has a proxy when the
		// listener registry starts using it.
		GarminSdk.getInstance(getApplicationContext()).getListenerRegistry().register(ExercisePagerAdapter.getInstance());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy()
	{
		LOG.info("Destroying DeviceSyncService...");
		// Looper.quit discards queued messages, so start intents not yet handled are dropped.
		dispatchThread.quit();
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent is not queued. START_NOT_STICKY means the system does not recreate the
		// service to redeliver a null intent after it is killed.
		if (intent != null)
		{
			Message onStartcommandMsg = handler.obtainMessage(0, intent);
			handler.sendMessage(onStartcommandMsg);
		}
		return Service.START_NOT_STICKY;
	}

	/**
	 * These static bridges let the binder and the handler reach the service's private methods.
	 */
	static GdiProxy getGdiProxy(DeviceSyncService service)
	{
		return service.resolveProxy();
	}

	static void dispatchIntent(DeviceSyncService service, final Intent intent)
	{
		service.processIntent2(intent);
	}

	static boolean isCallerAllowed(DeviceSyncService service, int callingUid)
	{
		return service.verifyCallerUid(callingUid);
	}

	/**
	 * Every method except isCallerAllowed checks Binder.getCallingUid() first. A denied call
	 * returns false, null or nothing instead of throwing, unless verifyCallerUid itself throws.
	 * These methods run on the calling thread, not on dispatchThread.
	 */
	private final class SyncServiceBinder extends IDeviceSync.IDeviceSyncStub
	{
		private SyncServiceBinder()
		{
			super();
		}

		@Override
		public boolean startSync(final long remoteDeviceId,
								 final String remoteDeviceMac, final long downloadMask, final String origin)
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return false;
			}
			// Unlike the intent path, the adapter's boolean result is returned to the caller.
			return ExercisePagerAdapter.getInstance().startSync(getGdiProxy(DeviceSyncService.this),
					remoteDeviceId, remoteDeviceMac, downloadMask, origin);
		}

		@Override
		public boolean isSyncing()
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return false;
			}
			return ExercisePagerAdapter.getInstance().isSyncing();
		}

		@Override
		public boolean cancelTransfer(String remoteDeviceMac)
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return false;
			}
			return ExercisePagerAdapter.getInstance().cancelTransfer(remoteDeviceMac);
		}

		@Override
		public DeviceSyncResult getSyncResult(String remoteDeviceMac)
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return null;
			}
			return ExercisePagerAdapter.getInstance().getSyncResult(remoteDeviceMac);
		}

		@Override
		public DeviceSyncTransferProgress getTransferProgress(String macAddress)
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return null;
			}
			return ExercisePagerAdapter.getInstance().getTransferProgress(macAddress);
		}

		@Override
		public DeviceSyncTransferProgress[] getTransferProgresses()
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return null;
			}
			return ExercisePagerAdapter.getInstance().getTransferProgresses();
		}

		@Override
		public Bundle getStatusBundle(String remoteDeviceMac)
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return null;
			}
			return ExercisePagerAdapter.getInstance().getStatusBundle(remoteDeviceMac);
		}

		@Override
		public boolean pauseSync(long deviceUnitId)
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return false;
			}
			// When the library is not initialized, the method returns false.
			if (LibraryInit.isInitialized())
			{
				LibraryInit.getInstance();
				// fails with a NullPointerException when the library is initialized
				throw null;
			}

			return false;
		}

		@Override
		public boolean isReady()
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return false;
			}
			if (LibraryInit.isInitialized())
			{
				LibraryInit.getInstance();
				// fails with a NullPointerException when the library is initialized
				throw null;
			}

			return false;
		}

		@Override
		public void registerListener(
				IDeviceSyncListener listener)
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return;
			}
			// A null listener is ignored, and nothing is added.
			if (listener != null)
			{
				ServiceListeners.getInstance(DeviceSyncService.this).addListener(new ServiceListeners.Listener()
				{
				});
			}
		}

		@Override
		public void stopService()
		{
			if (!DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid()))
			{
				return;
			}
			// The adapter is shut down before stopSelf, because onDestroy only quits the dispatch
			// thread and leaves the adapter alone.
			ExercisePagerAdapter.getInstance().shutdown();
			DeviceSyncService.this.stopSelf();
		}

		@Override
		public boolean isCallerAllowed()
		{
			// This is the only unguarded method, and it reports the outcome of the same check the
			// other methods use.
			return DeviceSyncService.isCallerAllowed(DeviceSyncService.this, Binder.getCallingUid());
		}
	}

}
