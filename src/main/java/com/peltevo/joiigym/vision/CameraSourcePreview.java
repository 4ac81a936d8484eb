/*
 * Sizes a single SurfaceView child so that a fixed 320x240 preview covers this whole view while
 * keeping its aspect ratio; the size swaps to 240x320 when the context's configuration reports
 * portrait. The overflowing axis is split evenly and the child is laid out with negative offsets,
 * so equal strips are cropped off both sides.
 */
package com.peltevo.joiigym.vision;

import android.content.Context;
import android.content.res.Configuration;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class CameraSourcePreview extends ViewGroup {

    private  SurfaceView surfaceView;


    private  Context context;

    /**
     * Any orientation value other than portrait, including an undefined one, is treated as
     * landscape.
     */
    private boolean isPortrait() {
        int orientation = this.context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean isPortraitMode = isPortrait();
        int previewWidth = 320;
        int previewHeight = 240;
        if (isPortraitMode) {
            previewWidth = 240;
            previewHeight = 320;
        }

        // Computes height and width for potentially doing fit width.
        int viewWidth = right - left;
        int viewHeight = bottom - top;

        float childWidth = previewWidth;
        float childHeight = previewHeight;
        float previewAspectRatio = childWidth / childHeight;

        // Computes the width / height ratio of the viewport.

        final float viewAspectRatio = (float) viewWidth / viewHeight;

        // Example: a 1080x1920 view in portrait gives a preview ratio of 0.75 and a view ratio of
        // 0.5625, so ho = (1920*0.75 - 1080) / 2 = 180 and the child spans -180 to 1260.
        if (previewAspectRatio > viewAspectRatio) {
            // The preview has a larger width than the viewport, compute the width using the
            // height.
            int ho = (int) ((viewHeight * previewAspectRatio) - viewWidth) / 2;
            surfaceView.layout(-ho, 0, viewWidth + ho, viewHeight);
        } else {
            // The preview has a larger height than the viewport, compute the height using the
            // width.
            int wo = (int) ((viewWidth / previewAspectRatio) - viewHeight) / 2;
            surfaceView.layout(0, -wo, viewWidth, viewHeight + wo);
        }
    }

    protected CameraSourcePreview(Context context) {
        super(context);
        this.context = context;
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

}
