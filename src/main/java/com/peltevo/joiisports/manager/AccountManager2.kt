/*
 * The app's account and web-page helper (part garminhealth-screens: openWebPage only).
 */
package com.peltevo.joiisports.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

class AccountManager2 private constructor() {

    /** Opens the page in the phone's browser, under the given title. */
    fun openWebPage(activity: Activity, title: String, url: String) {
        activity.startActivity(
            Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(url)), title)
        )
    }

    // part app-screens: the about page's links
    /** Shows the installed version's name under the given title. */
    fun openVersionInfo(activity: Activity, title: String) {
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(version)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    fun openSupport(activity: Activity, url: String) = openWebPage(activity, url, url)

    /** Opens the mail app on a new message to the address. */
    fun sendEmail(activity: Activity, address: String) {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }

    fun openWeibo(activity: Activity, url: String) = openWebPage(activity, url, url)

    fun openWeChat(activity: Activity, url: String) = openWebPage(activity, url, url)

    // part app-main
    /** The experts' page of the expert tab, served by the app server (the server setting). */
    fun getExpertUrl(context: Context): String =
        com.peltevo.joiisports.util.UserPreferences.getInstance(context).serverUrl + "/joiihealth/expert"

    companion object {
        private val instance = AccountManager2()

        @JvmStatic
        fun getInstance(): AccountManager2 = instance

        // part joiisports5-ui
        /** Whether the word is a web address (http or https). */
        @JvmStatic
        fun isUrl(word: String?): Boolean =
            word != null && android.util.Patterns.WEB_URL.matcher(word).matches() &&
                (word.startsWith("http://") || word.startsWith("https://"))
    }
}
