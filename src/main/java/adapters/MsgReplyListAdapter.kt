/*
 * The AI chat's message list: the user's messages, the AI's, and the AI's "..." row while a
 * reply is awaited. Tapping an AI message plays it aloud, or stops it when it plays (ItemListener).
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peltevo.healthcenter.enums.ReportSource
import com.peltevo.joiisports.R
import com.peltevo.joiisports.data.postwall.UserChatMsgViewApi
import exerciserecord.ChatAIMessageViewModel

class MsgReplyListAdapter(private val context: Context, private val items: ArrayList<ChatAIMessageViewModel>) :
    RecyclerView.Adapter<MsgReplyListAdapter.MessageHolder>() {

    interface ItemListener {
        fun onPlayMessage(message: String, chatAIMessageViewModel: ChatAIMessageViewModel, isPlay: Boolean)
        fun onScrollToBottom()
        fun onOpenPlanPage()
        fun onOpenSportPage()
        fun onAuthorClick(authorUuid: String?)
        fun onReport(type: ReportSource, postId: Long)
        fun onDeletePost(postId: Long)
        fun onUserClick(userUuid: String)
        fun onReplyDelete(postId: Long, replyId: Long)
        fun onPostLongClick(view: View, postId: Long, position: Int, postName: String)
        fun onPostMenuClick(view: View, postId: Long, position: Int, postName: String)
    }

    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each of the three row layouts must hold chatMessageText; the !! throws when a holder is
         * created from one that lacks it.
         */
        val text: TextView = view.findViewById<TextView>(R.id.chatMessageText)!!
    }

    private var listener: ItemListener? = null

    fun setListViewOnItemInListClickListener(listener: ItemListener) {
        this.listener = listener
    }

    /**
     * The adapter's own list is returned, not a copy.
     */
    fun getItems(): List<ChatAIMessageViewModel> = items

    fun clearMessages() {
        items.clear()
        notifyDataSetChanged()
    }

    /** Adds messages of the AI (isAI) or of the user; isLoading marks the AI's "..." row, which finishLoading removes. */
    fun addMessages(isAI: Boolean, messages: List<UserChatMsgViewApi>, isLoading: Boolean = false) {
        for (message in messages) {
            // A loading row is also marked as the AI's, so the "..." row takes the AI's side of
            // the chat, and getItemViewType then picks the waiting layout for it.
            items.add(ChatAIMessageViewModel(message, isAI || isLoading, isLoading))
        }
        notifyDataSetChanged()
        // After every batch the listener is asked to scroll down so the newest message shows.
        listener?.onScrollToBottom()
    }

    fun finishLoading() {
        // Only loading rows are dropped, and the list is redrawn only when at least one was there.
        if (items.removeAll { it.isLoading }) {
            notifyDataSetChanged()
        }
    }

    /**
     * The view type is the layout id itself, so onCreateViewHolder can inflate it directly.
     * Loading is checked first because a loading row is also marked as AI.
     */
    override fun getItemViewType(position: Int): Int = when {
        items[position].isLoading -> R.layout.item_chat_waiting
        items[position].isAI -> R.layout.item_chat_ai
        else -> R.layout.item_chat_user
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(LayoutInflater.from(context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.message.message
        holder.itemView.setOnClickListener {
            // Only a finished AI message responds. The listener gets the wanted state, the
            // opposite of isPlaying, and the row is then rebound so it shows whatever the listener
            // changed.
            if (item.isAI && !item.isLoading) {
                listener?.onPlayMessage(item.message.message, item, !item.isPlaying)
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
