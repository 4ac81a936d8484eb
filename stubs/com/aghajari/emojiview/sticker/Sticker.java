// Stand-in for AXEmojiView (com.aghajari.emojiview, not served): one item of a sticker page, the
// provider's own data and the text its cell shows.
package com.aghajari.emojiview.sticker;

public class Sticker<T> {
    private final T data;
    private final CharSequence text;

    public Sticker(T data, CharSequence text) {
        this.data = data;
        this.text = text;
    }

    public T getData() {
        return data;
    }

    public CharSequence getText() {
        return text;
    }
}
