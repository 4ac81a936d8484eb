// Stand-in for AXEmojiView (com.aghajari.emojiview, not served): holds emoji/sticker pages, one
// shown at a time, over a footer with a tab (the page's icon) per page and a backspace key that
// deletes from the edit text the pager is bound to.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AXEmojiPager extends LinearLayout {
    private final FrameLayout pages;
    private final LinearLayout footer;
    private final LinearLayout tabs;
    private EditText editText;

    public AXEmojiPager(Context context) {
        super(context);
        setOrientation(VERTICAL);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footer = new LinearLayout(context);
        tabs = new LinearLayout(context);
        footer.addView(tabs, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView backspace = new TextView(context);
        backspace.setText("⌫");
        backspace.setTextSize(20);
        backspace.setOnClickListener(v -> {
            if (editText != null) {
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        });
        footer.addView(backspace, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds a page with its tab icon; the first page added is the one shown. */
    public void addPage(View page, int iconRes) {
        page.setVisibility(pages.getChildCount() == 0 ? VISIBLE : GONE);
        pages.addView(page, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(iconRes);
        tab.setOnClickListener(v -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                pages.getChildAt(i).setVisibility(pages.getChildAt(i) == page ? VISIBLE : GONE);
            }
        });
        tabs.addView(tab);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    EditText getEditText() {
        return editText;
    }

    public void setFooterVisible(boolean visible) {
        footer.setVisibility(visible ? VISIBLE : GONE);
    }
}
