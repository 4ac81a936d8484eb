/*
 * The injector of TanitaBodyCompositionActivity: Hilt_TanitaBodyCompositionActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports.activity;

public interface TanitaBodyCompositionComponent {
  void injectTanitaBodyCompositionActivity(TanitaBodyCompositionActivity tanitaBodyCompositionActivity);
}
