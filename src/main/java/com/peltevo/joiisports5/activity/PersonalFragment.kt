/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance), in its plainest
 * form: it shows its own page.
 */
package com.peltevo.joiisports5.activity

import com.peltevo.joiisports.manager.FileManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class PersonalFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_personal, container, false)

    /** Shows the profile again after it was edited. */
    fun refreshProfile() {
        view?.invalidate()
    }

    // part app-main: the camera or gallery permission the profile photo asked for was granted;
    // the photo is taken or picked now
    fun onCameraPermissionGranted() {
        FileManager.getInstance().openCamera(requireActivity())
    }

    fun onGalleryPermissionGranted() {
        FileManager.getInstance().openImagePicker(requireActivity())
    }

    companion object {
        @JvmStatic
        fun newInstance(): PersonalFragment = PersonalFragment().apply { arguments = Bundle().apply { putString("TAG", "PersonalFragment") } }
    }
}
