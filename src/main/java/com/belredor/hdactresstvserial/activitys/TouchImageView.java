/*
 * Lets the user pinch-zoom and drag an image by editing one Matrix and applying it as the image
 * matrix. resetZoom fits the drawable to the view and resets the tracked scale, and it runs
 * whenever the drawable or the view size changes. onTouchEvent passes every event to a
 * ScaleGestureDetector, whose listener scales around the pinch focus, while one-finger moves
 * translate. After each change keepInView shifts the image so it is centred or covers the view.
 * The scale field must stay in step with the zoom held in the matrix.
 */
package com.belredor.hdactresstvserial.activitys;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView with pinch zoom (1x to 4x of the fitted image) and drag, drawn through an image
 * matrix.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound of scale, measured against the fitted size.
     */
    private static final float MAX_SCALE = 4f;

    private Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image, kept between 1 and MAX_SCALE; the matrix holds the
     * absolute transform.
     */
    private float scale = 1f;
    /**
     * Last finger position in view coordinates, used to turn each move into a drag delta.
     */
    private PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the requested zoom and applies only the ratio to the matrix; e.g. at
                // scale 3.5 a factor of 1.5 asks for 5.25, which is clamped to 4, so the matrix is
                // scaled by 4/3.5 ≈ 1.14.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    /**
     * Back to scale 1: the whole image fitted and centred in the view.
     */
    public void resetZoom() {
        scale = 1f;
        matrix.reset();
        Drawable d = getDrawable();
        // Fitting needs a drawable with a known size and a laid-out view; until both exist the
        // identity matrix stays, and onSizeChanged refits once the view has a size.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the fields exist.
        if (matrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size makes the old fit wrong, so any zoom and pan are dropped.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first so that isInProgress is current for the move handling
        // below.
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Drags only with exactly one finger and no pinch; last is still updated either
                // way, so the next drag step does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInView();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on dragging with the finger that stays down.
                index = index == 0 ? 1 : 0;
            // Pointer-up falls through to here with the index of the finger that stays; down
            // events restart the drag from the new finger.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                last.set(event.getX(index), event.getY(index));
                break;
        }
        // Always consumes the event so the rest of the gesture keeps coming to this view.
        return true;
    }

    /**
     * Centres the image on an axis where it is smaller than the view, else keeps its edges outside.
     */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d != null) {
            // Maps the drawable's bounds through the current matrix to get its rectangle on
            // screen.
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            matrix.postTranslate(fix(r.left, r.right, getWidth()), fix(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift along one axis. In a 1000 px view: an image from 100 to 700 fits and gets
     * (1000-600)/2-100 = 100, centring it; one from 200 to 1400 gets -200, moving its left edge to
     * 0; one from -600 to 800 gets 200, moving its right edge to 1000.
     */
    private static float fix(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
