/*
 * Tracks, per numbered position, whether stress data is still on its first download. Each position
 * has a boolean key made by appending the position to one prefix, held in an encrypted
 * SharedPreferences obtained once through getInstance. Reads default to true,
 * setFirstDownloadStressData marks a position false, and clearFirstDownloadStressData resets
 * positions 0 and 1 to true.
 */
package com.peltevo.joiisports5.data.users.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltevo.joiisports.util.PrefsHelper;

/**
 * Shared preference
 * <p>
 * 常用數值的 sharepreference
 */
public class StressSharedPreferences {

    private final static String TAG = "StressSharedPreferences";
    public static final int noDataCountMax = 6;
    /**
     * These public static counters live only in memory and are shared by every caller in the
     * process; they are not stored in the preferences.
     */
    public static int currentDataCountType1 = 0;
    public static int currentDataCountType2 = 0;
    private static StressSharedPreferences mInstance;
    private        SharedPreferences       setting_pref;

    //儲存 stress 之設定值，請勿隨意變更此字串，否則之前使用者的資料即會遺失
    private String SETTING_PREF = "STRESS_SETTING_PREF";
    //新的偏好檔名稱，和舊的 SharedPreferences 做區隔
    private String NEW_SETTING_PREF = "NEW_" + SETTING_PREF;

    private String SHARED_FIRST_DOWNLOAD_STRESS_DATA = "SHARED_FIRST_DOWNLOAD_STRESS_DATA";

    private StressSharedPreferences(Context context) {
        initEncryptedSharedPreferences(context);
    }


    public static StressSharedPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new StressSharedPreferences(context);
        }
        return mInstance;
    }


    private void initEncryptedSharedPreferences(Context context) {
        setting_pref = PrefsHelper.getPreferences(context, SETTING_PREF, NEW_SETTING_PREF);
    }

    public void clearFirstDownloadStressData() {
        setting_pref.edit().putBoolean(SHARED_FIRST_DOWNLOAD_STRESS_DATA + "0", true).commit();
        setting_pref.edit().putBoolean(SHARED_FIRST_DOWNLOAD_STRESS_DATA + "1", true).commit();
    }


    public Boolean isFirstDownloadStressData(int position) {
        // Example: position 1 reads the key SHARED_FIRST_DOWNLOAD_STRESS_DATA1, and a position
        // never written returns true.
        return setting_pref.getBoolean(SHARED_FIRST_DOWNLOAD_STRESS_DATA + position, true);
    }


    public void setFirstDownloadStressData(int position) {

        setting_pref.edit().putBoolean(SHARED_FIRST_DOWNLOAD_STRESS_DATA + position, false).commit();
    }


}
