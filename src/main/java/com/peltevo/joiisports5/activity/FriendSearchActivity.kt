/*
 * Shows a list of users, taken either from a JSON list passed in the launching intent or from
 * paged server searches filtered by city, sports and a typed keyword. Both paths turn each user
 * record into a ClientFriendRequestInfoApi, wrap it in a FriendBriefView through
 * mapFriendRequests, and append the views to a FriendBriefAdapter bound to the RecyclerView.
 * Searches run on the IO dispatcher and post their results back to the main thread, which also
 * clears the loading flag and dismisses the shared loading dialog. The fields loading, searchEmpty
 * and pageIndex tell the scroll listener whether a page is still in flight, whether results have
 * run out, and which page to request next.
 */
package com.peltevo.joiisports5.activity

import databinding.ActivityFriendSearchBinding
import friendbrief.FriendBriefView
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.userinfo.ClientFriendRequestInfoApi
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserWithFrdInviteInfoApi
import com.peltevo.joiisports.resolver.CityResolver
import com.peltevo.joiisports.serviceMediator.ServiceMediator
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity
import com.peltevo.joiisports5.activity.user.UserPageFragment
import com.peltevo.joiisports5.adapter.FriendBriefAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import helper.ToastHelper

class FriendSearchActivity : SecurityBaseAppCompatActivity() {

    lateinit var binding: ActivityFriendSearchBinding
    private var loadingDialog: Dialog? = null
    /**
     * Set true by the scroll listener before it requests a next page and reset on the main thread
     * when that request finishes, so further idle scroll events return early meanwhile.
     */
    private var loading = false
    /**
     * Becomes true once a search page comes back empty, after which the scroll listener stops
     * advancing pageIndex and may show the end-of-data toast; only resetSearchState clears it.
     */
    private var searchEmpty = false
    private var adapter: FriendBriefAdapter? = null

    /**
     * Read from the intent in onCreate and reused unchanged for every page and every new keyword
     * search.
     */
    var sports: List<Int>? = null
        private set
    var cityId: Long = 0
        private set
    /**
     * True only when the screen was opened without a saved JSON list; only then is the paging
     * scroll listener attached.
     */
    private var scrollPagingEnabled = false
    /**
     * 1-based number of the last requested search page; the scroll listener increments it before
     * requesting the next page.
     */
    private var pageIndex = 1
    var keyword = ""
        private set

