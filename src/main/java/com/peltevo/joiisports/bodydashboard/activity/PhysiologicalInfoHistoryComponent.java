/*
 * The injector of PhysiologicalInfoHistoryActivity: Hilt_PhysiologicalInfoHistoryActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports.bodydashboard.activity;

public interface PhysiologicalInfoHistoryComponent {
  void inject(PhysiologicalInfoHistoryActivity physiologicalInfoHistoryActivity);
}
