/*
 * The sports the user can start and, for each, what its exercise screen offers: the goal items
 * (in the order they are offered), the three figures shown while exercising (ExerciseInfo ids)
 * and each goal item's default goal. Sports that cover ground (running, cycling, hiking, ...)
 * offer distance first and show distance, speed and heart rate; the others offer duration first
 * and show duration, calories and heart rate. The JoiiGym moves and any sport not listed take the
 * default items. Written from its callers (StartExerciseFragment,
 * StartExerciseMeasureHeartRateActivity, UserGoalViewModel, GymSelect50Fragment).
 */
package com.peltevo.joiisports5.adapter;

import android.content.Context;

import com.peltevo.healthcenter.enums.CExerciseValueApi;
import com.peltevo.healthcenter.enums.GoalItem;
import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SportsTypeAdapter {

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    /**
     * One sport's goal items, the ExerciseInfo ids of its three shown figures, and per goal item
     * its default goal as [goal item code, value] (seconds, kcal or km).
     */
    public record GoalItemList(List<GoalItem> goalItems, List<Integer> infoIds, List<List<Number>> defaultGoals) {
        /** The name of each goal item, by its code. */
        public static final int[] goalNameResIds = {
                R.string.sef_c_goal_duration, R.string.sef_c_goal_effect_time, R.string.sef_c_goal_calorie,
                R.string.sef_c_goal_effect_calorie, R.string.sef_c_goal_distance, R.string.sef_c_goal_elevation,
                R.string.sef_c_goal_exercise_times, R.string.sef_c_goal_steps, R.string.sef_c_goal_gym_count,
                R.string.sef_c_goal_gym_duration, R.string.sef_c_goal_floors,
        };
    }

    private static final List<Integer> DISTANCE_SPORTS = Arrays.asList(
            CExerciseValueApi.Run.getCode(), CExerciseValueApi.BIKE.getCode(), CExerciseValueApi.SLOW_JOGGING.getCode(),
            CExerciseValueApi.Hike.getCode(), CExerciseValueApi.CLIMBING.getCode(), CExerciseValueApi.WALKING_STICKS.getCode());

    private final Context context;
    private final List<Integer> sportsTypes;
    private final OnItemClickListener listener;

    public SportsTypeAdapter(Context context, boolean indoor, OnItemClickListener listener) {
        this(context, allSportsTypes(), listener);
    }

    public SportsTypeAdapter(Context context, List<Integer> sportsTypes, OnItemClickListener listener) {
        this.context = context;
        this.sportsTypes = sportsTypes;
        this.listener = listener;
    }

    private static List<Integer> allSportsTypes() {
        List<Integer> codes = new ArrayList<>();
        for (CExerciseValueApi value : CExerciseValueApi.values()) {
            codes.add(value.getCode());
        }
        return codes;
    }

    /** The sport with this code, as the goal lookups take it (the code itself). */
    public int findSportsType(int sportsId) {
        return sportsId;
    }

    public int getPositionBySportsType(int sportsType) {
        return Math.max(sportsTypes.indexOf(sportsType), 0);
    }

    public GoalItemList getGoalItem(int position) {
        return getGoalItems(sportsTypes.get(position));
    }

    public GoalItemList getGoalItemList(int sportsType) {
        return getGoalItems(sportsType);
    }

    public GoalItemList getGoalItems(int sportsType) {
        if (DISTANCE_SPORTS.contains(sportsType)) {
            return new GoalItemList(
                    Arrays.asList(GoalItem.DISTANCE, GoalItem.DURATION, GoalItem.CALORIE),
                    Arrays.asList(ExerciseInfo.EXERCISE_INFO_DISTANCE_IN_KM, ExerciseInfo.EXERCISE_INFO_SPEED, ExerciseInfo.EXERCISE_INFO_HEART_RATE),
                    Arrays.asList(goal(GoalItem.DISTANCE, 5), goal(GoalItem.DURATION, 30 * 60), goal(GoalItem.CALORIE, 300)));
        }
        return getDefaultGoalItems();
    }

    public GoalItemList getDefaultGoalItems() {
        return new GoalItemList(
                Arrays.asList(GoalItem.DURATION, GoalItem.CALORIE, GoalItem.EFFECT_TIME),
                Arrays.asList(ExerciseInfo.EXERCISE_INFO_DURATION, ExerciseInfo.EXERCISE_INFO_CALORIES, ExerciseInfo.EXERCISE_INFO_HEART_RATE),
                Arrays.asList(goal(GoalItem.DURATION, 30 * 60), goal(GoalItem.CALORIE, 300), goal(GoalItem.EFFECT_TIME, 20 * 60)));
    }

    private static List<Number> goal(GoalItem item, int value) {
        return Arrays.asList(item.getCode(), value);
    }
}
