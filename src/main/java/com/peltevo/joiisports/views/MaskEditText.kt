/*
 * Edit text that hides its value behind a mask when it loses focus and shows it again on focus,
 * with an end eye icon that toggles between the two. The real value is kept in rawText, and the
 * masked form comes from MaskTextView.mask. The updatingText flag lets the view's own setText
 * calls change the display without overwriting rawText. Any outside setText resets the view to
 * unmasked and stores the new value. The mask type comes from index 0 of the MaskEditText
 * styleable or from setMaskType, and NONE turns off both the icon and all masking.
 */
package com.peltevo.joiisports.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import com.peltevo.joiisports.R
import com.peltevo.joiisports5.activity.base.SecureEditTextView
import kotlin.jvm.JvmOverloads
import res.ResourceLoader

class MaskEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : SecureEditTextView(context, attrs, defStyleAttr) {

    /**
     * attrValue is the integer read from XML, and each entry maps by name to the MaskTextView type
     * of the same name.
     */
    enum class MaskEditType(val attrValue: Int) {
        NONE(0),
        FIRST_LAST(1),
        PHONE(2),
        FIXED(3);

        companion object {
            /**
             * An unknown value, such as 7, falls back to NONE.
             */
            fun fromAttrValue(value: Int): MaskEditType = entries.firstOrNull { it.attrValue == value } ?: NONE
        }
    }

    private var maskType = MaskEditType.NONE
    /**
     * rawText is the authoritative value only while masked is true; otherwise the live text is
     * newer, because typing is not copied here until focus is lost.
     */
    private var rawText = ""
    private var masked = false

    // Set while the view replaces its own text, so setText keeps rawText untouched.
    private var updatingText = false

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.MaskEditText)
            // A missing attribute reads as 0, which selects NONE.
            val attrValue = ta.getInt(0, 0)
            ta.recycle()
            maskType = MaskEditType.fromAttrValue(attrValue)
        }
        updateDrawable()
    }

    private fun updateDrawable() {
        if (maskType == MaskEditType.NONE) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            return
        }
        // The plain eye is shown while masked, and the crossed-out eye while the raw text is
        // visible.
        val iconRes = if (masked) R.drawable.ic_visibility_24 else R.drawable.ic_visibility_off_24
        val drawable = ResourceLoader.getDrawable(context, iconRes)
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.margin_small)
    }

    private fun applyMask() {
        masked = true
        // While masked the text cannot take focus by touch, so only a tap on the icon can reveal
        // the value.
        isFocusableInTouchMode = false
        // The local masked shadows the field; with FIRST_LAST, "Alice" becomes "A**e".
        val masked = MaskTextView.mask(rawText, maskType.toViewMaskType())
        // The flag makes the setText override pass straight through, so rawText keeps the real
        // value instead of the masked string.
        updatingText = true
        setText(masked)
        updatingText = false
        setSelection(text?.length ?: 0)
        updateDrawable()
    }

    private fun showRawText() {
        masked = false
        isFocusableInTouchMode = true
        updatingText = true
        setText(rawText)
        updatingText = false
        setSelection(text?.length ?: 0)
        updateDrawable()
    }

    /**
     * Changing the type does not re-mask the current text; applyMaskIfNeeded has to be called for
     * that.
     */
    fun setMaskType(type: MaskEditType) {
        maskType = type
        if (type == MaskEditType.NONE && masked) showRawText()
        updateDrawable()
    }

    fun applyMaskIfNeeded() {
        // While unmasked the live text is taken as the raw value first; masks only when the
        // resulting rawText is not empty.
        if (maskType != MaskEditType.NONE && !masked) rawText = text?.toString() ?: ""
        if (maskType != MaskEditType.NONE && rawText.isNotEmpty()) {
            applyMask()
        }
    }

    /**
     * While masked, the shown text is only stars, so rawText is returned; otherwise the live text
     * is returned, since edits may not yet be in rawText.
     */
    fun getRawText(): String = if (masked) rawText else text?.toString() ?: ""

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (maskType == MaskEditType.NONE) return
        // On losing focus the typed text is captured and masked; empty text is left unmasked and
        // the stored rawText is kept.
        if (!focused) {
            val current = text?.toString() ?: ""
            if (current.isNotEmpty() && !masked) {
                rawText = current
                applyMask()
            }
        } else {
            if (masked) showRawText()
        }
    }

    // A tap on the end drawable toggles between the masked and the raw text.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (maskType == MaskEditType.NONE) return super.onTouchEvent(event)
        val drawables = compoundDrawablesRelative
        // Index 2 is the end slot of the relative drawables; the absolute array's right slot is
        // the fallback.
        val endDrawable = drawables[2] ?: compoundDrawables[2]
        if (endDrawable != null) {
            // The hit area runs from the icon's left edge to the right padding: width 400,
            // paddingEnd 16 and icon 48 give event.x >= 336.
            val endPadding = width - paddingEnd
            val x = endPadding - endDrawable.intrinsicWidth
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Consuming DOWN inside the icon area keeps the gesture here, so the matching
                    // UP reaches this view.
                    if (event.x >= x) return true
                }

                MotionEvent.ACTION_UP -> {
                    if (event.x >= x) {
                        if (masked) {
                            showRawText()
                            // Focus is re-enabled before requestFocus; onFocusChanged then finds
                            // masked already false and does nothing more.
                            isFocusableInTouchMode = true
                            requestFocus()
                        } else {
                            val current = text?.toString() ?: ""
                            if (current.isNotEmpty()) rawText = current
                            applyMask()
                            // applyMask runs before clearFocus, so onFocusChanged sees masked is
                            // true and does not mask a second time.
                            clearFocus()
                        }
                        return true
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        if (updatingText) {
            super.setText(text, type)
            return
        }
        // An outside setText counts as a new raw value and is shown unmasked and editable.
        masked = false
        isFocusableInTouchMode = true
        rawText = text?.toString() ?: ""
        super.setText(text, type)
        updateDrawable()
    }

    private fun MaskEditType.toViewMaskType(): MaskTextView.MaskType = when (this) {
        MaskEditType.NONE -> MaskTextView.MaskType.NONE
        MaskEditType.FIRST_LAST -> MaskTextView.MaskType.FIRST_LAST
        MaskEditType.PHONE -> MaskTextView.MaskType.PHONE
        MaskEditType.FIXED -> MaskTextView.MaskType.FIXED
    }
}
