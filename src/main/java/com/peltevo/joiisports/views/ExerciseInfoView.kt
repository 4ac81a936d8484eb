/*
 * One of the three info items the exercise screen shows under its panels (first, second and
 * third info view): the item's name over its shown value and unit.
 */
package com.peltevo.joiisports.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.peltevo.joiisports.pojo.exercise.ExerciseInfo

class ExerciseInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    /** Shows the item, or nothing for no item. */
    fun bind(info: ExerciseInfo?) {
        text = if (info == null) "" else listOfNotNull(info.name, listOfNotNull(info.shownValue, info.unit).joinToString(" "))
            .joinToString("\n")
    }
}
