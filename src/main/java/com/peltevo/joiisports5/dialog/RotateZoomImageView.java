/*
 * An image view whose touch handler drags the touched ImageView with one finger and scales and
 * rotates it with two. onTouch acts only on the view it is registered on as a listener. That
 * view's parent must give it RelativeLayout.LayoutParams and its drawable must be a
 * BitmapDrawable, because both are cast without checks. touchMode carries state between events:
 * ACTION_DOWN records the finger's offset from the view, ACTION_POINTER_DOWN records the starting
 * spacing and angle, and ACTION_MOVE applies either a drag or scale plus rotation.
 */
package com.peltevo.joiisports5.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateZoomImageView extends AppCompatImageView implements View.OnTouchListener {

    RelativeLayout.LayoutParams layoutParams;
    int originalWidth, originalHeight;
    float scale;

    // 0 = idle, 1 = dragging with one finger, 2 = zooming/rotating with two fingers
    private int touchMode = 0;
    private float initialDistance = 1f;
    private float initialAngle = 0f;
    private float currentAngle = 0f;
    float offsetX = 0f, offsetY = 0f;
    float lastRawX = 0f, lastRawY = 0f;
    float rotationDelta = 0f;


    public RotateZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
    }

    /**
     * Gives the angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180. For
     * example, pointer 0 at (100,0) and pointer 1 at (0,0) gives 0. It needs at least two
     * pointers.
     */
    private float calculateAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;

        ((BitmapDrawable) view.getDrawable()).setAntiAlias(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                originalWidth =  layoutParams.width;
                originalHeight = layoutParams.height;

                // Stores how far the finger sits from the view's corner, so the drag moves the
                // view without snapping its corner to the finger.
                offsetX = event.getRawX() - view.getX();
                offsetY = event.getRawY() - view.getY();
                touchMode = 1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                initialDistance = calculateSpacing(event);
                // Two-finger mode starts only when the fingers are more than 10 px apart, which
                // keeps the scale divisor above 10. The angle is recorded either way.
                if (initialDistance > 10f) {
                    touchMode = 2;
                }
                initialAngle = calculateAngle(event);
                break;

            // Lifting either finger returns to idle, and the remaining finger does not drag again
            // until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();

                    view.setX((int) (lastRawX - offsetX));
                    view.setY((int) (lastRawY - offsetY));


                } else if (touchMode == 2 && event.getPointerCount() == 2) {

                    currentAngle = calculateAngle(event);
                    rotationDelta = currentAngle - initialAngle;

                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();


                    float currentDistance = calculateSpacing(event);
                    if (currentDistance > 10f) {
                        // Multiplies the spacing ratio onto the current scale. For example, a
                        // start of 100 px and a current spacing of 150 px at scale 1 gives 1.5.
                        // Results at or below 0.6 are rejected, and there is no upper limit.
                        float newScale = (currentDistance / initialDistance) * view.getScaleX();
                        if (newScale > 0.6) {
                            scale = newScale;
                            view.setScaleX(newScale);
                            view.setScaleY(newScale);
                        }
                    }

                    // A zero duration applies the rotation at once instead of animating it.
                    view.animate()
                            .rotationBy(rotationDelta)
                            .setDuration(0)
                            .setInterpolator(new LinearInterpolator())
                            .start();


                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();

                    // Moves the view using pointer 0's raw position and the ACTION_DOWN offset.
                    view.setX((int) (lastRawX - offsetX));
                    view.setY((int) (lastRawY - offsetY));
                }
                break;
        }
        // Consuming every event keeps the move and pointer events of the gesture coming to this
        // listener.
        return true;
    }

    /**
     * Euclidean distance between the first two pointers. For example, dx 3 and dy 4 gives 5.
     */
    private float calculateSpacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
