/*
 * Runs the launch sequence that decides what a user sees before the main screen. The first
 * onResume loads the profile, shows a loading dialog and starts background initialization. The
 * update status from that work drives runStep through the LaunchStep values: update check,
 * optional forced-update handling, login or registration, rating prompt, and finally the main
 * activity. runStep stores each step in currentStep before acting on it. When a child activity
 * launched with registerRequestCode returns RESULT_OK, the same step runs again; any other result
 * closes this activity.
 */
package com.peltevo.joiisports.activity

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.peltevo.joiisports.R
import com.peltevo.joiisports.manager.AppManagers
import com.peltevo.joiisports.manager.IDeviceSync
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.resolver.ProfileResolver
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.data.users.util.HrRriSharedPreferences
import com.peltevo.joiisports5.data.users.util.StressSharedPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import hotchemi.android.rate.AppRate

import rating.RatingLauncher

import session.UserSession

import startup.AppStartup

class BeforeMainActivity : Activity() {
    /**
     * Written by the init coroutine from IDeviceSync.checkUpdateStatus and read by CHECK_UPDATE;
     * handleUpdateStatus acts only on 0, 1 and 2, and any other value leaves the sequence stopped.
     */
    private var updateStatus = 0
    private var loadingDialog: Dialog? = null

    private val logTag = "BeforeMainActivity"
    private val registerRequestCode = 1
    private val marketUrl = "market://details?id=com.example.app"

    private var firstResume = true

    /**
     * Last step started by runStep; onActivityResult replays it, so a login screen that returns OK
     * makes the stored account be checked again.
     */
    private var currentStep = LaunchStep.REGISTER_LOGIN_VIEW

    private enum class LaunchStep {
        CHECK_UPDATE,
        FORCE_UPDATE,
        REGISTER_LOGIN_VIEW,
        START_GUIDE_CHOOSE_VIEW,
        SHOW_EXERCISE_WEEKLY_REPORT,
        RATE_THE_APP,
        GO_TO_MAIN_PAGE
    }

