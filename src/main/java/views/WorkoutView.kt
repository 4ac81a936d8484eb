/*
 * The rows of the plan's workout setting page, one a row layout item_plan_workout_*;
 * JoiiWorkoutPose carries the kind of row it is shown in.
 */
package views

class WorkoutView {
    enum class ViewType { TITLE, TIME_SETTING, SCHEDULE, SELF_PICK, POSE }
}
