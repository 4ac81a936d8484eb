/*
 * Shows the users who liked a post or exercise record, loaded from the server page by page, and
 * lets the viewer open a liker's profile or remove them as a friend. onCreate reads the post type,
 * id and like count from the intent, sets the titles, subscribes to the view model, builds the
 * list and requests page 1. Each result goes through observeResult to handleResource, which parses
 * the "dataList" JSON. showLikedUsers then remaps each liker into the request shape the adapter
 * takes, and buildFriendBriefs wraps it into a view. Scrolling near the end asks for the next
 * page, and isLoading, noMoreData and pageIndex together keep requests from repeating or running
 * past the end.
 */
package com.peltevo.joiisports5.activity

import databinding.ActivityRecordLikedUsersBinding
import friendbrief.FriendBriefView
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.enums.api.PostType
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.userinfo.ClientFriendRequestInfoApi
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserWithFrdInviteInfoApi
import com.peltevo.joiisports.resolver.CityResolver
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.serviceMediator.ServiceMediator
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.viewmodel.PostWallViewModel
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity
import com.peltevo.joiisports5.activity.user.UserPageFragment
import com.peltevo.joiisports5.adapter.FriendBriefAdapter
import helper.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.peltevo.joiisports.R
import status.ResourceStatus

class RecordLikedUsersActivity : SecurityBaseAppCompatActivity() {
    lateinit var binding: ActivityRecordLikedUsersBinding
    var postId: Long? = null
        private set
    private var likedUserNum = 0
    private var likersAdapter: FriendBriefAdapter? = null
    private var loadingDialog: Dialog? = null
    /**
     * Set to true when a scroll sends a page request, and cleared in showLikedUsers or when the
     * request fails, so a second request can't start while one is pending.
     */
    private var isLoading = false
    /**
     * Becomes true once a page comes back empty; after that, scrolling only shows the last-page
     * toast.
     */
    private var noMoreData = false
    var postType = PostType.USER_EXERCISE.code.toInt()
        private set
    /**
     * Pages are 1-based. onCreate loads page 1, and the scroll listener raises this value before
     * each later request.
     */
    private var pageIndex = 1

    private val postWallViewModel = PostWallViewModel()

    private fun dismissDialog() {
        loadingDialog?.dismiss()
    }

    // 转换成（FriendBriefView）Adapter能接受的类型，同时注册按钮事件
    private fun buildFriendBriefs(userList: List<ClientFriendRequestInfoApi>): ArrayList<FriendBriefView>{
        // The city hash is fetched once per call and shared by every view in this batch.
        val likers = ArrayList<FriendBriefView>()
        val cityResolver = CityResolver()
        val cityHash = cityResolver.getCityHash(this)
        for (user in userList) {
            val friendBriefView = FriendBriefView()
            friendBriefView.setFriendInfo(user)
            friendBriefView.setCityHash(cityHash)

            friendBriefView.setOnFriendBriefViewClickListener(object: FriendBriefView.FriendBriefClickListener {
                override fun onInviteClick(requestInfo: ClientFriendRequestInfoApi) { }
                override fun onProfileClick(visitUserInfo: ClientFriendRequestInfoApi) {
                    openVisitUser(visitUserInfo.userUuid) // 前往User Profile
                }

                override fun onRemoveClick(removeUserInfo: ClientFriendRequestInfoApi)
                {
                    // The id is captured now because the confirm callback runs later, after the
                    // user accepts the dialog.
                    val removeUserId = removeUserInfo.userUuid
                    AppUtils.showConfirmDialog(this@RecordLikedUsersActivity, getString(R.string.app_confirmation), getString(R.string.friendRemove_confirmMes), object: DialogCallback {
                        override fun finish(responsor: View) {
                            showDialog()

                            CoroutineScope(Dispatchers.IO).launch {
                                val resp = ServiceMediator.getInstance(this@RecordLikedUsersActivity).removeFriend(removeUserId)
                                CoroutineScope(Dispatchers.Main).launch {
                                    if (resp.isSuccess) {
                                        ToastHelper.showToast(this@RecordLikedUsersActivity, getString(R.string.friendRemoved))
                                        // A null userFriendRequestId is the flag the row reads to hide its
                                        // button. The whole list is redrawn because this handler doesn't track
                                        // the row's position.
                                        removeUserInfo.userFriendRequestId = null //modify flag to hide remove friend button
                                        binding.likedUsersList.adapter?.notifyDataSetChanged()
                                    }

                                    dismissDialog()
                                }
                            }
                        }
                    }, null)
                }
            })

            likers.add(friendBriefView)
        }
        return likers
    }

