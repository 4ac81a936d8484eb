/*
 * Runs a chat screen where the user's typed prompts go to an AI backend and replies come back as
 * chat messages. Pressing S checks the usage limit, login state and input; sendUserMessage then
 * posts the user's text and a loading placeholder, and requestAiReply calls viewModel.sendMsgToAI.
 * Results come back through the observed viewModel.result into handleResult, which re-enables
 * input and either shows the reply or fills the default-question grid. Spoken playback is shared
 * through TTSManager, with playingMessage tracking which message shows as playing. onCreate builds
 * the UI, then opens a web view for one prompt taken from the intent extras and finishes.
 */
package com.peltevo.chatgpt

import adapters.MsgReplyListAdapter
import adapters.QuestionAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import exerciserecord.ChatAIMessageViewModel
import helper.BleDeviceHelper
import databinding.ActivityChatRoomBinding
import observers.ActivityObserver
import helper.ToastHelper
import status.ResourceStatus
import callbacks.ActivityCallbacks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.enums.ReportSource
import com.peltevo.joiiplan.views.PlanFragment
import com.peltevo.joiisports.data.ExerciseMaxAbility.TTSManager
import com.peltevo.joiisports.data.chatai.QuestionResult
import com.peltevo.joiisports.data.chatai.QuestionType
import com.peltevo.joiisports.data.postwall.UserChatMsgViewApi
import com.peltevo.joiisports.fragment.SportsFragment
import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.serviceMediator.ServiceMediator
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.viewmodel.ChatAIViewModel
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity
import com.peltevo.joiisports5.activity.user.UserPageFragment

/**
 * The anonymous ItemListener registered in setupRecyclerView holds the text-to-speech, navigation
 * and profile handling. Of this class's own overrides, only onScrollToBottom has a body that does
 * something.
 */
class ChatRoomActivity : SecurityBaseAppCompatActivity(), MsgReplyListAdapter.ItemListener {

    @Keep
    data class AIChat(val reply: String)

    lateinit var binding: ActivityChatRoomBinding
    private var chatAdapter: MsgReplyListAdapter? = null
    private var questionAdapter: QuestionAdapter? = null

    private var clearButton: Button? = null
    /**
     * This is the message whose playing indicator is on. It is cleared when another message
     * starts, when playback is stopped, and when the TTS handler receives what == 0.
     */
    private var playingMessage: ChatAIMessageViewModel? = null
    /**
     * previousPrompt and lastReply are sent as context with every new prompt, and lastPrompt holds
     * the prompt in flight. For example, sending "A" calls sendMsgToAI(A, null, null); a
     * successful reply R1 sets previousPrompt = A and lastReply = R1; sending "B" then calls
     * sendMsgToAI(B, A, R1). After a failed request these two fields keep their older values.
     */
    private var previousPrompt: String? = null
    private var lastPrompt: String? = null
    private var lastReply: String? = null

    private val tag = ChatRoomActivity::class.java.simpleName
    /**
     * Its result LiveData carries the outcome of both bearChat and GetDefaultQuestion calls, which
     * handleResult tells apart by apiName.
     */
    private val viewModel = ChatAIViewModel()


    /**
     * Lays the questions out two per row in binding.chatQuestionList and makes binding.chatQuestionLayout visible. Tapping a
     * question only copies its text into binding.chatInput through fillInputText, so nothing is sent until
     * S is pressed.
     */
    private fun showQuestions(questions: List<QuestionResult>) {
        val layoutManager = GridLayoutManager(this, 2)
        binding.chatQuestionList.layoutManager = layoutManager

        questionAdapter = QuestionAdapter(questions) { selectedQuestion ->
            fillInputText(selectedQuestion)
        }

        binding.chatQuestionList.adapter = questionAdapter
        binding.chatQuestionLayout.visibility = View.VISIBLE
    }

