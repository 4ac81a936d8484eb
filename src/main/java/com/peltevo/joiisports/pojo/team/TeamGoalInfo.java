/*
 * Builds the display data for one team goal: a TeamScoreItem, a localized name and unit, an icon
 * resource, a goal value, and three flags saying which extra settings the goal allows. Each
 * constructor first resolves the item, from a localized name, an integer code or the item itself.
 * It then calls setInfo, whose switch fills every other field from that item. A Context is needed
 * because names and units come from string resources. The setters let a caller override any field
 * afterwards, and nothing recomputes the other fields.
 */
package com.peltevo.joiisports.pojo.team;

import android.content.Context;

import com.peltevo.healthcenter.enums.api.TeamScoreItem;
import com.peltevo.joiisports.R;

public class TeamGoalInfo {
    /**
     * These defaults last only until setInfo runs, because every switch branch assigns all of
     * them. They remain only when a constructor returns early without an item.
     */
    private boolean canSetEfficiency = false;
    private boolean canSetExerciseRestriction = true;
    private boolean canSetUploadEveryday = true;
    private int goalIconId = 0;
    private String goalName = "";
    private String goalUnit = "";
    private int goalValue = 0;
    private TeamScoreItem teamScoreItem;

    /**
     * Compares goalName with each localized label using equals, so the name must match the
     * resource string in the current locale exactly. Any other text, including a label in another
     * language, falls through to EFFECT_CALORIE. setInfo later rewrites goalName from the
     * resource, so the passed name is used only for this lookup.
     */
    public TeamGoalInfo(Context mContext, String goalName, int goalValue, boolean unitSuffix, boolean isTime) {
        if (mContext.getString(R.string.global_exercise_time).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.EXERCISE_TIME;
        } else if (mContext.getString(R.string.term_calorie).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.CALORIE;
        } else if (mContext.getString(R.string.effect_calorie).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.EFFECT_CALORIE;
        } else if (mContext.getString(R.string.term_run_distance).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.DISTANCE;
        } else if (mContext.getString(R.string.effect_time).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.EFFECT_EXERCISE_TIME;
        } else if (mContext.getString(R.string.steps_set).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.STEPS;
        } else if (mContext.getString(R.string.goal_achieve_days).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.ACHIEVE_GOAL_DAY;
        } else if (mContext.getString(R.string.joii_gym_count).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.JOIIGYM_COUNT;
        } else if (mContext.getString(R.string.joii_gym_duration).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.JOIIGYM_DURATION;
        } else if (mContext.getString(R.string.garmin_steps).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.GARMIN_STEP;
        } else if (mContext.getString(R.string.floor_cnt).equals(goalName)) {
            this.teamScoreItem = TeamScoreItem.FLOOR_COUNT;
        } else {
            // Unknown names fall back here instead of leaving the item null, so this constructor
            // always hands setInfo an item.
            this.teamScoreItem = TeamScoreItem.EFFECT_CALORIE;
        }
        setInfo(mContext,goalValue,unitSuffix,isTime);
    }

    /**
     * Used by the constructors without a maybeServerReturnSomeWrongValue argument. Passing false
     * means the per suffix is added whenever unitSuffix is true.
     */
    private void setInfo(Context mContext, int goalValue, boolean unitSuffix, boolean isTime){
        setInfo(mContext,goalValue, unitSuffix, isTime, false);
    }

