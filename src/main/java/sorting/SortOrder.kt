/*
 * The order in which a logged-data query returns its rows (GHLoggingDatabaseManager.queryRecords).
 */
package sorting

enum class SortOrder {
    ASCENDING,
    DESCENDING
}
