/*
 * Rebuilds a circular path whenever the size changes and clips the normal ImageView drawing to it,
 * so the drawable's corners are cut away. The background is drawn before onDraw and is not
 * clipped.
 */
package com.garretro.gnews.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose drawable is clipped to the largest circle that fits inside its padding.
 */
public class RoundedImageView extends ImageView {
    /**
     * Reused across size changes, so onDraw allocates nothing.
     */
    private final Path circle = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // Centred in the padded area with half the shorter side as radius. For 100 by 80 with 10
        // padding all round, width 80 and height 60 give centre (50, 40) and radius 30. The max
        // with zero keeps the radius from going negative when padding exceeds the size.
        circle.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.max(0f, Math.min(width, height) / 2f), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restoreToCount bracket the clip so it does not reach whatever draws after
        // onDraw.
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
