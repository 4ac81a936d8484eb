/*
 * Asks how much water was drunk on the water screen's day: a list of cup sizes; the chosen one
 * comes back as a WaterRecord at that day's date and the current time of day ("HH:mm:ss" key).
 */
package dialog

import android.app.AlertDialog
import android.content.Context
import com.peltevo.joiisports.R
import com.peltevo.joiisports.pojo.WaterRecord
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WaterAmountDialog(private val context: Context) {

    fun show(day: Date, todayTotal: Int, onAdd: (WaterRecord) -> Unit) {
        val labels = AMOUNTS.map { context.getString(R.string.water_amount_item, it) }.toTypedArray()
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.water_amount_title, todayTotal))
            .setItems(labels) { _, which -> onAdd(recordAt(day, AMOUNTS[which])) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        /** The cup sizes offered, in ml. */
        val AMOUNTS = intArrayOf(100, 200, 250, 300, 500)

        /** A record of amount on day, at this moment's time of day. */
        fun recordAt(day: Date, amount: Int): WaterRecord {
            val now = Calendar.getInstance()
            val at = Calendar.getInstance().apply {
                time = day
                set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, now.get(Calendar.MINUTE))
                set(Calendar.SECOND, now.get(Calendar.SECOND))
            }
            return WaterRecord(at.timeInMillis, amount, at.time, SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(at.time))
        }
    }
}
