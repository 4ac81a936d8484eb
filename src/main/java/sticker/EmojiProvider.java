/*
 * The items of the comment bar's two sticker views: "stickers" shows EmojiSticker.ALL, "emojis"
 * shows EmojiIcon.ALL.
 */
package sticker;

import com.aghajari.emojiview.sticker.Sticker;
import com.aghajari.emojiview.sticker.StickerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker page lists the text stickers. The emoji page lists single characters built from code
 * points.
 */
public class EmojiProvider implements StickerProvider {
    @Override
    public List<Sticker<?>> getStickers(String type) {
        List<Sticker<?>> stickers = new ArrayList<>();
        // "stickers".equals(type) is safe on null. Any other type, including null, gets the emoji
        // list.
        if ("stickers".equals(type)) {
            for (EmojiSticker e : EmojiSticker.ALL) {
                // Each item holds its EmojiSticker and shows the sticker's text.
                stickers.add(new Sticker<>(e, e.getText()));
            }
        } else {
            for (EmojiIcon e : EmojiIcon.ALL) {
                // Character.toChars gives a surrogate pair above 0xFFFF: 128077 becomes two chars,
                // while 10084 becomes one.
                stickers.add(new Sticker<>(e, new String(Character.toChars(e.getCodePoint()))));
            }
        }
        return stickers;
    }
}
