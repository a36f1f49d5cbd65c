/*
 * Draws an image view's content clipped to a rounded rectangle covering the whole view. The corner
 * radius is 8 dp, converted to pixels once in the constructor. onDraw rebuilds the clip path from
 * the current size before letting the image view draw inside it.
 */
package com.gtdev5.app_lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片（应用图标）：绘制前按圆角矩形裁剪画布。
 */
public class RoundAngleImageView extends AppCompatImageView {

    private static final float RADIUS_DP = 8f;

    /**
     * The path and rect are reused on every draw, so onDraw allocates nothing.
     */
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At a density of 2.0 this gives 16 px. The value is not recomputed if the density changes
        // later.
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is reset from the current width and height on each draw, so the rounding
        // follows any resize.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The save and restoreToCount pair keeps the clip limited to this view's own drawing, so
        // later drawing on the same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
