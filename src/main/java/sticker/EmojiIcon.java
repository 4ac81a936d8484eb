/*
 * An emoji of the comment bar's emoji page: its id and its Unicode code point (the thumbs-up,
 * 128077, is sent as a like tag).
 */
package sticker;

public class EmojiIcon {
    public static final EmojiIcon[] ALL = {
            new EmojiIcon(1, 128077),
            new EmojiIcon(2, 128079),
            new EmojiIcon(3, 128170),
            new EmojiIcon(4, 128516),
            new EmojiIcon(5, 128525),
            new EmojiIcon(6, 10084),
    };

    private final int id;
    private final int codePoint;

    public EmojiIcon(int id, int codePoint) {
        this.id = id;
        this.codePoint = codePoint;
    }

    public int getId() {
        return id;
    }

    public int getCodePoint() {
        return codePoint;
    }
}
