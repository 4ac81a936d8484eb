/*
 * Draws a circular progress ring: a grey full-circle border, a sweep-gradient arc and round caps
 * at both arc ends. The constructor reads the XML attributes and builds the paints. onSizeChanged
 * calls updateLayout, which sizes the bounds and shaders. setProgress clamps the value and drives
 * sweepAngle, either at once or through a ValueAnimator, and each change calls invalidate. onDraw
 * then paints everything from sweepAngle, turned by rotateAngle. onMeasure always forces a square
 * size.
 */
package cn.telbetra.ui.widget;

import com.peltevo.joiisports.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class GradientProgressBar extends View {

    private Paint borderPaint;
    private Paint progressPaint;
    private Paint gradientPaint;
    private Paint startPaint;
    private Paint endPaint;

    private Paint trackPaint;

    /**
     * Reused on every draw to counter-rotate the knob's shader.
     */
    private Matrix gradientMatrix = new Matrix();

    // full bounds, inset by half of borderWidth
    private RectF arcBounds;
    // outside bounds of knob
    private RectF knobBounds;

    // color of default border background
    private int borderBackgroundColor;
    // start color of progress gradient
    private int startColor;
    // end color of progress gradient
    private int endColor;

    // stroke width of border and progress
    private float borderWidth;
    /**
     * Degrees the whole drawing is turned about the ring center in onDraw. At 0, progress starts
     * at drawArc angle 0, on the right of the ring.
     */
    private int rotateAngle;

    // angle to draw arc
    private float sweepAngle;

    /**
     * Last requested value, clamped to 0..progressMax. An animation starts from it, so it is
     * overwritten only after the animator is built.
     */
    private int progress;
    private int progressMax;
    // duration for animation
    private int animDuration;

    /**
     * Only one animation exists at a time, because a new animated setProgress cancels the previous
     * one.
     */
    private ValueAnimator animator;

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressBar);
        startColor = ta.getColor(R.styleable.GradientProgressBar_start_color, Color.GREEN);
        endColor = ta.getColor(R.styleable.GradientProgressBar_end_color, Color.BLUE);
        borderWidth = ta.getDimensionPixelSize(R.styleable.GradientProgressBar_border_width, 8);
        borderBackgroundColor = ta.getColor(R.styleable.GradientProgressBar_border_background, Color.LTGRAY);
        rotateAngle = ta.getInteger(R.styleable.GradientProgressBar_rotate, 0);
        progress = ta.getInteger(R.styleable.GradientProgressBar_progress, 0);
        progressMax = ta.getInteger(R.styleable.GradientProgressBar_progress_max, 100);
        animDuration = ta.getColor(R.styleable.GradientProgressBar_anim_duration, 250);
        ta.recycle();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderBackgroundColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(borderWidth);

        startPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        startPaint.setStyle(Paint.Style.FILL);
        startPaint.setColor(startColor);

        endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        endPaint.setStyle(Paint.Style.FILL);
        endPaint.setColor(endColor);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.DKGRAY);

        arcBounds = new RectF();
        knobBounds = new RectF();

        // Runs last because updateSweepAngle calls invalidate. Passing the field re-clamps it and
        // sets sweepAngle without animating.
        setProgress(progress, false);
    }

    /**
     * Example: w=h=200 and borderWidth 8 give arcBounds 4..196 with width 192. The knob square is
     * then (192,96)-(200,104), centered at (196,100), which is the arc's angle-0 point.
     */
    private void updateLayout(int w, int h) {
        arcBounds.set(0, 0, w, h);
        arcBounds.inset(borderWidth / 2.0f, borderWidth / 2.0f);
        knobBounds.set(0, 0, borderWidth, 0.0f + borderWidth);
        knobBounds.offsetTo(arcBounds.width(), arcBounds.height() / 2.0f);

        // Both shaders sweep from startColor at angle 0 to endColor at 360 around the ring center,
        // so they must be rebuilt whenever the size changes.
        progressPaint.setShader(new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), startColor, endColor));

        SweepGradient shader = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), startColor, endColor);
        gradientMatrix.reset();
        shader.setLocalMatrix(gradientMatrix);
        gradientPaint.setShader(shader);
    }

    private void updateSweepAngle(float value) {
        // Float division: 25 of 100 gives 90 degrees. Values of 360 or more become 359, so the arc
        // never closes into a full ring. With progressMax 0 the result is NaN, which also falls to
        // 359.
        sweepAngle = value / progressMax * 360;
        if (sweepAngle < 360) {
            // ensure sweep angle less than 360
        } else {
            sweepAngle = 359;
        }

        invalidate();
    }

    public void setProgress(int progress, boolean animation) {
        if (progress >= progressMax) progress = progressMax;
        if (progress < 0) progress = 0;

        // Animated values run from the previous target, not from the angle shown now. Each frame
        // goes through updateSweepAngle and invalidate.
        if (animation) {
            if (animator != null) animator.cancel();

            animator = ValueAnimator.ofFloat(this.progress, progress);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(animDuration);
            animator.setTarget(sweepAngle);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    updateSweepAngle(value);
                }
            });
            animator.start();
        } else updateSweepAngle(progress);

        this.progress = progress;
    }

    /**
     * Mixes two ARGB colors channel by channel. For example, red to blue at 0.5 gives red 255 +
     * (int)(-127.5 + .5) = 128 and blue 0 + (int)(127.5 + .5) = 128.
     */
    private int interpolateColor(int c1, int c2, float percent) {
        int a1 = (c1 >> 24) & 0xFF;
        int r1 = (c1 >> 16) & 0xFF;
        int g1 = (c1 >> 8) & 0xFF;
        int b1 = c1 & 0xFF;

        int a2 = (c2 >> 24) & 0xFF;
        int r2 = (c2 >> 16) & 0xFF;
        int g2 = (c2 >> 8) & 0xFF;
        int b2 = c2 & 0xFF;

        a1 = interpolateChannel(a1, a2, percent);
        r1 = interpolateChannel(r1, r2, percent);
        g1 = interpolateChannel(g1, g2, percent);
        b1 = interpolateChannel(b1, b2, percent);

        return a1 << 24 | r1 << 16 | g1 << 8 | b1;
    }

    private int interpolateChannel(int value1, int value2, float percent) {
        return value1 + (int) (percent * (value2 - value1) + .5);
    }

    private void drawProgressArc(Canvas canvas) {
        canvas.drawArc(arcBounds, 0.0f, sweepAngle, false, progressPaint);
    }

    private void drawBorder(Canvas canvas) {
        canvas.drawArc(arcBounds, 0.0f, 360.0f, false, borderPaint);
    }

    private void drawGradientKnob(Canvas canvas) {
        // Rotating the canvas by sweepAngle moves the angle-0 knob to the arc's end. The shader
        // gets the opposite rotation, so the gradient stays fixed to the ring, and the knob shows
        // the color at the arc's end.
        int saved = canvas.save();

        canvas.rotate(sweepAngle, arcBounds.centerX(), arcBounds.centerY());
        gradientMatrix.setRotate(-sweepAngle, arcBounds.centerX(), arcBounds.centerY());
        gradientPaint.getShader().setLocalMatrix(gradientMatrix);

        canvas.drawOval(knobBounds, gradientPaint);

        canvas.restoreToCount(saved);
    }

    private void drawEndSemicircle(Canvas canvas) {
        int saved = canvas.save();

        // The color is mixed by the fraction of the full circle swept. The 0..180 half of the knob
        // is then drawn at the arc's end.
        canvas.rotate(sweepAngle, arcBounds.centerX(), arcBounds.centerY());
        endPaint.setColor(interpolateColor(startColor, endColor, sweepAngle / 360));
        canvas.drawArc(knobBounds, 0, 180, true, endPaint);

        canvas.restoreToCount(saved);
    }

    private void drawStartSemicircle(Canvas canvas) {
        // A 200-degree solid wedge, going backwards from 10, covers the start half of the knob at
        // angle 0, with 10 degrees of overlap on each side.
        canvas.drawArc(knobBounds, 10.0f, -200.0f, true, startPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.rotate(rotateAngle, arcBounds.centerX(), arcBounds.centerY());
        drawBorder(canvas);
        // Below 180 degrees, the start cap is drawn over the gradient knob. Past 180, the arc end
        // nears the start again, so the knob is drawn last of the two and covers their overlap.
        // The end half-disc always goes on top.
        if (sweepAngle > 0) {
            drawProgressArc(canvas);
            if (sweepAngle < 180.0) {
                drawGradientKnob(canvas);
                drawStartSemicircle(canvas);
            } else {
                drawStartSemicircle(canvas);
                drawGradientKnob(canvas);
            }
            drawEndSemicircle(canvas);
        }
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        // AT_MOST takes the smaller of both offered sizes, and UNSPECIFIED falls back to 100 px.
        // For example, EXACTLY 300 wide and AT_MOST 200 high give 300 and 200, and the view
        // becomes 200 by 200.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(widthSize, heightSize);
                break;
            default:
                width = 100;
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(widthSize, heightSize);
                break;
            default:
                height = 100;
        }
        int spec = MeasureSpec.makeMeasureSpec(Math.min(width, height), MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout(w, h);
    }
}
