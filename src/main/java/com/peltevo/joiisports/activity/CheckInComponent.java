/*
 * The injector of CheckInActivity: Hilt_CheckInActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports.activity;

public interface CheckInComponent {
  void injectCheckInActivity(CheckInActivity checkInActivity);
}
