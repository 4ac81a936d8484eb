/*
 * Hosts the Compose screen that asks the user for Health Connect permissions and reports the
 * outcome to the launching activity. onCreate reads the check-all flag, takes the
 * HealthConnectManager from the application, and renders RequestPermission inside a Scaffold. Its
 * confirm callback turns the view model's all-granted state into RESULT_OK or RESULT_CANCELED
 * before finishing.
 */
package com.peltevo.healthconnect

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.viewmodel.RequestPermissionViewModel
import com.peltevo.joiisports.util.CrashApplication
import factory.SimpleViewModelFactory
import theme.JoiColor

class HealthConnectPermissionActivity : ComponentActivity() {

    private val logTag = HealthConnectPermissionActivity::class.java.simpleName

    lateinit var healthConnectManager: HealthConnectManager;
    var checkAll: Boolean = false
        private set

    fun closePage() {
        finish()
    }

    private fun goBack() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to false; the value is passed to RequestPermission.
        checkAll = intent.getBooleanExtra("checkall", false)
        // Requires the application class to be CrashApplication; any other type makes the cast
        // throw.
        healthConnectManager =
            (application as (CrashApplication)).getHealthConnectManager()
        setContent {
            JoiColor {

                val scaffoldState = rememberScaffoldState()
                val navController = rememberNavController()
                navController.currentBackStackEntryAsState()

                // Scoped to this activity and kept across configuration changes; the factory runs
                // only on first creation.
                val requestPermissionViewModel: RequestPermissionViewModel =
                    viewModel(factory = SimpleViewModelFactory(
                        healthConnectManager = healthConnectManager
                    ))


                Scaffold(scaffoldState = scaffoldState)
                    {
                        RequestPermission(
                            checkAll,
                            navController,
                            healthConnectManager,
                            scaffoldState,
                            {
                                // Read at click time, so the result reflects the grants as they
                                // stand when the user confirms.
                                if (requestPermissionViewModel.allGrantedState.value) {


                                    setResult(Activity.RESULT_OK)
                                } else {


                                    setResult(Activity.RESULT_CANCELED)
                                }
                                // Must follow setResult so the launching activity receives the
                                // chosen code.
                                closePage()
                            },
                            { goBack() },
                            )
                    }

            }
        }
    }
}
