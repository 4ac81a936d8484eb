/*
 * The injector of MainWithDynamicTabActivity: Hilt_MainWithDynamicTabActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports.activity;

public interface MainWithDynamicTabComponent {
  void injectMainWithDynamicTabActivity(MainWithDynamicTabActivity mainWithDynamicTabActivity);
}
