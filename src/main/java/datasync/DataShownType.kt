/*
 * The kinds of data that the data-sync settings page lists, each under its own title row
 * (part accuniq-datasync; DataSyncItem names it).
 */
package datasync

enum class DataShownType {
    STEPS,
    HEART_RATE,
    SLEEP,
    BODY_COMPOSITION
}
