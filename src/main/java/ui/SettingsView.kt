/*
 * The rows of the plan's "my plan" page, one a row layout item_plan_mypage_*;
 * JoiiPlanMyPage carries the kind of row it is shown in.
 */
package ui

class SettingsView {
    enum class ViewType { INFO, TODAY, WEEK, RECORD_TITLE, RECORD_EMPTY }
}