    /**
     * Looks up the toolbar views by id inside binding.chatToolbar. The clear button starts hidden. Its click
     * empties the adapter's messages but leaves previousPrompt and lastReply as they are, so the
     * next request still carries the old context.
     */
    private fun setupToolbar() {
        // Toolbar
        val toolbarLayout = binding.chatToolbar.findViewById<RelativeLayout>(R.id.toolbarLayout)!!
        val title = toolbarLayout.findViewById<TextView>(R.id.tv_toolbar_title)!!
        val backButton = toolbarLayout.findViewById<ImageView>(R.id.iv_back2)!!
        clearButton = toolbarLayout.findViewById<Button>(R.id.btn_reset)

        // Set title
        title.text = getString(R.string.ai_title)

        // Toggle back button
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener { onBackPressed() }

        // Toggle clear chat button
        clearButton?.visibility = View.GONE
        clearButton?.setOnClickListener { chatAdapter?.clearMessages() }
    }

    /**
     * Compares the stored usage count with the limit from BleDeviceHolder. When the count is at or
     * above the limit (for example count 5, limit 5), it posts the lastAns text as an AI message,
     * disables S and L, sets the tryAfterTmr hint, and returns true so the click handler stops.
     * Only requestAiReply raises the count.
     */
    private fun checkUsageLimit(): Boolean {
        val limit = BleDeviceHelper.BleDeviceHolder.getLimit()
        val count = UserPreferences.getInstance(this).getUsageCount()

        if (count >= limit) {
            val lastAnsTxt = getString(R.string.lastAns)
            showAiReply(lastAnsTxt)
            binding.chatSendButton.isEnabled = false
            binding.chatInput.isEnabled = false
            binding.chatInput.hint = getString(R.string.tryAfterTmr)
            return true
        }

        return false
    }

    /**
     * Shows the wifiWarning toast whenever AppUtils.getNetworkType returns anything other than 2.
     * It is called once, from onCreate.
     */
    private fun showWarningIfNeeded() {
        if (AppUtils.getNetworkType(this) != 2) {
            val wifiWarningTxt = getString(R.string.wifiWarning)
            ToastHelper.showToast(this, wifiWarningTxt)
        }
    }

    /**
     * If the JSON is malformed, or if a questionType or question is missing or of the wrong type,
     * an exception is thrown. The catch then hides binding.chatQuestionLayout instead of showing a partial list.
     */
    private fun parseDefaultQuestions(jsonData: String) {
        try {
            // An anonymous TypeToken subclass keeps the generic element type Array<HashMap<String,
            // Any>> at runtime, which type erasure would otherwise lose.
            val type = object : TypeToken<Array<HashMap<String, Any>>>() {}.type
            val data = Gson().fromJson<Array<HashMap<String, Any>>>(jsonData, type)

            val questionList = data.map {
                QuestionResult(
                    questionType = when ((it["questionType"] as Double).toInt()) {
                        1 -> QuestionType.EXERCISE
                        2 -> QuestionType.FOOD
                        3 -> QuestionType.PSYCHOLOGICAL
                        4 -> QuestionType.SLEEP
                        else -> QuestionType.EXERCISE
                    },
                    question = it["question"] as String
                )
            }

            showQuestions(questionList)

        } catch (ex: Exception) {
            binding.chatQuestionLayout.visibility = View.GONE
        }
    }

    private fun hideKeyboard() {
        // Hide keyboard
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses binding.chatInput's window token, so it only takes effect while L is attached. Flag 0
        // requests no special hide behaviour.
        imm.hideSoftInputFromWindow(binding.chatInput.windowToken, 0)
    }

    private fun setupRecyclerView() {
        // The list starts from an empty ArrayList, and messages are added only through
        // chatAdapter.addMessages.
        val layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }

