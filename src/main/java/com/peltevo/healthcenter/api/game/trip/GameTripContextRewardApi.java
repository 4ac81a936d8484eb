/*
 * Pairs an int reward id with a reward name in public fields; no accessors.
 */
package com.peltevo.healthcenter.api.game.trip;

public class GameTripContextRewardApi {
    public int rewardId;
    public String rewardName;

}
