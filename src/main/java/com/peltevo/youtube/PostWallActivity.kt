/*
 * Shows a paged, searchable list of social posts under three radio tabs (friends, own, public) and
 * handles the actions taken on them. Tab switches, search edits, refreshes and returns from child
 * screens all go through reloadCurrentTab, which re-clicks the checked tab; the tab handler then
 * resets paging, clears the adapter and queues a view-model call. Every response comes back
 * through one observer into handleResult, which dispatches on the API name. List calls append
 * parsed posts, while action calls show a toast and then either reload or patch rows. The loading,
 * pageIndex and reachedEnd fields are shared so that only one list request is in flight at a time.
 */
package com.peltevo.youtube

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.UserExerciseViewApi
import com.peltevo.healthcenter.enums.ReportSource
import com.peltevo.healthcenter.enums.ReportType
import com.peltevo.healthcenter.enums.api.PostType
import com.peltevo.healthcenter.enums.api.UserPostPrivacyPublicity
import com.peltevo.joiiplan.views.PlanFragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.postwall.UserPost
import com.peltevo.joiisports.fragment.JoiiGymFragment
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.RecordPhotoInfo
import com.peltevo.joiisports.pojo.socialinfo.ClientUserExerciseStatistics
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.resolver.ExerciseResolver
import com.peltevo.joiisports.serviceMediator.ServiceMediator
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.viewmodel.BaseViewModel
import com.peltevo.joiisports.viewmodel.PostWallViewModel
import com.peltevo.joiisports.viewmodel.RetryData
import com.peltevo.joiisports.viewmodel.SaveUserReportDto
import com.peltevo.joiisports.viewmodel.getResult
import com.peltevo.joiisports5.activity.RecordLikedUsersActivity
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity
import com.peltevo.joiisports5.activity.exercise.ExerciseRecordDetailScrollWithRecyclerViewActivity
import com.peltevo.joiisports5.activity.user.UserPageFragment
import com.peltevo.joiisports5.adapter.SpecialColumn50Activity
import com.peltevo.joiisports5.pojo.MainMenuItemType

import databinding.ActivityPostWallBinding
import helper.BleDeviceHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import postwall.PostWallAdapter
import report.ReportDialog
import status.ResourceStatus
import helper.ToastHelper

/**
 * Acts as the listener for both the report dialog and the adapter, so callbacks from rows and from
 * the dialog land in the override methods below.
 */
class PostWallActivity : SecurityBaseAppCompatActivity(), ReportDialog.OnReportSubmitListener, PostWallAdapter.ItemListener {
    lateinit var binding: ActivityPostWallBinding
    private var adapter: PostWallAdapter? = null
    /**
     * True from the moment a list request is sent until handleResult runs. While it is set, tab
     * clicks are refused and the scroll listener requests no further page.
     */
    private var loading = false
    /**
     * Set once a page comes back with zero posts. It stops further page requests until a tab
     * handler resets it.
     */
    private var reachedEnd = false
    /**
     * Page of the current tab that was last requested. Tab handlers reset it to 0 and the scroll
     * listener pre-increments it, so the first extra page requested is 1.
     */
    private var pageIndex = 0
    /**
     * Follow state of the post whose follow button was tapped. handleResult reads it to tell
     * whether the toggle turned following on (when it was 0) or off.
     */
    private var followedState = 0
    /**
     * Row position recorded with the last follow tap.
     */
    private var followPosition = 0
    /**
     * Request code shared by every detail, profile and liked-users screen started from a row.
     * onActivityResult uses it to read back changes to the list.
     */
    private val postDetailRequestCode = 8462
    /**
     * Request code for the create-post screen; any return from that screen reloads the current
     * tab.
     */
    private val createPostRequestCode = 8463
    private val tag = PostWallActivity::class.java.simpleName
    /**
     * Runs every call made from this screen; its single result LiveData carries every response
     * back to handleResult.
     */
    private val viewModel = PostWallViewModel()
    /**
     * Tab that last started a load. When a tab click is refused, this tab is checked again so the
     * radio group matches the rows on screen.
     */
    private var currentTab: RadioButton? = null
    /**
     * Author uuid from the last follow tap; handleResult uses it to update every loaded post by
     * that author.
     */
    private var selectedUserUuid = ""
    /**
     * The wait that reloads the list after the last keystroke in the search box; each keystroke
     * replaces the one before it.
     */
    private var searchJob: Job? = null

