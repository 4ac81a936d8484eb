/*
 * A BaseView with a package-visible emoji string read through getEmoji; its protected constructor
 * passes a null Context.
 */
package com.peltevo.joiisports.views;

public class EmojiView extends BaseView {

    String emoji;

    public String getEmoji() {
        return emoji;
    }

    protected EmojiView() {
        super(null);
    }
}
