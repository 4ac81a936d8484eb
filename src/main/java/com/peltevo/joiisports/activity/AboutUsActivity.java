package com.peltevo.joiisports.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.manager.AccountManager2;
import com.peltevo.joiisports.util.AppUtils;
import com.peltevo.joiisports.util.CrashApplication;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

public class AboutUsActivity extends SecurityBaseAppCompatActivity {
    /**
     * Loaded in the web dialog by the privacy item; serviceUrl below serves the service item the
     * same way.
     */
    private String privacyUrl = "https://www.sportsapp.example/api/privacy";
    private String serviceUrl = "https://www.sportsapp.example/api/service";
    private TextView titleText;
    private TextView privacyItem;
    private TextView serviceItem;
    private TextView versionText;
    /**
     * dialogBuilder and webDialog are replaced on every showWebDialog call, so the close button
     * always dismisses the dialog that was built last.
     */
    private AlertDialog.Builder dialogBuilder;
    private Dialog webDialog;
    private LinearLayout extraInfoLayout;
    private ImageView helpIcon;
    private ImageView contactIcon;
    private ImageView weiboIcon;
    private ImageView wechatIcon;
    private TextView copyrightText;

    private void initViews() {
        // The shared title bar's left button is shown and routed through onBackPressed, so the
        // button and the back key end the screen the same way.
        findViewById(R.id.leftImageBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.leftImageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.nav_aboutus);

        privacyItem = (TextView) findViewById(R.id.about_us_privacy);
        serviceItem = (TextView) findViewById(R.id.about_us_service);
        versionText = (TextView) findViewById(R.id.about_us_version);
        extraInfoLayout = (LinearLayout) findViewById(R.id.extra_info_layout);
        helpIcon = (ImageView) findViewById(R.id.help);
        contactIcon = (ImageView) findViewById(R.id.contact);
        weiboIcon = (ImageView) findViewById(R.id.weibo);
        wechatIcon = (ImageView) findViewById(R.id.wechat);
        copyrightText = (TextView) findViewById(R.id.copyrightWords);

        TextView copyrightContent = (TextView) findViewById(R.id.about_us_copyright_words);
        copyrightContent.setText(getString(R.string.copyright_words_content, getString(R.string.app_name)));

        final TextView versionTip = (TextView) findViewById(R.id.version_tips);
        final LinearLayout aboutVersionLayout = (LinearLayout) findViewById(R.id.about_version);
        ((TextView) findViewById(R.id.version_word_tip)).setText(R.string.about_version_desc);

        versionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager2.getInstance().openVersionInfo(AboutUsActivity.this, getString(R.string.nav_aboutus));
            }
        });

        // On Google Play builds the row holding the help, contact, Weibo and WeChat icons is
        // hidden and the version label gets the store suffix. Other builds show the bare version
        // and keep the icons.
        if (AppUtils.isGooglePlayVersion(this)) {
            extraInfoLayout.setVisibility(View.GONE);
            versionText.setText("8.4.110 " + getString(R.string.google_play));
        } else {
            versionText.setText("8.4.110");
        }

        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager2.getInstance().openSupport(AboutUsActivity.this, getString(R.string.support_url));
            }
        });

        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager2.getInstance().sendEmail(AboutUsActivity.this, getString(R.string.send_email_address));
            }
        });

        weiboIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager2.getInstance().openWeibo(AboutUsActivity.this, getString(R.string.master_weibo));
            }
        });

        wechatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager2.getInstance().openWeChat(AboutUsActivity.this, getString(R.string.joiiWeChat));
            }
        });

        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebDialog(privacyUrl);
            }
        });

        serviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebDialog(serviceUrl);
            }
        });
    }

    /**
     * Builds a new dialog around the web layout on every call and shows it only when the
     * connection check passes. Example: if getConnectionState returns 2, the page is loaded and
     * the dialog is shown full screen; any other value goes to showConnectionError and no dialog
     * appears.
     */
    private void showWebDialog(String url) {
        View webView = LayoutInflater.from(AboutUsActivity.this).inflate(R.layout.activity_web_about_us, null);
        dialogBuilder = new AlertDialog.Builder(AboutUsActivity.this);
        webDialog = dialogBuilder.setView(webView).create();
        // Besides the close button below, the dialog also closes on the back key and on a touch
        // outside it.
        webDialog.setCancelable(true);
        webDialog.setCanceledOnTouchOutside(true);
        ImageView closeBtn = (ImageView) webView.findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webDialog.dismiss();
            }
        });
        final WebView webContent = (WebView) webView.findViewById(R.id.web_content);
        webContent.getSettings().setJavaScriptEnabled(true);
        int connectionState = AppUtils.getNetworkStatus(this);
        if (connectionState == 2) {
            webContent.loadUrl(url);
            // The dialog window's current attributes are copied so that only width and height
            // change to fill the screen; they are applied once show() has put the window up.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(webDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            webDialog.show();
            webDialog.getWindow().setAttributes(lp);
        } else {
            AppUtils.handleNetworkStatus(this, connectionState);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
    }

    @Override
    public void onDestroy() {
        if (webDialog != null) {
            WebView webContent = (WebView) webDialog.findViewById(R.id.web_content);
            webDialog.dismiss();
            if (webContent != null) {
                webContent.destroy();
            }
        }
        super.onDestroy();
        // After the superclass teardown, this activity is handed to
        // CrashApplication.clearWebViewCacheIfIdle, since it is the one that opened the web
        // dialogs.
        CrashApplication.clearWebViewCacheIfIdle(this);
    }
}
