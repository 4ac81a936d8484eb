/*
 * Requests, one at a time, the exercise route of each Health Connect record listed in the
 * launching intent, and saves every route the user grants through RouteHelper together with that
 * record's exercise local id. onCreate reads the extras, builds routeItems, registers the route
 * launcher and, after one second, asks for the first route. Each result comes back to
 * handleRouteResult, which saves it, moves currentIndex on and either asks for the next route
 * after another second or, after the last one, returns RESULT_OK with processIndex, appLabel and
 * the workout count.
 */
package com.peltevo.healthconnect

import route.RouteHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.health.connect.client.contracts.ExerciseRouteRequestContract
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.joiisports.util.CrashApplication
import androidx.health.connect.client.records.ExerciseRoute

class HealthConnectRouteSyncActivity : ComponentActivity() {
    private lateinit var healthConnectManager: HealthConnectManager
    val tag="HealthConnectRouteSync"
    private lateinit var requestExerciseRouteLauncher: ActivityResultLauncher<String>
    private var routeHelper: RouteHelper ?= null
    private fun registerRouteLauncher(){
        // registerForActivityResult has to run while the activity is being created, which is why
        // onCreate calls this before any launch.
        requestExerciseRouteLauncher = registerForActivityResult(ExerciseRouteRequestContract()) { route ->
            handleRouteResult(route)
        }
    }
    var routeItems: List<RouteHelper.RouteItem> = emptyList()
        private set
    private var appLabel: String = ""
    /**
     * A null route is not saved, but the index still advances, so one refused or empty route does
     * not stop the rest.
     */
    private fun handleRouteResult(route: ExerciseRoute?) {
        if (route != null) {
            // currentIndex still points at the item whose request just returned, because it is
            // only incremented after the save.
            routeHelper?.saveRoute(this, routeItems[currentIndex], route!!)
        }
        currentIndex++
        if (currentIndex>=routeItems.size){
            val intent = Intent()
            // 传递一些结果数据（可选）
            intent.putExtra("processIndex", processIndex)
            intent.putExtra("appLabel", appLabel)
            // The count read from the "workoutNum" extra goes back under the "workNum" key.
            intent.putExtra("workNum", workoutNum)

            // 设置结果并关闭 Activity
            setResult(RESULT_OK, intent)
            finish()
        }else{
            // Request the next record's route after a short pause
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                try{
                    requestExerciseRouteLauncher.launch(routeItems.get(currentIndex).recordId)
                }catch (e:Exception){
                    Log.d(tag,"requestExerciseRouteLauncher error: "+e.message)
                    handleRouteResult(null)
                }
            }
        }
    }
    var currentIndex = 0
        private set
    private var workoutNum: Int = 0
    /**
     * -1 is only the starting value, since onCreate replaces it with the intent extra, which
     * defaults to 0.
     */
    private var processIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as CrashApplication
        healthConnectManager = app.getHealthConnectManager()
        routeHelper = RouteHelper()
        registerRouteLauncher()
        processIndex = intent.getIntExtra("processIndex", 0)
        workoutNum = intent.getIntExtra("workoutNum", 0)
        appLabel = intent.getStringExtra("appLabel") ?: ""
        val exerciseLocalIds = intent.getStringArrayExtra("exerciseLocalId")
        val recordIds = intent.getStringArrayExtra("recordIds")
        if (recordIds != null){
            // Exercise local ids are paired with record ids by position, and every local id is
            // empty when that array is missing.
            routeItems = recordIds.mapIndexed{ index, s ->
                RouteHelper.RouteItem(exerciseLocalId = exerciseLocalIds?.get(index) ?: "", recordId = s)
            }
            // With no record ids, no route is requested and the activity stays open without
            // setting a result.
            if (routeItems.isNotEmpty()){
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)
                    try{
                        requestExerciseRouteLauncher.launch(routeItems.get(currentIndex).recordId)
                    }catch (e:Exception){
                        Log.d(tag,"requestExerciseRouteLauncher error: "+e.message)
                        handleRouteResult(null)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CrashApplication.Companion.onActivityDestroyed(this)
    }


    override fun onResume() {
        super.onResume()
    }

}
