/*
 * Each draw finds the largest circle inside the padding and gets a bitmap for the current
 * drawable. That bitmap is a BitmapDrawable's own bitmap, or a cached rendering of any other
 * drawable. It is painted through a BitmapShader whose matrix scales and centres it over the
 * circle. When borderWidth is above zero, the ring is drawn afterwards as a stroke along the
 * inside of the outer circle.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.bolo.android.R;

/**
 * An ImageView that shows its image cropped to a circle (centre-crop into the largest circle that
 * fits inside the padding). A layout may give it a ring with circleBorderWidth and
 * circleBorderColor; the image then fills the circle inside the ring.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused on every draw; setScale resets it, so nothing carries over between draws.
     */
    private final Matrix shaderMatrix = new Matrix();

    /**
     * Both the ring's stroke width and the inset of the image circle from the outer circle.
     */
    private int borderWidth;

    /**
     * The drawable last turned into a bitmap, and that bitmap, so a drawable that is not a
     * BitmapDrawable is rendered once rather than on every draw.
     */
    private Drawable cachedDrawable;

    private Bitmap cachedBitmap;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        // Without the attributes the ring is 0 wide and white, so nothing is drawn around the
        // image.
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_circleBorderWidth, 0);
        int borderColor = a.getColor(R.styleable.CircleImageView_circleBorderColor, Color.WHITE);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    private Bitmap getBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The cache is matched by drawable identity only; rendering a different drawable replaces
        // it.
        if (drawable == cachedDrawable && cachedBitmap != null) {
            return cachedBitmap;
        }
        // Intrinsic size comes first; a drawable without one, such as a plain colour, is rendered
        // at the content size passed in.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // With nothing to render, onDraw skips the image and draws only the ring.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ImageView keeps its own bounds on the drawable; they are restored after rendering.
        Rect bounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        cachedDrawable = drawable;
        cachedBitmap = bitmap;
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 100x80 view with no padding gives radius 40 and centre (50, 40); with
        // borderWidth 4 the image circle has radius 36.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        float imageRadius = radius - borderWidth;

        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable == null ? null : getBitmap(drawable, contentWidth, contentHeight);
        // If borderWidth reaches the radius, imageRadius is not positive and only the ring is
        // drawn.
        if (bitmap != null && imageRadius > 0) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // centre-crop: the shorter side of the bitmap spans the circle's diameter
            float diameter = imageRadius * 2;
            // Example continued: a 200x100 bitmap gives max(72/200, 72/100) = 0.72. The bitmap
            // becomes 144x72, shifted to (-22, 4), which fills the 72-pixel circle with its sides
            // cut off.
            float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);
        }
        if (borderWidth > 0) {
            // The stroke is centred on its path, so radius 38 with width 4 covers 36 to 40,
            // meeting the image edge and the outer circle.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
