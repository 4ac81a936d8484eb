// Stand-in for AXEmojiView (com.aghajari.emojiview, not served): the text field that emoji and
// stickers are typed into. Emoji are plain Unicode text here, which the platform's fonts show.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AXEmojiEditText extends AppCompatEditText {
    public AXEmojiEditText(Context context) {
        super(context);
    }

    public AXEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
