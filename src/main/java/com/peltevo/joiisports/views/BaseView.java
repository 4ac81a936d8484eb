/*
 * Base RelativeLayout for the app's views. The constructor stores the Context and builds a
 * BroadcastNotifier from it, and the field initializer creates a Handler bound to the constructing
 * thread's Looper. When the view is detached from its window, registeredItems is passed to
 * viewUtils.unregisterAll.
 */
package com.peltevo.joiisports.views;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.peltevo.joiisports.util.BroadcastNotifier;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends RelativeLayout {
    protected BroadcastNotifier viewUtils;
    protected Context context;
    protected Handler handler = new Handler();
    private List registeredItems = new ArrayList();

    public BaseView(Context context) {
        super(context);
        this.context = context;
        viewUtils = new BroadcastNotifier(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewUtils.unregisterAll(registeredItems);
    }
}
