/*
 * Turns every "[name]" token in its text into the drawable resource of that name, drawn at twice
 * its intrinsic size. setText is overridden so that all text passes through createSpannable.
 * createSpannable copies the text into a new Spannable and lets applyImageSpans replace the tokens
 * with ImageSpans. The buffer type is always forced to SPANNABLE.
 */
package com.peltevo.joiisports.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageTextView extends AppCompatTextView {
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static boolean applyImageSpans(Context context, Spannable spannable) {
        boolean hasReplacements = false;
        try {
            // Matches a literal [, then letters, digits or underscores, then a literal ]. "Run
            // [ic_run] now" yields group 1 "ic_run", while "[ic run]" and "[]" do not match.
            Pattern pattern = Pattern.compile("\\Q[\\E([a-zA-Z0-9_]+?)\\Q]\\E");
            Matcher matcher = pattern.matcher(spannable);

            while (matcher.find()) {
                // Remove ImageSpans inside the match; skip the match if one reaches beyond it
                boolean overlapsOutside = false;
                // Each ImageSpan lying wholly inside the match is removed. At the first one that
                // reaches outside the match the loop stops, and no new span is set for this token.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) < matcher.start() ||
                            spannable.getSpanEnd(span) > matcher.end()) {
                        overlapsOutside = true;
                        break;
                    }
                    spannable.removeSpan(span);
                }
                if (!overlapsOutside) {
                    // Strip the square brackets around the image resource name
                    String name = spannable.subSequence(
                            matcher.start(1),
                            matcher.end(1)
                    ).toString().trim();
                    // getIdentifier returns 0 when no drawable of that name exists in the app
                    // package, so unknown names stay as plain text.
                    int id = context.getResources().getIdentifier(
                            name,
                            "drawable",
                            context.getPackageName()
                    );


                    if (id > 0) {
                        hasReplacements = true;
                        Drawable d = context.getResources().getDrawable(id);
                        // Bounds of twice the intrinsic size: a 24x24 px drawable is drawn at
                        // 48x48.
                        d.setBounds(0, 0,d.getIntrinsicWidth()*2,d.getIntrinsicHeight()*2);
                        spannable.setSpan(
                                new ImageSpan(d),
                                matcher.start(),
                                matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        hasReplacements = true;
                    }
                }
            }

        } catch (Exception e) {
            // keep the spans set so far
        }

        return hasReplacements;
    }

    private static Spannable createSpannable(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        applyImageSpans(context, spannable);
        return spannable;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's single-argument setText passes through this method, so every assigned text is
        // converted. Spannable.Factory.newSpannable copies the text and keeps any spans already on
        // it.
        text = createSpannable(getContext(), text);
        type = BufferType.SPANNABLE;
        super.setText(text, type);
    }
}
