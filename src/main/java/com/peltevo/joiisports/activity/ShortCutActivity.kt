/*
 * Handles a launcher shortcut with no layout of its own. It reads the "exerciseType" extra, and
 * for "running" it stores sports id "1" and opens the running screen unless a session is already
 * active. The intent is then replaced by an empty one. onNewIntent runs the same handling for each
 * new launch.
 */
package com.peltevo.joiisports.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.peltevo.joiisports.fragment.RunningNavigator
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity

class ShortCutActivity: SecurityBaseAppCompatActivity() {
    private val tag =ShortCutActivity::class.java.simpleName
    private val exerciseTypeKey = "exerciseType"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }

    private fun handleIntent() {
        val intent = this.intent
        val extras = intent?.extras
         val version = extras?.getString(exerciseTypeKey)
        Log.d(tag, "handleIntent ..."+version)
        if(version == "running"){
            Log.d(tag, "handleIntent ...開始跑步")
            // The value is read back and logged as a number: "1".toInt() gives 1.
            UserPreferences.getInstance(this).setSportsId("1")
            val saveSportId = UserPreferences.getInstance(this).getSportsId()
            Log.d(tag, "handleIntent ...saveSportId:"+saveSportId.toInt())
            if(!UserPreferences.getInstance(this).isExerciseRunning()){
                RunningNavigator.openRunning(this)
                Log.d(tag, "go running")
            }

        }
        // Clearing the intent means a later onCreate, for example after recreation, finds no extra
        // and does not start running again.
        setIntent(Intent())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppUtils.log(tag, "onNewIntent")
        setIntent(intent)
        handleIntent()
    }
}
