/*
 * The post wall's rows (PostWallActivity): one post each, with its author and follow button, its
 * text and first hashtag, the first photo of an exercise post, its like and message counts and a
 * menu (delete and privacy for one's own post, report and block for another's). Taps go to the
 * ItemListener: the row itself is itemType 0, the author 1, the photo 2, the messages 3, the likes
 * 4 (PostWallActivity.onItemClicked).
 */
package postwall

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.peltevo.healthcenter.enums.ReportSource
import com.peltevo.healthcenter.enums.api.PostType
import com.peltevo.healthcenter.enums.api.UserPostPrivacyPublicity
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.postwall.UserPost
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.pojo.RecordPhotoInfo
import com.peltevo.joiisports.serviceMediator.ServiceMediator
import databinding.ItemPostRecordBinding

class PostWallAdapter(
    private val context: Context,
    private var listener: ItemListener,
    private val posts: ArrayList<UserPost>
) : RecyclerView.Adapter<PostWallAdapter.PostHolder>() {

    interface ItemListener {
        fun onItemClicked(view: View?, position: Int, itemType: Int, userPost: UserPost)
        fun onFollowClicked(userUuid: String, postion: Int, isFollowed: Int)
        fun onDeletePost(id: Long)
        fun onPostPrivacyChanged(exerciseId: Long?, postId: Long, privacyLevel: Int)
        fun showReportDialog(reportSource: ReportSource, postId: Long)
        fun onBlockUser(userUuid: String?)
        fun onKeywordSelected(tag: String)
        fun onDataChanged()
        fun openJoiiPlanTab()
        fun openJoiiGymTab()
    }

    class PostHolder(val binding: ItemPostRecordBinding) : RecyclerView.ViewHolder(binding.root)

    /** Exercise id (as text) to that record's photos; set once a page's photos are fetched. */
    private var photoMap: Map<String, ArrayList<RecordPhotoInfo>> = HashMap()

    fun setListViewOnItemInListClickListener(listener: ItemListener) {
        this.listener = listener
    }

    fun getItems(): ArrayList<UserPost> = posts

    fun getPostList(): ArrayList<UserPost> = posts

    fun getPost(position: Int): UserPost = posts[position]

    fun clearItems() {
        posts.clear()
    }

    fun addItems(items: List<UserPost>) {
        posts.addAll(items)
        listener.onDataChanged()
    }

    /** May be called off the main thread; the rows are redrawn on it. */
    fun setPhotoMap(map: Map<String, ArrayList<RecordPhotoInfo>>) {
        Handler(Looper.getMainLooper()).post {
            photoMap = map
            notifyDataSetChanged()
        }
    }

    /** The rows play no video here, so there is nothing to stop before a detail screen opens. */
    fun stopPlayback() {}

    override fun getItemCount(): Int = posts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostHolder =
        PostHolder(ItemPostRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PostHolder, position: Int) {
        val post = posts[position]
        val b = holder.binding
        val author = post.author
        val isOwn = author != null && author.userUuid == GlobalPojoFunction.getProfile(context).getuId()
        b.authorName.text = author?.userAlias ?: ""
        b.commentText.text = post.comment
        val tag = Regex("#(\\S+)").find(post.comment)?.groupValues?.get(1)
        b.tagText.visibility = if (tag != null) View.VISIBLE else View.GONE
        b.tagText.text = if (tag != null) "#$tag" else ""
        b.tagText.setOnClickListener { if (tag != null) listener.onKeywordSelected(tag) }
        val stats = post.socialDataStatistics
        b.likeText.text = context.getString(R.string.post_wall_like_count, stats?.likeCnt ?: 0)
        b.msgText.text = context.getString(R.string.post_wall_message_count, stats?.msgCnt ?: 0)
        b.followButton.visibility = if (isOwn || author == null) View.GONE else View.VISIBLE
        b.followButton.setText(if (post.isFollowed == 0) R.string.post_wall_follow else R.string.post_wall_unfollow)
        b.followButton.setOnClickListener { listener.onFollowClicked(author!!.userUuid, holder.bindingAdapterPosition, post.isFollowed) }
        val photo = post.postTargetInfo?.userExerciseId?.let { photoMap[it.toString()]?.firstOrNull() }
        if (photo?.imgFileName != null) {
            b.recordPhoto.visibility = View.VISIBLE
            Glide.with(context).load(ServiceMediator.getInstance(context).imageBaseUrl + "/photo/" + photo.imgFileName).into(b.recordPhoto)
        } else {
            b.recordPhoto.visibility = View.GONE
        }
        b.root.setOnClickListener { listener.onItemClicked(it, holder.bindingAdapterPosition, 0, post) }
        b.authorName.setOnClickListener { listener.onItemClicked(it, holder.bindingAdapterPosition, 1, post) }
        b.recordPhoto.setOnClickListener { listener.onItemClicked(it, holder.bindingAdapterPosition, 2, post) }
        b.msgText.setOnClickListener { listener.onItemClicked(it, holder.bindingAdapterPosition, 3, post) }
        b.likeText.setOnClickListener { listener.onItemClicked(it, holder.bindingAdapterPosition, 4, post) }
        b.moreButton.setOnClickListener { showMenu(it, post, isOwn) }
    }

    private fun showMenu(anchor: View, post: UserPost, isOwn: Boolean) {
        val menu = PopupMenu(context, anchor)
        if (isOwn) {
            menu.menu.add(0, 1, 0, R.string.delete)
            menu.menu.add(0, 2, 1, R.string.post_wall_privacy)
        } else {
            menu.menu.add(0, 3, 0, R.string.post_wall_report)
            menu.menu.add(0, 4, 1, R.string.post_wall_block)
        }
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                1 -> listener.onDeletePost(post.userPostId)
                2 -> choosePrivacy(post)
                3 -> listener.showReportDialog(
                    if (post.postType == PostType.USER_EXERCISE.code) ReportSource.USER_EXERCISE else ReportSource.USER_POST,
                    post.userPostId)
                4 -> listener.onBlockUser(post.author?.userUuid)
            }
            true
        }
        menu.show()
    }

    private fun choosePrivacy(post: UserPost) {
        val levels = UserPostPrivacyPublicity.values()
        AlertDialog.Builder(context)
            .setItems(levels.map { it.name }.toTypedArray()) { _, which ->
                listener.onPostPrivacyChanged(post.postTargetInfo?.userExerciseId, post.userPostId, levels[which].code)
            }
            .show()
    }
}
