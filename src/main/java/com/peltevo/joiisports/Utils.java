package com.peltevo.joiisports;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Push helpers of the old version: the push API key from the manifest's meta-data, and whether a
 * push channel has been bound.
 */
public class Utils {

	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean hasBind(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(Public_parameter.SHARED_MSG_BAIDU_BIND, false);
	}
}
