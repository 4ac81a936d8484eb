/*
 * Installs an app-wide uncaught-exception handler that releases Bluetooth LE state and stops
 * uploading before the platform's previous handler finishes the crash. onCreate saves the existing
 * default handler and then replaces it. On a crash, the replacement resets the BLE status flag,
 * closes the shared BLE service, zeroes the stored sport timer, stops ServerApiService and
 * delegates.
 */
package com.peltevo.joiisports;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.peltevo.serverapi.helper.ServerApiService;

public class CrashApplication extends FrontiaApplication {

	private Thread.UncaughtExceptionHandler androidDefaultUEH;
	
	private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// here I handle my exception

			//when app crash occur, set [Public_function.bleStatus=0]
			//set public_function to default
			Log.e("CrashApplication", "Uncaught exception is: ", ex);
			System.out.println("handleException release BLE start");
			Public_function.bleStatus=0;
			MainActivity.mBluetoothLeService.close();
			//reset the sport timer and stop the upload service.
			setting_pref=getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		    setting_pref.edit().putInt(SHARED_MSG_SPORT_TIMER, 0).commit();
		    Intent intent_upload_service = new Intent(CrashApplication.this, ServerApiService.class);
		    stopService(intent_upload_service);
		    System.out.println("handleException stop upload service");
			System.out.println("handleException release BLE end");
			Log.e("CrashApplication", "release BLE end");
			
			// Passing the crash on to the saved handler keeps the platform's normal crash
			// behaviour, so onCreate must have captured it before the swap.
			androidDefaultUEH.uncaughtException(thread, ex);
			return;
		}
	};

	
	@Override
	public void onCreate() {
		super.onCreate();
		androidDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(handler);

	}
	private SharedPreferences setting_pref;
	private String SETTING_PREF="SETTING_PREF";
	private String SHARED_MSG_SPORT_TIMER="SHARED_MSG_SPORT_TIMER";
}
