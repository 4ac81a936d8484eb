/*
 * Hosts the QR code login screen as a QRCodeLoginFragment placed in frame_container. If
 * PermissionManager reports the permission at startup, the fragment is added at once. Otherwise it
 * appears only after a result with request code 17 grants the permission. A denial shows a message
 * and closes the screen, and so does any other request code.
 */
package com.peltevo.joiisports.activity

import android.content.pm.PackageManager
import android.os.Bundle
import com.peltevo.joiisports.R
import com.peltevo.joiisports.fragment.QRCodeLoginFragment
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import helper.ToastHelper

class QRCodeLoginActivity: SecurityBaseAppCompatActivity() {
    private val tag = QRCodeLoginActivity::class.java.simpleName
    private var savedState: Bundle? = null
    lateinit var fragment: QRCodeLoginFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_scan)
        savedState = savedInstanceState
        showFragmentIfAllowed(savedInstanceState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any request code other than 17 closes the screen without checking grantResults.
        if(requestCode == 17){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                addFragment()
            } else {
                val message = resources.getString(R.string.permission_required_msg)
                ToastHelper.showToast(this, message)
                finish()
            }
        }else{
            finish()
        }
    }

    private fun showFragmentIfAllowed(savedInstanceState: Bundle?) {
        if (PermissionManager.getInstance().hasPermission(this)) {
            addFragment()
        }
    }

    private fun addFragment() {
        fragment = QRCodeLoginFragment()
        // The link's ssoToken extra (null when the camera is to read it) is the fragment's argument.
        val args = Bundle()
        args.putString("ssoToken", intent.getStringExtra("ssoToken"))
        fragment.arguments = args

        // replace, not add, so a second call swaps in a new fragment instead of stacking one.
        supportFragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit()
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
