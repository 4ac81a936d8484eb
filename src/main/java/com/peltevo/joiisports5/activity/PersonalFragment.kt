/*
 * A tab of the main screen (MainWithDynamicTabActivity builds it with newInstance): the user's own
 * profile, the UserProfileActivityFragment page hosted as its child (the page that UserProfileActivity
 * shows and that also knows the main screen as its host).
 */
package com.peltevo.joiisports5.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R

class PersonalFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_personal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) refreshProfile()
    }

    private fun profilePage(): UserProfileActivityFragment? =
        childFragmentManager.findFragmentById(R.id.personalTabContainer) as UserProfileActivityFragment?

    /** Shows the profile again after it was edited: the page is built anew from the stored profile. */
    fun refreshProfile() {
        if (view == null || childFragmentManager.isStateSaved) return
        childFragmentManager.beginTransaction().replace(R.id.personalTabContainer, UserProfileActivityFragment()).commitNow()
    }

    // part app-main: the camera or gallery permission the profile photo asked for was granted;
    // the photo is taken or picked now, by the profile page, which crops and uploads it
    fun onCameraPermissionGranted() {
        profilePage()?.launchCamera()
    }

    fun onGalleryPermissionGranted() {
        profilePage()?.pickPhotoFromGallery()
    }

    companion object {
        @JvmStatic
        fun newInstance(): PersonalFragment = PersonalFragment().apply { arguments = Bundle().apply { putString("TAG", "PersonalFragment") } }
    }
}
