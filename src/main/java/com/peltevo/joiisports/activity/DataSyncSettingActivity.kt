/*
 * Hosts DataSyncSettingFragment in R.id.container and passes every extra of the launching intent
 * to it as arguments, such as KEY_SHOW_TANITA set by start. Back handling through both the newer
 * dispatcher and onBackPressed ends in finishScreen. Activity and permission results are forwarded
 * to the fragment once it exists.
 */
package com.peltevo.joiisports.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.window.OnBackInvokedDispatcher
import androidx.databinding.DataBindingUtil
import com.peltevo.joiisports.R
import com.peltevo.joiisports.fragment.DataSyncSettingFragment
import databinding.ActivityDataSyncSettingBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DataSyncSettingActivity : Hilt_DataSyncSettingActivity() {
    // MARK: - Variables
    private var binding: ActivityDataSyncSettingBinding? = null
    private lateinit var dataSyncSettingFragment: DataSyncSettingFragment

    // MARK: - Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this check returns true, back gestures go through an OnBackInvokedDispatcher
        // callback at default priority, which finishes the activity.
        if (androidx.core.os.BuildCompat.isAtLeastT()) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
                this.finishScreen()
            }
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_data_sync_setting)
        setupFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishScreen()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // forward to fragment handler
        if (this::dataSyncSettingFragment.isInitialized) {
            dataSyncSettingFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // forward permission result to fragment
        if (this::dataSyncSettingFragment.isInitialized) {
            dataSyncSettingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // MARK: - Custom Methods
    private fun setupFragment() {
    // instantiate with extras bundle and put it into the container
        dataSyncSettingFragment = DataSyncSettingFragment.newInstance()
        // Copying into a new bundle gives the fragment a non-null, empty arguments bundle even
        // when the intent has no extras.
        val args = Bundle()
        intent.extras?.let { args.putAll(it) }
        dataSyncSettingFragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, dataSyncSettingFragment)
            .commit()
    }

    fun finishScreen() { finish() }

    companion object {

        /**
         * KEY_SHOW_TANITA is added only when showTanita is true, so a launch with false carries no
         * extra at all.
         */
        fun start(context: Context, showTanita: Boolean) {
            val intent: Intent = Intent(context, DataSyncSettingActivity::class.java)
            if(showTanita)
                intent.putExtra("KEY_SHOW_TANITA", true)
            context.startActivity(intent)
        }

    }
}
