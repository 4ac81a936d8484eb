/*
 * Displays text with tappable and colored substrings plus an optional smaller extra line.
 * buildSpannable attaches spans from ClickableTextItem and ColorTextItem lists. The setLinkText
 * methods store the result in mainText and install LinkMovementMethod, without which
 * ClickableSpan.onClick never fires. setExtraContent and one setLinkText call must both run before
 * toggleExtraText has any effect.
 */
package com.peltevo.joiisports.util.uielement;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.peltevo.joiisports.util.DialogCallback;

import java.util.List;

public class CustomizeTextView extends AppCompatTextView {
    private SpannableStringBuilder mainText;
    private SpannableStringBuilder extraText;
    private SpannableStringBuilder extraSeparator;

    private boolean extraShown = false;

    public CustomizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each list is matched in its own order with a search offset that only moves forward, so items
     * must be listed in the order they appear in the text. For "Read Terms and Privacy",
     * ["Terms","Privacy"] spans 5-10 and then 15-22. In the order ["Privacy","Terms"], Terms is
     * searched from 22, is not found and gets no span. An item that is not found leaves the offset
     * unchanged. The two lists keep separate offsets, so one substring can be both clickable and
     * colored.
     */
    private SpannableStringBuilder buildSpannable(String text, List clickableitems, List coloritems) {
        SpannableStringBuilder stext = new SpannableStringBuilder(text);

        // add clickable text
        if (clickableitems != null) {
            int offset = 0;
            for (ClickableTextItem textitem : (List<ClickableTextItem>)clickableitems) {
                int indexStart = text.indexOf(textitem.getText(), offset);
                if (indexStart != -1) {
                    offset = indexStart + textitem.getText().length();
                    stext.setSpan(textitem.getSpan(), indexStart, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // add color text
        if (coloritems != null) {
            int offset = 0;
            for (ColorTextItem ctextitem : (List<ColorTextItem>)coloritems) {
                int indexStart = text.indexOf(ctextitem.getText(), offset);
                if (indexStart != -1) {
                    offset = indexStart + ctextitem.getText().length();
                    stext.setSpan(ctextitem.getColorSpan(), indexStart, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return stext;
    }

    private SpannableStringBuilder buildSmallText(String text) {
        SpannableStringBuilder stext = new SpannableStringBuilder(text);

        // add small text
        stext.setSpan(new RelativeSizeSpan(.7f), 0, text.length(), 0);

        return stext;
    }

    public void setLinkText(String text, List clickableitems) {
        // A transparent highlight keeps a tapped link from being painted with a selection color;
        // mainText is kept so toggleExtraText can restore it.
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(LinkMovementMethod.getInstance());
        mainText = buildSpannable(text, clickableitems, null);
        setText(mainText, BufferType.SPANNABLE);
    }


    /**
     * Same as setLinkText but also applies the color items; note the argument order, with colors
     * before clickables.
     */
    public void setLinkTextReversed(String text, List coloritems, List clickableitems) {
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(LinkMovementMethod.getInstance());
        mainText = buildSpannable(text, clickableitems, coloritems);
        setText(mainText, BufferType.SPANNABLE);
    }

    /**
     * Needs mainText, extraText and extraSeparator all set; otherwise nothing happens and
     * extraShown stays as is. TextUtils.concat keeps the spans of each part. setLinkText does not
     * reset extraShown, so if new text is set while the extra is shown, the next toggle shows the
     * main text alone.
     */
    public void toggleExtraText() {
        if ((mainText != null) && (extraText != null) && (extraSeparator != null)) {
            if (extraShown) {
                setText(mainText, BufferType.SPANNABLE);
            } else {
                setText(TextUtils.concat(mainText,extraSeparator,extraText), BufferType.SPANNABLE);
            }
            extraShown = !extraShown;
        }
    }

    public void setExtraContent(String etext) {
        extraSeparator = new SpannableStringBuilder("\n");
        extraText = buildSmallText(etext);
    }

    public static class ClickableTextItem {
        private ClickableSpan span;
        private String text;
        public ClickableTextItem(String text, ClickableSpan span) {
            this.text = text;
            this.span = span;
        }

        public ClickableSpan getSpan() {
            return span;
        }

        public String getText() {
            return text;
        }
    }

    public static class ClickableLinkSpan extends ClickableSpan {
        private DialogCallback listener;
        private boolean underlineText;
        private int color;

        public ClickableLinkSpan(int color, boolean underlineText, DialogCallback listener) {
            super();
            this.color = color;
            this.underlineText = underlineText;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // A click with no listener is ignored; otherwise the clicked widget is passed to
            // finish.
            if (listener != null) {
                listener.finish(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link color and underline. The fields then override the
            // underline, and the color unless it is -1. Color.WHITE is also -1, so passing it
            // keeps the link color too.
            super.updateDrawState(ds);
            ds.setUnderlineText(underlineText);
            if (color != -1) ds.setColor(color);
        }
    }

    public static class ColorTextItem {
        private String text;
        private ForegroundColorSpan colorSpan;
        public ColorTextItem(String text, int color) {
            this.text = text;
            colorSpan = new ForegroundColorSpan(color);
        }

        public ForegroundColorSpan getColorSpan() {
            return colorSpan;
        }

        public String getText() {
            return text;
        }
    }
}
