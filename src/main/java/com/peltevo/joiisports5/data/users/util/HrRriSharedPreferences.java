/*
 * Keeps two heart-rate/RRI bookkeeping values in one encrypted SharedPreferences obtained once
 * through getInstance: a load timestamp stored as a long and a set of date strings. Clearing
 * writes the default back instead of removing the key, so cleared and never-written values read
 * the same.
 */
package com.peltevo.joiisports5.data.users.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltevo.joiisports.util.PrefsHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Shared preference
 * <p>
 * 常用數值的 sharepreference
 */
public class HrRriSharedPreferences {

    private final static String TAG = "HrRriSharedPreferences";
    private static HrRriSharedPreferences mInstance;
    private        SharedPreferences      setting_pref;

    //儲存 HrRri 之設定值，請勿隨意變更此字串，否則之前使用者的資料即會遺失
    private String SETTING_PREF = "HrRri_SETTING_PREF";
    //新的偏好檔名稱，和舊的 SharedPreferences 做區隔
    private String NEW_SETTING_PREF = "NEW_" + SETTING_PREF;

    private String SHARED_HR_RRI_NOT_UPLOAD_DATE = "SHARED_HR_RRI_NOT_UPLOAD_DATE";
    private String SHARED_HR_RRI_TODAY_LOAD_TIME = "SHARED_HR_RRI_TODAY_LOAD_TIME";

    private HrRriSharedPreferences(Context context) {
        setting_pref = PrefsHelper.getPreferences(context, SETTING_PREF, NEW_SETTING_PREF);
    }


    public static HrRriSharedPreferences getInstance(Context context) {
        // Lazily created on the first call; the Context given then is the one used, and later
        // calls ignore their argument.
        if (mInstance == null) {
            mInstance = new HrRriSharedPreferences(context);
        }
        return mInstance;
    }

    public void clearHrRRiInfoTodayLoadTime() {
        // Writes 0, the same default getHrRRiInfoTodayLoadTime returns for a missing key. commit()
        // saves synchronously, whereas the setter uses apply() and saves in the background.
        setting_pref.edit().putLong(SHARED_HR_RRI_TODAY_LOAD_TIME, 0).commit();
    }

    public void clearHrRriNotUploadDate() {
        Set<String> set = new HashSet<>();
        setting_pref.edit().putStringSet(SHARED_HR_RRI_NOT_UPLOAD_DATE, set).commit();
    }

    public long getHrRRiInfoTodayLoadTime() {
        return setting_pref.getLong(SHARED_HR_RRI_TODAY_LOAD_TIME, 0);
    }


    public Set<String> getHrRriNotUploadDate() {
        Set<String> set = new HashSet<>();
        // The set returned by SharedPreferences must not be modified in place; copy it, change the
        // copy, and pass the copy to setHrRriNotUploadDate.
        return setting_pref.getStringSet(SHARED_HR_RRI_NOT_UPLOAD_DATE, set);
    }

    public void setHrRRiInfoTodayLoadTime(long sysTime) {
        setting_pref.edit().putLong(SHARED_HR_RRI_TODAY_LOAD_TIME, sysTime).apply();
    }

    public void setHrRriNotUploadDate(Set<String> set) {
        setting_pref.edit().putStringSet(SHARED_HR_RRI_NOT_UPLOAD_DATE, set).commit();
    }


}
