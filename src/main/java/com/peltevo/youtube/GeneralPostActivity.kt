/*
 * A discussion post the post wall opens (extras "userPost", the post as JSON, and KEY_USER_POST_ID):
 * its author and text, its messages (PostWallViewModel.GetUserPostMsgList) and a field to leave a
 * message (LeaveMsgUserPost). Each loaded list is handed back as the result (userPostId, msgCnt),
 * so the post wall updates that row's message count.
 */
package com.peltevo.youtube

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.postwall.UserPost
import com.peltevo.joiisports.data.postwall.UserPostMsgViewApi
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.viewmodel.PostWallViewModel
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import databinding.ActivityGerneralPostBinding
import helper.ToastHelper
import status.ResourceStatus

class GeneralPostActivity : SecurityBaseAppCompatActivity() {
    lateinit var binding: ActivityGerneralPostBinding
    private val viewModel = PostWallViewModel()
    /**
     * Stays -1 when the intent has no KEY_USER_POST_ID; that -1 is then what the message requests
     * send.
     */
    private var userPostId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gerneral_post)
        userPostId = intent.getLongExtra("KEY_USER_POST_ID", -1L)
        // Gson returns null for a null string, so without a "userPost" extra the let block is
        // skipped and both fields stay empty.
        Gson().fromJson(intent.getStringExtra("userPost"), UserPost::class.java)?.let { post ->
            binding.authorName.text = post.author?.userAlias ?: ""
            binding.commentText.text = post.comment
        }
        // Every result from the view model goes through handleResult, which picks the work by the
        // result's api name.
        viewModel.result.observe(this) { r: Resource<APIResponseWithData> -> handleResult(r) }
        binding.sendButton.setOnClickListener {
            val text = binding.messageInput.text.toString().trim()
            if (text.isEmpty()) {
                ToastHelper.showToast(this, getString(R.string.warning_input_empty))
            } else {
                // The box is cleared as soon as the request goes out, before its result arrives.
                viewModel.LeaveMsgUserPost(this, userPostId, text, null)
                binding.messageInput.setText("")
            }
        }
        // This first load fills the list and also sets the first result for the post wall.
        viewModel.GetUserPostMsgList(userPostId)
    }

    private fun handleResult(r: Resource<APIResponseWithData>) {
        // Any failed call ends here with a toast, whichever call it answers.
        if (r.status != ResourceStatus.SUCCESS) {
            ToastHelper.showToast(this, r.message ?: r.data?.errorMessage)
            return
        }
        when (r.apiName) {
            "LeaveMsgUserPost" -> viewModel.GetUserPostMsgList(userPostId)
            "GetUserPostMsgList" -> {
                // msgList is itself a JSON string inside dataMap; when it is missing Gson gives
                // null, the list is empty and the count sent back is 0.
                val msgs: List<UserPostMsgViewApi> = Gson().fromJson(r.data!!.dataMap["msgList"] as String?,
                    object : TypeToken<List<UserPostMsgViewApi>>() {}.type) ?: emptyList()
                binding.messageList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                    msgs.map { (it.creator?.userAlias ?: "") + ": " + it.message })
                // The result is replaced on every load, so the post wall receives the count from
                // the last list loaded before the page closes.
                setResult(RESULT_OK, Intent().putExtra("userPostId", userPostId).putExtra("msgCnt", msgs.size))
            }
        }
    }
}