        binding.chatMessageList.layoutManager = layoutManager
        chatAdapter = MsgReplyListAdapter(this, ArrayList())
        chatAdapter?.setListViewOnItemInListClickListener(object : MsgReplyListAdapter.ItemListener {
            override fun onPlayMessage(message: String, chatAIMessageViewModel: ChatAIMessageViewModel, isPlay: Boolean) {
                // Stops any current speech and clears the old indicator before marking the new
                // message. This keeps at most one message showing as playing; the new message is
                // then remembered in playingMessage.
                if (isPlay) {
                    TTSManager.getInstance().stopMessage()
                    playingMessage?.clearPlaying()

                    chatAIMessageViewModel.setPlaying()
                    TTSManager.getInstance().playMessage(this@ChatRoomActivity, message, true)
                    playingMessage = chatAIMessageViewModel
                } else {
                    // playingMessage is not reset here, so a later clearPlaying call can reach the
                    // same message again.
                    TTSManager.getInstance().stopMessage()
                    playingMessage?.clearPlaying()
                }
            }

            override fun onScrollToBottom() {
                binding.chatScrollView.scrollTo(0, binding.chatMessageList.bottom)
            }

            override fun onOpenPlanPage() {
                // Passes the target fragment's canonical class name to SimpleFragmentActivity
                // under KEY_PAGE_NAME. onOpenSportPage below does the same with SportsFragment.
                val intent = Intent(this@ChatRoomActivity, SimpleFragmentActivity::class.java)
                intent.putExtra("KEY_PAGE_NAME", PlanFragment::class.java.canonicalName)
                startActivity(intent)
            }

            override fun onOpenSportPage() {
                val intent = Intent(this@ChatRoomActivity, SimpleFragmentActivity::class.java)
                intent.putExtra("KEY_PAGE_NAME", SportsFragment::class.java.canonicalName)
                startActivity(intent)
            }

            override fun onAuthorClick(authorUuid: String?) {
            }

            override fun onReport(type: ReportSource, postId: Long) {
            }

            override fun onDeletePost(postId: Long) {
            }

            override fun onUserClick(userUuid: String) {
                // The uuid goes in twice: as KEY_VISIT_USER_UUID in the bundle and as the
                // KEY_EXERCISE_USER_UUID extra. putExtras merges the bundle into the intent's
                // other extras, and KEY_SHOWN_FRIEND_PAGE is set to 1.
                val mIntent = Intent()
                val bundle = Bundle()
                bundle.putString("KEY_VISIT_USER_UUID", userUuid)
                bundle.putInt("KEY_SHOWN_FRIEND_PAGE", 1)
                mIntent.putExtra("KEY_EXERCISE_USER_UUID", userUuid)
                mIntent.setClass(this@ChatRoomActivity, SimpleFragmentActivity::class.java)
                mIntent.putExtras(bundle)
                mIntent.putExtra(
                    "KEY_PAGE_NAME",
                    UserPageFragment::class.java.canonicalName
                )
                startActivity(mIntent)
            }

            override fun onReplyDelete(postId: Long, replyId: Long) {
            }

            override fun onPostLongClick(view: View, postId: Long, position: Int, postName: String) {
            }

            override fun onPostMenuClick(view: View, postId: Long, position: Int, postName: String) {
            }
        })
        binding.chatMessageList.adapter = chatAdapter
    }

    private fun observeResult() {
        // LiveData delivers to this observer only while the activity is at least started, and
        // removes it when the activity is destroyed.
        viewModel.result.observe(this) { resource -> handleResult(resource as Resource<*>) }
    }

    /**
     * Input controls are re-enabled first, whatever the outcome. A failed or throwing
     * GetDefaultQuestion just hides binding.chatQuestionLayout. Any other failure shows a fixed error text as an AI
     * message, with different wording for a non-success status and for an exception. A success
     * with an apiName other than the two handled is ignored.
     */
    private fun handleResult(resource: Resource<*>) {
        resetInputState()

        try {
            if (resource.status != ResourceStatus.SUCCESS) {
                val errorTxt = "很抱歉，似乎出現了一些問題。"

                if (resource.apiName == "GetDefaultQuestion") binding.chatQuestionLayout.visibility = View.GONE
                else showErrorMessage(errorTxt)
                return
            }

            when (resource.apiName) {
                "bearChat" -> {
                    // The "data" value is itself a JSON string and is decoded a second time. For
                    // example, {"reply":"Hi"} gives reply "Hi". A cast or parse failure lands in
                    // the catch below.
                    val aiChat = Gson().fromJson((resource.data as APIResponseWithData).dataMap["data"] as String, AIChat::class.java)

                    // Context advances only on a successful reply, pairing the prompt that was
                    // just answered with its answer.
                    previousPrompt = lastPrompt
                    lastReply = aiChat.reply

                    showAiReply(aiChat.reply)
                }

                "GetDefaultQuestion" -> {
                    val jsonData = (resource.data as APIResponseWithData).dataMap["data"] as String?
                    parseDefaultQuestions(jsonData ?: "")
                }
            }

        } catch (ex: Exception) {
            if (resource.apiName == "GetDefaultQuestion") binding.chatQuestionLayout.visibility = View.GONE
            else showErrorMessage("很抱歉，似乎出現了一些問題，暫時無法回答")
        }
    }

    /**
     * Each AI message gets a new profile whose only field is the BearAi alias. true is passed as
     * the first argument of addMessages, where sendUserMessage passes false. The whole list is
     * then refreshed and scrolled down.
     */
    private fun showAiReply(message: String) {
        val bearAiProfile = ClientSimpleUserInfoApi()
        bearAiProfile.setUserAlias(getString(R.string.BearAi))

        chatAdapter?.addMessages(true, listOf(
            UserChatMsgViewApi(1, message, null, bearAiProfile, System.currentTimeMillis())
        ))

        binding.chatMessageList.adapter?.notifyDataSetChanged()
        binding.chatScrollView.scrollTo(0, binding.chatMessageList.bottom)
    }

    /**
     * Follows the same path as showAiReply, so an error appears as an ordinary AI message in the
     * list.
     */
    private fun showErrorMessage(message: String) {
        val bearAiProfile = ClientSimpleUserInfoApi()
        bearAiProfile.setUserAlias(getString(R.string.BearAi))

        chatAdapter?.addMessages(true, listOf(
            UserChatMsgViewApi(1, message, null, bearAiProfile, System.currentTimeMillis())
        ))

        binding.chatMessageList.adapter?.notifyDataSetChanged()
        binding.chatScrollView.scrollTo(0, binding.chatMessageList.bottom)
    }

    /**
     * The user's profile name and image come from GlobalPojoFunction.getProfile. The "..."
     * placeholder is added with the extra true argument, and the adapter's finishLoading is later
     * called from resetInputState once a result arrives.
     */
    private fun sendUserMessage(message: String) {
        val userProfile = ClientSimpleUserInfoApi().apply {
            val user = GlobalPojoFunction.getProfile(this@ChatRoomActivity)

            setUserAlias(user.name)
            setCoverPhotoFileName(user.imagePath)
        }

        val bearAiProfile = ClientSimpleUserInfoApi().apply {
            setUserAlias(getString(R.string.BearAi))
        }

        // Display User Message
        chatAdapter?.addMessages(false, listOf(
            UserChatMsgViewApi(1, message, null, userProfile, System.currentTimeMillis())
        ))

        // Display Loading Animation
        chatAdapter?.addMessages(false, listOf(
            UserChatMsgViewApi(1, "...", null, bearAiProfile, System.currentTimeMillis())
        ), true)

        binding.chatMessageList.adapter?.notifyDataSetChanged()
        requestAiReply(message)
    }

    private fun loadDefaultQuestions() {
        // The outcome reaches handleResult through viewModel.result under the apiName
        // GetDefaultQuestion.
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.getDefaultQuestion()
        }
    }

    private fun fillInputText(question: String) {
        binding.chatInput.setText(question)
        // Focus is requested first because the input method only shows for a focused view.
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        binding.chatInput.requestFocus()

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.chatInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Undoes what the S click handler disables, and ends the adapter's loading placeholder.
     */
    private fun resetInputState() {
        binding.chatSendButton.isEnabled = true
        clearButton?.isEnabled = true
        binding.chatInput.isEnabled = true
        binding.chatInput.hint = getString(R.string.enterHint)

        chatAdapter?.finishLoading()
        binding.chatScrollView.scrollTo(0, binding.chatMessageList.bottom)
    }

    private fun requestAiReply(message: String) {
        // The count is raised before the request is sent, so failed requests still count toward
        // checkUsageLimit.
        UserPreferences.getInstance(this).incrementUsageCount()

        lastPrompt = message
        viewModel.sendMsgToAI(message, previousPrompt, lastReply)
    }

    private fun setupListeners() {
        // The guards run in a fixed order: busy, usage limit, login, then empty input. A
        // logged-out user who is over the limit therefore sees the limit message, not the login
        // toast.
        binding.chatSendButton.setOnClickListener {
            if (ToastHelper.isBusy()) return@setOnClickListener

            if (checkUsageLimit()) return@setOnClickListener

            if (!ServiceMediator.getInstance(this).isLoggedIn()) {
                val mustLoginTxt = getString(R.string.mustLogin)
                ToastHelper.showToast(this, mustLoginTxt)
                return@setOnClickListener
            }

            if (binding.chatInput.text.isNullOrEmpty()) {
                AppUtils.showMessageDialog(this, resources.getString(R.string.notice), resources.getString(R.string.enterHint), null)
                return@setOnClickListener
            }

            sendUserMessage(binding.chatInput.text.toString())
            binding.chatQuestionLayout.visibility = View.GONE

            hideKeyboard()
            // Clearing the text fires afterTextChanged, which switches S back to the grey icon.
            binding.chatInput.setText("")

            binding.chatScrollView.scrollTo(0, binding.chatMessageList.bottom) //scroll to the end

            // S, the clear button and L stay disabled until handleResult calls resetInputState.
            binding.chatSendButton.isEnabled = false
            clearButton?.isEnabled = false
            binding.chatInput.isEnabled = false
            binding.chatInput.hint = getString(R.string.tryAfterTmr)
        }

        binding.chatInput.setOnClickListener {
            binding.chatScrollView.scrollTo(0, binding.chatScrollView.bottom)
        }

        binding.chatInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // S shows the grey icon while L is empty and the red one otherwise.
                if (s.toString().isEmpty()) binding.chatSendButton.setImageResource(R.drawable.baseline_chat_gray_24)
                else binding.chatSendButton.setImageResource(R.drawable.baseline_chat_red_24)
            }
        })

        // Marks the last item as seen if it is a ChatAIMessageViewModel. Returning false leaves
        // the touch unconsumed, so scrolling still works normally.
        binding.chatScrollView.setOnTouchListener { v, event ->
            val lastMessage = chatAdapter?.getItems()?.lastOrNull()
            if (lastMessage is ChatAIMessageViewModel) lastMessage.isSeen = true

            false
        }
    }

    override fun onPlayMessage(message: String, chatAIMessageViewModel: ChatAIMessageViewModel, isPlay: Boolean) {
    }

    override fun onScrollToBottom() {
        binding.chatScrollView.scrollTo(0, binding.chatMessageList.bottom)
    }

    override fun onOpenPlanPage() {

    }

    override fun onOpenSportPage() {

    }

    override fun onAuthorClick(authorUuid: String?) {
        TODO("Not yet implemented")
    }

    override fun onReport(type: ReportSource, postId: Long) {
        TODO("Not yet implemented")
    }

    override fun onDeletePost(postId: Long) {
        TODO("Not yet implemented")
    }

    override fun onUserClick(userUuid: String) {
        TODO("Not yet implemented")
    }

    override fun onReplyDelete(postId: Long, replyId: Long) {
        TODO("Not yet implemented")
    }

    override fun onPostLongClick(view: View, postId: Long, position: Int, postName: String) {
        TODO("\u5df2\u7d93\u5728\u6236\u5916\u6709\u8ecc\u8de1\uff0c\u70ba\u4ec0\u9ebc\u8ddd\u96e2\u662f0\u5462\uff1f \u53ef\u6aa2\u67e5\uff1a  \u958b\u555f\u624b\u6a5f\u5b9a\u4f4d\u529f\u80fd - \u78ba\u8a8d\u5141\u8a31\u4f7f\u7528\u6b0a\u9650\u3001\u300c\u6e96\u78ba\u4f4d\u7f6e\u300d\u958b\u555f \u95dc\u9589\u624b\u6a5f\u7701\u96fb\u6a21\u5f0f - \u7701\u96fb\u6a21\u5f0f\u70ba\u4e86\u7bc0\u7701\u96fb\u6e90\uff0c\u6703\u95dc\u9589GPS\u5b9a\u4f4d\u529f\u80fd \u8dd1\u6b65\u3001\u5065\u884c: \u642d\u4e58\u4ea4\u901a\u5de5\u5177\u7684\u8ddd\u96e2\u6703\u88ab\u904e\u6ffe\u3002 \u5728\u96a7\u9053\u6216\u5927\u6a13\u8f03\u591a\uff0c\u53ef\u80fd\u8b93GPS\u6536\u8a0a\u72c0\u6cc1\u4e0d\u597d\u3002  \u5982\u5728\u5ba4\u5167\u8acb\u6539\u9078\u300c\u5ba4\u5167\u8dd1\u6b65\u300d #\u6709\u8ecc\u8de1\u6c92\u91cc\u7a0b")
    }

    override fun onPostMenuClick(view: View, postId: Long, position: Int, postName: String) {
        TODO("Not yet implemented")
    }


    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A handler message with what == 0 clears the playing indicator. onResume registers the
        // same handling again after onPause unbinds.
        TTSManager.getInstance().initTTS(this, object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> playingMessage?.clearPlaying()
                }
            }
        })

        // Attaches an ActivityObserver for this activity through ActivityCallbacks.
        ActivityCallbacks.attach(this@ChatRoomActivity, ActivityObserver(this))

        // Init
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_room)

        setupToolbar()
        showWarningIfNeeded()

        // Setup UI
        setupListeners()
        observeResult() // ChatAI Result
        setupRecyclerView()

        val prompts = intent.getStringExtra("prompts")
        val bodyItem = intent.getStringExtra("bodyItem")
        val weekly_prompts = intent.getStringExtra("weekly_prompts")
        val running_prompts = intent.getStringExtra("running_prompts")
        val radar_prompts = intent.getStringExtra("radar_prompts")
        val bodyItem_prompts0 = intent.getStringExtra("radar_prompts_item")
        val food_prompts = intent.getStringExtra("food_prompts")
        val aiprompts = intent.getStringExtra("aiprompts")
        // When none of the six checked extras is present, binding.chatQuestionLayout is shown and the default
        // questions are loaded. Otherwise the first non-null extra wins, in the order prompts,
        // weekly, running, radar, food, aiprompts. For example, with only food_prompts and
        // aiprompts set, food_prompts is used.
        val mPrompts: String?
        if (prompts == null && weekly_prompts == null && running_prompts == null && radar_prompts == null && food_prompts == null && aiprompts == null) {
            // No prompt passed in: show and load the default questions
            binding.chatQuestionLayout.visibility = View.VISIBLE
            loadDefaultQuestions()
            mPrompts = null
        } else {
            // Use the first prompt that was passed in
            mPrompts = prompts ?: weekly_prompts ?: running_prompts ?: radar_prompts ?: food_prompts ?: aiprompts
        }
        // Open the web chat page, with the prompt if there is one
        if (mPrompts == null) {
            // The URL comes from AccountManager2.buildUrl, and a prompt, when there is one, is
            // appended as a prompt parameter.
            val url = AccountManager2.getInstance().buildUrl(this, "https://ai.sportsapp.example/fitness-buddy.php")
            AccountManager2.getInstance().openWebView(this, getString(R.string.ai_title), url)
        } else {
            val url = AccountManager2.getInstance()
                .buildUrl(this, "https://ai.sportsapp.example/fitness-buddy.php") + "&prompt=" + Uri.encode(mPrompts)
            AccountManager2.getInstance().openWebView(this, getString(R.string.ai_title), url)
        }
        // The activity finishes as soon as the web view has been requested. TTS is unbound here
        // because onPause is skipped, and onDestroy follows, reporting to CrashApplication.
        TTSManager.getInstance().unBind()
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        CrashApplication.onActivityDestroyed(this)
    }

    override fun onPause() {
        super.onPause()
        // Releases TTSManager while the activity is in the background. onResume initialises it
        // again.
        TTSManager.getInstance().unBind()

    }

    override fun onResume() {
        super.onResume()
        TTSManager.getInstance().initTTS(this, object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> playingMessage?.clearPlaying()
                }
            }
        })
    }

}
