/*
 * The messages page MessageActivity shows: the notices kept in the MessageNotify table
 * (MessageViewModel), newest first, unread ones in bold, each saying in words what happened. Once
 * listed, the unread ones are marked read, and the unread count (the badge) becomes what is still
 * unread, announced as LISTENER_NOTIFICATION_MESSAGE_UPDATE.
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
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.api.joiisport.MedalApi
import com.peltevo.healthcenter.enums.api.EventType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.pojo.Notify
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports5.data.Message.viewmodel.MessageViewModel
import java.util.Date

class MessageFragments : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = MessageFragments()
    }

    /**
     * The view model is constructed directly rather than through ViewModelProvider, so each
     * fragment instance has its own and it is not kept across configuration changes.
     */
    private val messageViewModel = MessageViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_messages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Messages are read once and the adapter binds to this list, so notices stored later
        // appear only when the view is created again.
        val messages = messageViewModel.getMessages(context)
        val list = view.requireViewById<ListView>(R.id.lv_messages)
        // The no-message text replaces the list whenever the adapter has no rows.
        list.emptyView = view.requireViewById(R.id.tv_no_message)
        // ArrayAdapter fills text1 with each Notify's toString(); getView then overwrites text1
        // and also fills text2, which the base adapter leaves alone.
        list.adapter = object : ArrayAdapter<Notify>(context, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // super.getView reuses convertView when one is given, so every field below must be
                // set on each call, not only on fresh rows.
                val row = super.getView(position, convertView, parent)
                val notify = messages[position]
                val title = row.requireViewById<TextView>(android.R.id.text1)
                title.text = describe(notify)
                // A null isRead counts as unread and is shown in bold. Both typefaces are set
                // explicitly because a recycled bold row would otherwise stay bold.
                title.setTypeface(null, if (notify.isRead == true) Typeface.NORMAL else Typeface.BOLD)
                // A notice without an event time shows an empty second line.
                row.requireViewById<TextView>(android.R.id.text2).text =
                    notify.eventTimeLong?.let { DateFormat.format("yyyy-MM-dd HH:mm", Date(it)) } ?: ""
                return row
            }
        }
        // Only unread notices with a notifyUserId are marked; one without an id cannot be marked
        // and keeps counting toward the badge at 608.
        messages.filter { it.isRead != true && it.notifyUserId != null }.forEach { messageViewModel.updateUnreadMessage(context, it.notifyUserId) }
        // Messages are read again after marking, so the count reflects the updates. For example,
        // if 3 listed notices are unread and 1 of them has no notifyUserId, the badge becomes 1,
        // provided each update marks its notice read.
        UserPreferences.getInstance(context).setBadgeNumber(messageViewModel.getMessages(context).count { it.isRead != true })
        // The broadcast goes out after the badge is stored, so a listener that reads the badge
        // number gets the new value.
        BroadcastNotifier(context).sendBroadcast("LISTENER_NOTIFICATION_MESSAGE_UPDATE", null)
    }

    /**
     * What happened, in words: the sentence of the notice's event type with its sender (the app's
     * name when none is given) and, for a medal, the medal's name from the medal the notice
     * carries in variable1.
     */
    private fun describe(notify: Notify): String {
        // A variable1 that is not valid medal JSON, or a medal without a name, gives null instead
        // of an exception, and the medal notices at 629 and 647 then use their unnamed sentences.
        val medal = notify.variable1?.let { runCatching { Constants.GSON.fromJson(it, MedalApi::class.java)?.objName }.getOrNull() }
        // The when has a null branch and no else, so it covers every EventType constant plus a
        // missing type; a new constant must be added here before the code compiles.
        val text = when (notify.eventTypeId) {
            EventType.SYS_SHUTDOWN -> R.string.notice_sys_shutdown
            EventType.SYS_MSG -> R.string.notice_sys_msg
            EventType.MBR_TRIAL_EXPIRE -> R.string.notice_mbr_trial_expire
            EventType.TEAM_INVITE -> R.string.notice_team_invite
            EventType.TEAM_MBR_JOIN -> R.string.notice_team_mbr_join
            EventType.TEAM_INFO_CHG -> R.string.notice_team_info_chg
            EventType.TEAM_NEW_MSG -> R.string.notice_team_new_msg
            EventType.POINT_TRADE_QUALIFY -> R.string.notice_point_trade_qualify
            EventType.POINT_GET -> R.string.notice_point_get
            EventType.MEDAL_GET -> if (medal == null) R.string.notice_medal_get_unnamed else R.string.notice_medal_get
            EventType.FRD_REQUEST_GET -> R.string.notice_frd_request_get
            EventType.FRD_REQUEST_ACCEPT -> R.string.notice_frd_request_accept
            EventType.GOAL_150_REMIND -> R.string.notice_goal_150_remind
            EventType.GOAL_333_REMIND -> R.string.notice_goal_333_remind
            EventType.PRIVATE_TEAM_MBR_NEW_EXERCISE -> R.string.notice_private_team_mbr_new_exercise
            EventType.PUBLIC_TEAM_LEADER_NEW_EXERCISE -> R.string.notice_public_team_leader_new_exercise
            EventType.MEDAL_MASTER_EXERCISE_REMIND -> R.string.notice_medal_master_exercise_remind
            EventType.HEALTH_MGMT_EXERCISE_REMIND -> R.string.notice_health_mgmt_exercise_remind
            EventType.HELATH_MGMT_REST_HR_REMIND -> R.string.notice_health_mgmt_rest_hr_remind
            EventType.USER_NEW_EXERCISE -> R.string.notice_user_new_exercise
            EventType.USER_SERVICE_EXPIRE -> R.string.notice_user_service_expire
            EventType.TEAM_APPROVED -> R.string.notice_team_approved
            EventType.TEAM_REJECTED -> R.string.notice_team_rejected
            EventType.JOII_TEAM_MSG_DELETED -> R.string.notice_joii_team_msg_deleted
            EventType.USER_EXERCISE_MSG_DELETED -> R.string.notice_user_exercise_msg_deleted
            EventType.USER_EXERCISE_NEW_MSG -> R.string.notice_user_exercise_new_msg
            EventType.USER_EXERCISE_NEW_LIKE -> R.string.notice_user_exercise_new_like
            EventType.MASTER_MEDAL_GET -> if (medal == null) R.string.notice_master_medal_get_unnamed else R.string.notice_master_medal_get
            EventType.USER_NEW_LIKE -> R.string.notice_user_new_like
            EventType.USER_EXERCISE_COMMENT_UPD -> R.string.notice_user_exercise_comment_upd
            EventType.USER_EXERCISE_NEW_PHOTO -> R.string.notice_user_exercise_new_photo
            EventType.USER_RECORD -> R.string.notice_user_record
            EventType.TRIP_GAME -> R.string.notice_trip_game
            EventType.PERSONAL_MSG_FROM_SYS -> R.string.notice_personal_msg_from_sys
            EventType.USER_POST_NEW_MSG -> R.string.notice_user_post_new_msg
            EventType.USER_POST_NEW_LIKE -> R.string.notice_user_post_new_like
            EventType.USER_NEW_TAG -> R.string.notice_user_new_tag
            EventType.USER_NEW_REPLY -> R.string.notice_user_new_reply
            EventType.USER_RECEIVE_GIFT -> R.string.notice_user_receive_gift
            EventType.SEVEN_ELEVEN_ACTIVITY -> R.string.notice_seven_eleven_activity
            null -> R.string.notice_other
        }
        // Every sentence gets the same two arguments, the sender (or the app name) and the medal
        // name, which may be null. String formatting ignores arguments a sentence does not use, so
        // each sentence takes only the ones it needs.
        return getString(text, notify.sender ?: getString(R.string.app_name), medal)
    }
}
