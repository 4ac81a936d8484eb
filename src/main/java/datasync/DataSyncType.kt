/*
 * The sources that the data-sync settings page can take a kind of data from
 * (DataSyncItem names it). TANITA is listed only when the page is opened with
 * KEY_SHOW_TANITA.
 */
package datasync

enum class DataSyncType {
    HEALTH_CONNECT,
    GOOGLE_FIT,
    GARMIN,
    FITBIT,
    TANITA
}