    private fun setupRecyclerView() {

        if (binding.likedUsersList != null) {
            binding.likedUsersList.run { layoutManager = LinearLayoutManager(this.context) }
        }

        // The adapter starts empty; showLikedUsers fills it once each page arrives.
        likersAdapter = FriendBriefAdapter(this, ArrayList())
        binding.likedUsersList.run { adapter = likersAdapter }

        binding.likedUsersList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Check if the list is scrolled close to its end
                    if (lastItemPosition >= (recyclerView.adapter?.itemCount?.minus(25) ?: 0)) {
                        if (noMoreData) {
                            // The toast appears only when the very last row is visible, for
                            // example position 29 of 30 items.
                            if (lastItemPosition >= (recyclerView.adapter?.itemCount?.minus(1) ?: 0)) {
                                ToastHelper.showToast(this@RecordLikedUsersActivity, getString(R.string.alreadyBeenToLastPage))
                            }
                            return
                        }
                        if (!isLoading) {
                            // about to scroll to bottom
                            isLoading = true
                            ToastHelper.showToast(this@RecordLikedUsersActivity, getString(R.string.box_loading_content))

                            // request the next page
                            val newPageIdx = pageIndex + 1
                            // newPageIdx and pageIndex hold the same value; the first scroll
                            // request asks for page 2.
                            pageIndex += 1
                            // postId is set in onCreate before this listener exists, so the `!!`
                            // holds for any scroll event.
                            loadLikers(postType, postId!!, newPageIdx)
                        }
                    }
                }
            }

        })
    }

    private fun observeResult() {
        postWallViewModel.result.observe(this) {resource ->
            handleResource(resource) }
    }

    private fun handleResource(resource: Resource<*>) {
        // The loading dialog is closed for every status, including failures, which also release
        // a pending next-page request so it can be asked for again.
        dismissDialog()

        when (resource.status) {
            ResourceStatus.SUCCESS -> {

                when (resource.apiName) {
                    "GetUserPostLikers", "GetUserExerciseLikers" -> {
                        val type = object : TypeToken<ArrayList<ClientSimpleUserWithFrdInviteInfoApi>>() {}.type
                        val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                        val apiResp = resource.data!! as APIResponseWithData
                        val friendJSONStr = apiResp.dataMap["dataList"] as String?
                        val likers: ArrayList<ClientSimpleUserWithFrdInviteInfoApi> = gson.fromJson<ArrayList<ClientSimpleUserWithFrdInviteInfoApi>>(friendJSONStr, type)!!
                        showLikedUsers(likers)
                    }
                }
            }
            else -> {
                if (isLoading) {
                    pageIndex -= 1
                    isLoading = false
                }
            }
        }
    }

    private fun showDialog() {
        // The dialog is built once and reused. It can't be cancelled, so it stays up until the
        // code dismisses it.
        if (loadingDialog == null) {
            loadingDialog = Dialog(this, R.style.loading_dialog_style)
            loadingDialog?.setContentView(R.layout.loading_dialog)
            loadingDialog?.setCancelable(false)
            loadingDialog?.setCanceledOnTouchOutside(false)
            (loadingDialog?.findViewById<View>(R.id.loading_hint) as TextView).text = resources.getString(R.string.box_loading_content)
        }

        // This check keeps an already visible dialog from being shown again.
        if (loadingDialog?.isShowing == true) return
        loadingDialog?.show()
    }

    private fun showLikedUsers(userLikeList: ArrayList<ClientSimpleUserWithFrdInviteInfoApi>) {
        if (userLikeList == null || userLikeList.size == 0) {
            // An empty page marks the end of the data. The method still runs to the end so that
            // isLoading is reset.
            noMoreData = true
        }
        val userList = ArrayList<ClientFriendRequestInfoApi>()
        for (user in userLikeList) {
            val friendRequestInfoApi = ClientFriendRequestInfoApi()
            // Remap ClientSimpleUserWithFrdInviteInfoApi to ClientFriendRequestInfoApi
            friendRequestInfoApi.userUuid = user.userUuid
            friendRequestInfoApi.userAlias = user.userAlias
            friendRequestInfoApi.coverPhotoFileName = user.coverPhotoFileName
            friendRequestInfoApi.residenceCityId = user.residenceCityId
            friendRequestInfoApi.isUserSearchable = user.isUserSearchable
            friendRequestInfoApi.favoriteExerciseIds = user.favoriteExerciseIds
            friendRequestInfoApi.likeCnt = user.likeCnt
            friendRequestInfoApi.level = user.level
            friendRequestInfoApi.expertiseIds = user.expertiseIds
            friendRequestInfoApi.medals = user.medals
            friendRequestInfoApi.hasExerciseHabitSubscribed = user.hasExerciseHabitSubscribed
            friendRequestInfoApi.hasPremium = user.hasPremium
            // show the invite button only for users who are neither friends, invited, inviting nor oneself
            if (!user.isFriend &&
                !user.isBeingInvited && !user.isInviting &&
                GlobalPojoFunction.getProfile(this@RecordLikedUsersActivity).getuId() != user.userUuid
            ) {
                // Only these users get a non-null userFriendRequestId, which the row reads as its
                // button flag. The remove handler in buildFriendBriefs later clears it.
                friendRequestInfoApi.userFriendRequestId = 1L
            }
            userList.add(friendRequestInfoApi)
        }

        val likers = buildFriendBriefs(userList)

        // An empty page leaves the adapter's current items as they are.
        if (userList.size > 0) {
            likersAdapter?.run {
                setItems(likers)
                notifyDataSetChanged()
            }
        }

        isLoading = false
        dismissDialog()
    }


    fun loadLikers(postType: Int, postId: Long, pageIdx: Int) {
        // The page size is fixed at 10, and every type other than USER_EXERCISE uses the
        // post-likers request.
        if (postType == PostType.USER_EXERCISE.code) {
            postWallViewModel.GetUserExerciseLikers(postId, pageIdx, 10)
        } else if (postType == PostType.GENERAL_DISCUSSION.code) {
            postWallViewModel.GetUserPostLikers(postId, pageIdx, 10)
        } else {
            postWallViewModel.GetUserPostLikers(postId, pageIdx, 10)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_record_liked_users)

        val actionText = binding.root.findViewById<RelativeLayout>(R.id.tool_bar)!!.findViewById<TextView>(R.id.actionItem)!!
        val returnButton = binding.root.findViewById<RelativeLayout>(R.id.tool_bar)!!.findViewById<ImageView>(R.id.goBack)!!

        returnButton.visibility = View.VISIBLE
        returnButton.setOnClickListener {
            this@RecordLikedUsersActivity.finish()
        }

        // The dialog opened here for the first page is closed in handleResource once a result
        // arrives.
        showDialog()

        postType = intent.getIntExtra("postType", PostType.USER_EXERCISE.code.toInt())
        // An exercise id arrives as a string and is parsed to Long; a non-numeric string makes
        // toLong throw. Otherwise "userPostId" is read, with -1 when it is missing.
        postId = if (intent.getStringExtra("userExerciseId") != null)
            intent.getStringExtra("userExerciseId")!!.toLong() //user exercise
        else
            intent.getLongExtra("userPostId", -1) //user post

        // The count is used only as the format argument of the title.
        likedUserNum = intent.getIntExtra("recordLikedUserNum", 0)
        val titleStr = if (postType == PostType.USER_EXERCISE.code) {
            getString(R.string.relatedUserPostLike, likedUserNum)
        } else if (postType == PostType.GENERAL_DISCUSSION.code) {
            getString(2131954726, likedUserNum)
        } else {
            getString(R.string.relatedUserPostLike, likedUserNum)
        }
        binding.titleText.text = titleStr

        val actionStr = if (postType == PostType.USER_EXERCISE.code) {
            getString(2131954896)
        } else if (postType == PostType.GENERAL_DISCUSSION.code) {
            getString(2131954727)
        } else {
            getString(2131954896)
        }
        actionText.text = actionStr

        // The observer and the adapter are set up before the first request, so its result has
        // somewhere to go.
        observeResult()

        setupRecyclerView()

        loadLikers(postType, postId!!, 1)
    }


    /**
     * Opens the profile page of the given user.
     * @param visitUserUuid the user's unique identifier
     */
    fun openVisitUser(visitUserUuid: String) {
        val b = Bundle()
        b.putString("KEY_VISIT_USER_UUID", visitUserUuid)
        // The profile opens inside SimpleFragmentActivity, and the fragment to show is named by
        // its canonical class name under KEY_PAGE_NAME.
        b.putInt("KEY_SHOWN_FRIEND_PAGE", 1)

        val gotoActIntent = Intent(this, SimpleFragmentActivity::class.java)
        gotoActIntent.putExtras(b)
        gotoActIntent.putExtra("KEY_PAGE_NAME", UserPageFragment::class.java.canonicalName)
        startActivity(gotoActIntent)

    }
}
