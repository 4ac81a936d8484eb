/*
 * The kinds of data that the data-sync settings page lists, each under its own title row
 * (DataSyncItem names it).
 */
package datasync

enum class DataShownType {
    STEPS,
    HEART_RATE,
    SLEEP,
    BODY_COMPOSITION
}
