/*
 * The follower lists FollowerViewModel pages through: the users who follow the signed-in user and
 * the users they follow, one server page each call, as the raw reply the view model decodes.
 */
package repository

import android.content.Context
import com.peltevo.joiisports.retrofit.api.FollowerApi
import okhttp3.ResponseBody
import retrofit2.Response

class FollowerRepository(private val context: Context) {
    suspend fun getFollowerList(pageIdx: Int, pageSize: Int): Response<ResponseBody> = FollowerApi().fetchFollowers(pageIdx, pageSize)

    suspend fun getFollowingList(pageIdx: Int, pageSize: Int): Response<ResponseBody> = FollowerApi().fetchFollowing(pageIdx, pageSize)
}
