/*
 * The app's account and web-page helper (openWebPage only).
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

    // the about page's links
    /** Shows the installed version's name under the given title. */
    fun openVersionInfo(activity: Activity, title: String) {
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(version)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    fun openSupport(activity: Activity, url: String) = openWebPage(activity, url, url)

    // a trip game that names no description page of its own
    /** Opens the app server's page describing the trip games (the server setting). */
    fun openDefaultGameDescription(activity: Activity) {
        val url = com.peltevo.joiisports.util.UserPreferences.getInstance(activity).serverUrl.trimEnd('/') + "/joiihealth/gameDescription"
        openWebPage(activity, url, url)
    }

    /** Opens the mail app on a new message to the address. */
    fun sendEmail(activity: Activity, address: String) {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))
    }

    fun openWeibo(activity: Activity, url: String) = openWebPage(activity, url, url)

    fun openWeChat(activity: Activity, url: String) = openWebPage(activity, url, url)

    /** The experts' page of the expert tab, served by the app server (the server setting). */
    fun getExpertUrl(context: Context): String =
        com.peltevo.joiisports.util.UserPreferences.getInstance(context).serverUrl.trimEnd('/') + "/joiihealth/expert"

    /**
     * The address of one of the company's web pages for the signed-in user (uid and language
     * added). Those pages are not reachable here: while the server setting points away from the
     * app server (at this machine), the page is asked of that server instead, under its own path.
     */
    fun buildUrl(context: Context, url: String): String {
        val prefs = com.peltevo.joiisports.util.UserPreferences.getInstance(context)
        val page = android.net.Uri.parse(url)
        val base = if (prefs.serverUrl != com.peltevo.joiisports.util.UserPreferences.getDefaultServerUrl()) {
            prefs.serverUrl.trimEnd('/') + page.path
        } else {
            url
        }
        return base + "?uid=" + prefs.profileId + "&lang=" + com.peltevo.joiisports.util.UserPreferences.getCulture()
    }

    /** Opens the page in the app's web view (WebViewActivity), under the given title. */
    fun openWebView(activity: Activity, title: String, url: String) {
        activity.startActivity(
            Intent(activity, com.peltevo.joiisports.customwebview.WebViewActivity::class.java)
                .putExtra("extra.title", title).putExtra("extra.url", url)
        )
    }

    // the stress screen's "sign in" choice
    /** Opens the sign-in chooser, telling the user why with the message. */
    fun startLogin(activity: Activity, message: String) {
        android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show()
        activity.startActivity(Intent(activity, com.peltevo.joiisports.activity.RegisterLoginSelectActivity::class.java))
    }

    /** Opens a partner's sign-in page in the browser; the partner returns through a "peltevo" URI. */
    fun openAuthUrl(activity: Activity, url: String?) {
        if (url.isNullOrEmpty()) return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens the page a destination names: "device_binding" (the sleep screen's prompt) is the
     * heart-rate device connection screen, where a device is bound.
     */
    fun navigate(activity: Activity, destination: String) {
        if (destination == "device_binding") {
            activity.startActivity(Intent().setClassName(activity, "com.peltevo.joiisports.activity.BleConnect30Activity"))
        }
    }

    companion object {
        private val instance = AccountManager2()

        @JvmStatic
        fun getInstance(): AccountManager2 = instance

        /** Whether the word is a web address (http or https). */
        @JvmStatic
        fun isUrl(word: String?): Boolean =
            word != null && android.util.Patterns.WEB_URL.matcher(word).matches() &&
                (word.startsWith("http://") || word.startsWith("https://"))
    }
}