    /**
     * 0 goes straight to login. 1 offers an optional store update whose cancel button continues to
     * login. 2 resets the update check, stores the support version string and moves to
     * FORCE_UPDATE.
     */
    private fun handleUpdateStatus(updateStatus: Int) {
        when (updateStatus) {
            0 -> {
                    runStep(LaunchStep.REGISTER_LOGIN_VIEW)

            }

            1 -> {
                val deviceNo = UserPreferences.getInstance(this).getDeviceNo()
                AppUtils.showConfirmDialog(
                    this@BeforeMainActivity,
                    resources.getString(R.string.LB_DEVICE), resources.getString(R.string.versionupdate), resources.getString(R.string.MIFD),
                    String.format(resources.getString(R.string.getversion), deviceNo ?: ""),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            // Opened for a result under registerRequestCode while currentStep
                            // is CHECK_UPDATE, so a RESULT_OK return shows this dialog again
                            // and any other result finishes the activity.
                            openStore { runStep(LaunchStep.REGISTER_LOGIN_VIEW) }
                        }
                    },
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            runStep(LaunchStep.REGISTER_LOGIN_VIEW)
                        }
                    }
                )
            }

            2 -> {
                UserPreferences.getInstance(this).resetUpdateCheck()
                UserPreferences.getInstance(this).setSupportVersion("8.4.110")
                runStep(LaunchStep.FORCE_UPDATE)
            }
        }
    }

    /**
     * Opens the store page for a result under registerRequestCode; with no store app a toast says
     * so and whenNoStore runs.
     */
    private fun openStore(whenNoStore: () -> Unit) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityForResult(intent, registerRequestCode)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.not_google_play), Toast.LENGTH_SHORT).show()
            whenNoStore()
        }
    }

    private fun handleVersionMismatch() {
        // Status is 1 when the stored support version equals the string written in
        // handleUpdateStatus case 2, otherwise 2; the case 2 path writes it just before
        // FORCE_UPDATE, so that path leads to the dialog.
        val status = if (UserPreferences.getInstance(this).getSupportVersion() == "8.4.110") 1 else 2
        when (status) {
            1 -> {
                val connectDevice = UserPreferences.getInstance(this).getDeviceNo()
                val textContentRes = getString(
                    R.string.pair_phone_device,
                    getString(R.string.app_name), connectDevice ?: ""
                )
                AppUtils.showConfirmDialog(
                    this@BeforeMainActivity,
                    resources.getString(R.string.LB_KEEP, getString(R.string.app_name)),
                    resources.getString(R.string.versionupdate),
                    resources.getString(R.string.MIFD), textContentRes,
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            // Here currentStep is FORCE_UPDATE, so only a RESULT_OK return reruns
                            // this check; declining closes the activity instead of going on to
                            // login.
                            openStore { this@BeforeMainActivity.finish() }
                        }
                    },
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            this@BeforeMainActivity.finish()
                        }
                    }
                )
            }

            2 -> {
                // Login data, device data and the token are cleared before the user is sent to the
                // login step.
                UserPreferences.getInstance(this).clearLoginData()
                UserPreferences.getInstance(this).clearDeviceData()
                UserPreferences.getInstance(this).setLoginToken("")
                runStep(LaunchStep.REGISTER_LOGIN_VIEW)
            }
        }
    }

    private fun loadProfile() {
        val acl = ProfileResolver()
        // Looked up synchronously by the stored user id during the first onResume, before the
        // loading dialog and the init coroutine start.
        val profile = acl.getProfile(this, UserPreferences.getInstance(this).getUserId())
        GlobalPojoFunction.setProfile(profile)
    }
    private fun dismissDialog() {
        try {
            // Dismisses the dialog only while it is showing; any exception from dismissal is
            // swallowed.
            loadingDialog?.takeIf { it.isShowing }?.dismiss()

        } catch (e: Exception) {

        }
    }

    /**
     * Stores the step first so onActivityResult can replay it. It then either chains straight into
     * the next step or stops to wait for a dialog, a child activity or the rating callback.
     */
    private fun runStep(doStep: LaunchStep) {
        currentStep = doStep

        when (doStep) {
            LaunchStep.CHECK_UPDATE -> {
                handleUpdateStatus(updateStatus)
            }

            LaunchStep.FORCE_UPDATE -> {
                if (UserPreferences.getInstance(this).isForceUpdate()) {
                    handleVersionMismatch()
                } else {
                    runStep(LaunchStep.REGISTER_LOGIN_VIEW)
                }
            }

            LaunchStep.REGISTER_LOGIN_VIEW -> {
                // With no stored account, the registration/login chooser opens; its RESULT_OK
                // reruns this step, which checks the account again.
                if (UserPreferences.getInstance(this).getLoginAccount() == null) {
                    val intent = Intent(this@BeforeMainActivity, RegisterLoginSelectActivity::class.java)
                    startActivityForResult(intent, registerRequestCode)
                } else {
                    runStep(LaunchStep.START_GUIDE_CHOOSE_VIEW)
                }
            }

            // Passes straight through to the rating step.
            LaunchStep.START_GUIDE_CHOOSE_VIEW -> {
                runStep(LaunchStep.RATE_THE_APP)
            }

            LaunchStep.RATE_THE_APP -> {
                val shouldShow = !AppUtils.isRated(this)
                // When the app is already rated, ratingReturn is false and the sequence goes on at
                // once. Otherwise the Boolean from AppRate.showRateDialogIfMeetsConditions decides: true leaves the sequence waiting
                // for onRatingResult, false continues now.
                val ratingReturn = if (shouldShow) {
                    AppRate.with(this@BeforeMainActivity)
                        .setInstallDays(90)
                        .setLaunchTimes(120)
                        .setRemindInterval(7)
                        .setShowLaterButton(true)
                        .setShowNeverButton(false)
                        .setDebug(false)
                        .setCancelable(false)
                        .setOnClickButtonListener { rate ->
                            onRatingResult(rate)
                        }
                        .monitor()

                    AppRate.showRateDialogIfMeetsConditions(this)
                } else {
                    false
                }

                if (!ratingReturn) {
                    runStep(LaunchStep.SHOW_EXERCISE_WEEKLY_REPORT)
                }
            }

            // Passes straight through to the main page.
            LaunchStep.SHOW_EXERCISE_WEEKLY_REPORT -> {
                runStep(LaunchStep.GO_TO_MAIN_PAGE)
            }

            LaunchStep.GO_TO_MAIN_PAGE -> {
                // The main activity class comes from AppConfig; finishing afterwards removes this
                // launcher from the back stack.
                val intent = Intent().apply {
                    setClass(this@BeforeMainActivity, AppConfig.mainActivityClass)
                }
                startActivity(intent)
                finish()
            }
        }
    }

    private fun onRatingResult(rate: Int) {
        // -1 tries to open RatingLauncher and continues the sequence only if no activity handles
        // it; any other value continues directly.
        if (rate == -1) {
            try {
                RatingLauncher.start(this)
            } catch (anfe: ActivityNotFoundException) {
                runStep(LaunchStep.SHOW_EXERCISE_WEEKLY_REPORT)
            }
        } else {
            runStep(LaunchStep.SHOW_EXERCISE_WEEKLY_REPORT)
        }
    }

    private fun startInitCoroutine() {
        // AppManager initialization and the update check run on IO. runStep shows dialogs and
        // starts activities, so it is launched back on Main.
        CoroutineScope(Dispatchers.IO).launch {
            AppManagers.getInstance().initialize(this@BeforeMainActivity)

            updateStatus = IDeviceSync.checkUpdateStatus(this@BeforeMainActivity)

            CoroutineScope(Dispatchers.Main).launch {
                runStep(LaunchStep.CHECK_UPDATE)
            }
        }
    }

    private fun showLoadingDialog() {
        loadingDialog = Dialog(this@BeforeMainActivity, R.style.Theme_TranslucentDialog)
        loadingDialog?.setContentView(R.layout.dialog_loading)
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)

        val tvTips = loadingDialog?.findViewById<TextView>(R.id.tips)
        // The !! throws if dialog_loading has no view with id tips.
        tvTips!!.text = resources.getString(R.string.tips_load_historical_data_text)

        loadingDialog?.show()
    }

    fun proceedToWeeklyReport() = runStep(LaunchStep.SHOW_EXERCISE_WEEKLY_REPORT)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == registerRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Store and login screens share registerRequestCode, so the step stored in
                // currentStep decides which check runs again.
                runStep(currentStep)
            } else {
                // Any result other than OK, such as backing out of login, ends the launch
                // sequence.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beforemain)

        // Start-up and the preference singletons are set up here, before the first onResume reads
        // UserPreferences.
        AppStartup.setup(this@BeforeMainActivity)

        UserSession()

        HrRriSharedPreferences.getInstance(this@BeforeMainActivity)
        StressSharedPreferences.getInstance(this@BeforeMainActivity)

        UserPreferences.getInstance(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the only place in the class that dismisses the loading dialog.
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        // firstResume limits the profile load, dialog and init to the first onResume; coming back
        // from the store or login resumes the activity without repeating them.
        if (firstResume) {
            firstResume = false
            loadProfile()
            showLoadingDialog()
            startInitCoroutine()
        }
    }
}
