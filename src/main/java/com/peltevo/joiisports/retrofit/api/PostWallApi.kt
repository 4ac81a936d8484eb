/*
 * The post wall's requests (posts, messages, replies, likes, likers, followers, blocking and
 * reports) through PostWallService. Each builder method sets apiName and the paramMap; execute
 * sends them as a form, upload as a multipart form with the photo the builder was given (none
 * when it was null). The call is kept so cancel can stop it.
 */
package com.peltevo.joiisports.retrofit.api

import android.content.Context
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.viewmodel.SaveUserReportDto
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import service.PostWallService
import java.io.File

/**
 * Holds one post wall request at a time: each public builder goes through select, which swaps in a
 * new API name and a fresh set of parameters, and the caller then sends that state with execute,
 * or with upload when a photo is to go along. execute passes the JSON-encoded paramMap with the
 * post headers; upload sends the same text as a plain-text part next to an optional JPEG part and
 * passes no header map. Only the most recent Call is kept, so cancel reaches only the request sent
 * last.
 */
class PostWallApi : BaseApi() {
    private val service: PostWallService = retrofit.create(PostWallService::class.java)
    private var call: Call<Any>? = null
    /**
     * Set only by selectWithPhoto; select leaves it as it was, so an upload after a plain builder
     * still carries the photo of the last selectWithPhoto.
     */
    private var photo: File? = null

    override fun cancel() {
        call?.cancel()
    }

    /**
     * Clearing first keeps the keys of an earlier request out of this one, and null values are
     * dropped rather than sent: getPublicPostApi(0, 20, null) leaves only pageIdx 0 and pageSize
     * 20, with no searchWord key.
     */
    private fun select(name: String, vararg params: Pair<String, Any?>) {
        apiName = name
        paramMap.clear()
        for ((key, value) in params) if (value != null) paramMap[key] = value
    }

    /**
     * Runs select first, so the parameters are replaced even when file is null; a null file then
     * also clears any earlier photo.
     */
    private fun selectWithPhoto(name: String, file: File?, vararg params: Pair<String, Any?>) {
        select(name, *params)
        photo = file
    }

    fun execute(callback: Callback<Any>) {
        // paramMapStr encodes each paramMap value to its JSON text before encoding the map, so a
        // number such as pageIdx 0 goes out as the string "0".
        call = service.request(apiName, CrashApplication.currentUserId,
            HeaderUtil.getPostHeaders(CrashApplication.instance), paramMapStr).also { it.enqueue(callback) }
    }

    fun upload(callback: Callback<Any>) {
        // A photo whose file is missing on disk becomes no part at all, the same as a null photo;
        // any file that exists is labelled image/jpeg under the part name "photo" with the file's
        // own name.
        val part = photo?.takeIf { it.exists() }?.let {
            MultipartBody.Part.createFormData("photo", it.name, it.asRequestBody("image/jpeg".toMediaType()))
        }
        // Each send replaces call, so an earlier request still in flight can no longer be
        // cancelled through this object.
        call = service.upload(apiName, CrashApplication.currentUserId,
            paramMapStr.toRequestBody("text/plain".toMediaType()), part).also { it.enqueue(callback) }
    }

    fun leaveMsgForJoiiTeam(context: Context, teamUuid: String, msg: String?, file: File?) =
        selectWithPhoto("LeaveMsgForJoiiTeam", file, "teamUuid" to teamUuid, "msg" to msg)

    fun getJoiiTeamMsgList(teamUuid: String) = select("GetJoiiTeamMsgList", "teamUuid" to teamUuid)

    // the list calls go by the names PostWallActivity reads their answers under
    fun getPublicPostApi(pageIdx: Int, pageSize: Int, searchWord: String?) =
        select("getPublicPostList", "pageIdx" to pageIdx, "pageSize" to pageSize, "searchWord" to searchWord)

    fun getNewPostApi(pageIdx: Int, pageSize: Int) = select("GetWallPostList", "pageIdx" to pageIdx, "pageSize" to pageSize)

