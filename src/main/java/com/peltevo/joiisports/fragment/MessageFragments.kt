/*
 * The messages page MessageActivity shows: the notices kept in the MessageNotify table
 * (MessageViewModel), newest first, unread ones in bold. Once listed, the unread ones are marked
 * read.
 */
package com.peltevo.joiisports.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peltevo.joiisports.R
import com.peltevo.joiisports.pojo.Notify
import com.peltevo.joiisports5.data.Message.viewmodel.MessageViewModel
import java.util.Date

class MessageFragments : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = MessageFragments()
    }

    private val messageViewModel = MessageViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_messages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val messages = messageViewModel.getMessages(context)
        val list = view.requireViewById<ListView>(R.id.lv_messages)
        list.emptyView = view.requireViewById(R.id.tv_no_message)
        list.adapter = object : ArrayAdapter<Notify>(context, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent)
                val notify = messages[position]
                val title = row.requireViewById<TextView>(android.R.id.text1)
                title.text = listOfNotNull(notify.eventTypeId?.name, notify.sender).joinToString(" · ")
                title.setTypeface(null, if (notify.isRead == true) Typeface.NORMAL else Typeface.BOLD)
                row.requireViewById<TextView>(android.R.id.text2).text =
                    notify.eventTimeLong?.let { DateFormat.format("yyyy-MM-dd HH:mm", Date(it)) } ?: ""
                return row
            }
        }
        messages.filter { it.isRead != true && it.notifyUserId != null }.forEach { messageViewModel.updateUnreadMessage(context, it.notifyUserId) }
    }
}