    /**
     * Called before a new keyword search so that results from an earlier query are dropped and the
     * paging flags start fresh.
     */
    private fun resetSearchState() {
        loading = false
        searchEmpty = false
        pageIndex = 1
        adapter?.clearItems()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Resolves the city names once for the whole batch and builds one new FriendBriefView per
     * entry. Item taps open the profile, remove taps go through a confirmation dialog, and invite
     * taps do nothing here. The input list itself is left unchanged.
     */
    private fun mapFriendRequests(friendList: List<ClientFriendRequestInfoApi>)
            : ArrayList<FriendBriefView> {
        val briefViews = ArrayList<FriendBriefView>()
        val cityHash = CityResolver().getCityHash(this)
        friendList.forEach {
            val friendBriefView = FriendBriefView().apply { setFriendInfo(it) }
            friendBriefView.setCityHash(cityHash)
            friendBriefView.setOnFriendBriefViewClickListener(object : FriendBriefView.FriendBriefClickListener {

                override fun onProfileClick(api: ClientFriendRequestInfoApi) {
                    openFriendProfile(api.userUuid)
                }

                override fun onInviteClick(api: ClientFriendRequestInfoApi) {
                    // no action
                }

                override fun onRemoveClick(api: ClientFriendRequestInfoApi) {
                    val visitorUuid = api.userUuid
                    AppUtils.showConfirmDialog(this@FriendSearchActivity,
                        getString(R.string.title_cancel_friend_relation),
                        getString(R.string.confirm_cancel_friend_relation),
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                                showLoadingDialog()
                                // removeFriend runs on the IO dispatcher. The success toast and
                                // the row update happen only when the result reports success.
                                CoroutineScope(Dispatchers.IO).launch {
                                    val removed = ServiceMediator.getInstance(this@FriendSearchActivity).removeFriend(visitorUuid).isSuccess()
                                    CoroutineScope(Dispatchers.Main).launch {
                                        if (removed) {
                                            Toast.makeText(this@FriendSearchActivity,
                                                getString(R.string.message_cancel_friend_relation_succeed),
                                                Toast.LENGTH_SHORT).show()
                                            // This changes the shared api object held by the brief view, so
                                            // the full refresh redraws the row from the modified data.
                                            api.userFriendRequestId = null
                                            binding.recyclerView.adapter?.notifyDataSetChanged()
                                        }
                                        hideLoadingDialog()
                                    }
                                }
                            }
                        },
                        null)
                }
            })
            briefViews.add(friendBriefView)
        }
        return briefViews
    }

    /**
     * Requests one page of at most 50 users matching the filters. The dialog is shown first; the
     * network call and the mapping run on the IO dispatcher. An empty page sets searchEmpty and
     * adds nothing to the list.
     */
    private fun launchSearchTask(pageIndex: Int, cityId: Long, favorites: List<Int>?, keyword: String) {
        showLoadingDialog()
        CoroutineScope(Dispatchers.IO).launch {
            val searchResultApi = ServiceMediator().searchUserInfo(
                cityId, favorites, null, null, keyword, pageIndex, 50)
            if (searchResultApi.isEmpty()) {
                searchEmpty = true
            }
            val friendList = ArrayList<ClientFriendRequestInfoApi>()
            searchResultApi.forEach { api ->
                val friendInfo = ClientFriendRequestInfoApi().apply {
                    userUuid = api.userUuid
                    userAlias = api.userAlias
                    coverPhotoFileName = api.coverPhotoFileName
                    residenceCityId = api.residenceCityId
                    isUserSearchable = api.isUserSearchable
                    favoriteExerciseIds = api.favoriteExerciseIds
                    likeCnt = api.likeCnt
                    level = api.level
                    expertiseIds = api.expertiseIds
                    medals = api.medals
                    hasExerciseHabitSubscribed = api.hasExerciseHabitSubscribed
                    hasPremium = api.hasPremium
                    // Every result except the signed-in user's own entry gets a
                    // userFriendRequestId of 1; the user's own entry keeps null.
                    if (GlobalPojoFunction.getProfile(this@FriendSearchActivity).getuId() != api.userUuid) {
                        userFriendRequestId = 1L
                    }
                }
                friendList.add(friendInfo)
            }
            mapFriendRequests(friendList)
            val searchResults = mapFriendRequests(friendList)
            // The adapter and the loading flag are touched only on the main thread, so the results
            // are handed over through a Main-dispatcher launch.
            CoroutineScope(Dispatchers.Main).launch {
                if (friendList.size > 0) {
                    adapter?.apply {
                        addItems(searchResults)
                        notifyDataSetChanged()
                    }
                }
                loading = false
                hideLoadingDialog()
            }
        }
    }

    /**
     * Gson needs the TypeToken to keep the generic element type of the list. The saved list is
     * shown once, with no paging.
     */
    private fun showSavedResults(searchListJson: String) {
        val clientSimpleUserInfoApiList: List<ClientSimpleUserWithFrdInviteInfoApi> =
            Gson().fromJson(searchListJson,
                object : TypeToken<List<ClientSimpleUserWithFrdInviteInfoApi>>() {}.type)
        val briefViewList: ArrayList<ClientFriendRequestInfoApi> = ArrayList()
        clientSimpleUserInfoApiList.forEach { api ->
            val info = ClientFriendRequestInfoApi().apply {
                userUuid = api.userUuid
                userAlias = api.userAlias
                coverPhotoFileName = api.coverPhotoFileName
                residenceCityId = api.residenceCityId
                isUserSearchable = api.isUserSearchable
                favoriteExerciseIds = api.favoriteExerciseIds
                likeCnt = api.likeCnt
                level = api.level
                expertiseIds = api.expertiseIds
                medals = api.medals
                hasExerciseHabitSubscribed = api.hasExerciseHabitSubscribed
                hasPremium = api.hasPremium
                // Unlike the live search, the id is set only for users who are not friends, not
                // invited in either direction, and not the current user. For example, an entry
                // with isInviting true keeps a null id.
                if (!api.isFriend && !api.isBeingInvited && !api.isInviting
                    && GlobalPojoFunction.getProfile(this@FriendSearchActivity).getuId() != api.userUuid) {
                    userFriendRequestId = 1L
                }
            }
            briefViewList.add(info)
        }
        mapFriendRequests(briefViewList)
        val feedView = mapFriendRequests(briefViewList)
        adapter?.apply {
            addItems(feedView)
            notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            this?.run {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }
        }
        // The adapter starts empty; both result paths append to it through addItems.
        adapter = FriendBriefAdapter(this, ArrayList(), false)
        binding.recyclerView.adapter = adapter
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onSearchClicked(view: View) {
        // Fast repeated taps and taps made while a page load is in flight are ignored.
        if (!ToastHelper.isFastClick() && !loading) {
            showLoadingDialog()
            binding.recyclerView.stopScroll()
            // The loading dialog is already visible and scrolling is stopped, so the list is not
            // moving when it is cleared one second later on the main thread.
            Handler().postDelayed({ runSearchFromInput() }, 1000)
        }
    }

    /**
     * Captures the current input as keyword so that later page loads reuse it, then requests page
     * 1.
     */
    private fun runSearchFromInput() {
        resetSearchState()
        keyword = binding.keywordInput.text.toString()
        launchSearchTask(1, cityId, sports, keyword)
    }

    /**
     * Lazily builds a single non-cancelable dialog and reuses it. Showing it while it is already
     * visible does nothing, so the nested calls from onSearchClicked and then launchSearchTask do
     * not stack dialogs.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = Dialog(this, R.style.AppDialogTheme).apply {
                setContentView(R.layout.dialog_loading)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                findViewById<TextView>(R.id.tips)!!.text =
                    resources.getString(R.string.loading_message)
            }
        }

        if (loadingDialog?.isShowing == true) {
            return
        }

        loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_friend_search)
        val title = binding.root.findViewById<RelativeLayout>(R.id.actionbar)!!.findViewById<TextView>(R.id.actionbar_title)!!
        val backButton = binding.root.findViewById<RelativeLayout>(R.id.actionbar)!!.findViewById<ImageView>(R.id.actionbar_back_imageview)!!
        title.text = getString(R.string.title_activity_search_a_friend)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener { v -> onBackClicked(v) }
        setupRecyclerView()
        // A "searchListJson" extra selects saved-results mode, with no keyword box and no paging.
        // Otherwise the filter extras are read and a first search with an empty keyword starts at
        // once.
        val searchListJson = intent.getStringExtra("searchListJson")
        if (searchListJson != null) {
            showSavedResults(searchListJson)
        } else {
            scrollPagingEnabled = true
            sports = intent.getIntegerArrayListExtra("sports")
            // A missing cityId extra defaults to 0.
            cityId = intent.getLongExtra("cityId", 0)
            binding.keywordInput.visibility = View.VISIBLE
            binding.searchButton.visibility = View.VISIBLE
            binding.searchButton.setOnClickListener { v -> onSearchClicked(v) }
            launchSearchTask(1, cityId, sports, keyword)
        }
        if (scrollPagingEnabled) {
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == 0) { // RecyclerView.SCROLL_STATE_IDLE
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                        val lastVisibleItem = layoutManager!!.findLastVisibleItemPosition()
                        // Loading starts once the last visible position is within 25 items of the
                        // end. For example, with 50 items, reaching position 25 qualifies. With no
                        // adapter the threshold is 0.
                        if (lastVisibleItem >= (recyclerView.adapter?.let { it.itemCount - 25 } ?: 0)) {
                            if (searchEmpty) {
                                // After an empty page, the end-of-data toast appears only when the
                                // very last item, at position itemCount - 1, is visible.
                                val tailTriggerPosition = recyclerView.adapter?.let { it.itemCount - 1 } ?: 0
                                if (lastVisibleItem >= tailTriggerPosition) {
                                    Toast.makeText(this@FriendSearchActivity,
                                        getString(R.string.msg_end_of_data), Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                if (loading) {
                                    return
                                }
                                // The flag is set and the page advanced before launching, so later
                                // idle events return early until the main-thread callback clears
                                // loading.
                                loading = true
                                pageIndex += 1
                                launchSearchTask(pageIndex, cityId, sports, keyword)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Hosts UserPageFragment inside SimpleFragmentActivity. The extras carry the fragment's
     * canonical class name as the page to show, plus the visited user's uuid and a shown-page
     * value of 1.
     */
    fun openFriendProfile(userUuid: String) {
        val bundle = Bundle()
        bundle.putString("KEY_VISIT_USER_UUID", userUuid)
        bundle.putInt("KEY_SHOWN_FRIEND_PAGE", 1)
        val intent = Intent(this, SimpleFragmentActivity::class.java)
        intent.putExtras(bundle)
        intent.putExtra("KEY_PAGE_NAME",
            UserPageFragment::class.java.canonicalName)
        startActivity(intent)
    }
}
