/*
 * The new-post page the post wall's title bar opens: the text of a discussion post and who may see
 * it, sent with PostWallViewModel.CreateUserPostForGeneral. A sent post closes the page with
 * RESULT_OK, and the post wall reloads its tab.
 */
package com.peltevo.youtube

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.enums.api.UserPostPrivacyPublicity
import com.peltevo.joiisports.R
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.viewmodel.PostWallViewModel
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import databinding.ActivityCreatePostBinding
import helper.ToastHelper
import status.ResourceStatus

/**
 * The class takes no intent extras; the post's text and privacy come only from the input box and
 * the three privacy buttons.
 */
class CreatePostActivity : SecurityBaseAppCompatActivity() {
    lateinit var binding: ActivityCreatePostBinding
    private val viewModel = PostWallViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_post)
        // Friends starts checked, and the privacy choice below also falls back to friends only
        // when neither of the other two is checked.
        binding.privacyFriends.isChecked = true
        viewModel.result.observe(this) { r: Resource<APIResponseWithData> ->
            binding.sendButton.isEnabled = true
            // A success closes the page only when it answers CreateUserPostForGeneral; a success
            // from another call changes nothing else.
            if (r.status == ResourceStatus.SUCCESS && r.apiName == "CreateUserPostForGeneral") {
                ToastHelper.showToast(this, getString(R.string.post_wall_post_created))
                setResult(RESULT_OK)
                finish()
            } else if (r.status != ResourceStatus.SUCCESS) {
                // The resource's own message comes first, then the response's errorMessage; either
                // may be null.
                ToastHelper.showToast(this, r.message ?: r.data?.errorMessage)
            }
        }
        binding.sendButton.setOnClickListener {
            // Trimming makes input of only spaces or line breaks count as empty, so it is never
            // sent.
            val text = binding.postInput.text.toString().trim()
            if (text.isEmpty()) {
                ToastHelper.showToast(this, getString(R.string.warning_input_empty))
                return@setOnClickListener
            }
            // All is checked before None, so All wins if both are checked.
            val privacy = when {
                binding.privacyAll.isChecked -> UserPostPrivacyPublicity.FOR_ALL_USERS
                binding.privacyNone.isChecked -> UserPostPrivacyPublicity.NOT_SHARING
                else -> UserPostPrivacyPublicity.FOR_FRIENDS_ONLY
            }
            // The button stays off until the observer sees a result, so a second tap cannot send
            // the post twice.
            binding.sendButton.isEnabled = false
            viewModel.CreateUserPostForGeneral(text, privacy.code)
        }
    }
}
