/*
 * The injector of DataSyncSettingActivity: Hilt_DataSyncSettingActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports.activity;

public interface DataSyncSettingComponent {
  void injectDataSyncSettingActivity(DataSyncSettingActivity dataSyncSettingActivity);
}
