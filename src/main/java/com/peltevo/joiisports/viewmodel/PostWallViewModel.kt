/*
 * Sends post-wall requests covering posts, messages, replies, likes, likers, followers, blocking
 * and reports. Every request method builds a new PostWallApi and makes one configuring call on it.
 * It then dispatches the request with callback(apiName): execute for plain requests, upload for
 * those that take a Context and an optional File. The returned ApiData pairs that name with the
 * api object, so callers can match callback results to the request that produced them. No api
 * object is reused between calls, and pageSize is the only state the methods share.
 */
package com.peltevo.joiisports.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.content.Context
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.retrofit.api.ChatAIApi
import com.peltevo.joiisports.retrofit.api.PostWallApi
import java.io.File

class PostWallViewModel : BaseViewModel()
{
    /**
     * Page size for the paged post lists. GetUserExerciseLikers and GetUserPostLikers take their
     * own pageSize parameter, which shadows this value of 50 inside those methods.
     */
    val pageSize = 50

    /**
     * Both msg and file are nullable and go unchanged to leaveMsgForJoiiTeam; because a Context
     * and File are involved, the request is sent with upload.
     */
    fun leaveMsg4JoiiTeam(context: Context, teamUuid:String, msg:String?, file: File?):ApiData
    {
        val postApi = PostWallApi()

        postApi.leaveMsgForJoiiTeam(context, teamUuid, msg, file)
        postApi.upload(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun GetJoiiTeamMsgList(teamUuid:String):ApiData
    {
        val postApi = PostWallApi()

        postApi.getJoiiTeamMsgList(teamUuid)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * Starts at page index 0 by default with 50 items per page; searchWord defaults to null and is
     * passed through as is.
     */
    fun getPublicPostList(pageIdx:Int = 0, searchWord:String? = null):ApiData
    {
        val postApi = PostWallApi()

        postApi.getPublicPostApi(pageIdx, pageSize, searchWord)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * Defaults pageIdx to 1, as getMyPost does, while the searchable lists default to 0.
     */
    fun getNewPost(pageIdx:Int = 1):ApiData
    {
        val postApi = PostWallApi()

        postApi.getNewPostApi(pageIdx, pageSize)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun getFriendListPost(pageIdx:Int = 0, searchWord: String? = null):ApiData
    {
        val postApi = PostWallApi()

        postApi.getFriendListPostApi(pageIdx, pageSize, searchWord)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * pageIdx comes first but has a default, so a caller that skips it must pass userUuid by name.
     */
    fun getUserOwnPostList(pageIdx:Int = 0, userUuid:String, searchWord: String? = null):ApiData
    {
        val postApi = PostWallApi()

        postApi.getUserOwnPostApi(pageIdx, pageSize, userUuid, searchWord)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun getMyPost(pageIdx:Int = 1):ApiData
    {
        val postApi = PostWallApi()

        postApi.getMyPostApi(pageIdx, pageSize)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun getUserPostByPostId(postId:Long):ApiData
    {
        val postApi = PostWallApi()

        postApi.getUserPostByIdApi(postId)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun DeleteUserPost(postId:Long):ApiData
    {
        val postApi = PostWallApi()

        postApi.deleteUserPost(postId)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun SwitchLike4User(userUuid:String):ApiData
    {
        val postApi = PostWallApi()

        postApi.switchLike(userUuid)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun RemoveFollower(followerUserUuid:String):ApiData
    {
        val postApi = PostWallApi()

        postApi.removeFollower(followerUserUuid)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * Follows the same pattern as leaveMsg4JoiiTeam: the Context and optional File go to the
     * configuring call, and the request is sent with upload.
     */
    fun LeaveMsgUserPost(context: Context, userPostId:Long, message:String, file: File?):ApiData
    {
        val postApi = PostWallApi()

        postApi.leaveMsgOnUserPost(context, userPostId, message, file)

        postApi.upload(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * Uploads a general post with an optional photo; when file is null the copy step is skipped
     * and the request goes out without a photo.
     */
    fun CreateUserPostForGeneralWithFile(context: Context, comment:String, privacyLevel:Int, file: File?):ApiData
    {
        val postApi = PostWallApi()
        // Before the upload, the photo is copied to a sibling path with ".jpg" replaced by
        // "_d.jpg", so /p/a.jpg becomes /p/a_d.jpg. The upload still sends the original file, and
        // the copy is not referenced again here.
        var photoFileDest:File?
        if(file!=null)
        {
            // String.replace swaps every occurrence, so ".jpg" appearing anywhere else in the path
            // changes there too.
            val dstFileStr = file.absolutePath.replace(".jpg", "_d.jpg")
            photoFileDest = File(dstFileStr)
            FileManager.restoreFile(file, photoFileDest)
        }
        postApi.createGeneralPostWithFile(context, comment, privacyLevel, file)

        postApi.upload(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * This variant has no Context or File and is sent with execute; its second argument is named
     * sort here, not privacyLevel.
     */
    fun CreateUserPostForGeneral(comment:String, sort:Int):ApiData
    {
        val postApi = PostWallApi()

        postApi.createGeneralPost(comment, sort)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * Uses the same copy-then-upload sequence as CreateUserPostForGeneralWithFile. postId may be
     * null, and deletePhoto defaults to false; both are handed unchanged to updateGeneralPost.
     */
    fun UpdateUserGeneralPost(context: Context, postId: Long?, comment: String, privacyLevel:Int, file: File?, deletePhoto:Boolean = false)
        :ApiData
    {
        val postApi = PostWallApi()
        var photoFileDest:File?
        if(file!=null)
        {
            val dstFileStr = file.absolutePath.replace(".jpg", "_d.jpg")
            photoFileDest = File(dstFileStr)
            FileManager.restoreFile(file, photoFileDest)
        }

        postApi.updateGeneralPost(context, postId, comment, privacyLevel, file, deletePhoto)

        postApi.upload(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun SetUserPostPrivacy(postId:Long, privacyLevel:Int):ApiData
    {
        val postApi = PostWallApi()

        postApi.setPostPrivacy(postId, privacyLevel)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun DeleteUserPostMsg(msgId:Long):ApiData
    {
        val postApi = PostWallApi()

        postApi.deleteUserPostMsg(msgId)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun GetUserPostMsgList(userPostId:Long):ApiData
    {
        val postApi = PostWallApi()

        postApi.getPostMsgList(userPostId)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * Paging here uses the caller's pageIndex and pageSize, not the class's 50.
     */
    fun GetUserExerciseLikers(exerciseId:Long, pageIndex:Int, pageSize:Int):ApiData
    {
        val postApi = PostWallApi()

        postApi.getExerciseLikers(exerciseId, pageIndex, pageSize)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun GetUserPostLikers(postId:Long, pageIndex:Int, pageSize:Int):ApiData
    {
        val postApi = PostWallApi()

        postApi.getPostLikers(postId, pageIndex, pageSize)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }
    /**
     * Returns at once without an ApiData. The coroutine launched on the main dispatcher calls
     * GetUserMsgReplyList2 after the delay and drops its ApiData, so results arrive only through
     * the callback.
     */
    fun GetUserMsgReplyList(msgSource:Int, msgId:Long)
    {
        CoroutineScope(Dispatchers.Main).launch()
        {
            // wait briefly before requesting the reply list
            delay(500)
            GetUserMsgReplyList2(msgSource, msgId)
        }
    }
    /**
     * Can be called directly to skip the delay and get the ApiData back; msgSource and msgId pass
     * unchanged to getMsgReplyList.
     */
    fun GetUserMsgReplyList2(msgSource:Int, msgId:Long):ApiData
    {
        val postApi = PostWallApi()

        postApi.getMsgReplyList(msgSource, msgId)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * source and msgId go to saveMsgReply in the same form as msgSource and msgId in
     * GetUserMsgReplyList2; an attachment makes this an upload.
     */
    fun SaveUserMsgReply(context: Context, source:Int, msgId:Long, reply:String, file: File?):ApiData
    {
        val postApi = PostWallApi()

        postApi.saveMsgReply(context, source, msgId, reply, file)
        postApi.upload(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun DeleteUserMsgReply(replyId:Long):ApiData
    {
        val postApi = PostWallApi()

        postApi.deleteMsgReply(replyId)
        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * The report payload is a SaveUserReportDto built by the caller and passed through unchanged.
     */
    fun ReportFromUser(reportData: SaveUserReportDto):ApiData
    {
        val postApi = PostWallApi()

        postApi.reportUser(reportData)

        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    /**
     * One method serves both values of toBlock; the flag and blockUserUuid go straight to
     * blockUser.
     */
    fun UserBlockAndUnBlock(toBlock: Boolean, blockUserUuid: String):ApiData
    {
        val postApi = PostWallApi()

        postApi.blockUser(toBlock, blockUserUuid )

        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun UserBlockAndUnBlockList():ApiData
    {
        val postApi = PostWallApi()

        postApi.getBlockList()

        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }

    fun sendMsgToAI(
        context: Context,
        msg:String,
        chanceOfRain:String? = null,
        temperature:String? = null,
        airQuality:String? = null,
        location:String? = null)
        :ApiData
    {
        val postApi = ChatAIApi()

        postApi.setupChatWithAI(
            context,
            msg,
            chanceOfRain,
            temperature,
            airQuality,
            location
            )

        postApi.execute(callback(postApi.apiName))

        return ApiData(postApi.apiName, postApi)
    }
}
