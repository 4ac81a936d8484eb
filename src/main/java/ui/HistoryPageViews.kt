/*
 * The rows of the plan's history page, one a row layout item_plan_myhistory_*;
 * JoiiPlanMyHistoryPage carries the kind of row it is shown in.
 */
package ui

class HistoryPageViews {
    enum class ViewType { TITLE, INFO, RECORD_TITLE }
}
