/*
 * The goal items grouped by sport, as the exercise screen picks its three goal items: one group a
 * sport (SportsTypeAdapter's goal item list for it). Written from its caller, StartExerciseFragment.
 */
package com.peltevo.joiisports5.adapter;

import android.content.Context;

public class GoalItemAdapter {
    private final SportsTypeAdapter sportsTypes;

    public GoalItemAdapter(Context context, boolean indoor, SportsTypeAdapter.OnItemClickListener listener) {
        sportsTypes = new SportsTypeAdapter(context, indoor, listener);
    }

    public int getGroupIndex(int sportsId) {
        return sportsTypes.getPositionBySportsType(sportsId);
    }

    public SportsTypeAdapter.GoalItemList getGroup(int groupIndex) {
        return sportsTypes.getGoalItem(groupIndex);
    }
}
