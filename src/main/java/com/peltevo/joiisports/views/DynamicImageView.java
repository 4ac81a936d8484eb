/*
 * An ImageView whose height follows its drawable's aspect ratio at the width it is given; with no
 * drawable it measures like a plain ImageView.
 */
package com.peltevo.joiisports.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

public class DynamicImageView extends ImageView {
    private Context context;

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        // fill the given width and keep the drawable's aspect ratio
        if(d!=null)
        {
            // The spec's size is taken whatever its mode. A 1080 px width with a 400x300 drawable
            // gives a height of ceil(1080 x 300 / 400) = 810 px, and ceil rounds any fraction up.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) width * (float)d.getIntrinsicHeight() /(float)d.getIntrinsicWidth());
            setMeasuredDimension(width, height);

            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
           DisplayMetrics metrics = new DisplayMetrics();
           wm.getDefaultDisplay().getMetrics(metrics);
        }
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
