/*
 * Shows a Garmin setup guide and then hands off to either GarminHrvActivity or
 * GarminDeviceSyncActivity, passing success back to its own caller. onCreate builds the views
 * first, closes the screen if permissions are missing, and otherwise brackets GarminDeviceManager
 * initialization with ToastHelper.show and dismiss. When initialization succeeds, a background
 * check opens the next screen automatically if any device is listed. The start button opens the
 * same kind of screen by hand. Both paths go through resultLauncher, so a RESULT_OK from the next
 * screen closes this one with RESULT_OK as well.
 */
package com.garmin.garminhealth

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.garmin.health.UsbManager2
import com.peltevo.joiisports.R
import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import service.GarminDeviceManager
import helper.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GarminGuideActivity : AppCompatActivity() {

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. Any result other than RESULT_OK leaves the guide open.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_garmin_guide)

        setupViews()
        setupIconLabels()

        // The views are already inflated when this check runs, and the return skips initialization
        // and ToastHelper entirely.
        if (!PermissionManager.getInstance().hasPermissions(this)) {
            finish()
            return
        }

        ToastHelper.show(this)
        // The first lambda runs when initialization succeeds. The second lambda runs on failure
        // and shows a dialog whose callback closes the screen.
        GarminDeviceManager.initialize(this, {
            ToastHelper.dismiss()
            launchSyncCheck()
        }, { msg ->
            ToastHelper.dismiss()
            AppUtils.showConfirmDialog(this@GarminGuideActivity,
                getString(R.string.dialog_user_agreement_title), getString(R.string.exit),
                object : DialogCallback {
                    override fun finish(v: View) { this@GarminGuideActivity.finish() }
                })
        })
    }

    // Opens the next screen only when a paired device is found.
    private fun launchSyncCheck() {
        // A missing extra defaults to 0, which selects GarminDeviceSyncActivity.
        val entrySource = intent.getIntExtra("EXTRA_ENTRY_SOURCE", 0)
        lifecycleScope.launch(Dispatchers.IO) {
            // Any exception from the device query counts as not connected, so a failed query just
            // leaves the guide showing.
            val connected = try {
                val devices = UsbManager2.getInstance().getDevices()
                devices != null && devices.isNotEmpty()
            } catch (e: Exception) {
                false
            }
            // The intent is built and launched on the main thread after the IO work finishes.
            withContext(Dispatchers.Main) {
                if (connected) {
                    // For example, source 2 opens GarminHrvActivity with KEY_IS_MEASURING_REST_HR
                    // set to true. Source 1 opens it without that extra, and 0 or any other value
                    // opens GarminDeviceSyncActivity.
                    val nextActivity = when (entrySource) {
                        1, 2 -> GarminHrvActivity::class.java
                        else -> GarminDeviceSyncActivity::class.java
                    }
                    val intent = Intent(this@GarminGuideActivity, nextActivity)
                    if (entrySource == 2) {
                        intent.putExtra("KEY_IS_MEASURING_REST_HR", true)
                    }
                    resultLauncher.launch(intent)
                }
            }
        }
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.tv_title)!!.text =
            getString(R.string.garmin_guide_title)

        findViewById<View>(R.id.layout_back)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Going back reports RESULT_OK to the caller, the same result a completed next
                // screen produces.
                setResult(RESULT_OK)
                finish()
            }
        }

        findViewById<Button>(R.id.btn_right_setting)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                AccountManager2.getInstance().openWebPage(this@GarminGuideActivity,
                    getString(R.string.dialog_user_agreement_title),
                    "https://help.sportsapp.example/android/index.html")
            }
        }
    }

    // Replaces the gear and phone symbols in the guide text with icons.
    private fun setupIconLabels() {
        val tvContent = findViewById<TextView>(R.id.tv_content)!!
        val fullText = getString(R.string.garmin_guide_steps_content_icon)
        val spannable = SpannableString(fullText)

        val iconSettings = ContextCompat.getDrawable(this, R.drawable.ic_garmin_guide_settings)
        // ImageSpan draws the drawable within its bounds, so the bounds are set to the intrinsic
        // size before the span is created.
        iconSettings?.setBounds(0, 0, iconSettings.intrinsicWidth, iconSettings.intrinsicHeight)
        // Only the first occurrence is replaced. If the symbol is absent (index -1) or the
        // drawable is null, the text keeps the plain symbol.
        val settingsIdx = fullText.indexOf("\u2699")
        if (settingsIdx >= 0 && iconSettings != null) {
            spannable.setSpan(ImageSpan(iconSettings, ImageSpan.ALIGN_BOTTOM), settingsIdx, settingsIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val iconPhone = ContextCompat.getDrawable(this, R.drawable.ic_garmin_guide_phone)
        iconPhone?.setBounds(0, 0, iconPhone.intrinsicWidth, iconPhone.intrinsicHeight)
        val phoneIdx = fullText.indexOf("\uD83D\uDCDE")
        if (phoneIdx >= 0 && iconPhone != null) {
            // This symbol is written as two UTF-16 units, so the span covers two chars instead of
            // one.
            spannable.setSpan(ImageSpan(iconPhone, ImageSpan.ALIGN_BOTTOM), phoneIdx, phoneIdx + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tvContent.text = spannable

        // This reads the same extra and uses the same mapping as launchSyncCheck, including the
        // rest-measurement extra for source 2.
        val entrySource = intent.getIntExtra("EXTRA_ENTRY_SOURCE", 0)
        findViewById<View>(R.id.btn_start)!!.setOnClickListener {
            val nextActivity = when (entrySource) {
                1, 2 -> GarminHrvActivity::class.java
                else -> GarminDeviceSyncActivity::class.java
            }
            val startIntent = Intent(this, nextActivity)
            if (entrySource == 2) {
                startIntent.putExtra("KEY_IS_MEASURING_REST_HR", true)
            }
            resultLauncher.launch(startIntent)
        }
    }
}
