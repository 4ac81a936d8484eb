/*
 * Checks a calorie-expenditure field after every edit and shows or hides an error TextView: blank,
 * non-integer or below 1 shows one message, above 3000 another, and 1 to 3000 hides it.
 */
package com.peltevo.joiifood

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

class RangeValidationWatcher3000(
    private val textView: TextView,
    private val activity: StillImageActivity
) : TextWatcher {
    override fun beforeTextChanged(
        sequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) { /* 可選: 前置處理 */
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { /* 可選: 變更中處理 */
    }

    override fun afterTextChanged(editable: Editable?) {
        val newText = editable?.toString()
        // Text such as "12.5", blank input, or numbers too large for Int all parse to null and
        // count as empty.
        val value = newText?.toIntOrNull()
        when {
            value == null || value < 1 -> {
                textView.text =
                    activity.getString(R.string.calories_expenditure_empty)

                textView.visibility = View.VISIBLE
            }
            // 3000 itself is accepted; 3001 shows the upper-limit message.
            value > 3000 -> {
                textView.text =
                    activity.getString(R.string.calories_expenditure_empty3000)

                textView.visibility = View.VISIBLE
            }
            else -> {
                textView.visibility = View.GONE
            }
        }
    }
}
