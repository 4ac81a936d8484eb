// Stand-in for tyrantgit's ExplosionField (not served): a transparent view over an activity's
// content that bursts a bitmap into particles of its own colours, which fly out of the given
// bound, fall and fade away over the given duration.
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bursts a bitmap as a 15×15 grid of circles, each coloured by sampling the bitmap at its cell;
 * for example, a 150×150 bound gives 10-pixel cells and a radius of 5. One animator per call
 * drives a shared progress from 0 to 1. At each progress, onDraw moves every circle outward
 * linearly, drops it by a quarter of the view's height times progress squared, and shrinks and
 * fades it. At the end, the grid is removed from the list.
 */
public class ExplosionField extends View {
    private static final int GRID = 15;

    private final List<Particle[]> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public ExplosionField(Context context) {
        super(context);
    }

    public ExplosionField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays a new field over the activity's content view and returns it. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        content.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /** Bursts the bitmap from within bound, after startDelay ms, over duration ms. */
    public void explode(Bitmap bitmap, Rect bound, long startDelay, long duration) {
        Particle[] particles = new Particle[GRID * GRID];
        float cellWidth = bound.width() / (float) GRID;
        float cellHeight = bound.height() / (float) GRID;
        float radius = Math.max(2f, Math.min(Math.abs(cellWidth), Math.abs(cellHeight)) / 2);
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                int color = bitmap.getPixel(
                        Math.min(bitmap.getWidth() - 1, column * bitmap.getWidth() / GRID),
                        Math.min(bitmap.getHeight() - 1, row * bitmap.getHeight() / GRID));
                Particle particle = new Particle();
                particle.color = color;
                particle.radius = radius;
                particle.startX = bound.left + (column + 0.5f) * cellWidth;
                particle.startY = bound.top + (row + 0.5f) * cellHeight;
                // Outward from the bound's centre, each at its own speed.
                particle.distanceX = (particle.startX - bound.exactCenterX()) * (1 + 2 * random.nextFloat());
                particle.distanceY = (particle.startY - bound.exactCenterY()) * (1 + 2 * random.nextFloat());
                particles[row * GRID + column] = particle;
            }
        }
        explosions.add(particles);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            for (Particle particle : particles) {
                particle.progress = progress;
            }
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(particles);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle[] particles : explosions) {
            for (Particle particle : particles) {
                float left = 1f - particle.progress;
                paint.setColor(particle.color);
                paint.setAlpha((int) (Color.alpha(particle.color) * left));
                canvas.drawCircle(particle.startX + particle.distanceX * particle.progress,
                        particle.startY + particle.distanceY * particle.progress
                                + getHeight() / 4f * particle.progress * particle.progress,
                        particle.radius * left, paint);
            }
        }
    }

    private static final class Particle {
        int color;
        float radius;
        float startX;
        float startY;
        float distanceX;
        float distanceY;
        float progress;
    }
}
