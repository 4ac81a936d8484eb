// Stand-in for AXEmojiView (com.aghajari.emojiview, not served): told when a sticker cell is
// tapped or held; fromRecent is true for a sticker picked from a recent list (there is none here).
package com.aghajari.emojiview.listener;

import android.view.View;

import com.aghajari.emojiview.sticker.Sticker;

public interface OnStickerActions {
    void onClick(View view, Sticker sticker, boolean fromRecent);

    /** True when the hold is handled. */
    boolean onLongClick(View view, Sticker sticker, boolean fromRecent);
}
