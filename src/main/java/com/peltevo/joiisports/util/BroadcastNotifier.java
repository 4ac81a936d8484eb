/*
 * Sends the app's in-process notices as local broadcasts (LocalBroadcastManager), the action being
 * the notice's name; a payload that can travel in an Intent goes with it under "data". It also
 * serves the photo screen's images from the server: loadImage shows the image at a URL in a
 * view, scaled to at most maxSize pixels a side (Glide does the fetching and caching).
 */
package com.peltevo.joiisports.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import android.content.BroadcastReceiver;

import androidx.core.content.ContextCompat;

import com.peltevo.joiisports.R;

import java.util.List;

public class BroadcastNotifier {
    private final Context context;

    // the request code the team invite screen opens a friend's page with (its own
    // request code 0 is the city picker's)
    public final int requestCode = 1;

    public BroadcastNotifier(Context context) {
        this.context = context;
    }

    // a text size grown with the screen, from a phone's 360 dp width
    public int scaledTextSize(int sp) {
        return Math.round(sp * Math.max(1f, context.getResources().getConfiguration().smallestScreenWidthDp / 360f));
    }

    public void sendBroadcast(String action, Object payload) {
        Intent intent = new Intent(action);
        if (payload instanceof Serializable) {
            intent.putExtra("data", (Serializable) payload);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Calls listener on the main thread each time the notice named action is sent; returns the receiver. */
    public android.content.BroadcastReceiver register(String action, OnUpdateListener listener) {
        android.content.BroadcastReceiver receiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onUpdate();
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new android.content.IntentFilter(action));
        return receiver;
    }

    public void loadImage(String url, ImageView view, int maxSize) {
        Glide.with(context).load(url).override(maxSize).into(view);
    }

    // the colours and strings the code-built screens (BaseActivity, BaseView) ask for,
    // and the release of the receivers they registered
    public int getBackgroundColor() {
        return ContextCompat.getColor(context, R.color.base_background);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public void release(List items) {
        unregisterAll(items);
    }

    public void unregisterAll(List items) {
        for (Object item : items) {
            if (item instanceof BroadcastReceiver) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver((BroadcastReceiver) item);
            }
        }
        items.clear();
    }

    /** The dp value in pixels on this screen. */
    public int toPx(float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Who likes a record: "You like this", "You and 2 others like this", "Amy likes this", "Amy and 2 others like this". */
    public static String getLikeSummary(Context context, String latestLikerAlias, Integer likeCnt, Boolean isILike) {
        int count = likeCnt == null ? 0 : likeCnt;
        if (isILike != null && isILike) {
            return count <= 1 ? context.getString(R.string.like_summary_you)
                    : context.getString(R.string.like_summary_you_and_others, count - 1);
        }
        String name = latestLikerAlias == null ? "" : latestLikerAlias;
        return count <= 1 ? context.getString(R.string.like_summary_one, name)
                : context.getString(R.string.like_summary_one_and_others, name, count - 1);
    }

    // the header bar, sizes and image of the code-built screens (StarCommentActivity)
    /**
     * A bar in the app's colour: a back button (or, without back, a close button) calling startListener, the
     * title, and an end button calling endListener when the config shows one.
     */
    public android.view.View buildHeaderBar(header.HeaderBarConfig config, DialogCallback startListener, DialogCallback endListener) {
        android.widget.LinearLayout bar = new android.widget.LinearLayout(context);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        bar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
        bar.addView(barButton(getString(config.isShowBack() ? R.string.back : R.string.close), startListener));
        android.widget.TextView title = new android.widget.TextView(context);
        title.setText(config.getTitle());
        title.setTextColor(android.graphics.Color.WHITE);
        title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sp(20));
        title.setGravity(android.view.Gravity.CENTER);
        title.setSingleLine();
        bar.addView(title, new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (config.isShowRight()) {
            bar.addView(barButton(getString(R.string.more), endListener));
        }
        return bar;
    }

    private android.widget.TextView barButton(String text, DialogCallback listener) {
        android.widget.TextView button = new android.widget.TextView(context);
        button.setText(text);
        button.setTextColor(android.graphics.Color.WHITE);
        button.setGravity(android.view.Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        button.setOnClickListener(v -> {
            if (listener != null) listener.finish(v);
        });
        return button;
    }

    public int dp(float dp) {
        return toPx(dp);
    }

    /** A text size of sp scaled points, in pixels. */
    public float sp(int sp) {
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public android.graphics.Point getScreenSize() {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new android.graphics.Point(metrics.widthPixels, metrics.heightPixels);
    }

    public void loadImage(String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
