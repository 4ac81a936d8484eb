/*
 * Lists users from a paged user search filtered by city, sports, phone, keyword and team, and lets
 * the viewer invite each one to a team, delete them as a friend, or open their profile. onCreate
 * reads the filters from intent extras, sets up the list and the search button, and loads page 1;
 * scrolling near the end asks for more pages. searchFriendsPage runs the search on the IO
 * dispatcher, turns the results into ClientFriendRequestInfoApi objects, wraps each in a
 * FriendBriefView through buildFriendBriefs, and appends them to the adapter on the main
 * dispatcher. pageIndex, loading and endReached are shared by the scroll listener, the search
 * button and that background work, and one reused loading dialog covers each request.
 */
package com.peltevo.joiisports5.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.manager.TeamManager
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.userinfo.ClientFriendRequestInfoApi
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi
import com.peltevo.joiisports.resolver.CityResolver
import com.peltevo.joiisports.serviceMediator.ServiceMediator
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.R
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity
import com.peltevo.joiisports5.activity.user.UserPageFragment
import com.peltevo.joiisports5.adapter.FriendBriefAdapter
import helper.ToastHelper
import databinding.ActivityFriendSearchBinding
import friendbrief.FriendBriefView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class  TeamFriendSearchActivity : SecurityBaseAppCompatActivity() {

    lateinit var binding: ActivityFriendSearchBinding
    /**
     * One-based page number sent to searchUserInfo; the scroll listener raises it and
     * resetSearchState sets it back to 1.
     */
    private var pageIndex = 1
    /**
     * True while a scroll-triggered page request is running; it blocks further scroll loads and
     * the search button, and the main-thread half of searchFriendsPage clears it.
     */
    private var loading = false
    /**
     * Set once a page comes back empty; after that, scrolling no longer raises pageIndex.
     */
    private var endReached = false
    private var adapter: FriendBriefAdapter? = null
    private var loadingDialog: Dialog? = null
    /**
     * Search filters read from intent extras in onCreate. cityId falls back to 0 and the others
     * stay null when absent; keyword is only set by the search button.
     */
    var cityId: Long = 0
        private set
    var phone: String? = null
        private set
    var teamUuid: String? = null
        private set
    var sports: List<Int>? = null
        private set
    var keyword: String? = null
        private set

    /**
     * Sets paging back to a fresh first page and empties the list, so that a new keyword search
     * replaces the old results instead of adding to them.
     */
    private fun resetSearchState() {
        pageIndex = 1
        loading = false
        endReached = false
        adapter?.clearItems()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Wraps each request entry in a FriendBriefView that carries the city names from CityResolver
     * and a click listener. Profile clicks open the user's profile. Invite and delete clicks first
     * ask for confirmation, then call the server and show the result as a toast.
     */
    private fun buildFriendBriefs(friendList: List<ClientFriendRequestInfoApi>): ArrayList<FriendBriefView> {
        val briefList = ArrayList<FriendBriefView>()
        val cityHash = CityResolver().getCityHash(this)
        for (friend in friendList) {
            val friendBriefView = FriendBriefView()
            friendBriefView.setFriendInfo(friend)
            friendBriefView.setCityHash(cityHash)
            friendBriefView.setOnFriendBriefViewClickListener(object: FriendBriefView.FriendBriefClickListener {
                override fun onProfileClick(clientSimpleUserWithFrdInviteInfoApi: ClientFriendRequestInfoApi) {
                    val userUuid = clientSimpleUserWithFrdInviteInfoApi.userUuid
                    // userUuid is asserted non-null here, so an entry without a uuid throws when
                    // its profile is tapped.
                    openFriendProfile(userUuid!!)
                }

                override fun onInviteClick(clientSimpleUserWithFrdInviteInfoApi: ClientFriendRequestInfoApi) {
                    AppUtils.showConfirmDialog(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.getString(R.string.reminder), this@TeamFriendSearchActivity.getString(
                            R.string.confirm_invite_friend), object : DialogCallback {
                        override fun finish(view: View) {
                            // The dialog stays up while inviteFriend runs on the IO dispatcher and
                            // is hidden after the list refresh below.
                            showLoadingDialog()
                            val userUuid = clientSimpleUserWithFrdInviteInfoApi.userUuid
                            val teamManager = TeamManager.getInstance()
                            CoroutineScope(Dispatchers.IO).launch {
                                val response = teamManager.inviteFriend(this@TeamFriendSearchActivity, teamUuid, userUuid)
                                CoroutineScope(Dispatchers.Main).launch {
                                    if (response.isSuccess) {
                                        ToastHelper.showToast(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.getString (R.string
                                                .action_success))
                                    }else {
                                        // Each known team error code maps to its own message; any other
                                        // code shows the generic error text with response.errorUuid
                                        // appended, so the failure can be traced.
                                        when (response.errorCode) {
                                            ErrorCode.JOIITEAM_NOT_LEADER -> ToastHelper.showToast(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.getString (R.string
                                                    .error_not_have_permission))
                                            ErrorCode.USER_NOT_EXIST -> ToastHelper.showToast(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.getString (R.string
                                                    .error_user_does_not_exist))
                                            ErrorCode.JOIITEAM_DUPLICATE_INVITATION -> ToastHelper.showToast(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.getString (R.string
                                                    .error_duplicated_invitation_joinTeam))
                                            ErrorCode.JOIITEAM_ALREADY_MEMBER -> ToastHelper.showToast(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.getString (R.string
                                                    .error_is_already_member))
                                            ErrorCode.PRIVATE_TEAM_JOIN_LIMITATION -> ToastHelper.showToast(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.getString (R.string
                                                    .action_reach_team_joinable_limit))
                                            ErrorCode.PUBLIC_TEAM_JOIN_LIMITATION -> ToastHelper.showToast(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.getString (R.string
                                                    .error_exceeds_public_team_joinable_limit))
                                            else -> ToastHelper.showToast(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.resources.getString(R.string
                                                    .error_has_occurred) + response.errorUuid)
                                        }
                                    }
                                    // Runs whether or not the invite succeeded: clearing
                                    // userFriendRequestId and redrawing the list changes how this entry is
                                    // shown.
                                    clientSimpleUserWithFrdInviteInfoApi.userFriendRequestId = null
                                    binding.recyclerView.adapter?.notifyDataSetChanged()
                                    hideLoadingDialog()
                                }
                            }
                        }
                    }, null)
                }

                override fun onRemoveClick(clientSimpleUserWithFrdInviteInfoApi: ClientFriendRequestInfoApi) {
                    val userUuid = clientSimpleUserWithFrdInviteInfoApi.userUuid
                    AppUtils.showConfirmDialog(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity.getString(R.string.reminder), this@TeamFriendSearchActivity.getString(
                            R.string.confirm_delete_friend), object : DialogCallback {
                        override fun finish(view: View) {
                            showLoadingDialog()
                            // removeFriend runs on the IO dispatcher; only success shows a toast
                            // and clears the entry, a failed delete gives no message.
                            CoroutineScope(Dispatchers.IO).launch {
                                val response = ServiceMediator.getInstance(this@TeamFriendSearchActivity).removeFriend(userUuid)
                                CoroutineScope(Dispatchers.Main).launch {
                                    if (response.isSuccess) {
                                        ToastHelper.showToast(this@TeamFriendSearchActivity, this@TeamFriendSearchActivity
                                                .getString(R.string.action_success))
                                        clientSimpleUserWithFrdInviteInfoApi.userFriendRequestId = null
                                        binding.recyclerView.adapter?.notifyDataSetChanged()
                                    }
                                    hideLoadingDialog()
                                }
                            }
                        }
                    }, null)
                }
            })
            briefList.add(friendBriefView)
        }
        return briefList
    }

    /**
     * Fetches one page of 50 users and appends it to the list. The method parameters, not the
     * fields, choose the page and filters, so callers pass the current field values. The loading
     * dialog is shown first and hidden once the main-thread step finishes.
     */
    private fun searchFriendsPage(pageIndex: Int, cityId: Long, sportIds: List<Int>?, phone: String?, keyword: String?, teamUuid: String?) {
        showLoadingDialog()
        CoroutineScope(Dispatchers.IO).launch {
            val friendList: List<ClientSimpleUserInfoApi> = ServiceMediator().searchUserInfo(cityId, sportIds, phone, teamUuid, keyword, pageIndex, 50)
            // Only an empty page marks the end. A short page, for example 30 of 50, leaves
            // endReached false, so the next scroll asks for one more page.
            if (friendList.isEmpty()) {
                endReached = true
            }
            val clientFriendRequestInfoApiList = ArrayList<ClientFriendRequestInfoApi>()
            for (client in friendList) {
                val clientFriendRequestInfoApi = ClientFriendRequestInfoApi()
                clientFriendRequestInfoApi.userUuid = client.userUuid
                clientFriendRequestInfoApi.userAlias = client.userAlias
                clientFriendRequestInfoApi.coverPhotoFileName = client.coverPhotoFileName
                clientFriendRequestInfoApi.residenceCityId = client.residenceCityId
                clientFriendRequestInfoApi.isUserSearchable = client.isUserSearchable
                clientFriendRequestInfoApi.favoriteExerciseIds = client.favoriteExerciseIds
                clientFriendRequestInfoApi.likeCnt = client.likeCnt
                clientFriendRequestInfoApi.level = client.level
                clientFriendRequestInfoApi.expertiseIds = client.expertiseIds
                clientFriendRequestInfoApi.medals = client.medals
                clientFriendRequestInfoApi.hasExerciseHabitSubscribed = client.hasExerciseHabitSubscribed
                clientFriendRequestInfoApi.hasPremium = client.hasPremium
                // Every result except the signed-in user's own entry gets a non-null
                // userFriendRequestId; the invite and delete handlers clear it later.
                val profile = GlobalPojoFunction.getProfile(this@TeamFriendSearchActivity)
                if (profile.getuId() != client.userUuid) {
                    clientFriendRequestInfoApi.userFriendRequestId = 1L
                }
                clientFriendRequestInfoApiList.add(clientFriendRequestInfoApi)
            }
            buildFriendBriefs(clientFriendRequestInfoApiList)
            // firstItems is the list that gets shown; the views must be built before switching to
            // the main dispatcher, which only touches the adapter.
            val firstItems = buildFriendBriefs(clientFriendRequestInfoApiList)
            CoroutineScope(Dispatchers.Main).launch {
                // An empty page adds nothing, but the step still runs so that loading is reset and
                // the dialog is hidden.
                if (clientFriendRequestInfoApiList.size > 0) {
                    adapter?.let {
                        it.addItems(firstItems)
                        it.notifyDataSetChanged()
                    }
                }
                loading = false
                hideLoadingDialog()
            }
        }
    }




    /**
     * Sets a vertical linear layout with dividers, then attaches an adapter with an empty starting
     * list, which searchFriendsPage fills through addItems.
     */
    private fun setupRecyclerView() {
        if (binding.recyclerView != null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
            binding.recyclerView.addItemDecoration(DividerItemDecoration(binding.recyclerView.context, LinearLayoutManager.VERTICAL))
        }
        adapter = FriendBriefAdapter(this, ArrayList(), true)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Builds the dialog once, then reuses it for every request. It cannot be cancelled by back
     * press or outside touch, so the user cannot dismiss it while a request is running.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = Dialog(this,
                    R.style.AppDialogTheme)
            loadingDialog!!.setContentView(R.layout
                    .dialog_loading)
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setCanceledOnTouchOutside(false)
            (loadingDialog!!.findViewById<TextView>(R.id.tips)
                    as TextView).text = resources.getString(R.string.loading_data)
        }
        // Needed because the search button shows the dialog before searchFriendsPage calls this
        // again; without the check it would call show on a dialog that is already showing.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }
        loadingDialog!!.show()
    }

    /**
     * The order matters: the adapter must exist before the first searchFriendsPage call adds items
     * to it, and the intent filters must be read before that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_friend_search) as ActivityFriendSearchBinding
        val actionLabel = binding.root.findViewById<RelativeLayout>(R.id
                .actionbar)!!.findViewById<TextView>(R.id.actionbar_title)!!
        val backBtn = binding.root.findViewById<RelativeLayout>(R.id
                .actionbar)!!.findViewById<ImageView>(R.id.actionbar_back_imageview)!!

        actionLabel.text =getString(R.string.action_invite_friend)
        backBtn.visibility = View.VISIBLE
        backBtn.setOnClickListener { finish() }

        setupRecyclerView()

        phone = intent.getStringExtra("phone")
        sports = intent.getIntegerArrayListExtra("sports")
        cityId = intent.getLongExtra("cityId", 0)
        teamUuid = intent.getStringExtra("teamUuid")

        // The search box and button appear only when no phone number was passed; with a phone the
        // list shows just that phone search.
        if (phone == null) {
            binding.keywordInput.visibility = View.VISIBLE
            binding.searchButton.visibility = View.VISIBLE
        }

        binding.searchButton.setOnClickListener {
            // isFastClick drops repeated taps, and loading blocks a new search while a scroll page
            // is still loading.
            if (ToastHelper.isFastClick() || loading) {
                return@setOnClickListener
            }
            // The dialog covers the 500 ms wait, and stopScroll halts any fling so it cannot start
            // a scroll load in the meantime.
            showLoadingDialog()
            binding.recyclerView.stopScroll()
            // After the delay, resetSearchState empties the list and sets pageIndex to 1, and the
            // current text becomes keyword for this search and for later scroll pages.
            Handler().postDelayed({
                resetSearchState()
                keyword = binding.keywordInput.text.toString()
                searchFriendsPage(1, cityId, sports, phone, keyword, teamUuid)
            }, 500)
        }
        // The first load has keyword still null, so it uses only the intent filters.
        searchFriendsPage(1, cityId, sports, phone, keyword,teamUuid)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checks only when scrolling comes to rest (state 0, idle), not during drag or
                // fling.
                if (newState == 0) {
                    val pastVisibleItems = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Request more once the list is scrolled to within 25 items of its end
                    if (pastVisibleItems >= if (recyclerView.adapter != null) recyclerView.adapter!!.itemCount - 25 else 0) {
                        // With 100 items loaded, the 25-item rule starts a load once the last
                        // visible position is 75 or more. This check shows the no-more-data toast
                        // only when position 99, the last item, is visible.
                        if (endReached) {
                            if (pastVisibleItems >= if (recyclerView.adapter != null) recyclerView.adapter!!.itemCount - 1 else 0) {
                                ToastHelper.showToast(this@TeamFriendSearchActivity, getString(
                                        R.string.no_more_data))
                            }
                        } else {
                            // A request that is still running keeps its page, so reaching the end
                            // again before it finishes does not skip a page.
                            if (loading) {
                                return
                            }
                            loading = true
                            pageIndex++
                            searchFriendsPage(pageIndex, cityId, sports, phone, keyword,teamUuid)
                        }
                    }
                }
            }
        })
    }

    /**
     * Opens another user's profile by hosting UserPageFragment inside SimpleFragmentActivity,
     * passing the visited user's uuid and a shown-friend-page value of 1 as fragment arguments.
     */
    fun openFriendProfile(userUuid: String){
        val clz = UserPageFragment::class.java
        val args = Bundle()
        args.putString("KEY_VISIT_USER_UUID", userUuid)
        args.putInt("KEY_SHOWN_FRIEND_PAGE", 1)
        val intent = Intent(this, SimpleFragmentActivity::class.java)
        intent.putExtras(args)
        // SimpleFragmentActivity gets the fragment class's canonical name under KEY_PAGE_NAME,
        // alongside the argument bundle added as extras above.
        intent.putExtra("KEY_PAGE_NAME", clz.canonicalName)
        startActivity(intent)
    }
}
