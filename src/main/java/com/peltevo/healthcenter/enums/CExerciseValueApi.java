/*
 * Maps integer exercise codes to enum constants and, from a constant, to the data shown for it: a
 * body part, a calorie factor, drawable, string and raw resource ids, a landscape flag and a
 * randomly picked "male" or "female" video key. Codes from outside are turned into a constant with
 * fromCode, which falls back to Run, and every other static method then switches on that constant.
 * Codes JOIIGYM_START_INDEX through JOIIGYM_END_INDEX, minus the codes listed by unusedSports,
 * form the set tested by isJoiiGym and listed by getJoiiGymIds. isCountExercise and
 * isDurationExercise split that set in two. Beyond the constants no state is kept, and each list
 * is built anew on every call.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

import com.peltevo.healthcenter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import adapter.ExercisePagerAdapter;

/**
 * Each constant stores the integer code that getCode hands out through ApiBase, and fromCode
 * relies on those codes being unique. Declaration order sets ordinal() and the order values()
 * returns, which is not the same as code order (INDOOR_SPORT with 9 comes before Hike with 4).
 * Nothing here looks at ordinals, so constants can be reordered freely, but a code must not be
 * reused or fromCode would only ever find the earlier constant.
 */
public enum CExerciseValueApi implements ApiBase {
    /**
     * The two negative codes are the only ones below zero. They fall outside the JoiiGym range, so
     * isJoiiGym, isCountExercise and isDurationExercise are false for both. Prepare_LAND differs
     * from Prepare only where a method names it: isLandscapeExercise is true for it, and
     * getImageRes returns 0 only for Prepare.
     */
    Prepare_LAND(-2),
    Prepare(-1),
    Run(1),
    BIKE(2),
    SLOW_JOGGING(3),
    /**
     * Code 9 sits between 3 and 4 in declaration order. Codes 14 through 21 and 31 are not used by
     * any constant, so fromCode returns Run for them.
     */
    INDOOR_SPORT(9),
    Hike(4),
    CLIMBING(5),
    WALKING_STICKS(6),
    AEROBIC(7),
    Ball(8),
    Step_movement(10),
    OTHER(11),
    SPINNING(12),
    SWIM(13),
    /**
     * Codes 22 to 30 sit below JOIIGYM_START_INDEX, so these constants are never JoiiGym exercises
     * and get the default branch in most switches below. Stretching is the exception in
     * getVideoRes.
     */
    Pilates(22),
    Muscle(23),
    Heart(24),
    Fighting_skill(25),
    Stretching(26),
    Other2(27),
    Indoor_run(28),
    AIT(29),
    AIT_aerobic(30),
    /**
     * JUMPING_JACK (32) opens the contiguous JoiiGym block, which runs without gaps up to
     * TRUNK_ROTATION (108). getJoiiGymIds builds its list by counting through these codes, so a
     * new exercise inside the block must take the next free number for the range constants to keep
     * matching.
     */
    JUMPING_JACK(32),
    LUNGE(33),
    BOXING(34),
    PUSH_UP(35),
    SQUAT(36),
    PLANK(37),
    STAND_CRUNCH(38),
    REVERSE_CRUNCH(39),
    PLANK_LEG_LIFT(40),
    BURPEE(41),
    SPLIT_SQUAT(42),
    KNEE_TUCK_CRUNCH(43),
    BICYCLE_CRUNCH(44),
    SHOULDER_TAPS(45),
    BIRD_DOG(46),
    BRIDGE_KNEE_LIFT(47),
    CROSS_STRECH(48),
    LUNGE_KNEE_DRIVE(49),
    SINGLE_LEG_LIFT(50),
    CROSS_KICK(51),
    PIKE_PLANK(52),
    SIDE_PLANK_LEG_LIFT(53),
    SHOULDERS_CIRCLE(54),
    LEAN_BACK_RAISE_KNEES(55),
    SITTING_LEG_RAISE(56),
    SIT_AND_STAY(57),
    KNEELING_APPLAUSE(58),
    BICEP_CURL(59),
    TRICEPS_STRETCH(60),
    SHOULDER_PRESS(61),
    THORACIC_SPINE_STRETCHING(62),
    OVER_HEAD_STRETCHING(63),
    SEATED_SQUAT(64),
    CHAIR_SIDE_LUNGE(65),
    SIDE_LUNGE(66),
    WEIGHTED_SQUAT(67),
    KNEE_LIFT_TRUNK_TWIST(68),
    SHUTTLECOCK_KICK(69),
    V_SHAPED_SQUAT(70),
    CHILD_POSE(71),
    COBRA_POSE(72),
    LUNGE_TWIST(73),
    INCLINE_PUSH_UP(74),
    DECLINE_PUSH_UP(75),
    PULL_DOWN(76),
    MORNING_STRETCH(77),
    ROWING(78),
    PIKE_PUSH_UP(79),
    CHAIR_DIPS(80),
    WALL_SIT(81),
    DONKEY_KICKS(82),
    DEAD_BUG(83),
    WALL_PUSH_UP(84),
    SQUAT_JUMP(85),
    LATERAL_JUMP(86),
    BULGARIAN_SQUAT(87),
    SIDE_CRUNCH(88),
    MOUNTAIN_CLIMBERS(89),
    BRIDGE(90),
    INCH_WORM(91),
    ONE_LEG_SQUAT(92),
    SKATER_JUMP(93),
    SEATED_HIP_ABDUCTION(94),
    SIDE_STRETCH(95),
    SEATED_ROTATION(96),
    STEP_JACKS(97),
    SIDE_PLANK(98),
    NECK_STRETCH(99),
    HAMSTRING_STRETCH(100),
    HIP_LATERAL_STRETCH(101),
    CALF_STRETCH_ON_TOES(102),
    ANKLE_CIRCLES(103),
    SINGLE_LEG_STAND(104),
    LATERAL_STEP(105),
    CHAIR_ASSISTED_HALF_SQUAT(106),
    SIT_TO_STAND(107),
    /**
     * TRUNK_ROTATION carries code 108, equal to JOIIGYM_END_INDEX. Appending an exercise after it
     * with code 109 or higher would leave it out of isJoiiGym and getJoiiGymIds unless
     * JOIIGYM_END_INDEX is raised too.
     */
    TRUNK_ROTATION(108),



    /**
     * Codes 109 and 110 lie past JOIIGYM_END_INDEX, so isJoiiGym is false for them. RESERVED_109
     * still gets its own image in getImageRes and its own string in getNameRes. RESERVED_110 only
     * reaches default branches: running image and running name.
     */
    RESERVED_109(109),
    RESERVED_110(110),
    ;

    /**
     * Inclusive upper bound of the JoiiGym code range, checked with <= in isJoiiGym and
     * getJoiiGymIds. It equals the code of TRUNK_ROTATION.
     */
    public static final int JOIIGYM_END_INDEX = 108;
    /**
     * Inclusive lower bound of the JoiiGym code range. It equals the code of JUMPING_JACK. With
     * the end bound, the loop in getJoiiGymIds covers 108 - 32 + 1 = 77 codes before unused ones
     * are removed.
     */
    public static final int JOIIGYM_START_INDEX = 32;

    /**
     * The code passed to the constructor. getCode returns it boxed, and fromCode matches against
     * it.
     */
    int value;


    CExerciseValueApi(int i) {
        this.value = i;
    }