    /**
     * Derives every display field from teamScoreItem, which must already be set; the goal name is
     * never read here. Time items convert goalValue by 60, in a direction chosen by isTime. After
     * the switch, the unit may get the title_per suffix.
     */
    private void setInfo(Context mContext, int goalValue, boolean unitSuffix, boolean isTime, boolean maybeServerReturnSomeWrongValue) {
        switch (this.teamScoreItem) {
            case EXERCISE_TIME:
                this.goalName = mContext.getString(R.string.global_exercise_time);
                this.goalUnit = mContext.getString(R.string.goal_unit_miniute);
                this.goalIconId = R.drawable.icon_goal_exercise_time;
                // With isTime true, the value is divided by 60 with integer truncation, so 1800
                // becomes 30 and 90 becomes 1. With false it is multiplied, so 30 becomes 1800.
                // EFFECT_EXERCISE_TIME and JOIIGYM_DURATION repeat the same rule.
                if(isTime){
                    this.goalValue = goalValue / 60;
                }else{
                    this.goalValue = goalValue * 60;
                }
                this.canSetEfficiency = false;
                this.canSetExerciseRestriction = true;
                this.canSetUploadEveryday = true;
                break;
            case CALORIE:
                this.goalName = mContext.getString(R.string.term_calorie);
                this.goalUnit = mContext.getString(R.string.term_kcal);
                this.goalIconId = R.drawable.icon_goal_calorie;
                this.goalValue = goalValue;
                this.canSetEfficiency = false;
                this.canSetExerciseRestriction = true;
                this.canSetUploadEveryday = true;
                break;
            case EFFECT_CALORIE:
                this.goalName = mContext.getString(R.string.effect_calorie);
                this.goalUnit = mContext.getString(R.string.term_kcal);
                this.goalIconId = R.drawable.icon_goal_fat_burn_calorie;
                this.goalValue = goalValue;
                // Only EFFECT_CALORIE and EFFECT_EXERCISE_TIME turn canSetEfficiency on; every
                // other branch, including the default, leaves it false.
                this.canSetEfficiency = true;
                this.canSetExerciseRestriction = true;
                this.canSetUploadEveryday = true;
                break;
            case DISTANCE:
                this.goalName = mContext.getString(R.string.term_run_distance);
                this.goalUnit = mContext.getString(2131952561);
                this.goalIconId = R.drawable.icon_goal_run_distance;
                this.goalValue = goalValue;
                this.canSetEfficiency = false;
                this.canSetExerciseRestriction = true;
                this.canSetUploadEveryday = true;
                break;
            case EFFECT_EXERCISE_TIME:
                this.goalName = mContext.getString(R.string.effect_time);
                this.goalUnit = mContext.getString(R.string.goal_unit_miniute);
                this.goalIconId = R.drawable.icon_goal_fat_burn_time;
                if(isTime){
                    this.goalValue = goalValue / 60;
                }else{
                    this.goalValue = goalValue * 60;
                }
                this.canSetEfficiency = true;
                this.canSetExerciseRestriction = true;
                this.canSetUploadEveryday = true;
                break;
            case STEPS:
                this.goalName = mContext.getString(R.string.steps_set);
                this.goalUnit = mContext.getString(R.string.term_step);
                this.goalIconId = R.drawable.icon_goal_steps_count;
                this.goalValue = goalValue;
                this.canSetEfficiency = false;
                // STEPS, GARMIN_STEP and FLOOR_COUNT are the only items that turn off both the
                // exercise restriction and the daily upload settings.
                this.canSetExerciseRestriction = false;
                this.canSetUploadEveryday = false;
                break;
            // Shares the step unit and icon with STEPS and differs only in its name. The name and
            // item constructors can produce it, but no integer code maps to it.
            case GARMIN_STEP:
                this.goalName = mContext.getString(R.string.garmin_steps);
                this.goalUnit = mContext.getString(R.string.term_step);
                this.goalIconId = R.drawable.icon_goal_steps_count;
                this.goalValue = goalValue;
                this.canSetEfficiency = false;
                this.canSetExerciseRestriction = false;
                this.canSetUploadEveryday = false;
                break;
            // Keeps the value as given and counts it in days. The integer constructor produces
            // this item only for code 6 with unitSuffix false.
            case ACHIEVE_GOAL_DAY:
                this.goalName = mContext.getString(R.string.goal_achieve_days);
                this.goalUnit = mContext.getString(R.string.term_day);
                this.goalIconId = R.drawable.icon_goal_completed_days;
                this.goalValue = goalValue;
                this.canSetEfficiency = false;
                this.canSetExerciseRestriction = true;
                this.canSetUploadEveryday = true;
                break;
            case JOIIGYM_COUNT:
                this.goalName = mContext.getString(2131953469);
                this.goalUnit = mContext.getString(R.string.joii_gym_times);
                this.goalIconId = R.drawable.icon_goal_completed_count;
                this.goalValue = goalValue;
                this.canSetEfficiency = false;
                this.canSetExerciseRestriction = true;
                this.canSetUploadEveryday = true;
                break;
            case JOIIGYM_DURATION:
                this.goalName = mContext.getString(2131953470);
                // Uses the goal_unit_miniutes resource, not the goal_unit_miniute used by the
                // other time items, but applies the same conversion by 60.
                this.goalUnit = mContext.getString(R.string.goal_unit_miniutes);
                this.goalIconId = R.drawable.icon_goal_exercise_time;
                if(isTime){
                    this.goalValue = goalValue / 60;
                }else{
                    this.goalValue = goalValue * 60;
                }
                this.canSetEfficiency = false;
                this.canSetExerciseRestriction = true;
                this.canSetUploadEveryday = true;
                break;
            case FLOOR_COUNT:
                this.goalName = mContext.getString(R.string.floor_cnt);
                this.goalUnit = mContext.getString(R.string.term_stairs);
                this.goalIconId = R.drawable.icon_goal_floor;
                this.goalValue = goalValue;
                this.canSetEfficiency = false;
                this.canSetExerciseRestriction = false;
                this.canSetUploadEveryday = false;
                break;
            // Reached for any item not listed above. The empty name and unit also keep the per
            // suffix from being added.
            default:
                this.goalName = "";
                this.goalUnit = "";
                this.goalIconId = R.drawable.icon_goal_fat_burn_calorie;
                this.goalValue = goalValue;
                this.canSetEfficiency = false;
                this.canSetExerciseRestriction = true;
                this.canSetUploadEveryday = true;
                break;
        }
        // A true maybeServerReturnSomeWrongValue skips the suffix whatever unitSuffix says. So
        // only the six argument item constructor can give a bare unit while unitSuffix is true.
        if(!maybeServerReturnSomeWrongValue){
            // The suffix goes only on a nonempty unit. With unitSuffix true a kcal unit gets the
            // title_per string after it, while the default branch's empty unit stays empty.
            if(unitSuffix&&!goalUnit.equals("")){
                this.goalUnit = goalUnit+mContext.getString(R.string.title_per);
            }
        }
    }

