/*
 * The injector of CollectionBodyInfoActivity: Hilt_CollectionBodyInfoActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports.bodydashboard.activity;

public interface CollectionBodyInfoComponent {
  void inject(CollectionBodyInfoActivity collectionBodyInfoActivity);
}
