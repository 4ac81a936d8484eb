/*
 * The QR code login page that QRCodeLoginActivity shows once the camera may be used. A web page's
 * login code carries an ssoToken (the ssoGen.php / ssogen link hands it in as the argument; else
 * the camera reads it from the code). The signed-in user confirms, and the server signs the web
 * session of that token in with this device's QRCodeLoginData: the session id, login token,
 * client device id and device info (AccountManager.loginWebSession).
 */
package com.peltevo.joiisports.fragment

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.qrcode.QRCodeReader
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.Users.model.QRCodeLoginData
import com.peltevo.joiisports.manager.AccountManager
import com.peltevo.joiisports.util.UserPreferences
import databinding.FragmentQrcodeLoginBinding
import helper.ToastHelper

class QRCodeLoginFragment : Fragment() {
    private lateinit var binding: FragmentQrcodeLoginBinding
    private var ssoToken: String? = null
    private var camera: ProcessCameraProvider? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_qrcode_login, container, false)
        binding.qrLoginConfirmButton.setOnClickListener { confirm() }
        binding.qrLoginCancelButton.setOnClickListener { activity?.finish() }
        val token = arguments?.getString("ssoToken")
        if (token.isNullOrEmpty()) scan() else show(token)
        return binding.root
    }

    override fun onDestroyView() {
        camera?.unbindAll()
        super.onDestroyView()
    }

    /** A login code read: the user is asked to confirm it. */
    private fun show(token: String) {
        ssoToken = token
        binding.qrLoginMessage.setText(R.string.qr_login_confirm)
        binding.qrLoginConfirmButton.isEnabled = true
    }

    /** Reads login codes from the back camera's frames until one carries an ssoToken. */
    private fun scan() {
        binding.qrLoginMessage.setText(R.string.qr_login_scan)
        binding.qrLoginConfirmButton.isEnabled = false
        val future = ProcessCameraProvider.getInstance(requireContext())
        future.addListener({
            if (view == null) return@addListener
            val provider = future.get()
            camera = provider
            val analysis = ImageAnalysis.Builder().build()
            analysis.setAnalyzer(ContextCompat.getMainExecutor(requireContext())) { image ->
                val token = readToken(image)
                image.close()
                if (token != null && ssoToken == null && view != null) {
                    provider.unbindAll()
                    show(token)
                }
            }
            try {
                provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, analysis)
            } catch (e: IllegalArgumentException) {
                binding.qrLoginMessage.setText(R.string.qr_login_no_camera)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /** The ssoToken of the link a frame's QR code holds; null when the frame holds none. */
    private fun readToken(image: ImageProxy): String? {
        val plane = image.planes[0]
        val bytes = ByteArray(plane.buffer.remaining())
        plane.buffer.get(bytes)
        val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
        val text = try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            return null
        }
        val uri = Uri.parse(text)
        return if (uri.isHierarchical) uri.getQueryParameter("ssoToken") else null
    }

    /** Signs the web session in; the page closes once the server has, else it says why not. */
    private fun confirm() {
        val token = ssoToken ?: return
        val context = requireContext().applicationContext
        val data = QRCodeLoginData(UserPreferences.getSessionId(context) ?: "",
            UserPreferences.getInstance(context).getLoginToken() ?: "",
            UserPreferences.getClientDeviceId(context), Build.MANUFACTURER + " " + Build.MODEL)
        binding.qrLoginConfirmButton.isEnabled = false
        Thread {
            val response = AccountManager.loginWebSession(context, token, data)
            activity?.runOnUiThread {
                if (view == null) return@runOnUiThread
                if (response.isSuccess) {
                    ToastHelper.show(context, getString(R.string.qr_login_done))
                    activity?.finish()
                } else {
                    binding.qrLoginMessage.text = getString(R.string.qr_login_failed, response.errorCode?.name ?: "")
                    binding.qrLoginConfirmButton.isEnabled = true
                }
            }
        }.start()
    }
}
