/*
 * Draws the ImageView's content clipped to a rounded rectangle that covers the whole view, then
 * optionally strokes an outline along the same shape. The two-argument constructor reads the
 * radius, stroke width and stroke colour from XML attributes, while the one-argument constructor
 * keeps the field defaults: half the shorter side as the radius, no stroke, and white. onDraw
 * rebuilds the clip path from the current size on every draw, so a resize needs no extra handling.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talnora.tc.R;

/**
 * An image clipped to a rounded rectangle (a circle by default) with an optional stroke. Attributes
 * of styleable e_twui4_round_imageview: roundRadius, strokeWidth, strokeLineColor.
 */
public class RoundImageView extends ImageView {

    /**
     * Any negative value means half the shorter side; for example, a 200x120 view gets radius 60,
     * and a square view becomes a circle.
     */
    private float roundRadius = -1;
    private float strokeWidth;
    private int strokeLineColor = Color.WHITE;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.e_twui4_round_imageview);
        roundRadius = a.getDimension(R.styleable.e_twui4_round_imageview_roundRadius, -1);
        strokeWidth = a.getDimension(R.styleable.e_twui4_round_imageview_strokeWidth, 0);
        strokeLineColor = a.getColor(R.styleable.e_twui4_round_imageview_strokeLineColor, Color.WHITE);
        // The TypedArray is recycled only after all three reads, since reading from it afterwards
        // is not allowed.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is reset to the full view on every draw, so the stroke inset further down never
        // accumulates across frames.
        rect.set(0, 0, getWidth(), getHeight());
        float radius = roundRadius < 0 ? Math.min(getWidth(), getHeight()) / 2f : roundRadius;
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restore confine the clip to the image, so the stroke drawn after restore is not
        // clipped by the path.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (strokeWidth > 0) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeLineColor);
            // A stroke is centred on its rectangle's edge, so insetting by half its width keeps
            // all of it inside the view; for example, width 4 moves each edge in by 2.
            rect.inset(strokeWidth / 2, strokeWidth / 2);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }
}
