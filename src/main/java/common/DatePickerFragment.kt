/*
 * The date picker the food detail opens on its eat date: a DatePickerDialog in a DialogFragment
 * of the showing screen. The picked day, at the time of day of the date it opened on, goes to
 * selectedDate, which the screen observes.
 */
package common

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import java.util.Calendar
import java.util.Date

class DatePickerFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = requireArguments().getLong(KEY_DATE)
        return DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                selectedDate.value = calendar.time
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    companion object {
        private const val KEY_DATE = "date"
        private const val TAG = "DatePickerFragment"

        val selectedDate = MutableLiveData<Date>()

        /** context is the showing screen (a FragmentActivity). */
        fun show(context: Context, date: Date) {
            val fragment = DatePickerFragment()
            fragment.arguments = Bundle().apply { putLong(KEY_DATE, date.time) }
            fragment.show((context as FragmentActivity).supportFragmentManager, TAG)
        }
    }
}
