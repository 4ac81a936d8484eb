/*
 * The injector of BodyDashBoardCollectionActivity: Hilt_BodyDashBoardCollectionActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports5.activity;

public interface IDeviceSync {
  void injectBodyDashBoardCollectionActivity(BodyDashBoardCollectionActivity bodyDashBoardCollectionActivity);
}
