/*
 * WebViewActivity shows the page named by the "extra.url" intent extra in a WebView, with toolbar
 * buttons for close, back and forward. Scripts injected on each page route speechSynthesis calls,
 * <a download> clicks and navigator.share calls to three JavaScript bridges: TtsBridge,
 * DownloadBridge and ShareBridge. pageUrl is shared state: onPageStarted writes it, and the
 * download and share bridges read it through isAppPage before acting. The chrome client also
 * handles file choosers, popups, alert dialogs and geolocation or media permission prompts.
 * onCreate must run the network check first, then register the back callback and result launcher,
 * then initViews before setupWebView, because setupWebView uses the views found there.
 */
package com.peltevo.joiisports.customwebview;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.result.ActivityResult;
import androidx.core.content.FileProvider;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports.util.DialogCallback;
import com.peltevo.joiisports.util.UserPreferences;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

import helper.ToastHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class WebViewActivity extends SecurityBaseAppCompatActivity {
    private ImageView closeButton, forwardButton, backButton;
    private TextView titleView;
    private WebView webView;
    private View loadingView;
    private TextView statusText;
    /**
     * Captured from the WebView's default settings before interception starts, so that re-issued
     * requests in shouldInterceptRequest carry the same User-Agent the WebView itself would send.
     */
    private String userAgent;
    private com.google.gson.Gson gson;
    /**
     * Created in setupWebView and released in onDestroy; it stays null when onCreate returns early
     * after a failed network check.
     */
    private TtsBridge ttsBridge;
    // The main frame's page, set as each page starts; the download and share bridges check it.
    private volatile String pageUrl;

    // Adds speak/cancel to window.speechSynthesis, routed to the AndroidTTS bridge.
    private static final String JS_TTS_POLYFILL =
            "(function(){" +
            "  if(!window.AndroidTTS){ return; }" +
            "  if(!window.speechSynthesis){" +
            "    window.speechSynthesis = { onvoiceschanged: null, paused: false, pending: false, speaking: false };" +
            "    if(!window.SpeechSynthesisUtterance){" +
            "      window.SpeechSynthesisUtterance = function(t){ this.text=t||''; this.lang='zh-TW'; this.rate=1.0; this.pitch=1.0; };" +
            "    }" +
            "  }" +
            "  window.speechSynthesis.speak = function(u){" +
            "    var t = (u && u.text) ? u.text : String(u);" +
            "    window.AndroidTTS.speak(t);" +
            "  };" +
            "  window.speechSynthesis.cancel = function(){ window.AndroidTTS.cancel(); };" +
            "})()";

    // Intercepts clicks on <a download> links.
    // data: URLs are passed directly; blob: URLs are read as base64 before passing to the Android bridge.
    private static final String JS_BLOB_DOWNLOAD =
            "(function(){" +
            "  if(window._downloadListenerInjected) return;" +
            "  window._downloadListenerInjected = true;" +
            "  document.addEventListener('click', function(e){" +
            "    var a = e.target.closest ? e.target.closest('a[download]') : null;" +
            "    if(!a && e.target.tagName==='A' && e.target.hasAttribute('download')) a = e.target;" +
            "    if(!a) return;" +
            "    var href = a.getAttribute('href') || '';" +
            "    var fileName = a.getAttribute('download') || 'download.png';" +
            "    if(href.startsWith('data:')) {" +
            "      e.preventDefault();" +
            "      var mimeType = href.split(';')[0].split(':')[1];" +
            "      var base64 = href.split(',')[1];" +
            "      if(window.Android) Android.saveBlobAsFile(base64, mimeType, fileName);" +
            "    } else if(href.startsWith('blob:')) {" +
            "      e.preventDefault();" +
            "      var xhr = new XMLHttpRequest();" +
            "      xhr.open('GET', href, true);" +
            "      xhr.responseType = 'blob';" +
            "      xhr.onload = function(){" +
            "        var reader = new FileReader();" +
            "        reader.onloadend = function(){" +
            "          var base64 = reader.result.split(',')[1];" +
            "          var mime = xhr.response.type || 'image/png';" +
            "          if(window.Android) Android.saveBlobAsFile(base64, mime, fileName);" +
            "        };" +
            "        reader.readAsDataURL(xhr.response);" +
            "      };" +
            "      xhr.send();" +
            "    }" +
            "  }, true);" +
            "})()";

    /**
     * The page's pending file-chooser callback, held between launching the picker and receiving
     * its result; the WebView expects each callback to be answered exactly once, so at most one is
     * kept at a time.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity reaches the started state.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> fileChooserLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the network check fails, an error dialog is shown and onCreate returns before any
        // layout is set; the dialog's button then finishes the activity.
        if (!checkNetworkAndNotify()) return;

        // On Android 13 and later, the system back gesture goes through this callback; older
        // versions reach the onBackPressed override instead, and both lead to goBackOrFinish.
        if (androidx.core.os.BuildCompat.isAtLeastT()) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    this::goBackOrFinish
            );
        }

        fileChooserLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                this::handleFileChooserResult
        );

        setContentView(R.layout.web_activity_main);

        gson = new com.google.gson.Gson();
        // initViews must run before setupWebView, which reads titleView and webView.
        initViews();
        setupWebView();
    }

    private boolean checkNetworkAndNotify() {
        int status = AppUtils.getNetworkStatus(this);
        // Only status 2 lets the screen continue; 0, 1 and any other value go to showNetworkError,
        // which picks a message per value.
        if (status == 2) return true;
        showNetworkError(status);
        return false;
    }

    private void handleFileChooserResult(ActivityResult result) {
        if (filePathCallback == null) return;
        // parseResult gives null when the picker was cancelled, and passing null tells the page
        // that no file was chosen.
        Uri[] results = WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData());
        filePathCallback.onReceiveValue(results);
        // Cleared so that a later result cannot answer a callback that has already been answered.
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() { goBackOrFinish(); }

    public void goBackOrFinish() {
        // Back first steps through the WebView history, and the screen closes only when there is
        // no earlier page.
        if (webView.canGoBack()) webView.goBack(); else finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the speech engine; the null check covers an onCreate that returned before
        // setupWebView ran.
        if (ttsBridge != null) ttsBridge.shutdownTts();
        CrashApplication.onActivityDestroyed(this);
    }

    private void initViews() {
        titleView     = findViewById(R.id.toolbar_title);
        webView       = findViewById(R.id.webview);
        closeButton   = findViewById(R.id.title_close_imageview);
        forwardButton = findViewById(R.id.title_forward_imageview);
        backButton    = findViewById(R.id.title_back_imageview);
        loadingView   = findViewById(R.id.pb);
        statusText    = findViewById(R.id.status_tv);

        closeButton.setColorFilter(getResources().getColor(R.color.white));
        closeButton.setOnClickListener(v -> finish());

        // "extra.back" only swaps the close icon for a back arrow, since the button still calls
        // finish; "extra.nopage" makes the history arrows INVISIBLE, so they keep their space in
        // the toolbar.
        boolean isBack   = getIntent().getBooleanExtra("extra.back", false);
        boolean hidePage = getIntent().getBooleanExtra("extra.nopage", false);
        if (isBack) closeButton.setImageResource(R.drawable.arrow_back_ios);
        if (hidePage) {
            forwardButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }

        // At either end of the history, a toast is shown instead of a silent no-op.
        forwardButton.setOnClickListener(v -> {
            if (webView.canGoForward()) webView.goForward();
            else ToastHelper.INSTANCE.showToast(WebViewActivity.this, getString(R.string.arrive_final_page));
        });
        backButton.setOnClickListener(v -> {
            if (webView.canGoBack()) webView.goBack();
            else ToastHelper.INSTANCE.showToast(WebViewActivity.this, getString(R.string.arrive_begin_page));
        });
    }

    private void showNetworkError(int status) {
        String message;
        // Status 0 and 1 get their own string resources; any other status is shown as raw text
        // with the number appended.
        if (status == 0) message = getString(R.string.network_disconnect_msg);
        else if (status == 1) message = getString(R.string.network_unknow_msg);
        else message = "other error message " + status;
        // The dialog's callback finishes the activity, so every network error shown here closes
        // the screen once the user acknowledges it.
        AppUtils.showMessageDialog(this, getString(R.string.info_notice_title), message, new DialogCallback() {
            @Override public void finish(View v) { WebViewActivity.this.finish(); }
        });
    }

    private void setupWebView() {
        String url   = getIntent().getStringExtra("extra.url");
        String title = getIntent().getStringExtra("extra.title");
        titleView.setText(title);

        // The check is a substring test on the whole URL, so a URL carrying one of these texts
        // anywhere, even in its query, gets the fuller chrome client with popups, permissions,
        // native alerts and a silenced console; every other URL gets only file-chooser handling.
        if (url.contains("https://health.sportsapp.example") || url.contains("sportsapp.example")
                || url.contains("voicepartner") || url.contains("ai.sportsapp.example")) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(WebView v, boolean d, boolean u, Message m) {
                    WebView sub = new WebView(v.getContext());
                    sub.getSettings().setJavaScriptEnabled(true);
                    sub.getSettings().setGeolocationEnabled(true);
                    sub.getSettings().setDomStorageEnabled(true);
                    sub.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    WebView.setWebContentsDebuggingEnabled(false);
                    sub.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onGeolocationPermissionsShowPrompt(String o, GeolocationPermissions.Callback cb) {
                            // The third argument, false, means the decision is not remembered, so
                            // each request asks again; only app origins are allowed.
                            if (cb != null) cb.invoke(o, isAppOrigin(o), false);
                        }
                        @Override
                        public void onPermissionRequest(PermissionRequest r) {
                            // App origins receive every resource they ask for, such as camera or
                            // microphone; String.valueOf turns a null origin into the text "null",
                            // which has no host, so the request is denied.
                            if (isAppOrigin(String.valueOf(r.getOrigin()))) r.grant(r.getResources());
                            else r.deny();
                        }
                    });
                    webView.addView(sub);
                    ((WebView.WebViewTransport) m.obj).setWebView(sub);
                    m.sendToTarget();
                    return true;
                }
                @Override
                public void onCloseWindow(WebView window) {
                    super.onCloseWindow(window);
                    // Removes the child view that onCreateWindow added when the page closes its
                    // popup.
                    webView.removeView(window);
                }
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    // Suppress console output.
                    return true;
                }
                @Override
                public void onGeolocationPermissionsShowPrompt(String o, GeolocationPermissions.Callback cb) {
                    // Same rule as in the popup: location is allowed only for app origins and is
                    // never retained.
                    if (cb != null) cb.invoke(o, isAppOrigin(o), false);
                }
                @Override
                public void onPermissionRequest(PermissionRequest r) {
                    // Same grant-or-deny rule as the popup's client, keyed on isAppOrigin.
                    if (isAppOrigin(String.valueOf(r.getOrigin()))) r.grant(r.getResources());
                    else r.deny();
                }
                @Override
                public boolean onJsAlert(WebView v, String u, String m, final JsResult r) {
                    // Replaces the default alert with a dialog that has an empty title;
                    // r.confirm() runs on the button press and lets the page's alert() call
                    // return.
                    new AlertDialog.Builder(v.getContext()).setTitle("").setMessage(m)
                            .setPositiveButton(getString(R.string.h5_info_title),
                                    new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface d, int j) {
                                            d.dismiss();
                                            r.confirm();
                                        }
                                    }).create().show();
                    return true;
                }
                @Override
                public boolean onShowFileChooser(WebView v, ValueCallback<Uri[]> cb,
                                                 FileChooserParams p) {
                    // A callback still pending from an earlier chooser is answered with null
                    // first, so it does not stay unanswered once it is replaced.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                    filePathCallback = cb;
                    Intent intent = p.createIntent();
                    try {
                        fileChooserLauncher.launch(intent);
                        return true;
                    } catch (android.content.ActivityNotFoundException e) {
                        filePathCallback = null;
                        return false;
                    }
                }
            });
            // onCreateWindow is only invoked when multiple windows are supported, and this setting
            // is turned on only in this branch.
            webView.getSettings().setSupportMultipleWindows(true);
        } else {
            // Sites outside the checked list get file-chooser handling only; popups, permission
            // prompts and alerts use the WebView defaults here.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(WebView v, ValueCallback<Uri[]> cb,
                                                 FileChooserParams p) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                    filePathCallback = cb;
                    Intent intent = p.createIntent();
                    try {
                        fileChooserLauncher.launch(intent);
                        return true;
                    } catch (android.content.ActivityNotFoundException e) {
                        filePathCallback = null;
                        return false;
                    }
                }
            });
        }

        // User agent reused by shouldInterceptRequest.
        userAgent = webView.getSettings().getUserAgentString();
        // One WebViewClient serves both branches; it handles page lifecycle, request interception,
        // errors and routing of navigations.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String u, Bitmap f) {
                super.onPageStarted(v, u, f);
                // Recorded before any injected script runs on the new page, so bridge calls from
                // that page are checked against its own host; redirects and every new page start
                // update it again.
                pageUrl = u;
                if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                // The loading view is shown on every page start and hidden again in
                // onPageFinished.
                if (statusText  != null) statusText.setText(getString(R.string.h5_loading_title));
                // Inject speechSynthesis replacement early so it is available before page scripts run.
                v.evaluateJavascript(
                        "(function(){" +
                        "  if(!window.AndroidTTS){" +
                        "    return;" +
                        "  }" +
                        "  window.speechSynthesis = {" +
                        "    speak: function(u){" +
                        "      var t = (u && u.text) ? u.text : String(u);" +
                        "      window.AndroidTTS.speak(t);" +
                        "    }," +
                        "    cancel: function(){ window.AndroidTTS.cancel(); }," +
                        "    pause: function(){}," +
                        "    resume: function(){}," +
                        "    getVoices: function(){ return []; }," +
                        "    onvoiceschanged: null," +
                        "    paused: false, pending: false, speaking: false" +
                        "  };" +
                        "  if(!window.SpeechSynthesisUtterance){" +
                        "    window.SpeechSynthesisUtterance = function(text){" +
                        "      this.text = text || '';" +
                        "      this.lang = 'zh-TW';" +
                        "      this.rate = 1.0;" +
                        "      this.pitch = 1.0;" +
                        "      this.volume = 1.0;" +
                        "      this.voice = null;" +
                        "    };" +
                        "  }" +
                        "})()", result -> { });
                // Override navigator.share / navigator.canShare so shares route to AndroidBridge.
                v.evaluateJavascript(buildShareBridgeScript(), null);
            }

            @Override
            public void onPageFinished(WebView v, String u) {
                super.onPageFinished(v, u);
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                // Added again once the page has finished loading: this version only attaches speak
                // and cancel to whatever speechSynthesis object exists at that point, so a page
                // that replaced the object after load still routes speech to the bridge.
                v.evaluateJavascript(JS_TTS_POLYFILL, result -> { });
                // Blob download: route <a download> clicks to the Android bridge.
                v.evaluateJavascript(JS_BLOB_DOWNLOAD, null);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This callback runs for each resource request off the main thread, which is why
                // it can perform a blocking network fetch; returning null lets the WebView load
                // the resource itself.
                String reqUrl = request.getUrl().toString();
                // Only inject the TTS shim into the Breathing page itself.
                boolean isTargetPage = reqUrl.matches(".*sportsapp\\.example/Breathing(\\?.*)?$");
                // matches() must cover the whole URL, so only a URL that ends in /Breathing, or in
                // /Breathing followed by a query such as ?a=1, is intercepted; /Breathing/ or
                // /BreathingX load normally.
                if (!isTargetPage) return null;
                try {
                    // Forward the WebView's session cookies
                    String cookies = CookieManager.getInstance().getCookie(reqUrl);
                    // The request is re-sent as a plain GET with the WebView's cookies and user
                    // agent; no other header from the original request is copied.
                    HttpURLConnection conn = (HttpURLConnection)
                            new URL(reqUrl).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("User-Agent", userAgent);
                    conn.setRequestProperty("Accept", "text/html,application/xhtml+xml");
                    if (cookies != null) conn.setRequestProperty("Cookie", cookies);
                    conn.connect();
                    // getResponseCode sends the request and waits for the status; for an error
                    // status, getInputStream then throws, and the catch below falls back to normal
                    // loading.
                    conn.getResponseCode();

                    StringBuilder sb = new StringBuilder();
                    try (InputStream in = conn.getInputStream();
                         BufferedReader reader = new BufferedReader(
                                 new InputStreamReader(in, "UTF-8"))) {
                        String line;
                        // readLine drops line endings and each one is added back as '\n', so CRLF
                        // endings in the page become LF.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append('\n');
                        }
                    } finally {
                        // The connection is released whether reading succeeds or fails.
                        conn.disconnect();
                    }

                    String pageHtml = sb.toString();
                    String ttsPolyfill =
                            "window.speechSynthesis={" +
                            "  speak:function(u){if(window.AndroidTTS)window.AndroidTTS.speak(u&&u.text?u.text:String(u));}," +
                            "  cancel:function(){if(window.AndroidTTS)window.AndroidTTS.cancel();}," +
                            "  getVoices:function(){return[];}," +
                            "  onvoiceschanged:null," +
                            "paused:false,pending:false,speaking:false" +
                            "};" +
                            "if(!window.SpeechSynthesisUtterance){" +
                            "  window.SpeechSynthesisUtterance=function(t){" +
                            "this.text=t||'';this.lang='zh-TW';this.rate=1.0;this.pitch=1.0;this.volume=1.0;" +
                            "}" +
                            "}";
                    String injectJs = "<script>" + ttsPolyfill + "</script>";

                    String augmented;
                    // String.replace inserts the script after every literal "<head>"; a head tag
                    // that has attributes or a different case does not match, so the script is put
                    // in front of the whole document instead.
                    if (pageHtml.contains("<head>")) {
                        augmented = pageHtml.replace("<head>", "<head>" + injectJs);
                    } else {
                        augmented = injectJs + pageHtml;
                    }

                    byte[] bytes = augmented.getBytes("UTF-8");
                    // The response is always declared as UTF-8 HTML; the server's status code and
                    // headers are not passed on to the WebView.
                    return new WebResourceResponse("text/html", "UTF-8",
                            new ByteArrayInputStream(bytes));
                } catch (Exception e) {
                    return null; // fall back to normal loading on error
                }
            }

            @Override
            public void onReceivedError(WebView v, int errorCode, String desc, String failUrl) {
                super.onReceivedError(v, errorCode, desc, failUrl);
                // When the network is down, checkNetworkAndNotify shows the closing dialog; only
                // when it is up does the loading area stay visible with the error, where code 5
                // and description "x" would be shown as "5-x" inside the format string.
                if (checkNetworkAndNotify()) {
                    if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                    if (statusText  != null)
                        statusText.setText(String.format(getString(R.string.page_error_format),
                                errorCode + "-" + desc));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String u) {
                // A null URL is left to the WebView's own handling.
                if (u == null) return false;
                try {
                    boolean isExternal = !u.startsWith("http://") && !u.startsWith("https://");
                    boolean isCert     = u.contains(".crt");
                    String host = Uri.parse(u).getHost();
                    // The two hosts checked first always load inside this WebView, even if they
                    // would match a later rule.
                    if (host != null && host.toLowerCase(Locale.ROOT).contains("voicepartner")) { v.loadUrl(u); return true; }
                    if ("ai.sportsapp.example".equalsIgnoreCase(host)) { v.loadUrl(u); return true; }
                    // Non-HTTP schemes, and any URL that contains ".crt" anywhere, are handed to
                    // another app, and this screen then closes.
                    if (isExternal || isCert) return openUrl(true, u);
                    // The message-board URL sits on the www host, so without this check it would
                    // load in place; it is sent to another app instead, and the screen stays open.
                    if (u.contains("https://www.sportsapp.example/eventgame/msgboard")) return openUrl(false, u);
                    if (!"www.sportsapp.example".equalsIgnoreCase(host)) return openUrl(false, u);
                } catch (Exception e) { return true; }
                // Loading the URL here and returning true keeps the navigation inside this
                // WebView.
                v.loadUrl(u);
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebView.setWebContentsDebuggingEnabled(false);
        // Lets scripts call window.open without a user gesture; the popup itself is built only by
        // the first chrome client, which has multiple windows enabled.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setSafeBrowsingEnabled(true);
        // Allow media playback without a user gesture.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Fixed text zoom of 100%.
        webView.getSettings().setTextZoom(100);

        // Initialize the TTS bridge (Android Native TTS)
        ttsBridge = new TtsBridge(this);
        // Each interface name must match the window property the injected scripts test, such as
        // window.AndroidTTS. The objects are exposed to every page this WebView loads, which is
        // why the download and share bridges check isAppPage on each call.
        webView.addJavascriptInterface(ttsBridge, "AndroidTTS");
        // Download bridge: called by JS_BLOB_DOWNLOAD and by blob: downloads.
        webView.addJavascriptInterface(new DownloadBridge(this), "Android");
        // Share bridge: called by the injected navigator.share override.
        webView.addJavascriptInterface(new ShareBridge(this), "AndroidBridge");

        webView.loadUrl(url);
        // Every download the WebView cannot display itself goes to startDownload.
        webView.setDownloadListener((u, ua, cd, mt, cl) -> startDownload(u, ua, cd, mt, cl));
    }

    // Opens the URL in an external app; optionally closes this screen afterwards.
    private boolean openUrl(boolean finishAfter, String url) {
        // ACTION_VIEW with no matching app throws ActivityNotFoundException; when called from
        // shouldOverrideUrlLoading, that catch returns true.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        if (finishAfter) {
            finish();
        }
        return true;
    }

    // Escapes a value for use inside a single-quoted JS string literal.
    private static String escapeJs(String value) {
        // A null value becomes the bare word null, which the callers wrap in quotes, so the script
        // receives the string "null". Example: it's becomes it\'s, and a newline becomes \n.
        if (value == null) return "null";
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    // Whether the origin's host belongs to the app's own sites.
    private static boolean isAppOrigin(String origin) {
        // A null origin, or one with no host such as the text "null", is never an app origin.
        if (origin == null) return false;
        String host = Uri.parse(origin).getHost();
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        // Matching on the host with a leading dot accepts only the base host or a real subdomain;
        // a host that merely ends in the same letters without the dot fails. The pattern form
        // allows any subdomain but only a single letters-only final label.
        return host.equals("sportsapp.example") || host.endsWith(".sportsapp.example")
                || host.matches("(.+\\.)?voicepartner\\.[a-z]+");
    }

    // Whether the main frame's page is on the app's own sites or on the server setting's host.
    private boolean isAppPage() {
        // The volatile field is read once, so both checks below see the same page even if a new
        // page starts meanwhile.
        String page = pageUrl;
        String host = page == null ? null : Uri.parse(page).getHost();
        // Also accepts the host of the server URL stored in UserPreferences, compared
        // case-insensitively; if that URL has no host, equalsIgnoreCase(null) is false.
        return isAppOrigin(page) || (host != null && host.equalsIgnoreCase(
                Uri.parse(UserPreferences.getInstance(this).getServerUrl()).getHost()));
    }

    private void startDownload(String url, String userAgent, String contentDisposition,
                               String mimeType, long contentLength) {
        // A blob: URL exists only inside the page, so DownloadManager cannot fetch it; instead a
        // script reads it in the page and passes base64 to saveBlobAsFile. On failure, xhr.onerror
        // passes null, which saveBlobAsFile ignores.
        if (url.startsWith("blob:")) {
            // The name is guessed from the URL, Content-Disposition and MIME type; each value is
            // escaped because it is placed inside a quoted JavaScript string.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            String js =
                "(function(){" +
                "  var xhr=new XMLHttpRequest();" +
                "  xhr.open('GET','" + escapeJs(url) + "',true);" +
                "  xhr.responseType='blob';" +
                "  xhr.onload=function(){" +
                "    var reader=new FileReader();" +
                "    reader.onloadend=function(){" +
                "      var base64=reader.result.split(',')[1];" +
                "      Android.saveBlobAsFile(base64,'" + escapeJs(mimeType) + "','" + escapeJs(fileName) + "');" +
                "    };" +
                "    reader.readAsDataURL(xhr.response);" +
                "  };" +
                "  xhr.onerror=function(){ Android.saveBlobAsFile(null,'" + escapeJs(mimeType) + "','" + escapeJs(fileName) + "'); };" +
                "  xhr.send();" +
                "})()";
            webView.evaluateJavascript(js, null);
            return;
        }

        // A network URL goes to the system DownloadManager, with the page's user agent and cookies
        // attached so the server sees the same session.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.addRequestHeader("User-Agent", userAgent);
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) request.addRequestHeader("Cookie", cookies);
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        request.setTitle(fileName);
        request.setDescription(getString(R.string.h5_loading_title));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the public Downloads folder under the guessed name, and a
        // notification stays visible after it completes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Toast.makeText(getApplicationContext(), getString(R.string.h5_loading_title),
                Toast.LENGTH_SHORT).show();
    }

    // Share override so navigator.share calls route to AndroidBridge.
    private String buildShareBridgeScript() {
        // canShare always returns true. When files are given, only the first is read as a data URL
        // and passed without its prefix, with defaults of image/jpeg and share.jpg; otherwise
        // title, text and url go to share. The promise resolves once the data reaches the bridge,
        // not when the user finishes sharing.
        return "(function(){"
            + "  if(!window.AndroidBridge) return;"
            + "  navigator.canShare = function(){ return true; };"
            + "  navigator.share = function(data){"
            + "    return new Promise(function(resolve,reject){"
            + "      try{"
            + "        var files = data && data.files;"
            + "        if(files && files.length > 0){"
            + "          var file = files[0];"
            + "          var reader = new FileReader();"
            + "          reader.onloadend = function(){"
            + "            var base64 = reader.result.split(',')[1];"
            + "            AndroidBridge.shareImage(base64, file.type||'image/jpeg', file.name||'share.jpg',"
            + "              (data.title||''), (data.text||''));"
            + "            resolve();"
            + "          };"
            + "          reader.onerror = function(){ reject(new Error('read failed')); };"
            + "          reader.readAsDataURL(file);"
            + "        } else {"
            + "          AndroidBridge.share((data&&data.title)||'',(data&&data.text)||'',(data&&data.url)||'');"
            + "          resolve();"
            + "        }"
            + "      }catch(e){ reject(e); }"
            + "    });"
            + "  };"
            + "})()";
    }

    // Lets the app's own pages (isAppPage) save blob/data URLs as files in the public Downloads folder.
    private class DownloadBridge {
        private final Context appContext;
        /**
         * Uses the application context for the content resolver, the DownloadManager and the
         * toast.
         */
        DownloadBridge(Context c) { appContext = c.getApplicationContext(); }

        @android.webkit.JavascriptInterface
        public void saveBlobAsFile(String base64, String mimeType, String fileName) {
            // Ignores null data, which comes from the blob read's error path, and ignores any call
            // while the current page is not an app page.
            if (base64 == null || !isAppPage()) return;
            try {
                // Invalid base64 throws IllegalArgumentException, which the catch below logs.
                byte[] data = Base64.decode(base64, Base64.DEFAULT);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
                    // IS_PENDING set to 1 keeps the new Downloads entry hidden from other apps
                    // while bytes are written; it is set back to 0 once writing is done.
                    values.put(MediaStore.Downloads.IS_PENDING, 1);
                    Uri collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    Uri fileUri = appContext.getContentResolver().insert(collection, values);
                    if (fileUri != null) {
                        try (OutputStream os = appContext.getContentResolver().openOutputStream(fileUri)) {
                            if (os != null) os.write(data);
                        }
                        values.clear();
                        values.put(MediaStore.Downloads.IS_PENDING, 0);
                        appContext.getContentResolver().update(fileUri, values, null, null);
                    }
                } else {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // getName keeps only the last path part, so "a/b/c.png" is saved as "c.png"
                    // directly in Downloads.
                    File file = new File(dir, new File(fileName).getName());
                    try (FileOutputStream fos = new FileOutputStream(file)) { fos.write(data); }
                    android.app.DownloadManager dm = (android.app.DownloadManager)
                            appContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    // Registers the written file with DownloadManager so it appears among
                    // downloads with a notification.
                    dm.addCompletedDownload(fileName, fileName, true, mimeType,
                            file.getAbsolutePath(), data.length, true);
                }
                // JavaScript bridge methods run off the main thread, so the toast is posted to the
                // main looper.
                new Handler(Looper.getMainLooper())
                        .post(() -> Toast.makeText(appContext, fileName, Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                // Failures are only logged, and the page is not told.
                Log.e("BlobDownload", "saveBlobAsFile error: " + e);
            }
        }
    }

    // Lets the app's own pages (isAppPage) open the Android share sheet.
    private class ShareBridge {
        private final Context appContext;
        ShareBridge(Context c) { appContext = c.getApplicationContext(); }

        // Share plain text / URL
        @android.webkit.JavascriptInterface
        public void share(String title, String text, String url) {
            // Example: text "Hi" with url "u" shares "Hi u"; empty text with url "u" shares "u"; a
            // null title is sent as an empty string.
            if (!isAppPage()) return;
            String finalText = (text == null || text.isEmpty()) ? "" : text;
            if (url != null && !url.isEmpty()) {
                finalText = finalText.isEmpty() ? url : finalText + " " + url;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TITLE, title == null ? "" : title);
            intent.putExtra(Intent.EXTRA_TEXT, finalText);
            intent.setType("text/plain");
            Intent chooser = Intent.createChooser(intent, null);
            // NEW_TASK is needed because the chooser is started from the application context
            // rather than from an activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(chooser);
        }

        // Share an image with optional title and text
        @android.webkit.JavascriptInterface
        public void shareImage(String base64, String mimeType, String fileName,
                               String title, String text) {
            if (base64 == null || !isAppPage()) return;
            try {
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                // The cache subfolder is created on first use, and a later share with the same
                // file name overwrites the earlier file.
                File dir = new File(appContext.getCacheDir(), "web_share");
                if (!dir.exists()) dir.mkdirs();
                File file = new File(dir, new File(fileName).getName());
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(bytes);
                }
                // getUriForFile throws if the file lies outside the paths configured for this
                // authority; the catch below logs that error.
                Uri uri = FileProvider.getUriForFile(appContext,
                        appContext.getPackageName() + ".fileProvider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(mimeType == null ? "image/jpeg" : mimeType);
                if (title != null && !title.isEmpty())
                    intent.putExtra(Intent.EXTRA_TITLE, title);
                if (text != null && !text.isEmpty())
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Gives the receiving app read access to the content URI for this share.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, null);
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(chooser);
            } catch (Exception e) {
                Log.e("WebShare", "shareImage error: " + e);
            }
        }
    }

    // Bridge for JavaScript to call Android native TTS
    private static class TtsBridge {
        private TextToSpeech tts;
        /**
         * Set only by the init callback once the engine reports success; until then speak and
         * cancel do nothing.
         */
        private boolean initialized = false;

        TtsBridge(Context context) {
            // Engine start-up is asynchronous, so a speak call made before this callback runs is
            // skipped rather than queued.
            tts = new TextToSpeech(context, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    // The language is set to Traditional Chinese, and the result of setLanguage is
                    // not checked.
                    tts.setLanguage(Locale.TRADITIONAL_CHINESE);
                    initialized = true;
                }
            });
        }

        void shutdownTts() {
            tts.stop();
            tts.shutdown();
        }

        // JS: window.AndroidTTS.speak(text)
        @JavascriptInterface
        public void speak(String text) {
            Log.d("WebTTS", "speak() called: initialized=" + initialized + " text=" + text);
            if (!initialized) { Log.w("WebTTS", "speak() skipped: TTS not initialized yet"); return; }
            if (text == null || text.isEmpty()) { Log.w("WebTTS", "speak() skipped: text is null or empty"); return; }
            // QUEUE_FLUSH stops any speech in progress and starts the new text right away; every
            // call uses the same utterance id, "tts".
            int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts");
            Log.d("WebTTS", "tts.speak() result=" + result + (result == TextToSpeech.SUCCESS ? " (SUCCESS)" : " (ERROR)"));
        }

        // JS: window.AndroidTTS.cancel()
        @JavascriptInterface
        public void cancel() {
            Log.d("WebTTS", "cancel() called, initialized=" + initialized);
            // Stopping is skipped until the engine has been initialized.
            if (initialized) tts.stop();
        }
    }
}
