/*
 * The rows of the plan's report page, one a row layout item_plan_myreport_*;
 * JoiiPlanMyReportPage carries the kind of row it is shown in. (Not resolver.SettingsView2.)
 */
package views

class SettingsView2 {
    enum class ViewType { TITLE, CHART, EFFECT }
}