    /**
     * Maps an integer code to an item, and unitSuffix also selects which code table applies. With
     * true, 6 is JOIIGYM_COUNT, 7 is JOIIGYM_DURATION and ACHIEVE_GOAL_DAY has no code. With
     * false, 6 is ACHIEVE_GOAL_DAY, 7 is JOIIGYM_COUNT and 8 is JOIIGYM_DURATION. Codes 0 to 5 and
     * 15 mean the same in both tables, so code 7 gives JOIIGYM_DURATION when true but
     * JOIIGYM_COUNT when false.
     */
    public TeamGoalInfo(Context mContext, int goalName, int goalValue, boolean unitSuffix, boolean isTime) {
        if (unitSuffix) {
            if (goalName == 0) {
                this.teamScoreItem = TeamScoreItem.EXERCISE_TIME;
            } else if (goalName == 1) {
                this.teamScoreItem = TeamScoreItem.CALORIE;
            } else if (goalName == 2) {
                this.teamScoreItem = TeamScoreItem.DISTANCE;
            } else if (goalName == 3) {
                this.teamScoreItem = TeamScoreItem.EFFECT_EXERCISE_TIME;
            } else if (goalName == 4) {
                this.teamScoreItem = TeamScoreItem.EFFECT_CALORIE;
            } else if (goalName == 5) {
                this.teamScoreItem = TeamScoreItem.STEPS;
            } else if (goalName == 6) {
                this.teamScoreItem = TeamScoreItem.JOIIGYM_COUNT;
            } else if (goalName == 7) {
                this.teamScoreItem = TeamScoreItem.JOIIGYM_DURATION;
            } else if (goalName == 15) {
                this.teamScoreItem = TeamScoreItem.FLOOR_COUNT;
            }
        } else if (goalName == 0) {
            this.teamScoreItem = TeamScoreItem.EXERCISE_TIME;
        } else if (goalName == 1) {
            this.teamScoreItem = TeamScoreItem.CALORIE;
        } else if (goalName == 2) {
            this.teamScoreItem = TeamScoreItem.DISTANCE;
        } else if (goalName == 3) {
            this.teamScoreItem = TeamScoreItem.EFFECT_EXERCISE_TIME;
        } else if (goalName == 4) {
            this.teamScoreItem = TeamScoreItem.EFFECT_CALORIE;
        } else if (goalName == 5) {
            this.teamScoreItem = TeamScoreItem.STEPS;
        } else if (goalName == 6) {
            this.teamScoreItem = TeamScoreItem.ACHIEVE_GOAL_DAY;
        } else if (goalName == 7) {
            this.teamScoreItem = TeamScoreItem.JOIIGYM_COUNT;
        } else if (goalName == 8) {
            this.teamScoreItem = TeamScoreItem.JOIIGYM_DURATION;
        } else if (goalName == 15) {
            this.teamScoreItem = TeamScoreItem.FLOOR_COUNT;
        }
        if (this.teamScoreItem == null) {
            return;
        }
        setInfo(mContext,goalValue,unitSuffix,isTime);
    }