    /**
     * Order matters here. The listeners, the result observer and the adapter must all exist before
     * the friends tab is clicked, because that click clears the adapter and sends the first
     * request, whose result arrives through the observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_post_wall)
        setupTitleBar()
        showEmptyHint()
        setupListeners()
        observeResults()
        setupRecyclerView()
        // Clicking, rather than calling showFriendPosts directly, also checks the tab in the radio
        // group, and reloadCurrentTab relies on that checked state later.
        binding.friendPostsTab.performClick()
        // Runs after the first load, so the friends tab is already checked whether or not the
        // public tab ends up hidden.
        updatePrivacyTabs()
    }

    /**
     * Reuses the shared title bar: its status text becomes the page title, the back image closes
     * the screen, and the device-status image opens the create-post screen.
     */
    private fun setupTitleBar() {
        val titleBar = binding.titleBar
        titleBar.findViewById<RelativeLayout>(R.id.layoutConnectionStatus)!!.findViewById<TextView>(R.id.connectionStatus)!!.run {
            text = getString(R.string.MainMenuItem_PostWall)
        }
        titleBar.findViewById<RelativeLayout>(R.id.layoutConnectionStatus)!!.findViewById<ImageView>(R.id.imgBackBtn)!!.run {
            visibility = View.VISIBLE
            setOnClickListener { v: View? ->
                finish()
            }
        }
        titleBar.findViewById<RelativeLayout>(R.id.layoutConnectionStatus)!!.findViewById<ImageView>(R.id.imgGymDeviceStatus)!!.run {
            visibility = View.VISIBLE
            setOnClickListener { v: View? ->
                val intent = Intent()
                intent.setClass(this@PostWallActivity, CreatePostActivity::class.java)
                // Started for a result so that returning from it reloads the list in
                // onActivityResult. Named on the activity: inside run, the image view's own
                // (hidden) startActivityForResult would take the call and keep the result.
                this@PostWallActivity.startActivityForResult(intent, createPostRequestCode)
            }
        }
    }

