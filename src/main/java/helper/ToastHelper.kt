/*
 * The app's toast helper object. Members are added by the parts whose files call them;
 * UserAchievementApi reads the object through the static field instance.
 */
package helper

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

object ToastHelper {
    @JvmField
    val instance: ToastHelper = this

    // part garminhealth-screens: a waiting indicator (show(context) ... dismiss()) and a short message
    private var waiting: Dialog? = null

    fun show(context: Context) {
        dismiss()
        waiting = ProgressDialog(context).apply {
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        waiting?.takeIf { it.isShowing }?.dismiss()
        waiting = null
    }

    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
