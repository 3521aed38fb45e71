/*
 * Draws a yellow filled dot of radius 10 px at each point given to setPoints, on top of whatever
 * the view itself renders. Every constructor calls init, so the paint exists before any draw.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class PointsOverlayView extends View {
    private Paint paint;
    PointF[] points;
    public PointsOverlayView(Context context) {
        super(context);
        init();
    }
    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public PointsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }
    /**
     * invalidate forces a redraw with the new array; passing null clears the dots.
     */
    public void setPoints(PointF[] points) {
        this.points = points;
        invalidate();
    }
    @Override
    public void draw(Canvas canvas) {
        // Dots are drawn after super.draw, so they appear over the view's own content, in the
        // view's local pixel coordinates.
        super.draw(canvas);
        if (points != null) {
            for (PointF point : points) {
                canvas.drawCircle(point.x, point.y, 10, paint);
            }
        }
    }
}
