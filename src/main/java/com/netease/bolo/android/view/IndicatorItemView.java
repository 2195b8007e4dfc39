/*
 * Dot view whose size and colours come from resources. Its colour follows the view's selected
 * state, which View.setSelected changes and redraws.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.bolo.android.R;

/**
 * One dot of an IndicatorView. It draws a filled circle inside its padding, in the selected
 * colour while setSelected(true) is in effect and in the normal colour otherwise.
 */
public class IndicatorItemView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Diameter of the dot in pixels, used as the content size when measuring.
     */
    private final int dotSize;

    private final int normalColor;

    private final int selectedColor;

    public IndicatorItemView(Context context) {
        this(context, null);
    }

    public IndicatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dotSize = getResources().getDimensionPixelSize(R.dimen.indicator_item_dot_size);
        normalColor = getResources().getColor(R.color.indicator_item_dot_n);
        selectedColor = getResources().getColor(R.color.indicator_item_dot_s);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The dot plus the padding IndicatorView gives every dot after the first.
        int width = resolveSize(dotSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Example: dotSize 6 with 4 pixels of padding on each side wants 14 in that direction;
        // resolveSize keeps that unless the parent fixes the size or allows less.
        int height = resolveSize(dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller content side sets the diameter, so a view laid out larger than measured
        // draws a larger dot, centred in the content area.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        // This is zero when the padding fills the view, and then nothing is drawn.
        if (radius <= 0) {
            return;
        }
        paint.setColor(isSelected() ? selectedColor : normalColor);
        canvas.drawCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f, radius, paint);
    }
}