    fun getFriendListPostApi(pageIdx: Int, pageSize: Int, searchWord: String?) =
        select("getFriendListPost", "pageIdx" to pageIdx, "pageSize" to pageSize, "searchWord" to searchWord)

    fun getUserOwnPostApi(pageIdx: Int, pageSize: Int, userUuid: String, searchWord: String?) =
        select("getUserOwnPostList", "pageIdx" to pageIdx, "pageSize" to pageSize, "userUuid" to userUuid, "searchWord" to searchWord)

    fun getMyPostApi(pageIdx: Int, pageSize: Int) = select("GetMyPosts", "pageIdx" to pageIdx, "pageSize" to pageSize)

    fun getUserPostByIdApi(postId: Long) = select("GetUserPostByPostId", "postId" to postId)

    fun deleteUserPost(postId: Long) = select("DeleteUserPost", "postId" to postId)

    fun switchLike(userUuid: String) = select("SwitchLike4User", "userUuid" to userUuid)

    fun removeFollower(followerUserUuid: String) = select("RemoveFollower", "followerUserUuid" to followerUserUuid)

    fun leaveMsgOnUserPost(context: Context, userPostId: Long, message: String, file: File?) =
        selectWithPhoto("LeaveMsgUserPost", file, "userPostId" to userPostId, "message" to message)

    fun createGeneralPostWithFile(context: Context, comment: String, privacyLevel: Int, file: File?) =
        selectWithPhoto("CreateUserPostForGeneral", file, "comment" to comment, "privacyLevel" to privacyLevel)

    fun createGeneralPost(comment: String, privacyLevel: Int) =
        select("CreateUserPostForGeneral", "comment" to comment, "privacyLevel" to privacyLevel)

    /**
     * A null postId is dropped by select, so the update is sent without a postId key; deletePhoto
     * is a non-null Boolean and always goes.
     */
    fun updateGeneralPost(context: Context, postId: Long?, comment: String, privacyLevel: Int, file: File?, deletePhoto: Boolean) =
        selectWithPhoto("UpdateUserGeneralPost", file, "postId" to postId, "comment" to comment,
            "privacyLevel" to privacyLevel, "deletePhoto" to deletePhoto)

    fun setPostPrivacy(postId: Long, privacyLevel: Int) = select("SetUserPostPrivacy", "postId" to postId, "privacyLevel" to privacyLevel)

    fun deleteUserPostMsg(msgId: Long) = select("DeleteUserPostMsg", "msgId" to msgId)

    fun getPostMsgList(userPostId: Long) = select("GetUserPostMsgList", "userPostId" to userPostId)

    fun getExerciseLikers(exerciseId: Long, pageIndex: Int, pageSize: Int) =
        select("GetUserExerciseLikers", "exerciseId" to exerciseId, "pageIdx" to pageIndex, "pageSize" to pageSize)

    fun getPostLikers(postId: Long, pageIndex: Int, pageSize: Int) =
        select("GetUserPostLikers", "postId" to postId, "pageIdx" to pageIndex, "pageSize" to pageSize)

    fun getMsgReplyList(msgSource: Int, msgId: Long) = select("GetUserMsgReplyList", "msgSource" to msgSource, "msgId" to msgId)

    fun saveMsgReply(context: Context, source: Int, msgId: Long, reply: String, file: File?) =
        selectWithPhoto("SaveUserMsgReply", file, "msgSource" to source, "msgId" to msgId, "reply" to reply)

    fun deleteMsgReply(replyId: Long) = select("DeleteUserMsgReply", "replyId" to replyId)

    fun reportUser(reportData: SaveUserReportDto) = select("ReportFromUser", "reportSource" to reportData.reportSource,
        "reportTargetId" to reportData.reportTargetId, "reportReason" to reportData.reportReason, "comment" to reportData.comment)

    fun blockUser(toBlock: Boolean, blockUserUuid: String) =
        select("UserBlockAndUnBlock", "toBlock" to toBlock, "blockUserUuid" to blockUserUuid)

    /**
     * Passes no parameters, so select leaves paramMap empty and paramMapStr encodes an empty map.
     */
    fun getBlockList() = select("UserBlockAndUnBlockList")
}