    /**
     * Takes the item directly. A null item returns before any field is set, leaving teamScoreItem
     * null and the defaults in place. Passing true for maybeServerReturnSomeWrongValue drops the
     * per suffix from the unit.
     */
    public TeamGoalInfo(Context mContext, TeamScoreItem goalItem, int goalValue, boolean unitSuffix, boolean isTime, boolean maybeServerReturnSomeWrongValue) {
        if (goalItem == null) {
            return;
        }
        this.teamScoreItem = goalItem;
        setInfo(mContext,goalValue, unitSuffix, isTime, maybeServerReturnSomeWrongValue);
    }

    /**
     * Acts like the six argument item constructor with maybeServerReturnSomeWrongValue false, so
     * the per suffix depends on unitSuffix alone.
     */
    public TeamGoalInfo(Context mContext, TeamScoreItem goalItem, int goalValue, boolean unitSuffix, boolean isTime) {
        if (goalItem == null) {
            return;
        }
        this.teamScoreItem = goalItem;
        setInfo(mContext,goalValue,unitSuffix,isTime);
    }

    public int getGoalIconId() {
        return this.goalIconId;
    }

    public String getGoalName() {
        return this.goalName;
    }

    public String getGoalUnit() {
        return this.goalUnit;
    }

    public int getGoalValue() {
        return this.goalValue;
    }

    public TeamScoreItem getTeamScoreItem() {
        return this.teamScoreItem;
    }

    /**
     * Returns the flag setInfo chose for the item, or whatever value a setter put in later.
     */
    public boolean isCanSetEfficiency() {
        return this.canSetEfficiency;
    }

    public boolean isCanSetExerciseRestriction() {
        return this.canSetExerciseRestriction;
    }

    public boolean isCanSetUploadEveryday() {
        return this.canSetUploadEveryday;
    }

    public void setCanSetEfficiency(boolean canSetEfficiency) {
        this.canSetEfficiency = canSetEfficiency;
    }

    public void setCanSetExerciseRestriction(boolean canSetExerciseRestriction) {
        this.canSetExerciseRestriction = canSetExerciseRestriction;
    }

    public void setCanSetUploadEveryday(boolean canSetUploadEveryday) {
        this.canSetUploadEveryday = canSetUploadEveryday;
    }

    public void setGoalIconId(int goalIconId) {
        this.goalIconId = goalIconId;
    }

    public void setGoalName(String goalName) {
        this.goalName = goalName;
    }

    public void setGoalUnit(String goalUnit) {
        this.goalUnit = goalUnit;
    }

    public void setGoalValue(int goalValue) {
        this.goalValue = goalValue;
    }

    /**
     * Replaces only the item; name, unit, icon, value and flags keep what setInfo derived from the
     * earlier item.
     */
    public void setTeamScoreItem(TeamScoreItem teamScoreItem) {
        this.teamScoreItem = teamScoreItem;
    }
}
