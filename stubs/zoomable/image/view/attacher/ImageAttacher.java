/*
 * The constructor takes over the view's scale type and touch events, and every touch goes to both
 * the pinch detector and the tap-and-drag detector. resetMatrix sets baseMatrix and copies it into
 * displayMatrix. Pinches, double taps and zoomTo then post-scale displayMatrix about a focus,
 * clamped through getScale, and drags post-translate it; a drag is ignored while a pinch is in
 * progress. Each change is followed by keepInView, which recentres the image or closes edge gaps
 * before showMatrix pushes the matrix to the view and reports it. For example, at scale 2.5 with
 * maxScale 3, a pinch factor of 2 is cut to 1.2.
 */
package zoomable.image.view.attacher;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the pinch-zoom image-view attacher library the game screen was written against (it
 * can't be had here as a jar). It takes over an ImageView: the view draws its image through a
 * display matrix (ScaleType.MATRIX) that starts as the fit of the chosen scale type. A pinch or a
 * double tap zooms between minScale and maxScale, a drag pans while the image keeps covering the
 * view, and a single tap is reported to viewTapListener. Every change of the display matrix is
 * reported to matrixChangeListener, the first one once the caller has set its listeners.
 */
public class ImageAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnMatrixChangedListener {
        /**
         * displayRect is where the image now lies on the view.
         */
        void onMatrixChanged(RectF displayRect);
    }

    public interface OnScaleChangeListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    public interface OnViewTapListener {
        /**
         * x and y are where on the displayed image the tap fell, as fractions of its width and
         * height: the centre of the image gives 0.5, 0.5.
         */
        void onViewTap(View view, float x, float y);
    }

    public float minScale = 1.0f;
    public float midScale = 2.0f;
    public float maxScale = 3.0f;

    public OnMatrixChangedListener matrixChangeListener;
    public OnScaleChangeListener scaleChangeListener;
    public OnViewTapListener viewTapListener;

    private final ImageView imageView;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * The fit of the image into the view at scale 1; displayMatrix is the fit with the zoom and
     * pan on top.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new PinchListener());
        gestureDetector = new GestureDetector(imageView.getContext(), new TapAndDragListener());
        // Posted, so the fit is reported after the caller has set its listeners.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                resetMatrix();
            }
        });
    }

    /**
     * Throws unless the zoom levels rise from min to mid to max.
     */
    public static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        if (minZoom >= midZoom || midZoom >= maxZoom) {
            throw new IllegalArgumentException("zoom levels must rise: " + minZoom + ", " + midZoom + ", " + maxZoom);
        }
    }

    /**
     * How the image is fitted into the view at scale 1: FIT_XY fills the view, any other type
     * centres the whole image in it.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        resetMatrix();
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The zoom over the fitted image, 1 when not zoomed. Rounded to 1/10000, so a scale reached by
     * matrix arithmetic compares equal to the level it was set to.
     */
    public float getScale() {
        float[] display = new float[9];
        float[] base = new float[9];
        displayMatrix.getValues(display);
        baseMatrix.getValues(base);
        return Math.round(display[Matrix.MSCALE_X] / base[Matrix.MSCALE_X] * 10000f) / 10000f;
    }

    /**
     * Zooms about the centre of the view. The change is made at once: animate has no effect here.
     */
    public void zoomTo(float scale, boolean animate) {
        zoomBy(scale / getScale(), imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    /**
     * Where the image lies on the view, or null without an image.
     */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        displayMatrix.mapRect(rect);
        return rect;
    }

    /**
     * A copy of the matrix the image is drawn with.
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(displayMatrix);
    }

    public void setDisplayMatrix(Matrix matrix) {
        displayMatrix.set(matrix);
        showMatrix();
    }

    /**
     * Draws the image through displayMatrix and reports where it now lies.
     */
    private void showMatrix() {
        imageView.setImageMatrix(displayMatrix);
        RectF rect = getDisplayRect();
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }

    /**
     * Fits the image into the view at scale 1. A view with no size yet is fitted on its next
     * layout.
     */
    private void resetMatrix() {
        if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            imageView.addOnLayoutChangeListener(this);
            return;
        }
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        if (drawable != null) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()),
                    scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
        }
        setDisplayMatrix(baseMatrix);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        imageView.removeOnLayoutChangeListener(this);
        resetMatrix();
    }

    /**
     * Zooms by factor about the focus, kept between minScale and maxScale.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = Math.max(minScale, Math.min(maxScale, getScale() * factor));
        factor = scale / getScale();
        displayMatrix.postScale(factor, factor, focusX, focusY);
        keepInView();
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
    }

    /**
     * Moves the image so it leaves no gap at the view's edges, or centres it on an axis where it
     * is smaller than the view, then shows it.
     */
    private void keepInView() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            displayMatrix.postTranslate(shift(rect.left, rect.right, imageView.getWidth()),
                    shift(rect.top, rect.bottom, imageView.getHeight()));
        }
        showMatrix();
    }

    private static float shift(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    private class TapAndDragListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!scaleDetector.isInProgress()) {
                displayMatrix.postTranslate(-distanceX, -distanceY);
                keepInView();
            }
            return true;
        }

        /**
         * Steps the zoom min, mid, max and back to min, about the tapped point.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float scale = getScale();
            float next = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
            zoomBy(next / scale, e.getX(), e.getY());
            return true;
        }

        /**
         * Sent once the tap is known not to start a double tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            RectF rect = getDisplayRect();
            if (viewTapListener != null && rect != null) {
                viewTapListener.onViewTap(imageView, (e.getX() - rect.left) / rect.width(),
                        (e.getY() - rect.top) / rect.height());
            }
            return true;
        }
    }
}
