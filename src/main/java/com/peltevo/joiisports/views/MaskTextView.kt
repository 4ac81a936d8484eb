/*
 * Read-only text view that shows a value, masked by default, with an optional unit appended, and
 * an end eye icon that toggles masking. Callers set value, unit and type through setMaskedValue or
 * setMaskedValueWithUnit, which always restart in the masked state. refreshText builds the
 * displayed string and updates the icon. The companion mask function is shared with MaskEditText.
 */
package com.peltevo.joiisports.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.peltevo.joiisports.R
import kotlin.jvm.JvmOverloads
import res.ResourceLoader

class MaskTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    enum class MaskType(val attrValue: Int) {
        NONE(0),
        FIRST_LAST(1),
        PHONE(2),
        FIXED(3);

        companion object {
            fun fromAttrValue(value: Int): MaskType = entries.firstOrNull { it.attrValue == value } ?: NONE
        }
    }

    private var type = MaskType.NONE
    private var value = ""
    private var unit = ""
    /**
     * Starting as true means a value is hidden until the user toggles it.
     */
    private var masked = true

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.MaskTextView)
            // A missing attribute reads as 0, which selects NONE.
            val attrValue = ta.getInt(0, 0)
            ta.recycle()
            type = MaskType.fromAttrValue(attrValue)
        }
        updateDrawable()
    }

    private fun updateDrawable() {
        if (type == MaskType.NONE) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            return
        }
        val iconRes = if (masked) R.drawable.ic_visibility_24 else R.drawable.ic_visibility_off_24
        val drawable = ResourceLoader.getDrawable(context, iconRes)
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.margin_small)
    }

    private fun refreshText() {
        val displayed = if (masked && type != MaskType.NONE) {
            // The unit is never masked: with PHONE, "0912345678" plus " km" is shown as
            // "09******** km".
            mask(value, type) + unit
        } else {
            value + unit
        }
        // The text is rebuilt from value and unit each time, so text set directly is replaced on
        // the next refresh.
        text = displayed
        updateDrawable()
    }

    fun setMaskedValue(type: MaskType, value: String) {
        setMaskedValueWithUnit(type, value, "")
    }

    fun setMaskedValueWithUnit(type: MaskType, value: String, unit: String) {
        this.type = type
        this.value = value
        this.unit = unit
        this.masked = true
        refreshText()
    }

    fun toggleMask() {
        // With NONE there is no mask to toggle, so the displayed text stays as it is.
        if (type == MaskType.NONE) return
        masked = !masked
        refreshText()
    }

    // A tap on the end drawable toggles the mask.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (type == MaskType.NONE) return super.onTouchEvent(event)
        val drawables = compoundDrawablesRelative
        // Same hit test as MaskEditText: a tap counts only when event.x falls between the icon's
        // left edge and the right padding.
        val endDrawable = drawables[2] ?: compoundDrawables[2]
        if (endDrawable != null) {
            val endPadding = width - paddingEnd
            val x = endPadding - endDrawable.intrinsicWidth
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Consuming DOWN in the icon area lets the matching UP arrive here to toggle.
                    if (event.x >= x) return true
                }

                MotionEvent.ACTION_UP -> {
                    if (event.x >= x) {
                        toggleMask()
                        return true
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        fun mask(value: String, type: MaskType): String = when (type) {
            MaskType.FIRST_LAST -> when {
                // Length 0 or 1 gives "*", length 2 gives "**", and longer values keep the first
                // and last characters around exactly two stars, whatever the length.
                value.length <= 1 -> "*".repeat(value.length.coerceAtLeast(1))
                value.length == 2 -> "**"
                else -> value.first() + "**" + value.last()
            }

            // The first two characters are kept and the rest are starred one for one; values of
            // two characters or fewer are returned unchanged.
            MaskType.PHONE -> if (value.length <= 2) value else value.take(2) + "*".repeat(value.length - 2)
            // Always four stars, whatever the length, so an empty value is also shown as "****".
            MaskType.FIXED -> "****"
            MaskType.NONE -> value
        }
    }
}
