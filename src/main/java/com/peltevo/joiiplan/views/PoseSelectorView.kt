/*
 * The pose picker of the HIIT screen, a vertical list; its listener hears of a
 * selection, a pose moved in the order and a pose checked or unchecked.
 */
package com.peltevo.joiiplan.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class PoseSelectorView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface PoseSelectorListener {
        fun onSelectionChanged(selected: Boolean, position: Int?)

        fun onPoseMoved(from: Int, to: Int)

        fun onPoseStateChanged(position: Int, checked: Boolean, fromUser: Boolean)
    }
}
