/*
 * The QR code login page that QRCodeLoginActivity shows once the camera may be used, in its
 * plainest form: it shows its own page (fragment_qrcode_login), with the ssoToken argument the
 * screen may hand it.
 */
package com.peltevo.joiisports.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import databinding.FragmentQrcodeLoginBinding

class QRCodeLoginFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentQrcodeLoginBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_qrcode_login, container, false)
        return binding.root
    }
}
