/*
 * Tells the user of a medal just earned: a dialog with the medal's name and, when there is one,
 * the best record that earned it. A medal that came as a notification marks that notification
 * read.
 */
package medal

import android.app.Activity
import android.app.AlertDialog
import com.peltevo.healthcenter.api.joiisport.MedalApi
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.data.Message.viewmodel.MessageViewModel

class MedalNotifier {
    private var dialog: AlertDialog? = null

    /** isFromShare: the medal was opened from a shared post, which has no notification to mark. */
    fun show(
        activity: Activity,
        medalApi: MedalApi,
        isFromShare: Boolean,
        isFromNotify: Boolean,
        notifyId: Long,
        bestRecordCase: MessageViewModel.BestRecordCase?
    ) {
        dismiss()
        val message = StringBuilder(medalApi.objName ?: "")
        bestRecordCase?.duration?.let { message.append('\n').append(it) }
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.medal_earned)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        if (isFromNotify && !isFromShare) {
            MessageViewModel().updateUnreadMessage(activity, notifyId)
        }
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
