/*
 * The injector of TeamDetailInfoActivity: Hilt_TeamDetailInfoActivity casts its activity component to it, and
 * CrashApplication_HiltComponents.ActivityC implements it (Hilt's generated injector, written by
 * hand).
 */
package com.peltevo.joiisports5.activity;

public interface TanitaBodyCompositionComponent {
  void injectTeamDetailInfoActivity(TeamDetailInfoActivity teamDetailInfoActivity);
}