    private fun setupListeners() {
        binding.swipeRefresh.setColorSchemeResources(2131099722, 2131099722, 2131099722)
        // Pull-to-refresh reloads the checked tab and drops the spinner at once; the loading view
        // shown by the page-0 load takes over as the progress indicator.
        binding.swipeRefresh.setOnRefreshListener { reloadCurrentTab()
            binding.swipeRefresh.setRefreshing(false)
        }
        binding.friendPostsTab.setOnClickListener { view: View -> showFriendPosts() }
        binding.myPostsTab.setOnClickListener { view: View -> showOwnPosts() }
        binding.publicPostsTab.setOnClickListener { view: View -> showPublicPosts() }
        // Endless scroll: when scrolling stops close enough to the end of the list, the next page
        // of the checked tab is requested.
        binding.postList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                var leastVisibleItemPosition = 0
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    leastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                    // The threshold is itemCount minus 25. With 40 rows it is 15, so a position of
                    // 15 or more qualifies. With fewer than 25 rows it is negative, so every idle
                    // stop qualifies. With no adapter it is 0.
                    if (leastVisibleItemPosition >= (if (recyclerView.adapter != null) recyclerView.adapter!!.getItemCount() - 25 else 0)) {
                        if (reachedEnd) {
                            // Once the end has been reached, the end-of-history toast appears only
                            // when the position reaches the last row (itemCount - 1).
                            if (leastVisibleItemPosition >= (if (recyclerView.adapter != null) recyclerView.adapter!!.getItemCount() - 1 else 0)) {
                                ToastHelper.showToast(this@PostWallActivity, getString(R.string.tips_message_the_end_of_history_posts))
                            }
                        } else if (!loading) {
                            // Set before the request so that another idle event arriving before
                            // the result cannot request the same page twice; handleResult clears
                            // it.
                            loading = true
                            ToastHelper.showToast(this@PostWallActivity, getString(R.string.tips_message_try_get_more_records))
                            if (binding.myPostsTab.isChecked) {
                                // pageIndex is advanced before the call so the request asks for
                                // the next page, filtered by the same search text as the first
                                // page.
                                loadOwnPosts(++pageIndex, -1, binding.searchInput.text.toString())
                            } else if (binding.friendPostsTab.isChecked) {
                                loadFriendPosts(++pageIndex, -1, binding.searchInput.text.toString())
                            } else if (binding.publicPostsTab.isChecked) {
                                loadPublicPosts(++pageIndex, -1, binding.searchInput.text.toString())
                            }
                        }
                    }
                }
            }
        })
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Wait briefly after the last keystroke before reloading the list with the new
                // search word
                searchJob?.cancel()
                searchJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(500)
                    // A load still in flight would refuse the reload, so wait for it to finish
                    while (loading && !isDestroyed) delay(500)
                    reloadCurrentTab()
                }
            }
        })
    }

    /**
     * Gives the list a vertical linear layout with a drawable divider. It then installs an empty
     * adapter and registers this activity as the row click listener.
     */
    private fun setupRecyclerView() {
        if (binding.postList != null) {
            val rv = binding.postList
            rv.setLayoutManager(LinearLayoutManager(rv.context))
            val divider: DividerItemDecoration = DividerItemDecoration(rv.context, RecyclerView.VERTICAL)
            divider.setDrawable(rv.getResources().getDrawable(R.drawable.recycler_view_divider))
            rv.addItemDecoration(divider)
        }
        binding.postList.setAdapter(PostWallAdapter(this, this, ArrayList()))
        // The field is read back from the list so that this code and the list share one adapter
        // instance.
        adapter = binding.postList.getAdapter() as PostWallAdapter
        adapter?.setListViewOnItemInListClickListener(this)
    }

    /**
     * Every response, whether from a list load or an action, is passed to handleResult. Observing
     * with this activity as owner ties delivery to its lifecycle.
     */
    private fun observeResults() {
        viewModel.getResult().observe(this
        ) { r: Resource<APIResponseWithData> -> handleResult(r) }
    }

    /**
     * Starts the friends tab from page 0. It is refused while a request is in flight; otherwise it
     * resets paging, empties the list and requests the first page with the current search text.
     */
    private fun showFriendPosts() {
        if (loading) {
            val s = getString(R.string.tips_message_try_get_more_records)
            ToastHelper.showToast(this@PostWallActivity, s)
            // The click has already checked this radio button, so the previous tab is checked
            // again. If there is no previous tab, nothing is restored.
            currentTab?.setChecked(true)
            return
        }
        currentTab = binding.friendPostsTab
        reachedEnd = false
        // Set here rather than in the load method, so the first page and later pages share one
        // in-flight flag.
        loading = true
        pageIndex = 0
        adapter?.clearItems()
        // Clearing before the request keeps rows from the old tab from mixing with the new tab's
        // first page.
        binding.postList.getAdapter()?.notifyDataSetChanged()
        loadFriendPosts(0, -1, binding.searchInput.getText().toString())
    }

    /**
     * Same steps as showFriendPosts, for the user's own posts.
     */
    private fun showOwnPosts() {
        if (loading) {
            val s = getString(R.string.tips_message_try_get_more_records)
            ToastHelper.showToast(this@PostWallActivity, s)
            currentTab?.setChecked(true)
            return
        }
        currentTab = binding.myPostsTab
        reachedEnd = false
        loading = true
        pageIndex = 0
        adapter?.clearItems()
        binding.postList.getAdapter()?.notifyDataSetChanged()
        loadOwnPosts(0, -1, binding.searchInput.getText().toString())
    }

    /**
     * Same steps as showFriendPosts, for public posts.
     */
    private fun showPublicPosts() {
        if (loading) {
            val s = getString(R.string.tips_message_try_get_more_records)
            ToastHelper.showToast(this@PostWallActivity, s)
            currentTab?.setChecked(true)
            return
        }
        currentTab = binding.publicPostsTab
        reachedEnd = false
        loading = true
        pageIndex = 0
        adapter?.clearItems()
        binding.postList.getAdapter()?.notifyDataSetChanged()
        loadPublicPosts(0, -1, binding.searchInput.getText().toString())
    }

    /**
     * Reloads the checked tab by clicking it, so the reset and load run exactly as for a user tap,
     * including the refusal while loading. If no tab is checked, it does nothing.
     */
    private fun reloadCurrentTab() {
        when {
            binding.myPostsTab.isChecked -> binding.myPostsTab.performClick()
            binding.friendPostsTab.isChecked -> binding.friendPostsTab.performClick()
            binding.publicPostsTab.isChecked -> binding.publicPostsTab.performClick()
        }
    }

    /**
     * The full-screen loading view is shown only for page 0; later pages rely on the scroll
     * listener's toast. The lambda runs once now, and its result is queued on the shared retry
     * list together with the lambda itself. The profile's user id is read each time the lambda
     * runs.
     */
    private fun loadOwnPosts(page: Int, state: Int, name: String?) {
        if (page == 0) showLoading()
        val function = { viewModel.getUserOwnPostList(page, GlobalPojoFunction.getProfile(this@PostWallActivity).getuId(), name) }
        BaseViewModel.retryList.offer(RetryData(function(), function))
    }

    /**
     * Same pattern as loadOwnPosts for friends' posts; the call takes only the page and the search
     * text.
     */
    private fun loadFriendPosts(page: Int, state: Int, name: String?) {
        if (page == 0) showLoading()
        val function = { viewModel.getFriendListPost(page, name) }
        BaseViewModel.retryList.offer(RetryData(function(), function))
    }

    /**
     * Same pattern as loadOwnPosts for public posts.
     */
    private fun loadPublicPosts(page: Int, state: Int, name: String?) {
        if (page == 0) showLoading()
        val function = { viewModel.getPublicPostList(page, name) }
        BaseViewModel.retryList.offer(RetryData(function(), function))
    }

    /**
     * Action calls show the loading view and use the same run-then-queue pattern. Their results
     * reach handleResult under the view-model method's name.
     */
    private fun submitReport(report: SaveUserReportDto) {
        showLoading()
        val function = { viewModel.ReportFromUser(report) }
        BaseViewModel.retryList.offer(RetryData(function(), function))
    }

    /**
     * Always passes true to the block-or-unblock call, so this path only blocks. On success,
     * handleResult reloads the friends tab.
     */
    private fun blockUser(uid: String) {
        showLoading()
        val function = { viewModel.UserBlockAndUnBlock(true, uid) }
        BaseViewModel.retryList.offer(RetryData(function(), function))
    }

    /**
     * Writes the new follow state into every loaded post by the given author and redraws each
     * changed row, because one author can have many posts in the list. For example, posts at rows
     * 2 and 7 by the same author are both set and notified.
     */
    private fun updateFollowState(uid: String, state: Int) {
        val posts = adapter?.getItems()
        var i = 0
        for (post in posts!!) {
            if (post.author?.userUuid == uid) {
                post.isFollowed = state
                adapter!!.notifyItemChanged(i)
            }
            i++
        }
    }

    /**
     * Deletes only after the user confirms. The delete result returns through handleResult, which
     * shows a toast and reloads the tab.
     */
    override fun onDeletePost(id: Long) {
        AppUtils.showConfirmDialog(this@PostWallActivity, getString(R.string.MSG_BOX_TITLE_CONFIRM_FOR_SOCIAL_DELETE), getString(R.string.MSG_BOX_MESSAGE_CONFIRM_FOR_SOCIAL_DELETE),
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        viewModel.DeleteUserPost(id)
                    }

                }, null)
    }

    /**
     * Stores the author, the position and the current state before the call. The response carries
     * none of them, and handleResult needs them to pick the toast and the new state.
     */
    override fun onFollowClicked(userUuid: String, postion: Int, isFollowed: Int) {
        selectedUserUuid = userUuid
        followPosition = postion
        followedState = isFollowed
        toggleLike(userUuid)
    }

    /**
     * Follow taps go through SwitchLike4User with only the author uuid. Which way it switched is
     * judged from followedState when the result arrives.
     */
    private fun toggleLike(uid: String) {
        showLoading()
        val function = { viewModel.SwitchLike4User(uid) }
        BaseViewModel.retryList.offer(RetryData(function(), function))
    }

    /**
     * The privacy result shows a toast and reloads the tab in handleResult.
     */
    private fun setPostPrivacy(id: Long, privacy: Int) {
        showLoading()
        val function = { viewModel.SetUserPostPrivacy(id, privacy) }
        BaseViewModel.retryList.offer(RetryData(function(), function))
    }

    private fun showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE)
    }

    private fun hideLoading() {
        binding.loadingView.setVisibility(View.GONE)
    }

    /**
     * Runs for every response. It first clears the empty hint, the loading flag and the loading
     * view regardless of status, so a failed call also unblocks tabs and scrolling. Non-success
     * responses stop after this reset.
     */
    private fun handleResult(r: Resource<APIResponseWithData>) {
        binding.emptyHint.setVisibility(View.GONE)
        loading = false
        hideLoading()
        if (r.status == ResourceStatus.SUCCESS) {
            // Action names show a toast and return early, and unknown names return. Only the four
            // list names fall through to the JSON parsing after this block.
            when (r.apiName) {
                "GetWallPostList", "GetMyPosts" -> {
                }
                "getPublicPostList" -> {
                }
                "getFriendListPost" -> {
                }
                "getUserOwnPostList" -> {
                }
                "DeleteUserPost" -> {
                    ToastHelper.showToast(this@PostWallActivity, getString(R.string.tips_message_delete_exercise_record_success))
                    reloadCurrentTab()
                    return
                }
                "ReportFromUser" -> {
                    ToastHelper.showToast(this@PostWallActivity, getString(R.string.tips_message_blocking_user_rules))
                    return
                }
                "SetUserPostPrivacy" -> {
                    ToastHelper.showToast(this@PostWallActivity, getString(R.string.tips_message_setting_user_post_privacy))
                    reloadCurrentTab()
                    return
                }
                "SwitchLike4User" -> {
                    // followedState holds the state before the tap. A value of 0 means the tap
                    // followed, so every post by that author is set to 1; any other value sets
                    // them to 0.
                    if (followedState == 0) {
                        ToastHelper.showToast(this@PostWallActivity, getString(R.string.tips_message_liked_selected_user_post_txt))
                        updateFollowState(selectedUserUuid, 1)
                    } else {
                        ToastHelper.showToast(this@PostWallActivity, getString(R.string.tips_message_cancel_like_selected_user_post_txt))
                        updateFollowState(selectedUserUuid, 0)
                    }
                    return
                }
                "UserBlockAndUnBlock" -> {
                    ToastHelper.showToast(this@PostWallActivity, getString(R.string.tips_message_user_blocking_success))
                    // loading was cleared at the top of this method, so showFriendPosts is not
                    // refused here. Clicking also checks the friends tab in the radio group.
                    binding.friendPostsTab.performClick()
                    return
                }
                else -> return
            }
            // The posts arrive as a JSON string under the data key of the response map. The type
            // token tells Gson the element type, so the list holds UserPost objects rather than
            // maps.
            val postListType = PostListTypeToken().type
            val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
            val posts = gson.fromJson<ArrayList<UserPost>>(r.data!!.dataMap["data"] as String?, postListType)
            if (adapter != null) {
                adapter!!.addItems(posts!!)
                // The photo lookup runs on an IO coroutine. New rows are appended and drawn right
                // away, and the adapter receives the photo map whenever the lookup finishes.
                CoroutineScope(Dispatchers.IO).launch { adapter!!.setPhotoMap(buildPhotoMap(posts)) }
                adapter!!.notifyDataSetChanged()
            }
            // An empty page marks the end of the list, so the scroll listener stops requesting
            // pages and shows the end toast instead. Any non-empty page lets paging continue.
            if (posts!!.size == 0) reachedEnd = true
        }
    }

    override fun onDataChanged() {}
    /**
     * Filling the search box triggers the text watcher, which reloads the checked tab filtered by
     * the chosen keyword.
     */
    override fun onKeywordSelected(tag: String) {
        binding.searchInput.setText(tag)
    }

    /**
     * itemType tells which part of a row was tapped. Types 0, 2, 3 and 5 stop the adapter's
     * playback and open the detail screen with that number as recordShownPosition. Type 1 opens
     * the author's friend page, and type 4 opens the users who liked the post. All of them use the
     * detail request code, so their results flow into onActivityResult.
     */
    override fun onItemClicked(view: View?, position: Int, itemType: Int, userPost: UserPost) {
        val intent = Intent()
        when (itemType) {
            0 -> {
                adapter?.stopPlayback()
                val intent3 = buildDetailIntent(userPost)
                intent3.putExtra("recordShownPosition", 0)
                startActivityForResult(intent3, postDetailRequestCode)
            }
            1 -> {
                val uId = Bundle()
                uId.putString("KEY_VISIT_USER_UUID", userPost.author?.userUuid)
                uId.putInt("KEY_SHOWN_FRIEND_PAGE", 1)
                intent.putExtra("KEY_EXERCISE_USER_UUID", userPost.author?.userUuid)
                intent.setClass(this@PostWallActivity, SimpleFragmentActivity::class.java)
                intent.putExtras(uId)
                intent.putExtra("KEY_PAGE_NAME", UserPageFragment::class.java.getCanonicalName())
                startActivityForResult(intent, postDetailRequestCode)
            }
            2 -> {
                adapter?.stopPlayback()
                val intent2 = buildDetailIntent(userPost)
                intent2.putExtra("recordShownPosition", 2)
                startActivityForResult(intent2, postDetailRequestCode)
            }
            3 -> {
                adapter?.stopPlayback()
                val fitentCm = buildDetailIntent(userPost)
                fitentCm.putExtra("recordShownPosition", 3)
                startActivityForResult(fitentCm, postDetailRequestCode)
            }
            4 -> {
                intent.setClass(this@PostWallActivity, RecordLikedUsersActivity::class.java)
                intent.putExtra("postType", userPost.postType)
                if (userPost.postType == PostType.USER_EXERCISE.getCode()) {
                    // Exercise posts are identified by their exercise id, sent as a string;
                    // discussion posts are identified by their post id. Other post types send
                    // neither.
                    intent.putExtra("userExerciseId", java.lang.String.valueOf(userPost.postTargetInfo?.userExerciseId))
                } else if (userPost.postType == PostType.GENERAL_DISCUSSION.getCode()) {
                    intent.putExtra("userPostId", userPost.userPostId)
                }
                // The like count is null when the post has no statistics.
                intent.putExtra("recordLikedUserNum", if (userPost.socialDataStatistics != null) userPost.socialDataStatistics!!.likeCnt else null)
                startActivityForResult(intent, postDetailRequestCode)
            }
            5 -> {
                adapter?.stopPlayback()
                val intent1 = buildDetailIntent(userPost)
                intent1.putExtra("recordShownPosition", 5)
                startActivityForResult(intent1, postDetailRequestCode)
            }
        }
    }

    /**
     * position is used as an index into ReportType.values(), so the order of that enum must match
     * the order of reasons in the dialog. The report source code is converted to Int for the
     * report object.
     */
    override fun submitReportFromDialog(targetId: Long, reportSource: ReportSource, position: Int, comment: String) {
        val type: ReportType = ReportType.values()[position]
        val report = SaveUserReportDto(reportSource.getCode().toInt(), targetId, type.getCode()!!, comment)
        submitReport(report)
    }

    /**
     * A null uuid is ignored, and nothing is sent.
     */
    override fun onBlockUser(userUuid: String?) {
        if (userUuid != null) {
            blockUser(userUuid)
        }
    }

    /**
     * The dialog reports back through submitReportFromDialog, because this activity is passed as
     * its listener; blocking comes from the row's menu through onBlockUser.
     */
    override fun showReportDialog(reportSource: ReportSource, postId: Long) {
        val dialog = ReportDialog()
        dialog.init(this, reportSource, postId)
        dialog.show(this)
    }

    /**
     * On RESULT_OK, a row screen's result either reloads the list or patches the one affected row
     * in place, which keeps the pages already loaded. A result code of 1 reloads, and other codes
     * such as RESULT_CANCELED (0) change nothing. Any return from the create-post screen reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == postDetailRequestCode) {
            when (resultCode) {
                RESULT_OK -> {
                    var targetTabId = -1
                    if (data != null) {
                        targetTabId = data.getIntExtra("TARGET_TAB", -1)
                    }
                    // The tab check does not end handling, so one result can both open another
                    // screen and update the list.
                    if (targetTabId == MainMenuItemType.ID_MAIN_TAB_JOII_PLAN.value) {
                        openJoiiPlanTab()
                    } else if (targetTabId == MainMenuItemType.ID_MAIN_TAB_JOIIGYM.value) {
                        openJoiiGymTab()
                    }
                    if (data != null) {
                        // The extras are checked in this order and only the first match applies: a
                        // deleted post reloads, an exercise id patches an exercise post, and a
                        // post id patches a discussion post.
                        if (data.hasExtra("deletePost")) {
                            reloadCurrentTab()
                        } else if (data.hasExtra("userExerciseId")) {
                            val id = data.getLongExtra("userExerciseId", -1L)
                            // -1 is the default returned when the value is not a long, and in that
                            // case no row is patched.
                            if (id == -1L) return
                            val postAdapter = adapter ?: return
                            val numRecords = postAdapter.getItemCount()
                            var targetPostPos: Int = -1
                            // Finds the first exercise post whose target's exercise id equals the
                            // returned id. For example, id 512 with posts [discussion, exercise
                            // 300, exercise 512] gives 2. If nothing matches, the method returns
                            // without changes.
                            for (index in 0 until numRecords) {
                                if (postAdapter.getPost(index).postType == PostType.USER_EXERCISE.getCode()
                                        && postAdapter.getPost(index).postTargetInfo != null
                                        && postAdapter.getPost(index).postTargetInfo!!.userExerciseId != null && postAdapter.getPost(index)
                                                .postTargetInfo!!.userExerciseId!!.toLong() == id) {
                                    targetPostPos = index
                                    break
                                }
                            }
                            if (targetPostPos == -1) return
                            // Each field is updated only when its extra is present. Statistics
                            // updates are skipped silently when the post has no statistics object.
                            if (data.hasExtra("isILike")) {
                                val isILike = data.getBooleanExtra("isILike", false)
                                postAdapter.getPostList()[targetPostPos].socialDataStatistics?.setIsILike(isILike)
                            }
                            if (data.hasExtra("likeCount")) {
                                val likeCount = data.getIntExtra("likeCount", 0)
                                postAdapter.getPostList()[targetPostPos].socialDataStatistics?.likeCnt = likeCount
                            }
                            if (data.hasExtra("comment")) {
                                val comment = data.getStringExtra("comment")
                                postAdapter.getPostList()[targetPostPos].comment = comment ?: ""
                            }
                            if (data.hasExtra("msgCnt")) {
                                val msgCount = data.getIntExtra("msgCnt", 0)
                                postAdapter.getPostList()[targetPostPos].socialDataStatistics?.msgCnt = msgCount
                            }
                            if (data.hasExtra("privacyLevel")) {
                                // The code is mapped through UserPostPrivacyPublicity.fromCode; 1
                                // is used only when the value is not an int.
                                val privacy = data.getIntExtra("privacyLevel", 1)
                                postAdapter.getPostList()[targetPostPos].privacyLevel = UserPostPrivacyPublicity.fromCode(privacy)
                            }
                            // Redraws only the patched row, keeping the rest of the list and its
                            // scroll position.
                            postAdapter.notifyItemChanged(targetPostPos)
                        } else if (data.hasExtra("userPostId")) {
                            val id = data.getLongExtra("userPostId", -1L)
                            if (id == -1L) return
                            val postAdapter = adapter ?: return
                            val numRecords = postAdapter.getItemCount()
                            var targetPostPos: Int = -1
                            // Same search as above, but matching discussion posts by userPostId.
                            for (index in 0 until numRecords) {
                                if (postAdapter.getPost(index).postType == PostType.GENERAL_DISCUSSION.getCode()
                                        && postAdapter.getPost(index)?.userPostId == id) {
                                    targetPostPos = index
                                    break
                                }
                            }
                            if (targetPostPos == -1) return
                            if (data.hasExtra("isILike")) {
                                val isILike = data.getBooleanExtra("isILike", false)
                                postAdapter.getPostList()[targetPostPos].socialDataStatistics?.setIsILike(isILike)
                            }
                            if (data.hasExtra("likeCount")) {
                                val likeCount = data.getIntExtra("likeCount", 0)
                                postAdapter.getPostList()[targetPostPos].socialDataStatistics?.likeCnt = likeCount
                            }
                            if (data.hasExtra("msgCnt")) {
                                val msgCount = data.getIntExtra("msgCnt", 0)
                                postAdapter.getPostList()[targetPostPos].socialDataStatistics?.msgCnt = msgCount
                            }
                            if (data.hasExtra("comment")) {
                                val comment = data.getStringExtra("comment")
                                postAdapter.getPostList()[targetPostPos].comment = comment ?: ""
                            }
                            // Any returned photo path clears the post's target info. An empty
                            // string also clears the photo path; any other value is stored as the
                            // new path.
                            if (data.hasExtra("tmpPhotoFilePath")) {
                                val tmpPhotoFilePath = data.getStringExtra("tmpPhotoFilePath")
                                if (tmpPhotoFilePath == "") {
                                    postAdapter.getPostList()[targetPostPos].postTargetInfo = null
                                    postAdapter.getPostList()[targetPostPos].tmpPhotoFilePath = null
                                } else {
                                    postAdapter.getPostList()[targetPostPos].postTargetInfo = null
                                    postAdapter.getPostList()[targetPostPos].tmpPhotoFilePath = tmpPhotoFilePath
                                }
                            }
                            if (data.hasExtra("privacyLevel")) {
                                val privacy = data.getIntExtra("privacyLevel", 1)
                                postAdapter.getPostList()[targetPostPos].privacyLevel = UserPostPrivacyPublicity.fromCode(privacy)
                            }
                            postAdapter.notifyItemChanged(targetPostPos)
                        }
                    }
                }
                // Result code 1 from a row screen reloads the whole tab.
                1 -> {
                    reloadCurrentTab()
                }
            }
        } else if (requestCode == createPostRequestCode) {
            reloadCurrentTab()
        }
    }

    /**
     * Sends the new privacy through the view model. For exercise posts it also passes the change
     * to ExerciseResolver with this context; a null exerciseId skips that step.
     */
    override fun onPostPrivacyChanged(exerciseId: Long?, postId: Long, privacyLevel: Int) {
        setPostPrivacy(postId, privacyLevel)
        if (exerciseId != null) {
            var resolver = ExerciseResolver()
            resolver.updatePostPrivacy(this, exerciseId, postId, privacyLevel)
        }
    }

    /**
     * Builds the intent for a post's detail screen without starting it; callers add
     * recordShownPosition. Exercise posts go to the exercise detail screen, or to
     * SpecialColumn50Activity for one fixed author uuid. Discussion posts go to
     * GeneralPostActivity, and any other type gets extras but no target class.
     */
    private fun buildDetailIntent(postInfo: UserPost): Intent {
        val postTargetInfo = postInfo.postTargetInfo
        val socialInfo = postInfo.socialDataStatistics
        val author = postInfo.author
        val operationIntent = Intent()
        if (postTargetInfo != null && postTargetInfo.userExerciseId != null) operationIntent.putExtra("KEY_EXERCISE_SERVER_ID", postTargetInfo.userExerciseId!!.toLong())
        // isUserSelf is true only when the author's uuid equals the signed-in profile's id. A post
        // with no author uuid counts as someone else's and carries no author name.
        val isUserSelf = if (author?.userUuid != null) {
            operationIntent.putExtra("KEY_EXERCISE_USER_NAME", author.userAlias)
            author.userUuid == GlobalPojoFunction.getProfile(this).getuId()
        } else {
            false
        }
        // Other users' exercise posts and the special column account carry their data along
        if ((!isUserSelf && postTargetInfo != null) || postInfo.author?.userUuid == "Kr5Web8oPEGlanM2") {
            val gson = Gson()
            // Serialized with the declared view types. For the fixed author with no target, Gson
            // writes a JSON null.
            operationIntent.putExtra("KEY_EXERCISE_INFO_FOR_OTHERS", gson.toJson(postTargetInfo, UserExerciseViewApi::class.java))
            operationIntent.putExtra("KEY_EXERCISE_SOCIAL_INFO_FOR_OTHERS", gson.toJson(socialInfo, ClientUserExerciseStatistics::class.java))
        }
        operationIntent.putExtra("KEY_EXERCISE_IS_OWNER", isUserSelf)
        if (postInfo.postType == PostType.USER_EXERCISE.code) {
            operationIntent.setClass(this@PostWallActivity, ExerciseRecordDetailScrollWithRecyclerViewActivity::class.java)
            if (postInfo.author?.userUuid == "Kr5Web8oPEGlanM2") {
                operationIntent.putExtra("KEY_EXERCISE_USER_UUID", postInfo.author?.userUuid)
                operationIntent.setClass(this@PostWallActivity, SpecialColumn50Activity::class.java)
            } else {
                operationIntent.setClass(this@PostWallActivity, ExerciseRecordDetailScrollWithRecyclerViewActivity::class.java)
            }
            operationIntent.putExtra("KEY_USER_POST_ID", postInfo.userPostId)
            // The privacy code defaults to 0 when the post has no privacy level.
            operationIntent.putExtra("KEY_USER_POST_PRIVACY", postInfo.privacyLevel?.code ?: 0)
        } else if (postInfo.postType == PostType.GENERAL_DISCUSSION.code) {
            operationIntent.setClass(this@PostWallActivity, GeneralPostActivity::class.java)
            // Discussion posts also pass the whole UserPost as JSON under userPost, alongside the
            // id and privacy extras.
            val postInfoStr = Gson().toJson(postInfo)
            operationIntent.putExtra("userPost", postInfoStr)
            operationIntent.putExtra("KEY_USER_POST_ID", postInfo.userPostId)
            operationIntent.putExtra("KEY_USER_POST_PRIVACY", postInfo.privacyLevel?.code ?: 0)
        }
        return operationIntent
    }

    /**
     * Collects the exercise ids of exercise posts in a page, asks ServiceMediator for their photo
     * map, stores that map back on ServiceMediator and returns it. Posts of other types, or
     * without a target, are skipped. With no ids, an empty map is both stored and returned. It
     * runs on an IO coroutine from handleResult, so it must not touch views.
     */
    private fun buildPhotoMap(posts: ArrayList<UserPost>?): Map<String, ArrayList<RecordPhotoInfo>> {
        var photoMap: Map<String, ArrayList<RecordPhotoInfo>> = HashMap()
        val users: MutableList<Long?> = ArrayList()
        for (index in posts!!.indices) {
            if (posts[index].postType != PostType.USER_EXERCISE.code) continue
            val details = posts[index].postTargetInfo
            if (details != null) {
                users.add(details.userExerciseId)
            }
        }
        if (users.size > 0) {
            photoMap = ServiceMediator.getInstance(this@PostWallActivity).getRecordPhotoMap(users) as Map<String, ArrayList<RecordPhotoInfo>>
        }
        ServiceMediator.getInstance(this@PostWallActivity).setRecordPhotoMap(photoMap)
        return photoMap
    }

    /**
     * Opens the plan page inside the generic fragment host, named by its canonical class name. It
     * is used when a detail screen returns the plan tab in TARGET_TAB.
     */
    override fun openJoiiPlanTab() {
        val resultIntent = Intent(this, SimpleFragmentActivity::class.java)
        resultIntent.putExtra("KEY_PAGE_NAME", PlanFragment::class.java.canonicalName)
        startActivity(resultIntent)
    }

    /**
     * Same as openJoiiPlanTab, for the gym page.
     */
    override fun openJoiiGymTab() {
        val resultIntent = Intent(this, SimpleFragmentActivity::class.java)
        resultIntent.putExtra("KEY_PAGE_NAME", JoiiGymFragment::class.java.canonicalName)
        startActivity(resultIntent)
    }

    /**
     * Sets the hint text and also shows it as a toast unless AppUtils.getNetworkStatus returns 2 (connected).
     * handleResult hides the hint on the first response.
     */
    private fun showEmptyHint() {
        if (AppUtils.getNetworkStatus(this) != 2) {
            binding.emptyHint.text = getString(R.string.nothing)
            val nothingHint = getString(R.string.nothing)
            ToastHelper.showToast(this@PostWallActivity, nothingHint)
        }
    }

    /**
     * When the public tab is hidden, the friends tab takes the single-left background and a zero
     * right margin. Otherwise it takes the left background, and its right margin is set equal to
     * its left margin to space it from the next tab.
     */
    private fun updatePrivacyTabs() {
        if (BleDeviceHelper.getInstance().isPublicPostHidden(this)) {
            binding.publicPostsTab.setVisibility(View.GONE)
            binding.friendPostsTab.setBackgroundResource(R.drawable.button_custom_shape_single_left_on)
            var param = binding.friendPostsTab.layoutParams as RadioGroup.LayoutParams
            param.setMargins(param.leftMargin, param.topMargin, 0, param.bottomMargin)
            binding.friendPostsTab.setLayoutParams(param)
        } else {
            binding.publicPostsTab.setVisibility(View.VISIBLE)
            binding.friendPostsTab.setBackgroundResource(R.drawable.button_custom_shape_left_on)
            var param = binding.friendPostsTab.layoutParams as RadioGroup.LayoutParams
            param.setMargins(param.leftMargin, param.topMargin, param.leftMargin, param.bottomMargin)
            binding.friendPostsTab.setLayoutParams(param)
        }
    }
}