    /**
     * Returns the code as a boxed Integer because ApiBase declares it that way. In fromCode an int
     * is compared with it, so it is unboxed and == compares values. In isJoiiGym Objects.equals
     * compares two Integers by value. Comparing two Integer results with == would compare
     * references and is not done here.
     */
    @Override
    public Integer getCode() {
        return value;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument. It never returns null. Any unmatched code yields Run, so a caller can't tell an
     * unknown code from a real 1. Example: fromCode(36) gives SQUAT, while fromCode(14) and
     * fromCode(0) both give Run. values() copies the constant array on every call, so the cost is
     * one array copy plus a linear scan.
     */
    public static CExerciseValueApi fromCode(int code){
        for(CExerciseValueApi val: values()){
            // Here code is an int and getCode() returns an Integer, so the Integer is unboxed and
            // the values are compared numerically, not by reference.
            if (code == val.getCode()){
                return val;
            }
        }
        // Fallback for codes with no matching constant, including the unused gaps 14 to 21 and 31
        // and anything above 110.
        return Run;
    }

    /**
     * True for JoiiGym exercises that are not in the five-item duration list. Example: SQUAT (36)
     * is in the range and not in the duration list, so it is true. PLANK is a duration exercise,
     * so it is false. Run (1) is outside the range, so it is false. The six codes from
     * unusedSports also give false, because isJoiiGym already rejects them.
     */
    public static boolean isCountExercise(CExerciseValueApi type) {
        return isJoiiGym(type) && !isDurationExercise(type);
    }

    /**
     * True only for PLANK, WALL_SIT, SIDE_PLANK, CHILD_POSE and COBRA_POSE. All five have codes
     * inside 32 to 108 and none is in unusedSports, so the isJoiiGym check passes for each. A new
     * timed exercise must be added to this list, or isCountExercise will treat it as counted.
     */
    public static boolean isDurationExercise(CExerciseValueApi type) {
        return isJoiiGym(type) &&
                (type == PLANK || type == WALL_SIT || type == SIDE_PLANK
                || type == CHILD_POSE || type == COBRA_POSE);
    }
    /**
     * Maps a constant to its BodyPart through a switch. Every type that is not named, including
     * BICYCLE_CRUNCH, SHOULDER_TAPS, the outdoor types and the reserved codes, falls to default
     * and gets FULL_BODY. Switching on a null enum throws NullPointerException, so the argument
     * must not be null. The same holds for every switch-based method here.
     */
    public static ExercisePagerAdapter.BodyPart getBodyPart(CExerciseValueApi type) {
        switch (type) {
            case JUMPING_JACK:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case LUNGE:
                // Only LUNGE, SQUAT, LEAN_BACK_RAISE_KNEES, SITTING_LEG_RAISE, SIT_AND_STAY,
                // SEATED_SQUAT, CHAIR_SIDE_LUNGE, SIDE_LUNGE, WEIGHTED_SQUAT and V_SHAPED_SQUAT
                // return LOWER_BODY.
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case BOXING:
                // UPPER_BODY goes only to BOXING, PUSH_UP, SHOULDERS_CIRCLE, BICEP_CURL,
                // TRICEPS_STRETCH, SHOULDER_PRESS, THORACIC_SPINE_STRETCHING and
                // OVER_HEAD_STRETCHING. Every other branch, listed or not, yields FULL_BODY.
                return ExercisePagerAdapter.BodyPart.UPPER_BODY;
            case PUSH_UP:
                return ExercisePagerAdapter.BodyPart.UPPER_BODY;
            case SQUAT:
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case PLANK:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case STAND_CRUNCH:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case REVERSE_CRUNCH:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case PLANK_LEG_LIFT:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case BURPEE:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SPLIT_SQUAT:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case KNEE_TUCK_CRUNCH:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case BIRD_DOG:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case BRIDGE_KNEE_LIFT:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case CROSS_STRECH:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case LUNGE_KNEE_DRIVE:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SINGLE_LEG_LIFT:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case CROSS_KICK:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case PIKE_PLANK:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SIDE_PLANK_LEG_LIFT:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SHOULDERS_CIRCLE:
                return ExercisePagerAdapter.BodyPart.UPPER_BODY;
            case LEAN_BACK_RAISE_KNEES:
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case SITTING_LEG_RAISE:
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case SIT_AND_STAY:
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case KNEELING_APPLAUSE:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case BICEP_CURL:
                return ExercisePagerAdapter.BodyPart.UPPER_BODY;
            case TRICEPS_STRETCH:
                return ExercisePagerAdapter.BodyPart.UPPER_BODY;
            case SHOULDER_PRESS:
                return ExercisePagerAdapter.BodyPart.UPPER_BODY;
            case THORACIC_SPINE_STRETCHING:
                return ExercisePagerAdapter.BodyPart.UPPER_BODY;
            case OVER_HEAD_STRETCHING:
                return ExercisePagerAdapter.BodyPart.UPPER_BODY;
            case SEATED_SQUAT:
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case CHAIR_SIDE_LUNGE:
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case SIDE_LUNGE:
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case WEIGHTED_SQUAT:
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case KNEE_LIFT_TRUNK_TWIST:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SHUTTLECOCK_KICK:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case V_SHAPED_SQUAT:
                return ExercisePagerAdapter.BodyPart.LOWER_BODY;
            case CHILD_POSE:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case COBRA_POSE:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case LUNGE_TWIST:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case INCLINE_PUSH_UP:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case DECLINE_PUSH_UP:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case PULL_DOWN:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case MORNING_STRETCH:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case ROWING:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case PIKE_PUSH_UP:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case CHAIR_DIPS:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case WALL_SIT:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case DONKEY_KICKS:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case DEAD_BUG:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case WALL_PUSH_UP:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SQUAT_JUMP:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case LATERAL_JUMP:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case BULGARIAN_SQUAT:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SIDE_CRUNCH:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case MOUNTAIN_CLIMBERS:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case BRIDGE:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case INCH_WORM:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case ONE_LEG_SQUAT:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SKATER_JUMP:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SEATED_HIP_ABDUCTION:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SIDE_STRETCH:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SEATED_ROTATION:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case STEP_JACKS:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            case SIDE_PLANK:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
            // Catches every constant not named above, for example NECK_STRETCH through
            // TRUNK_ROTATION and all codes below 32. Removing an explicit FULL_BODY case above
            // would not change any result, because default returns the same value.
            default:
                return ExercisePagerAdapter.BodyPart.FULL_BODY;
        }
    }
    /**
     * Returns a fixed per-type float factor. The method itself applies no scaling, so any total is
     * computed by the caller. Every JoiiGym exercise has a case here, including the six in
     * unusedSports. All other types fall to default and get 0, so a product formed with this
     * factor comes out 0 for Run or BIKE.
     */
    public static float getCalories(CExerciseValueApi type) {
        switch (type) {
            case JUMPING_JACK:
                return 0.334f;
            case LUNGE:
                return 0.54f;
            case BOXING:
                return 0.1f;
            case PUSH_UP:
                // An int literal in a float-returning method. It widens to 1.0f, and the 2 for
                // BURPEE widens to 2.0f.
                return 1;
            case SQUAT:
                return 0.5f;
            case PLANK:
                return 0.1f;
            case STAND_CRUNCH:
                return 0.334f;
            case REVERSE_CRUNCH:
                return 0.5f;
            case PLANK_LEG_LIFT:
                return 0.5f;
            case BURPEE:
                return 2;
            case SPLIT_SQUAT:
                return 0.5f;
            case KNEE_TUCK_CRUNCH:
                return 0.334f;
            case BICYCLE_CRUNCH:
                return 0.2f;
            case SHOULDER_TAPS:
                return 0.1f;
            case BIRD_DOG:
                return 0.2f;
            case BRIDGE_KNEE_LIFT:
                return 0.5f;
            case CROSS_STRECH:
                return 0.2f;
            case LUNGE_KNEE_DRIVE:
                return 0.5f;
            case SINGLE_LEG_LIFT:
                return 0.2f;
            case CROSS_KICK:
                return 0.334f;
            case PIKE_PLANK:
                return 0.2f;
            case SIDE_PLANK_LEG_LIFT:
                return 0.2f;
            case SHOULDERS_CIRCLE:
                return 0.1f;
            case LEAN_BACK_RAISE_KNEES:
                return 0.2f;
            case SITTING_LEG_RAISE:
                return 0.2f;
            case SIT_AND_STAY:
                return 0.2f;
            case KNEELING_APPLAUSE:
                return 0.2f;
            case BICEP_CURL:
                return 0.2f;
            case TRICEPS_STRETCH:
                return 0.2f;
            case SHOULDER_PRESS:
                return 0.2f;
            case THORACIC_SPINE_STRETCHING:
                return 0.2f;
            case OVER_HEAD_STRETCHING:
                return 0.2f;
            case SEATED_SQUAT:
                return 0.5f;
            case CHAIR_SIDE_LUNGE:
                return 0.334f;
            case SIDE_LUNGE:
                return 0.334f;
            case WEIGHTED_SQUAT:
                return 0.5f;
            case KNEE_LIFT_TRUNK_TWIST:
                return 0.2f;
            case SHUTTLECOCK_KICK:
                return 0.2f;
            case V_SHAPED_SQUAT:
                return 0.334f;
            case CHILD_POSE:
                return 0.2f;
            case COBRA_POSE:
                return 0.2f;
            case LUNGE_TWIST:
                return 0.5f;
            case INCLINE_PUSH_UP:
                return 1;
            case DECLINE_PUSH_UP:
                return 1;
            case PULL_DOWN:
                return 0.2f;
            case MORNING_STRETCH:
                return 0.2f;
            case ROWING:
                return 0.2f;
            case PIKE_PUSH_UP:
                return 1;
            case CHAIR_DIPS:
                return 1;
            case WALL_SIT:
                return 0.1f;
            case DONKEY_KICKS:
                return 0.334f;
            case DEAD_BUG:
                return 0.2f;
            case WALL_PUSH_UP:
                return 0.5f;
            case SQUAT_JUMP:
                return 1;
            case LATERAL_JUMP:
                return 0.5f;
            case BULGARIAN_SQUAT:
                return 1;
            case SIDE_CRUNCH:
                return 0.334f;
            case MOUNTAIN_CLIMBERS:
                return 0.334f;
            case BRIDGE:
                return 0.334f;
            case INCH_WORM:
                return 0.2f;
            case ONE_LEG_SQUAT:
                return 1;
            case SKATER_JUMP:
                return 1;
            case SEATED_HIP_ABDUCTION:
                return 0.2f;
            case SIDE_STRETCH:
                return 0.2f;
            case SEATED_ROTATION:
                return 0.2f;
            case STEP_JACKS:
                return 0.2f;
            case SIDE_PLANK:
                return 0.2f;
            case NECK_STRETCH:
                return 0.1f;
            case HAMSTRING_STRETCH:
                return 0.2f;
            case HIP_LATERAL_STRETCH:
                return 0.1f;
            case CALF_STRETCH_ON_TOES:
                return 0.1f;
            case ANKLE_CIRCLES:
                return 0.1f;
            case SINGLE_LEG_STAND:
                return 0.1f;
            case LATERAL_STEP:
                return 0.1f;
            case CHAIR_ASSISTED_HALF_SQUAT:
                return 0.5f;
            case SIT_TO_STAND:
                return 0.5f;
            case TRUNK_ROTATION:
                return 0.2f;
            // Reached by every code outside 32 to 108, such as Run, Prepare, Stretching and the
            // reserved codes. The result is 0.0f rather than an exception.
            default:
                return 0;
        }
    }

    /**
     * Returns the "_gray" drawable for a type, or 0 when none is listed. The list is shorter than
     * the JoiiGym set: PLANK_... variants are covered, but PIKE_PUSH_UP, SIDE_PLANK, CHILD_POSE,
     * COBRA_POSE, LUNGE_TWIST, SIDE_CRUNCH, BRIDGE, INCH_WORM, ONE_LEG_SQUAT, SKATER_JUMP and
     * codes 99 to 108 reach default. A caller that passes the result straight to a view must be
     * able to handle 0.
     */
    public static int getCheckBoxRes(CExerciseValueApi type) {
        switch (type) {
            case JUMPING_JACK:
                return R.drawable.ic_jumping_jack_gray;
            case LUNGE:
                return R.drawable.ic_lunge_gray;
            case BOXING:
                return R.drawable.ic_boxing_gray;
            case PUSH_UP:
                return R.drawable.ic_push_up_gray;
            case SQUAT:
                return R.drawable.ic_squat_gray;
            case PLANK:
                return R.drawable.ic_plank_gray;
            case STAND_CRUNCH:
                return R.drawable.ic_stand_crunch_gray;
            case REVERSE_CRUNCH:
                return R.drawable.ic_reverse_crunch_gray;
            case PLANK_LEG_LIFT:
                return R.drawable.ic_plank_leg_lift_gray;
            case BURPEE:
                return R.drawable.ic_burpee_gray;
            case SPLIT_SQUAT:
                return R.drawable.ic_split_squat_gray;
            case KNEE_TUCK_CRUNCH:
                return R.drawable.ic_knee_tuck_crunch_gray;
            case BIRD_DOG:
                return R.drawable.ic_bird_dog_gray;
            case BRIDGE_KNEE_LIFT:
                return R.drawable.ic_bridge_knee_lift_gay;
            case CROSS_STRECH:
                return R.drawable.ic_cross_stretch_gray;
            case LUNGE_KNEE_DRIVE:
                return R.drawable.ic_lunge_knee_drive_gray;
            case SINGLE_LEG_LIFT:
                return R.drawable.ic_single_leg_lift_gray;
            case CROSS_KICK:
                return R.drawable.ic_cross_kick_gray;
            case PIKE_PLANK:
                return R.drawable.ic_pike_plank_gray;
            case SIDE_PLANK_LEG_LIFT:
                return R.drawable.ic_side_plank_leg_lift_gray;
            case SHOULDERS_CIRCLE:
                return R.drawable.ic_shoulders_circle_gray;
            case LEAN_BACK_RAISE_KNEES:
                return R.drawable.ic_lean_back_raise_knees_gray;
            case SITTING_LEG_RAISE:
                return R.drawable.ic_sitting_leg_raise_gray;
            case SIT_AND_STAY:
                return R.drawable.ic_sit_and_stay_gray;
            case KNEELING_APPLAUSE:
                return R.drawable.ic_kneeling_applause_gray;
            case BICEP_CURL:
                return R.drawable.ic_bicep_curl_gray;
            case TRICEPS_STRETCH:
                return R.drawable.ic_triceps_stretch_gray;
            case SHOULDER_PRESS:
                return R.drawable.ic_shoulder_press_gray;
            case THORACIC_SPINE_STRETCHING:
                return R.drawable.ic_thoracic_spine_stretching_gray;
            case OVER_HEAD_STRETCHING:
                return R.drawable.ic_over_head_stretching_gray;
            case SEATED_SQUAT:
                return R.drawable.ic_seated_squat_gray;
            case CHAIR_SIDE_LUNGE:
                return R.drawable.ic_chair_side_lunge_gray;
            case SIDE_LUNGE:
                return R.drawable.ic_side_lunge_gray;
            case WEIGHTED_SQUAT:
                return R.drawable.ic_weighted_squat_gray;
            case KNEE_LIFT_TRUNK_TWIST:
                return R.drawable.ic_knee_lift_trunk_twist_gray;
            case SHUTTLECOCK_KICK:
                return R.drawable.ic_shuttlecock_kick_gray;
            case V_SHAPED_SQUAT:
                return R.drawable.ic_v_shaped_squat_gray;
            case INCLINE_PUSH_UP:
                return R.drawable.ic_incline_push_ups_gray;
            case DECLINE_PUSH_UP:
                return R.drawable.ic_decline_push_ups_gray;
            case PULL_DOWN:
                return R.drawable.ic_pull_down_gray;
            case MORNING_STRETCH:
                return R.drawable.ic_morning_stretch_gray;
            case ROWING:
                return R.drawable.ic_rowing_gray;
            case CHAIR_DIPS:
                return R.drawable.ic_chair_dips_gray;
            case WALL_SIT:
                return R.drawable.ic_wall_sit_gray;
            case DONKEY_KICKS:
                return R.drawable.ic_donkey_kicks_gray;
            case DEAD_BUG:
                return R.drawable.ic_dead_bug_gray;
            case WALL_PUSH_UP:
                return R.drawable.ic_wall_push_up_gray;
            case SQUAT_JUMP:
                return R.drawable.ic_squat_jump_gray;
            case LATERAL_JUMP:
                return R.drawable.ic_lateral_jumps_gray;
            case BULGARIAN_SQUAT:
                return R.drawable.ic_bulgarian_split_squat_gray;
            case MOUNTAIN_CLIMBERS:
                return R.drawable.ic_mountain_climbers_gray;
            case SEATED_HIP_ABDUCTION:
                return R.drawable.ic_seated_hip_abduction_gray;
            case SIDE_STRETCH:
                return R.drawable.ic_side_stretch_gray;
            case SEATED_ROTATION:
                return R.drawable.ic_seated_rotation_gray;
            case STEP_JACKS:
                return R.drawable.ic_step_jacks_gray;
            // 0 is not a valid Android resource id, so it works here as a "no icon" result rather
            // than a real drawable.
            default:
                return 0;
        }
    }

    /**
     * Returns the "_white" drawable for a type. Unlike getCheckBoxRes, the default branch returns
     * a running image, so only Prepare gets 0. Prepare_LAND, the outdoor types, the codes 22 to 30
     * and RESERVED_110 all get ic_running_white.
     */
    public static int getImageRes(CExerciseValueApi type) {
        switch (type) {
            case JUMPING_JACK:
                return R.drawable.ic_jumping_jack_white;
            case LUNGE:
                return R.drawable.ic_lunge_white;
            case BOXING:
                return R.drawable.ic_boxing_white;
            case PUSH_UP:
                return R.drawable.ic_push_up_white;
            case SQUAT:
                return R.drawable.ic_squat_white;
            case PLANK:
                return R.drawable.ic_plank_white;
            case STAND_CRUNCH:
                return R.drawable.ic_stand_crunch_white;
            case REVERSE_CRUNCH:
                return R.drawable.ic_reverse_crunch_white;
            case PLANK_LEG_LIFT:
                return R.drawable.ic_plank_leg_lift_white;
            case BURPEE:
                return R.drawable.ic_burpee_white;
            case SPLIT_SQUAT:
                return R.drawable.ic_split_squat_white;
            case KNEE_TUCK_CRUNCH:
                return R.drawable.ic_knee_tuck_crunch_white;
            case BIRD_DOG:
                return R.drawable.ic_bird_dog_white;
            case BRIDGE_KNEE_LIFT:
                return R.drawable.ic_bridge_knee_lift_white;
            case CROSS_STRECH:
                return R.drawable.ic_cross_stretch_white;
            case LUNGE_KNEE_DRIVE:
                return R.drawable.ic_lunge_knee_drive_white;
            case SINGLE_LEG_LIFT:
                return R.drawable.ic_single_leg_lift_white;
            case CROSS_KICK:
                return R.drawable.ic_cross_kick_white;
            case PIKE_PLANK:
                return R.drawable.ic_pike_plank_white;
            case SIDE_PLANK_LEG_LIFT:
                return R.drawable.ic_side_plank_leg_lift_white;
            case SHOULDERS_CIRCLE:
                return R.drawable.ic_shoulders_circle_white;
            case LEAN_BACK_RAISE_KNEES:
                return R.drawable.ic_lean_back_raise_knees_white;
            case SITTING_LEG_RAISE:
                return R.drawable.ic_sitting_leg_raise_white;
            case SIT_AND_STAY:
                return R.drawable.ic_sit_and_stay_white;
            case KNEELING_APPLAUSE:
                return R.drawable.ic_kneeling_applause_white;
            case BICEP_CURL:
                return R.drawable.ic_bicep_curl_white;
            case TRICEPS_STRETCH:
                return R.drawable.ic_triceps_stretch_white;
            case SHOULDER_PRESS:
                return R.drawable.ic_shoulder_press_white;
            case THORACIC_SPINE_STRETCHING:
                return R.drawable.ic_thoracic_spine_stretching_white;
            case OVER_HEAD_STRETCHING:
                return R.drawable.ic_over_head_stretching_white;
            case SEATED_SQUAT:
                return R.drawable.ic_seated_squat_white;
            case CHAIR_SIDE_LUNGE:
                return R.drawable.ic_chair_side_lunge_white;
            case SIDE_LUNGE:
                return R.drawable.ic_side_lunge_white;
            case WEIGHTED_SQUAT:
                return R.drawable.ic_weighted_squat_white;
            case KNEE_LIFT_TRUNK_TWIST:
                return R.drawable.ic_knee_lift_trunk_twist_white;
            case SHUTTLECOCK_KICK:
                return R.drawable.ic_shuttlecock_kick_white;
            // These four cases fall through with no return between them, so CHILD_POSE, COBRA_POSE
            // and LUNGE_TWIST all get the same drawable as V_SHAPED_SQUAT. A new case added inside
            // this group takes that drawable too unless it returns first.
            case V_SHAPED_SQUAT:
            case CHILD_POSE:
            case COBRA_POSE:
            case LUNGE_TWIST:
                return R.drawable.ic_v_shaped_squat_white;
            case INCLINE_PUSH_UP:
                return R.drawable.ic_incline_push_ups_white;
            case DECLINE_PUSH_UP:
                return R.drawable.ic_decline_push_ups_white;
            case PULL_DOWN:
                return R.drawable.ic_pull_down_white;
            case MORNING_STRETCH:
                return R.drawable.ic_morning_stretch_white;
            case ROWING:
                return R.drawable.ic_rowing_white;
            case PIKE_PUSH_UP:
                return R.drawable.ic_pike_push_ups_white;
            case CHAIR_DIPS:
                return R.drawable.ic_chair_dips_white;
            case WALL_SIT:
                return R.drawable.ic_wall_sit_white;
            case DONKEY_KICKS:
                return R.drawable.ic_donkey_kicks_white;
            case DEAD_BUG:
                return R.drawable.ic_dead_bug_white;
            case WALL_PUSH_UP:
                return R.drawable.ic_wall_push_up_white;
            case SQUAT_JUMP:
                return R.drawable.ic_squat_jump_white;
            case LATERAL_JUMP:
                return R.drawable.ic_lateral_jumps_white;
            case BULGARIAN_SQUAT:
                return R.drawable.ic_bulgarian_split_squat_white;
            // MOUNTAIN_CLIMBERS and BRIDGE fall through together and share one drawable.
            case MOUNTAIN_CLIMBERS:
            case BRIDGE:
                return R.drawable.ic_mountain_climbers_white;
            case SKATER_JUMP:
                return R.drawable.ic_skater_jump_white;
            case SEATED_HIP_ABDUCTION:
                return R.drawable.ic_seated_hip_abduction_white;
            case SIDE_STRETCH:
                return R.drawable.ic_side_stretch_white;
            case SEATED_ROTATION:
                return R.drawable.ic_seated_rotation_white;
            case STEP_JACKS:
                return R.drawable.ic_step_jacks_white;
            case SIDE_PLANK:
                return R.drawable.ic_side_plank_white;
            case NECK_STRETCH:
                return R.drawable.ic_neck_stretch_white;            
            case HAMSTRING_STRETCH:
                return R.drawable.ic_hamstring_stretch_white;
            case HIP_LATERAL_STRETCH:
                return R.drawable.ic_hip_lateral_stretch;
            case CALF_STRETCH_ON_TOES:
                return R.drawable.ic_calf_stretch_on_toes_white;
            case ANKLE_CIRCLES:
                return R.drawable.ic_ankle_circles_white;
            case SINGLE_LEG_STAND:
                return R.drawable.ic_single_leg_stand_white;
            case LATERAL_STEP:
                return R.drawable.ic_lateral_step_white;
            case CHAIR_ASSISTED_HALF_SQUAT:
                return R.drawable.ic_chair_assisted_half_squat_white;
            case SIT_TO_STAND:
                return R.drawable.ic_sit_to_stand_white;
            // The reserved code 109 is given its own image here, so it does not get the default
            // running image that RESERVED_110 gets.
            case RESERVED_109:
                return R.drawable.ic_running_man_white;
            case TRUNK_ROTATION:
                return R.drawable.ic_trunk_rotation_white;
            // Only Prepare returns 0. Prepare_LAND is not listed and gets the default running
            // drawable.
            case Prepare:
                return 0;

            // Covers every constant without a case, including the outdoor types such as Run and
            // BIKE, plus INCH_WORM and ONE_LEG_SQUAT.
            default:
                return R.drawable.ic_running_white;
        }
    }

    /**
     * Returns the string resource id holding a type's display name. Most cases name an R.string
     * field. The default returns the running name, so outdoor types and every unlisted code share
     * that one label rather than getting 0.
     */
    public static int getNameRes(CExerciseValueApi type) {
        switch (type) {
            case JUMPING_JACK:
                return R.string.STR_EXERCISE_NAME_JUMPING_JACK;
            case LUNGE:
                return R.string.STR_EXERCISE_NAME_LUNGE;
            case BOXING:
                return R.string.STR_EXERCISE_NAME_BOXING;
            case PUSH_UP:
                return R.string.STR_EXERCISE_NAME_PUSH_UP;
            case SQUAT:
                return R.string.STR_EXERCISE_NAME_SQUAT;
            case PLANK:
                return R.string.STR_EXERCISE_NAME_PLANK;
            case STAND_CRUNCH:
                return R.string.STR_EXERCISE_NAME_STAND_CRUNCH;
            case REVERSE_CRUNCH:
                return R.string.STR_EXERCISE_NAME_REVERSE_CRUNCH;
            case PLANK_LEG_LIFT:
                return R.string.STR_EXERCISE_NAME_PLANK_LEG_LIFT;
            case BURPEE:
                return R.string.STR_EXERCISE_NAME_BURPEE;
            case SPLIT_SQUAT:
                return R.string.STR_EXERCISE_NAME_SPLIT_SQUAT;
            case KNEE_TUCK_CRUNCH:
                return R.string.STR_EXERCISE_NAME_KNEE_TUCK_CRUNCH;
            case BICYCLE_CRUNCH:
                return R.string.STR_EXERCISE_NAME_BICYCLE_CRUNCH;
            case SHOULDER_TAPS:
                return R.string.STR_EXERCISE_NAME_SHOULDER_TAPS;
            case BIRD_DOG:
                return R.string.STR_EXERCISE_NAME_BIRD_DOG;
            case BRIDGE_KNEE_LIFT:
                return R.string.STR_EXERCISE_NAME_BRIDGE_KNEE_LIFT;
            case CROSS_STRECH:
                return R.string.STR_EXERCISE_NAME_CROSS_STRECH;
            case LUNGE_KNEE_DRIVE:
                return R.string.STR_EXERCISE_NAME_LUNGE_KNEE_DRIVE;
            case SINGLE_LEG_LIFT:
                return R.string.STR_EXERCISE_NAME_SINGLE_LEG_LIFT;
            case CROSS_KICK:
                return R.string.STR_EXERCISE_NAME_CROSS_KICK;
            case PIKE_PLANK:
                return R.string.STR_EXERCISE_NAME_PIKE_PLANK;
            case SIDE_PLANK_LEG_LIFT:
                return R.string.STR_EXERCISE_NAME_SIDE_PLANK_LEG_LIFT;
            case SHOULDERS_CIRCLE:
                return R.string.STR_EXERCISE_NAME_SHOULDERS_CIRCLE;
            case LEAN_BACK_RAISE_KNEES:
                return R.string.STR_EXERCISE_NAME_LEAN_BACK_RAISE_KNEES;
            case SITTING_LEG_RAISE:
                return R.string.STR_EXERCISE_NAME_SITTING_LEG_RAISE;
            case SIT_AND_STAY:
                return R.string.STR_EXERCISE_NAME_SIT_AND_STAY;
            case KNEELING_APPLAUSE:
                return R.string.STR_EXERCISE_NAME_KNEELING_APPLAUSE;
            case BICEP_CURL:
                return R.string.STR_EXERCISE_NAME_BICEP_CURLS;
            case TRICEPS_STRETCH:
                return R.string.STR_EXERCISE_NAME_TRICEPS_STRETCH;
            case SHOULDER_PRESS:
                return R.string.STR_EXERCISE_NAME_SHOULDER_PRESS;
            case THORACIC_SPINE_STRETCHING:
                return R.string.STR_EXERCISE_NAME_THORACIC_SPINE_STRETCHING;
            case OVER_HEAD_STRETCHING:
                return R.string.STR_EXERCISE_NAME_OVER_HEAD_STRETCHING;
            case SEATED_SQUAT:
                return R.string.STR_EXERCISE_NAME_SEATED_SQUAT;
            case CHAIR_SIDE_LUNGE:
                return R.string.STR_EXERCISE_NAME_CHAIR_SIDE_LUNGE;
            case SIDE_LUNGE:
                return R.string.STR_EXERCISE_NAME_SIDE_LUNGE;
            case WEIGHTED_SQUAT:
                return R.string.STR_EXERCISE_NAME_WEIGHTED_SQUAT;
            case KNEE_LIFT_TRUNK_TWIST:
                return R.string.STR_EXERCISE_NAME_KNEE_LIFT_TRUNK_TWIST;
            case SHUTTLECOCK_KICK:
                return R.string.STR_EXERCISE_NAME_SHUTTLECOCK_KICK;
            case V_SHAPED_SQUAT:
                return R.string.STR_EXERCISE_NAME_V_SHAPED_SQUAT;
            case CHILD_POSE:
                return R.string.STR_EXERCISE_NAME_CHILD_POSE;
            case COBRA_POSE:
                return R.string.STR_EXERCISE_NAME_COBRA_POSE;
            case LUNGE_TWIST:
                return R.string.STR_EXERCISE_NAME_LUNGE_TWIST;
            case INCLINE_PUSH_UP:
                return R.string.STR_EXERCISE_NAME_INCLINE_PUSH_UP;
            case DECLINE_PUSH_UP:
                return R.string.STR_EXERCISE_NAME_DECLINE_PUSH_UP;
            case PULL_DOWN:
                return R.string.STR_EXERCISE_NAME_PULL_DOWN;
            case MORNING_STRETCH:
                return R.string.STR_EXERCISE_NAME_MORNING_STRETCH;
            case ROWING:
                return R.string.STR_EXERCISE_NAME_ROWING;
            case PIKE_PUSH_UP:
                return R.string.STR_EXERCISE_NAME_PIKE_PUSH_UP;
            case CHAIR_DIPS:
                return R.string.STR_EXERCISE_NAME_CHAIR_DIPS;
            case WALL_SIT:
                return R.string.STR_EXERCISE_NAME_WALL_SIT;
            case DONKEY_KICKS:
                return R.string.STR_EXERCISE_NAME_DONKEY_KICKS;
            case DEAD_BUG:
                return R.string.STR_EXERCISE_NAME_DEAD_BUG;
            case WALL_PUSH_UP:
                return R.string.STR_EXERCISE_NAME_WALL_PUSH_UP;
            case SQUAT_JUMP:
                return R.string.STR_EXERCISE_NAME_SQUAT_JUMP;
            case LATERAL_JUMP:
                return R.string.STR_EXERCISE_NAME_LATERAL_JUMP;
            case BULGARIAN_SQUAT:
                return R.string.STR_EXERCISE_NAME_BULGARIAN_SQUAT;
            case SIDE_CRUNCH:
                return R.string.STR_EXERCISE_NAME_BICYCLE_CRUNCH;
            case MOUNTAIN_CLIMBERS:
                return R.string.STR_EXERCISE_NAME_MOUNTAIN_CLIMBERS;
            case BRIDGE:
                return R.string.STR_EXERCISE_NAME_BRIDGE;
            // INCH_WORM and ONE_LEG_SQUAT return fixed integers rather than an R.string field, so
            // the compiler does not check that a matching resource exists. Both codes are in
            // unusedSports, so isJoiiGym excludes them.
            case INCH_WORM:
                return 2131953473;
            case ONE_LEG_SQUAT:
                return 2131953496;
            case SKATER_JUMP:
                return R.string.STR_EXERCISE_NAME_SKATER_JUMP;
            case SEATED_HIP_ABDUCTION:
                return R.string.STR_EXERCISE_NAME_SEATED_HIP_ABDUCTION;
            case SIDE_STRETCH:
                return R.string.STR_EXERCISE_NAME_SIDE_STRETCH;
            case SEATED_ROTATION:
                return R.string.STR_EXERCISE_NAME_SEATED_ROTATION;
            case STEP_JACKS:
                return R.string.STR_EXERCISE_NAME_STEP_JACKS;
            case SIDE_PLANK:
                return R.string.STR_EXERCISE_NAME_SIDE_PLANK;
            case NECK_STRETCH:
                return R.string.STR_EXERCISE_NAME_NECK_STRETCH;
            case HAMSTRING_STRETCH:
                return R.string.STR_EXERCISE_NAME_HAMSTRING_STRETCH;
            case HIP_LATERAL_STRETCH:
                return R.string.STR_EXERCISE_NAME_HIP_LATERAL_STRETCH;
            case CALF_STRETCH_ON_TOES:
                return R.string.STR_EXERCISE_NAME_CALF_STRETCH_ON_TOES;
            case ANKLE_CIRCLES:
                return R.string.STR_EXERCISE_NAME_ANKLE_CIRCLES;
            case SINGLE_LEG_STAND:
                return R.string.STR_EXERCISE_NAME_SINGLE_LEG_STAND;
            case LATERAL_STEP:
                return R.string.STR_EXERCISE_NAME_LATERAL_STEP;
            case CHAIR_ASSISTED_HALF_SQUAT:
                return R.string.STR_EXERCISE_NAME_CHAIR_ASSISTED_HALF_SQUAT;
            case SIT_TO_STAND:
                return R.string.STR_EXERCISE_NAME_SIT_TO_STAND;
            case TRUNK_ROTATION:
                return R.string.STR_EXERCISE_NAME_TRUNK_ROTATION;
            // The reserved code 109 maps to a tip string, not to an exercise name.
            case RESERVED_109:
                return R.string.STR_EXERCISE_TIP_30;

            // Reached by Run, Prepare, Prepare_LAND, the codes 22 to 30 and RESERVED_110.
            default:
                return R.string.STR_EXERCISE_NAME_RUNNING;
        }
    }

    /**
     * A switch with only a default branch, so every type, including null-free outdoor types, gets
     * the same raw resource. Per-type videos would be added as cases above the default. The switch
     * still dereferences the argument, so null throws.
     */
    public static int getGuideVideoRes(CExerciseValueApi type) {
        switch (type) {
            default:
                return R.raw.jiiyump_common;
        }
    }

    /**
     * Returns a string resource id for a type's guide steps. Most JoiiGym cases return fixed
     * integers rather than R.string fields, so nothing is checked when resources change. Case
     * order in a switch does not matter, so MOUNTAIN_CLIMBERS, BRIDGE and STEP_JACKS coming first
     * has no effect on which branch runs.
     */
    public static int getGuideStepsRes(CExerciseValueApi type) {
        switch (type) {
            case MOUNTAIN_CLIMBERS:
                return 2131953640;
            case BRIDGE:
                return 2131953618;
            case STEP_JACKS:
                return 2131953668;
            // Prepare gets the running name, while Prepare_LAND is not listed and takes the
            // default guide string.
            case Prepare:
                return R.string.STR_EXERCISE_NAME_RUNNING;
            case JUMPING_JACK:
                return 2131953631;
            case LUNGE:
                return 2131953638;
            case BOXING:
                return 2131953617;
            case PUSH_UP:
                return 2131953648;
            case SQUAT:
                return 2131953666;
            case PLANK:
                return 2131953645;
            case STAND_CRUNCH:
                return 2131953667;
            case REVERSE_CRUNCH:
                return 2131953649;
            case PLANK_LEG_LIFT:
                return 2131953646;
            case BURPEE:
                return 2131953620;
            case SPLIT_SQUAT:
                return 2131953664;
            case KNEE_TUCK_CRUNCH:
                return 2131953671;
            case BICYCLE_CRUNCH:
                return 2131953657;
            case SHOULDER_TAPS:
                return 2131953654;
            case BIRD_DOG:
                return 2131953615;
            case BRIDGE_KNEE_LIFT:
                return 2131953616;
            case CROSS_STRECH:
                return 2131953626;
            case LUNGE_KNEE_DRIVE:
                return 2131953636;
            case SINGLE_LEG_LIFT:
                return 2131953661;
            case CROSS_KICK:
                return 2131953625;
            case PIKE_PLANK:
                return 2131953643;
            case SIDE_PLANK_LEG_LIFT:
                return 2131953659;
            case SHOULDERS_CIRCLE:
                return 2131953655;
            case LEAN_BACK_RAISE_KNEES:
                return 2131953635;
            case SITTING_LEG_RAISE:
                return 2131953663;
            case SIT_AND_STAY:
                return 2131953662;
            case KNEELING_APPLAUSE:
                return 2131953633;
            case BICEP_CURL:
                return 2131953614;
            case TRICEPS_STRETCH:
                return 2131953670;
            case SHOULDER_PRESS:
                return 2131953653;
            case THORACIC_SPINE_STRETCHING:
                return 2131953669;
            case OVER_HEAD_STRETCHING:
                return 2131953642;
            case SEATED_SQUAT:
                return 2131953652;
            case CHAIR_SIDE_LUNGE:
                return 2131953622;
            case SIDE_LUNGE:
                return 2131953658;
            case WEIGHTED_SQUAT:
                return 2131953676;
            case KNEE_LIFT_TRUNK_TWIST:
                return 2131953632;
            case SHUTTLECOCK_KICK:
                return 2131953656;
            case V_SHAPED_SQUAT:
                return 2131953672;
            case CHILD_POSE:
                return 2131953623;
            case COBRA_POSE:
                return 2131953624;
            case LUNGE_TWIST:
                return 2131953637;
            case INCLINE_PUSH_UP:
                return 2131953630;
            case DECLINE_PUSH_UP:
                return 2131953628;
            case PULL_DOWN:
                return 2131953647;
            case MORNING_STRETCH:
                return 2131953639;
            case ROWING:
                return 2131953650;
            case PIKE_PUSH_UP:
                return 2131953644;
            case CHAIR_DIPS:
                return 2131953621;
            case WALL_SIT:
                return 2131953675;
            case DONKEY_KICKS:
                return 2131953629;
            case DEAD_BUG:
                return 2131953627;
            case WALL_PUSH_UP:
                return 2131953674;
            case SQUAT_JUMP:
                return 2131953665;
            case LATERAL_JUMP:
                return 2131953634;
            case BULGARIAN_SQUAT:
                return 2131953619;
            // SKATER_JUMP returns its name string here instead of a steps id.
            case SKATER_JUMP:
                return R.string.STR_EXERCISE_NAME_SKATER_JUMP;
            case SEATED_HIP_ABDUCTION:
                return 2131953651;
            case SIDE_STRETCH:
                return 2131953660;

            // Catches every type without a case. Among JoiiGym exercises that includes
            // SEATED_ROTATION, SIDE_PLANK, SIDE_CRUNCH, INCH_WORM, ONE_LEG_SQUAT and codes 99 to
            // 108.
            default:
                return R.string.STR_EXERCISE_GUIDE_TEART;
        }
    }

    /**
     * True for exactly three constants: BOXING, SQUAT and PUSH_UP. It does not call isJoiiGym, but
     * all three have JoiiGym codes 34, 36 and 35.
     */
    public static boolean isFreeJoiiGymExercise(CExerciseValueApi type) {
        return type == BOXING || type == SQUAT || type == PUSH_UP;
    }

    /**
     * A type counts as JoiiGym when its code lies in JOIIGYM_START_INDEX to JOIIGYM_END_INDEX
     * inclusive and is not listed by unusedSports. Example: SQUAT (36) is in range and not listed,
     * so it is true. BICYCLE_CRUNCH (44) is in range but listed, so it is false. RESERVED_109 is
     * above 108, and Run (1) is below 32, so both are false. type.getCode() dereferences the
     * argument, so null throws NullPointerException.
     */
    public static boolean isJoiiGym(CExerciseValueApi type) {
        boolean isNeedRemove = false;
        // unusedSports() is called twice per pass and builds a new list each time, so the scan
        // allocates several lists. It still returns the same answer, since the list is built from
        // constants.
        for (int i = 0; i < unusedSports().size(); i++) {
            // Both sides are Integer objects, so Objects.equals compares them by value. Using ==
            // here would compare references, and the result would depend on Integer caching.
            if (Objects.equals(type.getCode(), unusedSports().get(i))) {
                isNeedRemove = true;
                break;
            }
        }
        // Both range checks are inclusive, so the boundary codes 32 and 108 are JoiiGym. The
        // unused-list result only applies when the code is also in range.
        return type.getCode() >= JOIIGYM_START_INDEX && type.getCode() <= JOIIGYM_END_INDEX && !isNeedRemove;
    }
    /**
     * True for BICYCLE_CRUNCH, SHOULDER_TAPS and CHAIR_SIDE_LUNGE only. These are three of the six
     * codes in unusedSports. SIDE_CRUNCH, INCH_WORM and ONE_LEG_SQUAT give false here even though
     * isJoiiGym also excludes them.
     */
    public static boolean isRemoveSports(CExerciseValueApi type){
        return type == BICYCLE_CRUNCH || type == SHOULDER_TAPS || type == CHAIR_SIDE_LUNGE;
    }

    /**
     * True for a fixed set of floor-based types plus Prepare_LAND. Prepare is not in the set. The
     * check does not go through isJoiiGym, so BICYCLE_CRUNCH is landscape even though isJoiiGym
     * rejects it. Any other type, including every outdoor one, returns false.
     */
    public static boolean isLandscapeExercise(CExerciseValueApi type) {
        return type == Prepare_LAND || type == PLANK || type == REVERSE_CRUNCH || type == PLANK_LEG_LIFT
                || type == BICYCLE_CRUNCH || type == KNEE_TUCK_CRUNCH || type == BIRD_DOG
                || type == BRIDGE_KNEE_LIFT || type == PIKE_PLANK || type == SIDE_PLANK_LEG_LIFT
                || type == SIDE_PLANK || type == WALL_SIT || type == DONKEY_KICKS || type == DEAD_BUG
                || type == MOUNTAIN_CLIMBERS || type == BRIDGE || type == PIKE_PUSH_UP
                || type == INCLINE_PUSH_UP || type == DECLINE_PUSH_UP ||  type == CHILD_POSE
                || type == COBRA_POSE;
    }

    /**
     * Builds a new mutable ArrayList of six codes on every call: 44, 45, 65, 88, 91 and 92.
     * isJoiiGym and getJoiiGymIds both filter on it. Because each call returns a fresh list, a
     * caller that changes the result does not affect later calls.
     */
    public static List<Integer> unusedSports(){
        List<Integer> removeList = new ArrayList<>();
        removeList.add(BICYCLE_CRUNCH.getCode());
        removeList.add(SHOULDER_TAPS.getCode());
        removeList.add(CHAIR_SIDE_LUNGE.getCode());
        removeList.add(SIDE_CRUNCH.getCode());
        removeList.add(INCH_WORM.getCode());
        removeList.add(ONE_LEG_SQUAT.getCode());
        return removeList;
    }

    /**
     * Lists the JoiiGym codes in ascending order. It counts from 32 to 108, which gives 77 ids,
     * then removes the six codes from unusedSports, leaving 71. The result matches what isJoiiGym
     * would accept for each code, since both use the same bounds and the same exclusion list.
     */
    public static List<Integer> getJoiiGymIds() {
        List<Integer> ids = new ArrayList<>();
        // Autoboxes each int into the list, so the later removals can match by value.
        for (int i = JOIIGYM_START_INDEX; i <= JOIIGYM_END_INDEX; i++) ids.add(i);
        for (int i = 0; i < unusedSports().size(); i++){
            // unusedSports().get(i) is an Integer, so List.remove(Object) is chosen and the
            // matching value is deleted. If an int were passed instead, remove(int) would delete
            // by position; for example, remove(44) would drop the element at index 44, which is
            // code 76.
            ids.remove(unusedSports().get(i));
        }
        return ids;
    }

    /**
     * Picks the list of video variants for a type, then returns one of them at random. Types with
     * both entries return "male" or "female" by chance, while single-entry types always return
     * their only entry. Stretching, a non-JoiiGym type, has its own "female" case, and every
     * unlisted type gets "male" through default.
     */
    public static String getVideoRes(CExerciseValueApi type) {
        String[] videos;

        switch (type) {
            case JUMPING_JACK:
                videos = new String[]{"male", "female"};
                break;
            case LUNGE:
                videos = new String[]{"male", "female"};
                break;
            case BOXING:
                videos = new String[]{"male", "female"};
                break;
            case PUSH_UP:
                videos = new String[]{"male", "female"};
                break;
            case SQUAT:
                videos = new String[]{"male", "female"};
                break;
            case PLANK:
                videos = new String[]{"male", "female"};
                break;
            case STAND_CRUNCH:
                videos = new String[]{"male", "female"};
                break;
            case REVERSE_CRUNCH:
                videos = new String[]{"male", "female"};
                break;
            case PLANK_LEG_LIFT:
                videos = new String[]{"male", "female"};
                break;
            case BURPEE:
                videos = new String[]{"male", "female"};
                break;
            case SPLIT_SQUAT:
                videos = new String[]{"male", "female"};
                break;
            case KNEE_TUCK_CRUNCH:
                videos = new String[]{"male", "female"};
                break;
            case BICYCLE_CRUNCH:
                videos = new String[]{"male", "female"};
                break;
            case SHOULDER_TAPS:
                videos = new String[]{"male"};
                break;
            case BIRD_DOG:
                videos = new String[]{"male", "female"};                
                break;
            case BRIDGE_KNEE_LIFT:
                videos = new String[]{"male", "female"};
                break;
            case CROSS_STRECH:
                videos = new String[]{"male", "female"};
                break;
            case LUNGE_KNEE_DRIVE:
                videos = new String[]{"male", "female"};
                break;
            case SINGLE_LEG_LIFT:
                videos = new String[]{"male", "female"};                
                break;
            case CROSS_KICK:
                videos = new String[]{"male", "female"};
                break;
            case PIKE_PLANK:
                videos = new String[]{"male", "female"};
                break;
            case SIDE_PLANK_LEG_LIFT:
                videos = new String[]{"male", "female"};
                break;
            case SHOULDERS_CIRCLE:
                videos = new String[]{"male"};
                break;
            case LEAN_BACK_RAISE_KNEES:
                videos = new String[]{"male"};
                break;
            case SITTING_LEG_RAISE:
                videos = new String[]{"male"};
                break;
            case SIT_AND_STAY:
                videos = new String[]{"male"};
                break;
            case KNEELING_APPLAUSE:
                videos = new String[]{"male"};
                break;
            case BICEP_CURL:
                videos = new String[]{"male"};
                break;
            case TRICEPS_STRETCH:
                videos = new String[]{"male"};
                break;
            case SHOULDER_PRESS:
                videos = new String[]{"male", "female"};
                break;
            case THORACIC_SPINE_STRETCHING:
                videos = new String[]{"male"};
                break;
            case OVER_HEAD_STRETCHING:
                videos = new String[]{"male"};
                break;
            case SEATED_SQUAT:
                videos = new String[]{"male"};
                break;
            case CHAIR_SIDE_LUNGE:
                videos = new String[]{"male"};
                break;
            case SIDE_LUNGE:
                videos = new String[]{"male"};
                break;
            case WEIGHTED_SQUAT:
                videos = new String[]{"male"};
                break;
            case KNEE_LIFT_TRUNK_TWIST:
                videos = new String[]{"male"};
                break;
            case SHUTTLECOCK_KICK:
                videos = new String[]{"male", "female"};
                break;
            case V_SHAPED_SQUAT:
                videos = new String[]{"male", "female"};
                break;
            case CHILD_POSE:
                videos = new String[]{"female"};
                break;
            case COBRA_POSE:
                videos = new String[]{"female"};
                break;
            case LUNGE_TWIST:
                videos = new String[]{"female"};
                break;
            case INCLINE_PUSH_UP:
                videos = new String[]{"male"};
                break;
            case DECLINE_PUSH_UP:
                videos = new String[]{"male"};
                break;
            case PULL_DOWN:
                videos = new String[]{"male"};
                break;
            case MORNING_STRETCH:
                videos = new String[]{"male"};
                break;
            case ROWING:
                videos = new String[]{"male"};
                break;
            case PIKE_PUSH_UP:
                videos = new String[]{"male"};
                break;
            case CHAIR_DIPS:
                videos = new String[]{"male"};
                break;
            case WALL_SIT:
                videos = new String[]{"male"};
                break;
            case DONKEY_KICKS:
                videos = new String[]{"male"};
                break;
            case DEAD_BUG:
                videos = new String[]{"male"};
                break;
            case WALL_PUSH_UP:
                videos = new String[]{"male"};
                break;
            case SQUAT_JUMP:
                videos = new String[]{"male"};
                break;
            case LATERAL_JUMP:
                videos = new String[]{"male"};
                break;
            case BULGARIAN_SQUAT:
                videos = new String[]{"male"};
                break;
            case MOUNTAIN_CLIMBERS:
                videos = new String[]{"male"};
                break;
            case BRIDGE:
                videos = new String[]{"male"};
                break;
            case INCH_WORM:
                videos = new String[]{"male"};
                break;
            case ONE_LEG_SQUAT:
                videos = new String[]{"male"};
                break;
            case SKATER_JUMP:
                videos = new String[]{"male"};
                break;
            case SEATED_HIP_ABDUCTION:
                videos = new String[]{"male"};
                break;
            case SIDE_STRETCH:
                videos = new String[]{"male"};
                break;
            case SEATED_ROTATION:
                videos = new String[]{"female"};
                break;
            case STEP_JACKS:
                videos = new String[]{"male"};
                break;
            case NECK_STRETCH:
                videos = new String[]{"male"};
                break;
            case HAMSTRING_STRETCH:
                videos = new String[]{"male"};
                break;
            case HIP_LATERAL_STRETCH:
                videos = new String[]{"male"};
                break;
            case CALF_STRETCH_ON_TOES:
                videos = new String[]{"male"};
                break;
            case ANKLE_CIRCLES:
                videos = new String[]{"male"};
                break;
            case SINGLE_LEG_STAND:
                videos = new String[]{"male"};
                break;
            case LATERAL_STEP:
                videos = new String[]{"male"};
                break;
            case CHAIR_ASSISTED_HALF_SQUAT:
                videos = new String[]{"male"};
                break;
            case SIT_TO_STAND:
                videos = new String[]{"male"};
                break;
            case TRUNK_ROTATION:
                videos = new String[]{"male"};
                break;
            // Stretching (26) is outside the JoiiGym range but still gets a "female" variant here
            // rather than the default "male".
            case Stretching:
                videos = new String[]{"female"};
                break;
            // Outdoor types, Prepare and the reserved codes all reach this branch and always get
            // "male".
            default:
                videos = new String[]{"male"};
                break;
        }
        // nextInt(1000) returns 0 to 999, and % 2 leaves 0 or 1 with equal chance, since 500
        // values give each result. A new Random is created on every call, so repeated calls are
        // not linked.
        int index = new Random().nextInt(1000) % 2;
        // For a single-entry list, an index of 1 would be out of bounds, so it is reset to 0.
        // Example: SHOULDER_TAPS has {"male"}, so index 1 becomes 0 and "male" comes back every
        // time. Two-entry lists pass index 0 or 1 through unchanged.
        if (index >= videos.length) {
            index = 0;
        }
        // Each videos array has one or two entries, so after the clamp the index is always valid.
        // The result is always "male" or "female".
        return videos[index];
    }
}
