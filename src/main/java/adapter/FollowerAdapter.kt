/*
 * The rows of FollowerActivity: one user each, by alias (else name). On the followers tab a row
 * offers removing the follower; every row offers blocking the user. Taps go to the listener.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.joiisports.data.follower.SimpleUserInfo
import databinding.ItemFollowerBinding

class FollowerAdapter(
    private val context: Context,
    private var listener: OnItemInListClickListener?,
    private val users: ArrayList<SimpleUserInfo>
) : RecyclerView.Adapter<FollowerAdapter.ViewHolder>() {

    interface OnItemInListClickListener {
        fun onRemoveClicked(userInfo: SimpleUserInfo)
        fun onItemClicked(view: View?, position: Int, userInfo: SimpleUserInfo)
        fun onBlockClicked(userInfo: SimpleUserInfo)
    }

    /** True while the list shows the user's followers (who may be removed). */
    private var following = false

    fun setListViewOnItemInListClickListener(listener: OnItemInListClickListener) {
        this.listener = listener
    }

    fun setFollowing(following: Boolean) {
        this.following = following
    }

    fun clear() {
        users.clear()
    }

    fun addAll(list: List<SimpleUserInfo>) {
        users.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemFollowerBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users[position]
        holder.binding.tvUserName.text = user.userAlias.ifEmpty { user.userName }
        holder.binding.btnRemove.visibility = if (following) View.VISIBLE else View.GONE
        holder.binding.btnRemove.setOnClickListener { listener?.onRemoveClicked(user) }
        holder.binding.btnBlock.setOnClickListener { listener?.onBlockClicked(user) }
        holder.binding.root.setOnClickListener { listener?.onItemClicked(it, holder.bindingAdapterPosition, user) }
    }

    override fun getItemCount(): Int = users.size

    class ViewHolder(val binding: ItemFollowerBinding) : RecyclerView.ViewHolder(binding.root)
}
