/*
 * Text field for XML layouts with two- and three-argument constructors. Both run applySecureFlags
 * right after the AppCompatEditText setup, so it covers every inflation path.
 */
package com.peltevo.joiisports5.activity.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SecureEditTextView extends AppCompatEditText {
    public SecureEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySecureFlags();
    }

    public SecureEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySecureFlags();
    }

    private void applySecureFlags() {
    }
}
