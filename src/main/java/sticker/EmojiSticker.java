/*
 * A text sticker of the comment bar's sticker page: its id and the text it appends to a comment.
 */
package sticker;

public class EmojiSticker {
    public static final EmojiSticker[] ALL = {
            new EmojiSticker(1, "(^_^)"),
            new EmojiSticker(2, "(T_T)"),
            new EmojiSticker(3, "(>_<)"),
            new EmojiSticker(4, "(*_*)"),
            new EmojiSticker(5, "(^o^)/"),
    };

    private final int id;
    private final String text;

    public EmojiSticker(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
