/*
 * Draws a list of Graphic objects over a camera image and holds the image-to-view mapping they
 * use. setImageSourceInfo and layout changes only set needsUpdate, and the scale and crop offsets
 * are recomputed lazily in onDraw. That way they reflect the latest view size and image size
 * before any graphic draws. Graphics read scaleFactor, offsetX, offsetY and mirrored straight from
 * the overlay on every call. One lock guards the graphic list and the image fields, so callers on
 * other threads can add, clear or resize while drawing runs.
 */
package com.peltevo.joiigym.vision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * (i.e., the camera preview). The creator can add graphics objects and clear them.
 *
 * <p>Supports scaling and mirroring of the graphics relative to the camera's preview properties.
 * The idea is that detection items are expressed in terms of a preview size, but need to be scaled
 * up to the full view size, and also mirrored in the case of the front-facing camera.
 *
 * <p>Associated {@link Graphic} items should use the following methods to convert to view
 * coordinates for the graphics that are drawn:
 *
 * <ol>
 *   <li>{@link Graphic#scaleValue(float)} adjusts the size of the supplied value from the preview
 *       scale to the view scale.
 *   <li>{@link Graphic#translateX(float)} and {@link Graphic#translateY(float)} adjust the
 *       coordinate from the preview's coordinate system to the view coordinate system.
 * </ol>
 */
public class GraphicOverlay extends View {
  /**
   * Shared by addGraphic, clearGraphics, setImageSourceInfo and onDraw; onDraw holds it for the
   * whole draw loop, so the list can't change mid-draw.
   */
  private final Object lock = new Object();
  private final List<Graphic> graphics = new ArrayList<>();
  // Matrix for transforming from image coordinates to overlay view coordinates.
  private final Matrix transformationMatrix = new Matrix();

  /**
   * Zero until setImageSourceInfo runs; while either is zero the transform keeps scale 1 and no
   * offsets.
   */
  private int imageWidth;
  private int imageHeight;
  // The factor of overlay View size to image size. Anything in the image coordinates need to be
  // scaled by this amount to fit with the area of overlay View.
  private float scaleFactor = 1.0f;
  // The number of horizontal pixels needed to be cropped on each side to fit the image with the
  // area of overlay View after scaling.
  private float offsetX;
  // The number of vertical pixels needed to be cropped on each side to fit the image with the
  // area of overlay View after scaling.
  private float offsetY;
  private boolean mirrored;

  /**
   * Starts true so the first draw with a known image size computes the transform.
   */
  private boolean needsUpdate = true;

  /**
   * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass
   * this and implement the {@link Graphic#draw(Canvas)} method to define the graphics element. Add
   * instances to the overlay using {@link GraphicOverlay#addGraphic(Graphic)}.
   */
  public abstract static class Graphic {
    private GraphicOverlay overlay;

    public Graphic(GraphicOverlay overlay) {
      this.overlay = overlay;
    }

    /** Draw the graphic on the supplied canvas. */
    public abstract void draw(Canvas canvas);

    /**
     * Returns the application context that this graphic element is running in. To access Activities
     * or other Context-based utilities from within graphics, use application context.
     */
    public Context getAppContext() {
      return overlay.getContext().getApplicationContext();
    }

    /** Adjusts a horizontal value of the supplied value from the preview scale to the view scale. */
    public float scaleValue(float value) {
      return value * overlay.scaleFactor;
    }

    /**
     * Adjusts the x coordinate from the preview's coordinate system to the view coordinate system.
     */
    public float translateX(float x) {
      // Mirroring reflects the already scaled and cropped x across the view width; e.g. width
      // 1080, scale 3, offsetX 180 and x 100 give 120, or 960 when mirrored.
      if (overlay.mirrored) {
        return overlay.getWidth() - (scaleValue(x) - overlay.offsetX);
      } else {
        return scaleValue(x) - overlay.offsetX;
      }
    }

    /**
     * Adjusts the y coordinate from the preview's coordinate system to the view coordinate system.
     */
    public float translateY(float y) {
      return scaleValue(y) - overlay.offsetY;
    }
  }

  public GraphicOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Any change of this view's bounds must invalidate the cached scale and offsets.
    addOnLayoutChangeListener(
      (view,
       left,
       top,
       right,
       bottom,
       oldLeft,
       oldTop,
       oldRight,
       oldBottom) -> GraphicOverlay.this.markDirty(view, left, top, right, bottom, oldLeft, oldTop,
        oldRight,
        oldBottom));
  }

  private void markDirty(
    View v,
    int left,
    int top,
    int right,
    int bottom,
    int oldLeft,
    int oldTop,
    int oldRight,
    int oldBottom) {
    needsUpdate = true;
  }

  /**
   * Updates the transformation matrix if required. This is based on (1) the size of the Overlay
   * view and (2) the source image width and height.
   */
  private void updateTransformationMatrix() {
    // Returning early while the image size is unset avoids dividing by zero; scale and offsets
    // keep their last values.
    if (!needsUpdate || imageWidth <= 0 || imageHeight <= 0) {
      return;
    }

    float viewAspectRatio = (float) getWidth() / getHeight();
    float imageAspectRatio = (float) imageWidth / imageHeight;
    offsetX = 0.0f;
    offsetY = 0.0f;

    // Example: a 1080x1920 view (0.5625) and a 480x640 image (0.75) take the else branch, giving
    // scale 1920/640 = 3 and offsetX = (1920*0.75 - 1080) / 2 = 180, so 180 scaled pixels are cut
    // from each side.
    if (viewAspectRatio > imageAspectRatio) {
      // The image needs to be vertically cropped to be displayed in this view.
      scaleFactor = (float) getWidth() / imageWidth;
      offsetY = ((float) getWidth() / imageAspectRatio - getHeight()) / 2;
    } else {
      // The image needs to be horizontally cropped to be displayed in this view.
      scaleFactor = (float) getHeight() / imageHeight;
      offsetX = ((float) getHeight() * imageAspectRatio - getWidth()) / 2;
    }

    // Reset first so an earlier scale or translation doesn't accumulate; the steps then scale,
    // shift by the crop offsets and, if mirrored, flip about the view's centre.
    transformationMatrix.reset();
    transformationMatrix.setScale(scaleFactor, scaleFactor);
    transformationMatrix.postTranslate(-offsetX, -offsetY);

    if (mirrored) {
      transformationMatrix.postScale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
    }

    needsUpdate = false;
  }

  /**
   * Adds a graphic to the overlay.
   */
  public void addGraphic(Graphic graphic) {
    // No redraw is posted here, unlike in clearGraphics and setImageSourceInfo; the graphic shows
    // on the next draw.
    synchronized (lock) {
      graphics.add(graphic);
    }
  }

  /**
   * Removes all graphics from the overlay.
   */
  public void clearGraphics() {
    synchronized (lock) {
      graphics.clear();
    }
    // Posted after releasing the lock; postInvalidate may be called off the UI thread.
    postInvalidate();
  }

  public int getImageHeight() {
    return imageHeight;
  }

  public int getImageWidth() {
    return imageWidth;
  }

  /**
   *
   * @param imageWidth  The width of Image size.
   * @param imageHeight The height of Image size.
   * @param mirrored    Is mirrored left to right
   */
  public void setImageSourceInfo(int imageWidth, int imageHeight, boolean mirrored) {
    // Both sizes go through Preconditions.checkArgument before the lock is taken or any field changes.
    Preconditions.checkArgument(imageWidth > 0, "image width must be positive");
    Preconditions.checkArgument(imageHeight > 0, "image height must be positive");
    synchronized (lock) {
      this.imageWidth = imageWidth;
      this.imageHeight = imageHeight;
      this.mirrored = mirrored;
      // The transform is not recomputed here; the flag defers that work to onDraw.
      needsUpdate = true;
    }
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    synchronized (lock) {
      updateTransformationMatrix();

      for (Graphic graphic : graphics) {
        graphic.draw(canvas);
      }
    }
  }
}
