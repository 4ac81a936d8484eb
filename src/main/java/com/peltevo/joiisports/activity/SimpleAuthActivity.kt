/*
 * Runs the screen that links or unlinks one third-party health or fitness account. The screen
 * picks an AuthInfoBase subclass from the KEY_AUTH_SERVICE_TYPE extra or from the host of a
 * "peltevo" return URI. That object drives the flow by calling back the AuthPageInterface.View
 * methods here, and each callback swaps the ViewFlipper page and sets texts and button labels.
 * Button clicks send the user's choices back through the same authInfo. The Google Fit path also
 * goes through GoogleFitManager, a two-step sign-in in onActivityResult and a view refresh in
 * onResume. In onCreate, views must exist before bindAuthInfo writes to them.
 */
package com.peltevo.joiisports.activity

import adapter.ViewPagerAdapter
import databinding.HintDialogBinding

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.peltevo.healthcenter.enums.api.Vendor
import com.peltevo.joiisports.R
import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.manager.GoogleFitManager
import com.peltevo.joiisports.pojo.simpleauthinfo.AuthInfoBase
import com.peltevo.joiisports.pojo.simpleauthinfo.AuthInfoEpson
import com.peltevo.joiisports.pojo.simpleauthinfo.AuthInfoFitbit
import com.peltevo.joiisports.pojo.simpleauthinfo.AuthInfoGarminConnect
import com.peltevo.joiisports.pojo.simpleauthinfo.AuthInfoGarminHealth
import com.peltevo.joiisports.pojo.simpleauthinfo.AuthInfoGoogleFit
import com.peltevo.joiisports.pojo.simpleauthinfo.AuthInfoMindUp
import com.peltevo.joiisports.pojo.simpleauthinfo.AuthInfoTainaCare
import com.peltevo.joiisports.pojo.simpleauthinfo.AuthPageInterface
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.viewmodel.ThirdOAuthViewModel
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import helper.ToastHelper

class SimpleAuthActivity : SecurityBaseAppCompatActivity(), AuthPageInterface.View {
    private val logTag = SimpleAuthActivity::class.java.simpleName
    /**
     * Mirrors the KEY_AUTH_SERVICE_TYPE extra and chooses the AuthInfo subclass and the
     * per-service texts. It stays 0 when the extra is absent, which selects plain AuthInfoBase.
     */
    private var mAuthServiceType = 0

    //Common views
    private var mainButton: Button? = null
    private var retryButton: Button? = null

    //Google Fit views and icons
    private var checkButton: Button? = null
    private var doneButton: Button? = null
    private var installButton: Button? = null
    private var openAppButton: Button? = null
    private var closeButton: Button? = null
    private var statusImage: ImageView? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var htmlTextOne: TextView? = null
    private var helpLinkText: TextView? = null
    private var htmlTextTwo: TextView? = null

    /**
     * Set only through initFitnessManager, which the auth strategy calls. The Google Fit handlers
     * dereference it with !!, so they rely on that call having happened first.
     */
    private var fitnessManager: GoogleFitManager? = null

    /**
     * Request codes for the two chained sign-in steps handled in onActivityResult: a general
     * account sign-in first, then the fitness sign-in.
     */
    private val AUTH_GENERAL = 416
    private val AUTH_GOOGLE_fit = 417

    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var descriptionText: TextView? = null
    private var infoText: TextView? = null
    private var internetErrorText: TextView? = null

    private var connectedLayout: LinearLayout? = null
    private var authInfo: AuthInfoBase? = null
    private var viewFlipper: ViewFlipper? = null
    private var webView: WebView? = null

    private val VENDOR = Vendor.UNKNOWN

    /**
     * Service type values 1 to 3. Values 4 to 7 live in the companion object; together they match
     * the numbers handleReturnUri writes into the intent.
     */
    private val AUTH_TYPE_ONE = 1
    private val AUTH_TYPE_TWO = 2
    private val AUTH_TYPE_THREE = 3

