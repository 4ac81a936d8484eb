/*
 * The photo screen's helper for images from the server: loadImage shows the image at a URL in a
 * view, scaled to at most maxSize pixels a side (Glide does the fetching and caching).
 */
package com.peltevo.joiisports.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BroadcastNotifier {
    private final Context context;

    public BroadcastNotifier(Context context) {
        this.context = context;
    }

    public void loadImage(String url, ImageView view, int maxSize) {
        Glide.with(context).load(url).override(maxSize).into(view);
    }
}
