/*
 * Shows a paged list of users on two tabs, followers and following, and lets the user open a
 * profile, remove a follower or block someone. A tab click resets paging and fetches page 0
 * through FollowerViewModel, and scrolling near the end fetches further pages. Each page goes to
 * handleList, which fills the FollowerAdapter. The shared loading, reachedEnd and page fields gate
 * these fetches. Remove and block go through PostWallViewModel, whose single result stream
 * handleApiResult turns into toasts and a delayed reload of the current tab.
 */
package com.peltevo.joiisports.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapter.FollowerAdapter
import repository.FollowerRepository
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.follower.SimpleUserInfo
import databinding.ActivityFollowerBinding
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.viewmodel.FollowerViewModel
import com.peltevo.joiisports.viewmodel.PostWallViewModel
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity
import com.peltevo.joiisports5.activity.user.UserPageFragment
import androidx.databinding.DataBindingUtil
import status.ResourceStatus
import helper.ToastHelper

class FollowerActivity : SecurityBaseAppCompatActivity(), FollowerAdapter.OnItemInListClickListener {
    lateinit var binding: ActivityFollowerBinding
    /**
     * Set true when a fetch starts and cleared only in handleList; while it is true, tab switches
     * are refused and scrolling requests no page.
     */
    private var loading = false
    /**
     * Set when a page comes back empty, which stops further page requests until a tab switch
     * resets it.
     */
    private var reachedEnd = false
    /**
     * Zero-based index of the last page requested; it is pre-incremented before each next-page
     * fetch, so requests go 0, 1, 2 and so on.
     */
    private var page = 0
    private var adapter: FollowerAdapter? = null
    lateinit var followerViewModel: FollowerViewModel
    lateinit var postWallViewModel: PostWallViewModel
    /**
     * The tab last switched to, checked again when a switch is refused during loading so the radio
     * selection snaps back.
     */
    private var selectedButton: RadioButton? = null
    private val TAG = FollowerActivity::class.java.simpleName
    /**
     * Runs the delayed reload on the main thread; onDestroy removes any pending refreshRunnable
     * from it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val refreshRunnable = Runnable { reloadAndClearCache() }

    /**
     * Every result is first used to hide the loading view. A success for a known apiName shows a
     * toast and schedules a reload. An error only shows a toast. Any other apiName or status does
     * nothing further.
     */
    private fun handleApiResult(resource: Resource<*>?) {
        hideLoading()

        if (resource != null) {
            if (resource.status == ResourceStatus.SUCCESS) {
                val apiName = resource.apiName
                if (apiName == "UserBlockAndUnBlock") {
                    ToastHelper.showToast(this, getString(R.string.user_blocked))
                    ToastHelper.dismissToast(this)
                    scheduleRefresh()
                } else if (apiName == "RemoveFollower") {
                    ToastHelper.showToast(this, getString(R.string.follower_removed_successfully))
                    ToastHelper.dismissToast(this)
                    scheduleRefresh()
                }
            } else if (resource.status == ResourceStatus.ERROR) {
                val apiName = resource.apiName
                if (apiName == "UserBlockAndUnBlock") {
                    ToastHelper.showToast(this, getString(R.string.failed_to_block_the_user))
                } else if (apiName == "RemoveFollower") {
                    ToastHelper.showToast(this, getString(R.string.failed_to_remove_the_follower))
                }
            }
        }
    }

    /**
     * On page 0 the list is cleared before appending, so a reload replaces the old rows, while
     * later pages append. Both tab branches do the same work apart from the log text. Clearing
     * loading here is what allows the next fetch or tab switch.
     */
    private fun handleList(dataList: List<SimpleUserInfo>) {
        if (page == 0) {
            adapter?.clear()
        }

        if (binding.followingBtn.isChecked) {
            Log.d(TAG, "UserFollowerList:$dataList")
            if (dataList.isEmpty()) {
                reachedEnd = true
            }
            adapter?.let {
                it.addAll(dataList)
                it.notifyDataSetChanged()
            }
        } else {
            Log.d(TAG, "userFollowListApi:$dataList")
            if (dataList.isEmpty()) {
                reachedEnd = true
            }
            adapter?.let {
                it.addAll(dataList)
                it.notifyDataSetChanged()
            }
        }

        binding.messageText.visibility = View.GONE
        loading = false
        hideLoading()
    }

