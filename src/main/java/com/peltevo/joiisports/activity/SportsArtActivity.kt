/*
 * Hosts a Compose screen backed by SportsArtViewModel and turns the screen's outcomes into dialogs
 * and an activity result. SportsArtScreen receives the view model and three callbacks. A
 * successful save shows a confirmation dialog whose button sets RESULT_OK and closes the activity.
 * An error shows an alert containing the message, then sets RESULT_CANCELED and closes. Going back
 * uses the normal back handling. The caller can tell from the result code whether the data was
 * saved.
 */
package com.peltevo.joiisports.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.peltevo.joiisports.R
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.viewmodel.SportsArtViewModel
import dagger.hilt.android.AndroidEntryPoint
import ui.SportsArtScreen

/**
 * SportsArt 的 Compose 页面
 */
@AndroidEntryPoint
class SportsArtActivity : Hilt_SportsArtActivity() {

    lateinit var sportsArtViewModel: SportsArtViewModel

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing true keeps the Compose content laid out inside the system bars instead of
        // drawing behind them.
        WindowCompat.setDecorFitsSystemWindows(window, true)

        setContent {
            SportsArtScreen(
                viewModel = sportsArtViewModel,
                onShowSuccessDialog = {
                    showSuccessDialog()
                },
                onShowErrorDialog = { errorMessage ->
                    showErrorDialog(errorMessage)
                },
                onGoBack = {
                    goBack()
                }
            )
        }
    }

    private fun goBack() {
        onBackPressed()
    }

    private fun showSuccessDialog() {
        AppUtils.showMessageDialog(this@SportsArtActivity,
            getString(R.string.joii_dialog_tips_title),
            getString(R.string.joii_healthmate_healthdata_save_tips),
            getString(R.string.joii_healthmate_healthdata_feedback_ok_button),
            object : DialogCallback {
                override fun finish(view: View) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    private fun showErrorDialog(errorMessage: String) {
        AppUtils.showMessageDialog(this@SportsArtActivity,
            getString(R.string.joii_dialog_tips_title),
            getString(R.string.joii_healthmate_healthdata_save_tips_failed, errorMessage),
            object : DialogCallback {
                override fun finish(view: View) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            })
    }
}