    private lateinit var thirdOAuthViewModel: ThirdOAuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.logDebug(logTag, "onCreate")
        setContentView(R.layout.activity_simple_auth)
        // Must be assigned before the observer registration below and before any click handler
        // that calls revokeMindUpOAuth.
        thirdOAuthViewModel = ViewModelProvider(this)[ThirdOAuthViewModel::class.java]

        initViews()

        // Whatever the revoke result holds, the observer restarts the auth flow on the current
        // authInfo.
        thirdOAuthViewModel.mindUpRevokeResult.observe(this,
            Observer { booleanBaseResult ->
                authInfo?.startAuthAction()
            })
        // A launch from a return URI first lets a freshly built strategy handle that URI. It also
        // stores the service type as an extra, so bindAuthInfo below builds a strategy of the same
        // type and that one runs startAuthCheck.
        if (intent.data != null) {
            val returnUri = intent.data
            handleReturnUri(returnUri!!)
        }
        bindAuthInfo()
        authInfo!!.startAuthCheck()
    }

    private fun launchGoogleFit() {
        val availability = AppUtils.getGoogleFitAvailability(this)
        // Sign-in or the store listing is offered only when AppUtils.getGoogleFitAvailability
        // returns 2. Any other value just shows a toast.
        if (availability == 2) {
            // If the fitness app is available, sign-in starts. Otherwise the fitness app's store
            // page opens, in a new task.
            if (fitnessManager!!.isAvailable) {
                fitnessManager!!.launchSignIn(this)
            } else {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.apps.fitness")
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        } else {
            ToastHelper.showToast(this, resources.getString(R.string.google_fit_not_authorized))
        }
    }

    private fun handleReturnUri(returnUri: Uri) {
        AppUtils.logDebug(logTag, "whole scheme: $returnUri")
        if (returnUri.scheme == "peltevo") {
            val host = returnUri.host
            AppUtils.logDebug(logTag, "host: $host")
            if (host != null) {
                when (host) {
                    "garminConnect" -> {
                        // putExtra returns the same Intent, and reassigning it keeps the
                        // activity's intent holding the type that bindAuthInfo reads.
                        intent = intent.putExtra("KEY_AUTH_SERVICE_TYPE", 1)
                        authInfo = AuthInfoGarminConnect(this, this)
                    }
                    "garminHealth" -> {
                        intent = intent.putExtra("KEY_AUTH_SERVICE_TYPE", 2)
                        authInfo = AuthInfoGarminHealth(this, this)
                    }
                    "epsonOauth" -> {
                        intent = intent.putExtra("KEY_AUTH_SERVICE_TYPE", 3)
                        authInfo = AuthInfoEpson(this, this)
                    }
                    "fitbitOauth" -> {
                        intent = intent.putExtra("KEY_AUTH_SERVICE_TYPE", 4)
                        authInfo = AuthInfoFitbit(this, this)
                    }
                    "mphrOauth" -> {
                        intent = intent.putExtra("KEY_AUTH_SERVICE_TYPE", 6)
                        authInfo = AuthInfoTainaCare(this, this)
                    }
                    "mindupOauth" -> {
                        intent = intent.putExtra("KEY_AUTH_SERVICE_TYPE", 7)
                        authInfo = AuthInfoMindUp(this, this)
                    }
                }
            }
            if (authInfo != null) {
                authInfo!!.getReturnSchemeAction(returnUri)
            }
        }
    }

    /**
     * A return URI that reaches an already running instance replaces the stored intent and is
     * handled right away. onNewIntent does not rerun bindAuthInfo, so mAuthServiceType keeps its
     * earlier value.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppUtils.logDebug(logTag, "onNewIntent")
        if (intent.data != null) {
            setIntent(intent)
            val returnUri = intent.data
            handleReturnUri(returnUri!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CrashApplication.onActivityDestroyed(this)
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        //init Toolbar
        findViewById<View>(R.id.iv_left)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.iv_left)!!.setOnClickListener { onBackPressed() }

        // Common views
        titleText = findViewById(R.id.detail_title)
        internetErrorText = findViewById(R.id.noInternet_text)
        descriptionText = findViewById(R.id.auth_description)
        // Both texts take the app label as a format argument. bindAuthInfo later replaces the
        // subtitle with the strategy's own description.
        descriptionText!!.text =
            getString(R.string.etrack_config, getString(R.string.app_label))
        subtitleText = findViewById(R.id.action_info)
        subtitleText!!.text =
            getString(R.string.third_party_auth_subtitle, getString(R.string.app_label))
        infoText = findViewById(R.id.google_fit_info)
        //connected_layout is for Google Fit only
        connectedLayout = findViewById(R.id.connected_layout)
        viewFlipper = findViewById(R.id.viewflipper)
        webView = findViewById(R.id.third_party_webview)
        //status image
        statusImage = findViewById(R.id.status_image)
        leftIcon = findViewById(R.id.left_icon)
        rightIcon = findViewById(R.id.right_icon)
        retryButton = findViewById(R.id.retry_button)
        checkButton = findViewById(R.id.check_button)
        doneButton = findViewById(R.id.done_button)
        installButton = findViewById(R.id.install_button)
        openAppButton = findViewById(R.id.open_app_button)
        closeButton = findViewById(R.id.close_button)
        mainButton = findViewById(R.id.main_button)

        htmlTextOne = findViewById(R.id.htmlText1)
        helpLinkText = findViewById(R.id.help_link_click)
        htmlTextTwo = findViewById(R.id.htmlText2)


        infoText!!.setTextColor(Color.parseColor("#FFFFFF"))
        htmlTextOne!!.setTextColor(Color.parseColor("#FFFFFF"))
        helpLinkText!!.setTextColor(Color.parseColor("#FFFFFF"))
        htmlTextTwo!!.setTextColor(Color.parseColor("#FFFFFF"))
        // The colour string is passed as a format argument into the HTML string resources, so the
        // colour markup in those strings matches the white text set above.
        htmlTextOne!!.text = Html.fromHtml(getString(R.string.google_fit_htmlTextOne, "#FFFFFF"))
        htmlTextTwo!!.text = Html.fromHtml(getString(R.string.google_fit_htmlTextTwo, "#FFFFFF"))

        helpLinkText!!.setOnClickListener {
            showHintDialog(this)
        }

        //Main button Listener, Google Fit and other platforms can share
        mainButton!!.setOnClickListener {
            if (mainButton!!.text.toString() == resources.getString(R.string.deauth_button)) {
                AppUtils.showConfirmDialog(this,
                    getString(R.string.deauth_button),
                    getString(R.string.deauth_hint), object : DialogCallback {
                        override fun finish(dialog: View) {
                            authInfo!!.startDeAuthAction()
                        }
                    }, null
                )
                return@setOnClickListener
            }
            if (mAuthServiceType == AUTH_TYPE_SEVEN) {
                if (mainButton!!.text.toString() == resources.getString(R.string.disconnected)) {
                    thirdOAuthViewModel.revokeMindUpOAuth(
                        this,
                        this
                    )
                    return@setOnClickListener
                }
            }
            authInfo!!.startAuthAction()
        }

        //Retry button
        retryButton!!.setOnClickListener { authInfo!!.startAuthAction() }

        //Google Fit check button
        checkButton!!.setOnClickListener {
            // The manager is asked for authorization only when it does not yet report authorized.
            // The strategy then re-checks the state in every case.
            if (!fitnessManager!!.isAuthorized) {
                fitnessManager!!.requestAuthorization(this)
            }
            authInfo!!.startAuthCheck()
        }

        //Done button
        doneButton!!.setOnClickListener {
            // onActivityResult sets the continueToSetup label after a successful fitness sign-in,
            // and that label routes here to authDoneAction. Any other label restarts
            // authorization.
            if (doneButton!!.text.toString() == resources.getString(R.string.continueToSetup)) {
                authInfo!!.authDoneAction()
            } else {
                authInfo!!.startAuthAction()
            }
        }

        //Google Fit install button
        installButton!!.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.google.android.apps.fitness")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        //Open app button
        openAppButton!!.setOnClickListener {
            // getLaunchIntentForPackage can return null when the package has no launcher activity.
            val intent = packageManager.getLaunchIntentForPackage("com.google.android.apps.fitness")
            startActivity(intent)
        }

        //Google Fit sign-in button
        closeButton!!.setOnClickListener { launchGoogleFit() }

        val tutorialsButton = findViewById<Button>(R.id.right_button)!!
        tutorialsButton.visibility = View.VISIBLE
        // Opens a FAQ page only for types 1, 2, 4 and 5. Other types fall through the when and do
        // nothing.
        tutorialsButton.setOnClickListener {
            when (mAuthServiceType) {
                AUTH_TYPE_ONE, AUTH_TYPE_TWO ->                     //Garmin
                    AccountManager2.getInstance().openWebPage(
                        this,
                        getString(R.string.third_party_hint_6),
                        "https://www.sportsapp.example/faq?c=22"
                    )
                AUTH_TYPE_FOUR ->                     //Fitbit
                    AccountManager2.getInstance().openWebPage(
                        this,
                        getString(R.string.fitbit_tutorials),
                        " https://www.sportsapp.example/faq?c=17"
                    )
                AUTH_TYPE_FIVE ->                     //Google Fit
                    AccountManager2.getInstance().openWebPage(
                        this,
                        getString(R.string.google_fit_tutorials),
                        " https://www.sportsapp.example/faq?c=28"
                    )
            }
        }
    }

    /**
     * Runs after initViews, because it writes into the views. A value absent from the when (for
     * example 8) leaves authInfo as it was, which is either the instance handleReturnUri built or
     * null. A null value makes the following !! throw.
     */
    private fun bindAuthInfo() {
        if (intent.hasExtra("KEY_AUTH_SERVICE_TYPE")) {
            mAuthServiceType = intent.getIntExtra("KEY_AUTH_SERVICE_TYPE", 0)
        }
        when (mAuthServiceType) {
            0 -> authInfo = AuthInfoBase(this, this)
            AUTH_TYPE_ONE -> authInfo = AuthInfoGarminConnect(this, this)
            AUTH_TYPE_TWO -> authInfo = AuthInfoGarminHealth(this, this)
            AUTH_TYPE_THREE -> authInfo = AuthInfoEpson(this, this)
            AUTH_TYPE_FOUR -> authInfo = AuthInfoFitbit(this, this)
            AUTH_TYPE_FIVE -> authInfo = AuthInfoGoogleFit(this, this)
            AUTH_TYPE_SIX -> authInfo = AuthInfoTainaCare(this, this)
            AUTH_TYPE_SEVEN -> authInfo = AuthInfoMindUp(this, this)
        }
        subtitleText!!.text = authInfo!!.getHasAuthDescription()
        // These four strategies get a background drawn behind both icons. All strategies then show
        // the same icon on both sides.
        if (authInfo is AuthInfoGoogleFit || authInfo is AuthInfoFitbit || authInfo is AuthInfoTainaCare || authInfo is AuthInfoMindUp) {
            leftIcon!!.setBackgroundResource(R.drawable.app_icon_background)
            rightIcon!!.setBackgroundResource(R.drawable.app_icon_background)
        }
        leftIcon!!.setImageResource(authInfo!!.getAuthIconId())
        rightIcon!!.setImageResource(authInfo!!.getAuthIconId())
        titleText!!.text = authInfo!!.getAuthPageTitle()
        doneButton!!.text = authInfo!!.getAuthDoneButtonName()
    }

    /**
     * The dialog can't be cancelled by back press or an outside touch, so only the confirm button
     * dismisses it.
     */
    private fun showHintDialog(context: Context) {
        val dialog = Dialog(context, R.style.dialog_untran)
        dialog.setContentView(R.layout.hint_dialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val binding = HintDialogBinding.bind(dialog.findViewById(R.id.hint))
        binding.confirmButton.setBackgroundResource(R.drawable.bt_bg_blue)

        val pages = ArrayList<Any>()

        // One indicator dot per page, with width, height and margins converted by
        // BroadcastNotifier.toPx. The first dot starts out checked.
        val views = arrayOfNulls<ImageView>(pages.size)
        for (i in views.indices) {
            views[i] = ImageView(context)
            views[i]!!.setBackgroundResource(R.drawable.indicator_normal)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.width = BroadcastNotifier(context).toPx(10f)
            layoutParams.height = BroadcastNotifier(context).toPx(10f)
            val margin = BroadcastNotifier(context).toPx(5f)
            layoutParams.setMargins(margin, margin, margin, margin)
            views[i]!!.layoutParams = layoutParams
            binding.indicatorLayout.addView(views[i])
        }

        if (views.isNotEmpty()) {
            views[0]?.setBackgroundResource(R.drawable.indicator_checked)
        }

        val viewPagerAdapter = ViewPagerAdapter(pages)
        binding.viewPager.adapter = viewPagerAdapter

        binding.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Resets every dot before checking the selected one, so exactly one dot is checked at
            // a time.
            override fun onPageSelected(position: Int) {
                for (view in views) {
                    view?.setBackgroundResource(R.drawable.indicator_normal)
                }
                views[position]?.setBackgroundResource(R.drawable.indicator_checked)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.confirmButton.setOnClickListener { dialog.dismiss() }
    }

    /**
     * The strategy calls this to start the same sign-in or store flow as the close button.
     */
    override fun showGoogleFitHintPage() {
        launchGoogleFit()
    }

    /**
     * Dismissing the dialog closes the page with RESULT_OK.
     */
    override fun showInstallGoogleFitHint() {
        AppUtils.showConfirmDialog(this,
            getString(R.string.google_fit_tutorials),
            getString(R.string.play_store_failure), object : DialogCallback {
                override fun finish(dialog: View) {
                    closePage()
                }
            }, null
        )
    }

    override fun showCheckGoogleFitStartHint() {
        closePage()
    }

    /**
     * Shows flipper page 4 and opens the strategy's authUrl through AccountManager2. The result
     * comes back later as a "peltevo" return URI.
     */
    override fun showAuthPage() {
        viewFlipper!!.displayedChild = 4
        AccountManager2.getInstance().openAuthUrl(this, authInfo!!.authUrl)
    }

    override fun showAuthSuccessPage() {
        viewFlipper!!.displayedChild = 3
    }

    /**
     * Kotlin string concatenation turns a null errorUuid into the text "null" at the end of the
     * message.
     */
    override fun showAuthFailedPage(errorUuid: String?) {
        AppUtils.logDebug(logTag, "auth failed: $errorUuid")
        AppUtils.showMessageDialog(
            this,
            resources.getString(R.string.auth_failed),
            resources.getString(R.string.auth_failed_return_scheme) +
                    errorUuid, null
        )
        statusImage!!.setImageResource(R.drawable.exclamation_mark)
        viewFlipper!!.displayedChild = 1
    }

    /**
     * ViewFlipper page indices used in this class: 0 means no internet, 1 is the status page with
     * a tick or exclamation image, 3 is success and 4 is the auth page.
     */
    override fun noInternet() {
        viewFlipper!!.displayedChild = 0
    }

    /**
     * Types 1, 2, 6 and 7 use fixed string resources for the description, and other types ask the
     * strategy. For type 5 with the fitness app unavailable, the main button is relabelled to
     * install.
     */
    override fun notAuthYet() {
        viewFlipper!!.displayedChild = 1
        statusImage!!.setImageResource(R.drawable.exclamation_mark)
        if (mAuthServiceType == AUTH_TYPE_ONE) {
            descriptionText!!.setText(R.string.third_party_description1)
        } else if (mAuthServiceType == AUTH_TYPE_TWO) {
            descriptionText!!.setText(R.string.third_party_description2)
        } else if (mAuthServiceType == AUTH_TYPE_SIX) {
            descriptionText!!.setText(R.string.tainacare_description)
        } else if (mAuthServiceType == AUTH_TYPE_SEVEN) {
            descriptionText!!.setText(R.string.mindup_description)
        } else {
            descriptionText!!.text = authInfo!!.getNoAuthDescription()
        }

        if (mAuthServiceType == AUTH_TYPE_FIVE && !GoogleFitManager.getInstance(this)
                .isAvailable()
        ) {
            mainButton!!.setText(R.string.install_from_google_fit)
        } else {
            mainButton!!.text = authInfo!!.getStartAuthButtonNotAuthYetName()
        }
    }

    /**
     * Mirrors notAuthYet with a tick image. The main button always takes the strategy's
     * already-authorized label, which for a de-authorize label makes the click handler ask for
     * confirmation.
     */
    override fun hasAuthDone() {
        viewFlipper!!.displayedChild = 1
        statusImage!!.setImageResource(R.drawable.tick_mark)
        if (mAuthServiceType == AUTH_TYPE_ONE) {
            descriptionText!!.setText(R.string.third_party_description3)
        } else if (mAuthServiceType == AUTH_TYPE_TWO) {
            descriptionText!!.setText(R.string.third_party_description4)
        } else if (mAuthServiceType == AUTH_TYPE_SIX) {
            descriptionText!!.setText(R.string.tainacare_description1)
        } else if (mAuthServiceType == AUTH_TYPE_SEVEN) {
            descriptionText!!.setText(R.string.mindup_description1)
        } else {
            descriptionText!!.text = authInfo!!.getHasAuthDescription()
        }
        mainButton!!.text = authInfo!!.getStartAuthButtonHasAuthedName()
    }

    /**
     * Appends to the existing text, so every call adds one more line with its errorUuid.
     */
    override fun internetError(errorUuid: String?) {
        internetErrorText!!.text =
            internetErrorText!!.text.toString() + "\n" + resources.getString(R.string.internet_error_return_scheme) + errorUuid
        ToastHelper.showToast(this, resources.getString(R.string.internet_error_return_scheme) + errorUuid)
    }

    /**
     * Finishes without setting a result, unlike closePage.
     */
    override fun noAuthInfo() {
        val message = authInfo!!.getHasAuthDescription()
        ToastHelper.showToast(this, message)
        finish()
    }

    override fun deAuthSuccess() {
        ToastHelper.showToast(this, getString(R.string.deauth_success))
        finish()
    }

    /**
     * RESULT_OK tells the caller that the page closed through a completed step, not a back press.
     */
    override fun closePage() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initFitnessManager(fitnessManager: GoogleFitManager?) {
        this.fitnessManager = fitnessManager
    }

    /**
     * Refreshes the Google Fit views on every resume, so a return from the store or the fitness
     * app shows the current install and authorization state.
     */
    override fun onResume() {
        super.onResume()
        if (mAuthServiceType == AUTH_TYPE_FIVE) {
            updateGoogleFitViews()
        }
    }

    /**
     * Swaps the shared main and done buttons for retry and check. If the fitness app is available,
     * open and sign-in are shown and the main button's label follows isAuthorized. If not, only
     * the info text and install button are shown.
     */
    private fun updateGoogleFitViews() {
        mainButton!!.visibility = View.GONE
        doneButton!!.visibility = View.GONE
        retryButton!!.visibility = View.VISIBLE
        checkButton!!.visibility = View.VISIBLE

        val manager = GoogleFitManager.getInstance(this)
        if (manager.isAvailable()) {
            connectedLayout!!.visibility = View.VISIBLE
            //Hide info text and install button
            infoText!!.visibility = View.GONE
            installButton!!.visibility = View.GONE
            openAppButton!!.visibility = View.VISIBLE
            closeButton!!.visibility = View.VISIBLE

            if (fitnessManager!!.isAuthorized) {
                mainButton!!.setText(R.string.disconnect_button)
            } else {
                mainButton!!.setText(R.string.connect_button)
            }
        } else
        //Show Install button
        {
            connectedLayout!!.visibility = View.GONE
            infoText!!.visibility = View.VISIBLE
            installButton!!.visibility = View.VISIBLE
            openAppButton!!.visibility = View.GONE
            closeButton!!.visibility = View.GONE

            mainButton!!.setText(R.string.install_from_google_fit)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Passes the index of the page on screen when back was pressed to the strategy.
        authInfo!!.onBackPress(viewFlipper!!.displayedChild)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppUtils.logDebug(logTag, "requestCode: $requestCode, resultCode: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        var message: String
        // Step one: a successful general sign-in, accepted by handleSignInResult, starts the
        // fitness sign-in with AUTH_GOOGLE_fit. Step two: success shows page 3 and relabels the
        // done button so its next click calls authDoneAction. A failure in either step only shows
        // the bind_failed toast.
        if (requestCode == AUTH_GENERAL) {
            if (resultCode == Activity.RESULT_OK) {
                // A null fitnessManager makes a successful step-one result do nothing.
                if (fitnessManager != null) {
                    Log.d(logTag, "RESULT_CODE_GOOGLE_ACCOUNT_SIGNIN_GENERAL")
                    if (fitnessManager!!.handleSignInResult(data)) {
                        fitnessManager!!.startSignInForResult(this, AUTH_GOOGLE_fit)
                    }
                }
            } else {
                message = resources.getString(R.string.bind_failed)
                ToastHelper.showToast(this, message)
            }
        } else if (requestCode == AUTH_GOOGLE_fit) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(logTag, "RESULT_CODE_GOOGLE_ACCOUNT_SIGNIN_FITNESS")
                viewFlipper!!.displayedChild = 3
                doneButton!!.setText(R.string.continueToSetup)
            } else {
                message = resources.getString(R.string.bind_failed)
                ToastHelper.showToast(this, message)
            }
        }
    }

    /**
     * Returns false for hosts containing the checked domain, which lets WebView load them on its
     * own. Every other URL is loaded into the same view, and returning true keeps it inside the
     * app.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url != null) {
                val uri = Uri.parse(url)
                if (uri?.host != null) {
                    if (uri.host?.contains("facebook.com") == true) {
                        return false
                    }
                }
            }
            view.loadUrl(url!!)
            return true
        }

        // Reads the auth result from a "peltevo://" return URL
        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            AppUtils.logDebug(logTag, "webview finished: $url")
            val returnValue = url.split("://".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (returnValue[0] == "peltevo") {
                if (returnValue[1].contains("success=true")) {
                    viewFlipper!!.displayedChild = 3
                } else {
                    // With "x?errorUuid=abc", the split gives ["x?", "abc"] and the last element
                    // "abc" is logged. Without an errorUuid the whole remainder is logged. Only
                    // the log gets the id; the dialog shows the fixed message.
                    val failedInfo =
                        returnValue[1].split("errorUuid=".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    val errorUuid = failedInfo[failedInfo.size - 1]
                    AppUtils.logDebug(logTag, "auth failed: $errorUuid")
                    AppUtils.showMessageDialog(
                        this@SimpleAuthActivity,
                        resources.getString(R.string.auth_failed),
                        resources.getString(R.string.auth_failed_return_scheme), null
                    )
                    statusImage!!.setImageResource(R.drawable.exclamation_mark)
                    viewFlipper!!.displayedChild = 1
                }
            }
        }
    }

    /**
     * Compile-time constants for the service types 4 to 7. The click and when handlers compare
     * them with mAuthServiceType.
     */
    companion object {
        private const val AUTH_TYPE_SEVEN = 7
        private const val AUTH_TYPE_SIX = 6
        private const val AUTH_TYPE_FIVE = 5
        private const val AUTH_TYPE_FOUR = 4
    }
}
