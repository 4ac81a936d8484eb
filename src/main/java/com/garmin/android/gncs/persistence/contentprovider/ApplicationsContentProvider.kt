package com.garmin.android.gncs.persistence.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.garmin.android.gncs.persistence.GNCSApplicationsDatabase
import com.garmin.health.ApplicationInfoEntity
import com.garmin.health.Logger

/**
 * Content provider to add or delete packageNames from List of Disabled applications .
 *
 * @see ContentProvider
 */
class ApplicationsContentProvider : ContentProvider() {
    companion object {

        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            return try {
                context.packageManager?.getPackageInfo(packageName, 0) != null
            } catch (_: Throwable) {
                false
            }
        }

        fun getProviderUri(appContext: Context): Uri {
            val targetAuthority =
                // Internal apps candidates
                listOf(
                    "com.garmin.coresample",
                    "com.garmin.android.apps.connectmobile",
                    "com.garmin.android.apps.golf",
                    "com.garmin.android.apps.dive",
                    "com.garmin.android.apps.explore",
                    "com.garmin.android.apps.explore.develop",
                    "com.garmin.android.marine",
                ).firstOrNull { isPackageInstalled(appContext, it) }
                    ?: // Fallback -> Current Host app
                    appContext.packageName

            return Uri.parse("content://$targetAuthority.gncs.ApplicationsContentProvider")
        }
    }

    /**
     * Gets [delete] content provider function calling GNCS content provider.:
     * Removes an entry of package name, based on selection array arguments.
     *
     * @param uri content provider URI
     * @param selection Ignored.
     * @param selectionArgs array with package names you want to delete from database .
     * @return Integer indicating how many values were deleted is returned.
     */
    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        var count = 0
        if (isOwnAuthority(uri) && !selectionArgs.isNullOrEmpty()) {
            // On failure, the packages removed so far are still counted
            runCatching {
                selectionArgs.forEach { packageName ->
                    Logger.log("ApplicationsContentProvider.delete -> removing package [$packageName] from disabled apps")
                    GNCSApplicationsDatabase.getInstance().applicationInfoDao()
                        .deleteByPackageName(packageName = packageName)
                    count++
                }
            }
        }
        return count
    }

    override fun getType(uri: Uri): String? = null

    /**
     * Gets [insert] content provider function calling GNCS content provider:
     * Inserts packageName with its enabled state.
     *
     * @param uri content provider URI
     * @param values package name and enabled state you want to add to database .
     * @return content provider URI with the inserted package name appended, or null.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = runCatching {
        if (!isOwnAuthority(uri)) {
            return@runCatching null
        }
        values?.run {
            val packageName = getAsString("packageName") ?: return@run null
            val isEnabled = getAsBoolean("enabled") ?: return@run null
            Logger.log("ApplicationsContentProvider.insert -> insert package [$packageName] as enabled $isEnabled")
            val applicationInfo = ApplicationInfoEntity(packageName, isEnabled)
            GNCSApplicationsDatabase.getInstance().applicationInfoDao().insert(applicationInfo)
            uri.buildUpon().appendPath(packageName).build()
        }
    }.getOrNull()

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Gets [query] content provider function calling GNCS content provider:
     * Selects entries from the application_info table.
     * NOTE: [selection] is used as the SQL WHERE clause.
     *
     * @param uri content provider URI
     * @param projection columns to select; all columns if null.
     * @param selection use of sql with select
     * @param selectionArgs array with values that you want to pick from database, based on selection
     * @param sortOrder Ignored.
     * @return cursor with the matching entries, or null.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = runCatching {
        if (!isOwnAuthority(uri) || selection.isNullOrEmpty()) {
            return@runCatching null
        }
        val columnsOrWildcard = projection?.joinToString(", ") ?: "*"
        val queryString = "SELECT $columnsOrWildcard FROM application_info WHERE $selection"
        GNCSApplicationsDatabase.getInstance().query(queryString, selectionArgs)
    }.getOrNull()

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        // Updates are not supported
        return 0
    }

    private fun isOwnAuthority(uri: Uri): Boolean {
        val authority = uri.authority ?: return false
        return authority.endsWith(".gncs.ApplicationsContentProvider")
    }
}
