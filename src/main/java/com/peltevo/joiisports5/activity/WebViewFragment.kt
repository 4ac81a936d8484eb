/*
 * A tab of the main screen that shows a web page (the expert and besta tabs): the arguments
 * EXTRA_PAGE_TITLE and EXTRA_WEBVIEW_URL, which MainWithDynamicTabActivity sets on the bundle
 * newInstance gives it.
 */
package com.peltevo.joiisports5.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class WebViewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_main_webview, container, false)
        view.requireViewById<TextView>(R.id.webview_title).text = arguments?.getString("EXTRA_PAGE_TITLE")
        val webView = view.requireViewById<WebView>(R.id.webview)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        arguments?.getString("EXTRA_WEBVIEW_URL")?.let { webView.loadUrl(it) }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(): WebViewFragment = WebViewFragment().apply { arguments = Bundle().apply { putString("TAG", "WebViewFragment") } }
    }
}
