/*
 * Shows the permission usage screen in Compose, inside the app's uipage wrapper and a Scaffold.
 * The screen gets a new navigation controller and a callback that calls goBack.
 */
package com.peltevo.healthconnect

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.navigation.compose.rememberNavController
import ui.uipage

class ViewPermissionUsageActivity : ComponentActivity() {
    private val tag = ViewPermissionUsageActivity::class.java.simpleName
    private fun goBack() {
        // goBack runs the system back action, which normally closes this activity.
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            uipage {
                val scaffoldState = rememberScaffoldState()
                val navController = rememberNavController()
                Scaffold(
                    scaffoldState = scaffoldState
                ) {
                    PermissionUsageScreen(navController) { goBack() }
                }

            }
        }
    }
}
