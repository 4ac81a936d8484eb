/*
 * Emoji-capable text field built from XML attributes; its only constructor runs applySecureFlags
 * after the AXEmojiEditText setup.
 */
package com.peltevo.joiisports5.activity.base;

import android.content.Context;
import android.util.AttributeSet;

import com.aghajari.emojiview.view.AXEmojiEditText;

public class SecurityAXEmojiEditText extends AXEmojiEditText {
    public SecurityAXEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySecureFlags();
    }

    private void applySecureFlags() {
    }
}
