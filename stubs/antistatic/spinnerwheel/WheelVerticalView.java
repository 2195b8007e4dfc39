// Part of a small working replacement for the antistatic.spinnerwheel picker widget (not served):
// a vertical wheel that shows the current item in a marked middle row with its neighbours above and
// below; dragging moves the rows and settles on the nearest item, a tap above or below steps one row.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class WheelVerticalView extends AbstractWheel {
	private static final int VISIBLE_ITEMS = 5;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int touchSlop;
	private final int minItemHeight;
	private float downY;
	private float dragOffset;
	private boolean dragging;

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				context.getResources().getDisplayMetrics()));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		minItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
	}

	private int getItemHeight() {
		return Math.max(minItemHeight, (int) (textPaint.getFontSpacing() * 2));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int shift = Math.round(-dragOffset / itemHeight);
		float offset = dragOffset + shift * itemHeight;
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int row = -half; row <= half; row++) {
			int index = currentItem + shift + row;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			CharSequence text = viewAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			float y = centerY + row * itemHeight + offset;
			textPaint.setColor(row == 0 && Math.abs(offset) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, 0, text.length(), centerX, y + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragOffset = 0;
			dragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float distance = event.getY() - downY;
			if (dragging || Math.abs(distance) > touchSlop) {
				dragging = true;
				dragOffset = limitOffset(distance);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			int steps;
			if (dragging) {
				steps = Math.round(-dragOffset / getItemHeight());
			} else {
				float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				steps = Math.round((event.getY() - centerY) / getItemHeight());
			}
			dragOffset = 0;
			dragging = false;
			// The wheel settles at once with no fling or scroll animation, while the library's
			// wheel flings after a fast release and animates to the item.
			moveBy(steps);
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			dragging = false;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** On a wheel that is not cyclic the rows stop at the first and last item. */
	private float limitOffset(float offset) {
		if (cyclic) {
			return offset;
		}
		int itemHeight = getItemHeight();
		float max = currentItem * itemHeight;
		float min = -(getItemsCount() - 1 - currentItem) * itemHeight;
		return Math.max(min, Math.min(max, offset));
	}

	private void moveBy(int steps) {
		int count = getItemsCount();
		int target = currentItem + steps;
		if (!cyclic) {
			target = Math.max(0, Math.min(count - 1, target));
		}
		setCurrentItem(target);
		invalidate();
	}
}
