/*
 * Lets a vertical scroll container share touches with an embedded ViewPager2 set through
 * viewPager2. On ACTION_DOWN it records the start point and whether the touch's screen coordinates
 * fall inside the pager's visible rectangle. Later MOVE events that began there are held back from
 * the scroll view until the drag turns clearly vertical, and UP or CANCEL clears the flag.
 */
package com.peltevo.joiiplan.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class CustomNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    var viewPager2: ViewPager2? = null

    private val TAG = "CustomNestedScrollView"

    private var downX = 0f
    private var downY = 0f
    /**
     * Set only on ACTION_DOWN and cleared by a clear vertical drag, UP or CANCEL; while it is
     * true, MOVE events return false before the parent logic runs.
     */
    private var startedInsidePager = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val inside = viewPager2?.let {
            val r = Rect()
            it.getGlobalVisibleRect(r)
            r.contains(ev.rawX.toInt(), ev.rawY.toInt())
        } ?: false

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                startedInsidePager = inside

            }
            MotionEvent.ACTION_MOVE -> {
                if (startedInsidePager) {
                    val dx = ev.x - downX
                    val dy = ev.y - downY

                    // Leave the gesture to the pager unless it is a clear vertical scroll
                    if (abs(dx) > abs(dy)) {
                        return false
                    }
                    // For example, dx 0.5 and dy 30 passes both tests (30 > 20 and 30 > 1), so the
                    // flag clears and NestedScrollView decides; dy 15 stays with the pager.
                    if (abs(dy) > 20 && abs(dy) > abs(dx) * 2) {
                        startedInsidePager = false
                    } else {
                        return false
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startedInsidePager = false
            }
        }

        val parentWantsIt = super.onInterceptTouchEvent(ev)
        // Only an ACTION_DOWN inside the pager reaches this line with the flag still set, so the
        // parent's answer is overridden to false for that event.
        return if (parentWantsIt && startedInsidePager) false else parentWantsIt
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(ev)
    }

}
