// Stand-in for AXEmojiView (com.aghajari.emojiview, not served): what an AXStickerView shows,
// implemented by the app.
package com.aghajari.emojiview.sticker;

import java.util.List;

public interface StickerProvider {
    /** The stickers of a sticker view, by the type it was made with ("emojis", "stickers"). */
    List<Sticker<?>> getStickers(String type);
}
