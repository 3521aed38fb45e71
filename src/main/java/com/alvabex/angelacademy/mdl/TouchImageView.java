/*
 * Pinch gestures go to the ScaleGestureDetector, which on its first scale copies the image's
 * current matrix into zoom and switches to MATRIX. From then on, pinch and pan both edit that one
 * zoom matrix. onTouchEvent feeds the detector before its own pan tracking.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x, around the fingers) and pans with one
 * finger while zoomed. Back at 1x it shows the image with its own scale type again.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private ScaleType fitType;
    private float scale = 1f, lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only on the first pinch from 1x, so zooming starts from the fitted picture and
                // fitType is remembered once.
                if (getScaleType() != ScaleType.MATRIX) {
                    zoom.set(getImageMatrix());
                    fitType = getScaleType();
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the result to 1x–4x. With scale 3 and a raw factor of 2, min(2, 4/3)
                // gives 1.333, so scale becomes 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_ZOOM / scale));
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoom);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // The 1.01 allows for float drift. The next pinch starts again from the fitted
                // image matrix.
                if (scale <= 1.01f) {
                    scale = 1f;
                    setScaleType(fitType);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, no pinch running, and while zoomed.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && getScaleType() == ScaleType.MATRIX) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoom);
                }
                // Updated on every move, so each pan step is the distance since the last event.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays (index 1 if index 0 lifted, else 0) becomes the reference,
                // so the next one-finger move does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            default:
                break;
        }
        // Consumes every event so the view keeps getting the rest of the gesture.
        return true;
    }
}
