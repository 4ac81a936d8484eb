/*
 * The injector of AccuniqActivity: Hilt_AccuniqActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports.activity;

public interface AccuniqComponent {
  void injectAccuniqActivity(AccuniqActivity accuniqActivity);
}