    /**
     * performClick runs the tab's click listener, so the reload goes through the switch path,
     * which resets page and reachedEnd. If loading is still true, that switch is refused and
     * nothing reloads.
     */
    private fun reloadSelectedTab() {
        if (binding.followingBtn.isChecked) {
            binding.followingBtn.performClick()
        } else if (binding.followersBtn.isChecked) {
            binding.followersBtn.performClick()
        }
    }

    private fun reloadAndClearCache() {
        reloadSelectedTab()
        ToastHelper.clearCache()
    }

    /**
     * Removing the callback first means several quick successes collapse into one reload, 5000 ms
     * after the last one.
     */
    private fun scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, 5000)
    }

    private fun setupListeners() {
        binding.swipeRefreshLayout.setColorSchemeResources(
            R.color.green, R.color.green, R.color.green
        )
        binding.swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { this.onRefresh() })
        binding.followingBtn.setOnClickListener(View.OnClickListener { view: View? ->
            onFollowingClicked(
                view
            )
        })
        binding.followersBtn.setOnClickListener(View.OnClickListener { view: View? ->
            onFollowersClicked(
                view
            )
        })

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checking only when scrolling settles avoids a check on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // For example, with 60 items the threshold is 35, so resting at position 35 or
                    // later asks for the next page. With fewer than 25 items the threshold is
                    // negative, so any idle event qualifies. With no adapter the threshold is 0.
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                    // Load the next page once the list is within 25 items of its end
                    if (lastVisibleItemPosition >= (recyclerView.adapter?.let { it.itemCount - 25 } ?: 0)) {
                        if (reachedEnd) {
                            // Once the end is reached, the toast appears only when the very last
                            // item (itemCount - 1) is visible.
                            if (lastVisibleItemPosition >= (recyclerView.adapter?.let { it.itemCount - 1 } ?: 0)) {
                                ToastHelper.showToast(
                                    this@FollowerActivity,
                                    getString(R.string.no_more_friend_below)
                                )
                            }
                        } else if (!loading) {
                            // Set before the request so later idle events during it do not ask for
                            // the same page again.
                            loading = true
                            ToastHelper.showToast(
                                this@FollowerActivity,
                                getString(R.string.loading)
                            )

                            // ++page updates the field before passing it, so page holds the page
                            // just requested and handleList sees it as nonzero and appends.
                            if (binding.followingBtn.isChecked) { //Following
                                fetchFollowing(++page)
                            } else if (binding.followersBtn.isChecked) { //Followers
                                fetchFollowers(++page)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun onRefresh() {
        // The swipe spinner stops at once; a page-0 fetch shows loadingView instead.
        binding.swipeRefreshLayout.isRefreshing = false
        reloadSelectedTab()
    }

    private fun onFollowingClicked(view: View?) {
        Log.d(TAG, "followingBtn")
        switchToFollowing()
    }

    private fun onFollowersClicked(view: View?) {
        Log.d(TAG, "followesBtn")
        switchToFollowers()
    }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    private fun setupToolbar() {
        //Toolbar
        val toolbar = binding.toolbarLayout

        //Title
        val title = toolbar.findViewById<RelativeLayout>(R.id.toolbar)!!.findViewById<TextView>(R.id.tvTitle)!!

        //LeftIcon
        val leftIcon = toolbar.findViewById<RelativeLayout>(R.id.toolbar)!!.findViewById<ImageView>(R.id.left_iv)!!
        leftIcon.visibility = View.VISIBLE
        leftIcon.setOnClickListener(View.OnClickListener { view: View? ->
            onBackClicked(
                view
            )
        })

        title.text = getString(R.string.follower)
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onFollowersLoaded(list: List<SimpleUserInfo>) {
        handleList(list)
    }

    private fun onFollowingLoaded(list: List<SimpleUserInfo>) {
        handleList(list)
    }

    private fun showNetworkError() {
        // When getNetworkType does not return 2, both the message text and a toast report the
        // failed connection. handleList hides the message once a page arrives.
        if (AppUtils.getNetworkStatus(this) != 2) {
            binding.messageText.text = getString(R.string.failed_to_connect_to_the_network)
            ToastHelper.showToast(
                this,
                getString(R.string.failed_to_connect_to_the_network)
            )
        }
    }

    private fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    /**
     * While loading, the switch is refused and the previous tab is checked again. Otherwise paging
     * is reset and the list emptied before page 0 is requested. This tab passes true to
     * setFollowing, the reverse of switchToFollowing.
     */
    private fun switchToFollowers() {
        if (loading) {
            ToastHelper.showToast(this, getString(R.string.loading))
            selectedButton?.isChecked = true
            return
        }

        selectedButton = binding.followersBtn

        reachedEnd = false
        loading = true
        page = 0

        adapter?.clear()
        adapter?.setFollowing(true)
        binding.recyclerView.adapter?.notifyDataSetChanged()

        fetchFollowers(0)
    }


    /**
     * Same sequence as switchToFollowers, but it passes false to setFollowing and fetches the
     * following list.
     */
    private fun switchToFollowing() {
        if (loading) {
            ToastHelper.showToast(this, getString(R.string.loading))
            selectedButton?.isChecked = true
            return
        }

        selectedButton = binding.followingBtn

        reachedEnd = false
        loading = true
        page = 0

        adapter?.clear()
        adapter?.setFollowing(false)
        binding.recyclerView.adapter?.notifyDataSetChanged()

        fetchFollowing(0)
    }

    /**
     * Only page 0 shows the full loading view; later pages rely on the loading toast from the
     * scroll listener. Each call registers a new observer, with this activity as lifecycle owner,
     * on what the view model returns for that page.
     */
    private fun fetchFollowers(page: Int) {
        if (page == 0) {
            showLoading()
        }

        followerViewModel.getUserFollowerList(page).observe(this) { result: List<SimpleUserInfo>? ->
            this.onFollowersLoaded(
                result.orEmpty()
            )
        }
    }

    private fun fetchFollowing(page: Int) {
        if (page == 0) {
            showLoading()
        }

        followerViewModel.getUserFollowingList(page).observe(this) { result: List<SimpleUserInfo>? ->
            this.onFollowingLoaded(
                result.orEmpty()
            )
        }
    }

    private fun setupRecyclerView() {
        if (binding.recyclerView != null) {
            binding.recyclerView.setLayoutManager(LinearLayoutManager(binding.recyclerView.getContext()))
        }

        // The adapter starts empty, and the field below keeps a typed reference so the rest of the
        // class can call clear, addAll and setFollowing.
        binding.recyclerView.adapter = FollowerAdapter(
            this,
            this,
            ArrayList()
        )
        adapter = (binding.recyclerView.adapter as FollowerAdapter)
        adapter?.setListViewOnItemInListClickListener(this)
    }

    /**
     * A single PostWallViewModel result stream, observed once here, carries the outcomes of both
     * block and remove.
     */
    private fun setupViewModels() {
        followerViewModel =
            FollowerViewModel(FollowerRepository(CrashApplication.instance), this)
        postWallViewModel = PostWallViewModel()
        postWallViewModel.result.observe(this) { result: Resource<*>? ->
            this.handleApiResult(result)
        }
    }

    /**
     * Unless getNetworkType returns 2, a network dialog is shown and nothing is sent. The loading
     * view shown here is hidden in handleApiResult.
     */
    override fun onRemoveClicked(userInfo: SimpleUserInfo) {
        val networkType = AppUtils.getNetworkStatus(this)
        if (networkType != 2) {
            AppUtils.handleNetworkStatus(this, networkType)
            return
        }

        showLoading()

        postWallViewModel.RemoveFollower(userInfo.userUuid)
    }

    /**
     * Reuses this activity's own intent, pointed at SimpleFragmentActivity, so any extras it
     * already carries go along with the profile keys added here.
     */
    override fun onItemClicked(view: View?, position: Int, userInfo: SimpleUserInfo) {
        val recorePreviousPage = Bundle()

        recorePreviousPage.putString("KEY_VISIT_USER_UUID", userInfo.userUuid)
        recorePreviousPage.putInt("KEY_SHOWN_FRIEND_PAGE", 1)
        intent.putExtra("KEY_EXERCISE_USER_UUID", userInfo.userUuid)

        intent.setClass(this, SimpleFragmentActivity::class.java)
        intent.putExtras(recorePreviousPage)
        intent.putExtra("KEY_PAGE_NAME", UserPageFragment::class.java.canonicalName)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_follower)

        setupToolbar()
        showNetworkError()
        setupListeners()
        setupViewModels()
        setupRecyclerView()

        // The first load runs through the followers click path, after the adapter and view models
        // exist.
        binding.followersBtn.performClick()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending reload so it cannot run after the activity is destroyed.
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onBlockClicked(userInfo: SimpleUserInfo) {
        val networkType = AppUtils.getNetworkStatus(this)
        if (networkType != 2) {
            AppUtils.handleNetworkStatus(this, networkType)
            return
        }

        showLoading()

        postWallViewModel.UserBlockAndUnBlock(
            true, userInfo.userUuid
        ) //apiAction:Boolean【BlockType(true:block，false:unBlock)】
    }

    companion object
}
