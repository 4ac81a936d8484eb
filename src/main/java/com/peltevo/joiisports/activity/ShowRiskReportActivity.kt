/*
 * Shows the current user's risk report as HTML inside a WebView. onCreate sets up the views before
 * it starts loading, so the lateinit WebView and progress bar exist before the background request
 * uses them. The request for the profile's uid runs on the IO dispatcher, and every view update
 * switches back to the main thread. An unsuccessful status, an empty body or any exception leads
 * to a locally built message page instead. The progress bar appears when loading starts and is
 * hidden once the result is handed to the WebView or the page finishes rendering.
 */
package com.peltevo.joiisports.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.peltevo.joiisports.R
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.retrofit.api.ReportApi
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowRiskReportActivity : SecurityBaseAppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var titleTextView: TextView
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_risk_report)

        initViews()
        loadRiskReport()
    }

    private fun initViews() {
        val backLayout = findViewById<ImageView>(R.id.back_layout)!!
        backLayout.visibility = View.VISIBLE
        backLayout.setOnClickListener(this::onBackClick)

        titleTextView = findViewById<TextView>(R.id.title_txt)!!
        titleTextView.text = getString(R.string.joii_sport_dialog_ok)

        webView = findViewById<WebView>(R.id.webview)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        // LOAD_NO_CACHE makes the WebView ignore cached copies of any resources the report page
        // pulls in, so each visit fetches them again.
        webView.settings.cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This callback runs only after a page has been loaded, and by then initViews has
                // assigned progressBar, even though the assignment comes after this listener is
                // set.
                progressBar.visibility = View.GONE
            }
        }

        progressBar = findViewById<ProgressBar>(R.id.progressBar)!!
    }

    private fun loadRiskReport() {
        progressBar.visibility = View.VISIBLE

        val uid = GlobalPojoFunction.getProfile(this).getuId()

        loadJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // If the profile has no uid, uid!! throws here, and the catch below handles that
                // like a network error by showing the fallback page.
                val response = ReportApi().getRiskReport(uid!!)

                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        // 获取HTML内容
                        val html = response.body()?.string() ?: ""
                        if (html.isNotEmpty()) {
                            // The report is rendered straight from the downloaded string rather
                            // than from a URL.
                            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                        } else {
                            loadErrorHtml()
                        }
                    } else {
                        loadErrorHtml()
                    }
                    progressBar.visibility = View.GONE
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    loadErrorHtml()
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    private fun loadErrorHtml() {
        // The message text comes from resources, so it follows the app's locale; the inline styles
        // centre it with 50px padding.
        val html = "<html><body style='text-align:center;padding:50px;'><p style='color:#666;font-size:16px;'>${getString(R.string.joii_sports_no_report_available)}</p></body></html>"
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
        CrashApplication.onActivityDestroyed(this)
    }
}
