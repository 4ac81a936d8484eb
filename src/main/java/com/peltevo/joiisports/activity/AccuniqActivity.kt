/*
 * Hosts the Compose AccuniqScreen with this activity's view model and turns the screen's two
 * callbacks into activity actions. The notice callback shows a toast, then after two seconds
 * reports RESULT_OK to the caller and closes; the back callback goes through onBackPressed.
 */
package com.peltevo.joiisports.activity

import accuniq.AccuniqScreen

import android.app.Activity
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat

import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel

import dagger.hilt.android.AndroidEntryPoint

import helper.ToastHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class AccuniqActivity : Hilt_AccuniqActivity() {
    /**
     * Read by the setContent lambda in onCreate, so it must be assigned by then, or the lateinit
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var accuniqViewModel: AccuniqViewModel

    companion object {
        const val defaultLimit = 8
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, true)
        setContent {
            AccuniqScreen(
                viewModel = accuniqViewModel,
                onNotice = { showWelcomeMessage() },
                onBackAccuniq = { navigateBack() },
            )
        }
    }

    private fun navigateBack() {
        onBackPressed()
    }

    private fun showWelcomeMessage() {
        ToastHelper.showMessage(this, getString(R.string.data_history_accuniq_string))
        // The two-second wait runs on IO, and only setResult and finish switch back to Main, so
        // the toast is shown before the activity closes.
        CoroutineScope(Dispatchers.IO).launch {
            delay(2000)
            withContext(Dispatchers.Main) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
