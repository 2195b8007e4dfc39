/*
 * Draws a ring with a centered number inside. The constructors set up a stroke paint for the ring
 * and a center-aligned text paint in the same color, and onDraw renders the current digit on each
 * draw. setDigit only stores the value, so a new number appears on the next draw.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.util.DensityUtils;

/**
 * Circle frame with digit inside.
 *
 */
public class CircleDigitView extends View {
    private final Context context;
    private Paint ringPaint;
    private Paint textPaint;
    private int digit = 0;

    public CircleDigitView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public CircleDigitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public CircleDigitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.2f));
        ringPaint.setColor(getContext().getResources().getColor(R.color.light_orange));

        textPaint = new Paint();
        textPaint.setColor(getContext().getResources().getColor(R.color.light_orange));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.spToPx(context, 14f));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getDigit() {
        return digit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw circle.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 2, ringPaint);

        // draw digit.
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // The baseline centers the font's top-to-bottom box vertically. With a height of 40, top
        // -30 and bottom 8: (40 - 8 - 30) / 2 = 1, and 1 + 30 gives a baseline of 31.
        int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        canvas.drawText(String.valueOf(digit), rect.centerX(), baseline, textPaint);
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }
}
