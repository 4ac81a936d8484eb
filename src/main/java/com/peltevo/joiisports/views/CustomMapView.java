/*
 * The Google map view the track map places in its panel (MapTrackView); it keeps a drag on the map
 * from scrolling the screen around it.
 */
package com.peltevo.joiisports.views;

import android.content.Context;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {
    public CustomMapView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(event);
    }
}
