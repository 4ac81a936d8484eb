/*
 * The injector of SportsArtActivity: Hilt_SportsArtActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports.activity;

public interface SportsArtComponent {
  void injectSportsArtActivity(SportsArtActivity sportsArtActivity);
}
