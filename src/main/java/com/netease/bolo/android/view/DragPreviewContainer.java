/*
 * Lays out its children as a centered card stack and lets the user drag the topmost card away.
 * initChildren tags each child with its stack index. onLayout derives per-slot offsets and the
 * dismiss distance from the first child, and drawChild applies those slots through canvas
 * transforms, not view properties. onInterceptTouchEvent and onTouchEvent share startX/startY,
 * offsetX/offsetY, dragDistance, isDragging and dragState. On release, handleRelease starts either
 * a dismiss or a return animation; while animator is non-null, touches are swallowed and cards are
 * drawn with the drag interpolation. The DragPreviewCallback hears onCardMoved when cards are
 * bound, onExpand when a drag pauses the top card and onCardAttached when a dismiss starts.
 */
package com.netease.bolo.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.netease.bolo.android.R;

public class DragPreviewContainer extends FrameLayout {

    /**
     * Scale of each stack slot, from slot 0 at the bottom to the full-size top slot. The index
     * stored under R.id.identifier1 selects the slot, so at most scales.length children can be
     * drawn without indexing past these arrays.
     */
    public static final float[] scales = {0.8405f, 0.9047f, 0.9565f, 1f};

    /**
     * Per-slot horizontal translation, filled in onLayout. For a 600 px wide card, slot 0 gets
     * (int)(600 * 0.1595 / 2) = 47, which centers the shrunk card.
     */
    private int[] stackOffsetX = new int[scales.length];

    /**
     * Per-slot vertical translation, filled in onLayout: the height lost by scaling plus
     * stackSpacing for every slot above it, so lower slots sit further down.
     */
    private int[] stackOffsetY = new int[scales.length];

    /**
     * Non-null while a dismiss or return animation runs. dispatchTouchEvent, both touch handlers,
     * applyTranslation and drawChild all branch on it.
     */
    ValueAnimator animator;

    protected float startX;

    protected float startY;

    protected float offsetX;

    protected float offsetY;

    protected DragPreviewState dragState;

    protected boolean isDragging;

    /**
     * Length of (offsetX, offsetY). drawDraggingChild divides it by dismissDistance to interpolate
     * the lower cards, and handleRelease compares it with dismissDistance to decide on a dismiss.
     */
    protected float dragDistance;

    /**
     * Static multiplier for touchSlop, read only in the constructor, so a change affects only
     * containers created afterwards.
     */
    protected static float touchSlopScale = 1.0f;

    protected int touchSlop;

    /**
     * Five times the system minimum fling velocity, in pixels per second to match
     * computeCurrentVelocity(1000).
     */
    private int minFlingVelocity;

    private int[] velocity = new int[2];

    private VelocityTracker velocityTracker;

    private DragPreviewCallback dataBinder;

    /**
     * A third of the first child's measured width, set in onLayout; before the first layout it is
     * 0.
     */
    private float dismissDistance;

    private int stackSpacing;

    /**
     * Card under the finger at ACTION_DOWN, or null when the press missed it. Every move and
     * release path returns early on null.
     */
    View topView;

    public DragPreviewContainer(Context context) {
        this(context, null);
    }

    public DragPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // The compound assignment casts back to int, so a fractional product is truncated: a slop
        // of 24 with scale 1.1 becomes 26.
        touchSlop *= touchSlopScale;
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 5;
        stackSpacing = getResources().getDimensionPixelSize(R.dimen.drag_preview_spacing);
    }

    /**
     * Draws a child at rest. Each card but the top one is translated and scaled into its slot
     * inside save/restore, so the transform does not leak to the next child. The child must have
     * been tagged by initChildren, since unboxing a missing tag throws.
     */
    private boolean drawStackedChild(Canvas canvas, View child, long drawingTime) {
        final int lastIndex = getChildCount() - 1;
        int i = (Integer) child.getTag(R.id.identifier1);
        final boolean more;
        if (i != lastIndex) {
            canvas.save();
            canvas.translate(stackOffsetX[i], stackOffsetY[i]);
            float scale = scales[i];
            canvas.scale(scale, scale);
            more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        } else {
            more = super.drawChild(canvas, child, drawingTime);
        }
        return more;
    }

    /**
     * Returns null when the container is empty.
     */
    public View getTopView() {
        return this.getChildAt(this.getChildCount() - 1);
    }

    /**
     * Draws a child during a drag or animation. The bottom card is first drawn once at its fixed
     * slot 0, so that slot stays covered while the same card then moves toward slot 1. Each
     * non-top card is interpolated toward the next slot by drag progress; the top card moves only
     * through its own translation.
     */
    private boolean drawDraggingChild(Canvas canvas, View child, long drawingTime) {
        int lastIndex = getChildCount() - 1;
        int i = (Integer) child.getTag(R.id.identifier1);
        if (i == 0) {
            canvas.save();
            canvas.translate(stackOffsetX[i], stackOffsetY[i]);
            float scale = scales[i];
            canvas.scale(scale, scale);
            super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        }
        boolean more;
        if (i != lastIndex) {
            canvas.save();
            // Move each card towards the next stack slot as the top card is dragged away
            float scale = dragDistance / dismissDistance;
            // Progress is capped at 1, so dragging past dismissDistance never pushes a card beyond
            // the next slot. For example, dismissDistance 200 and dragDistance 100 give 0.5,
            // placing slot 1 halfway to slot 2.
            if (scale > 1.0f) {
                scale = 1.0f;
            }
            // Only non-top cards reach here, so i + 1 is at most the last index.
            int nextIndex = i + 1;
            float tx = stackOffsetX[i] + (stackOffsetX[nextIndex] - stackOffsetX[i]) * scale;
            float ty = stackOffsetY[i] + (stackOffsetY[nextIndex] - stackOffsetY[i]) * scale;
            float s = scales[i] + scale * (scales[nextIndex] - scales[i]);
            canvas.translate(tx, ty);
            canvas.scale(s, s);
            more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        } else {
            more = super.drawChild(canvas, child, drawingTime);
        }
        return more;
    }

    /**
     * Recomputes dragDistance from the offsets, then moves topView only while dragging or
     * animating. postInvalidate is needed because the lower cards' positions depend on
     * dragDistance and are applied in drawChild.
     */
    private void applyTranslation() {
        if (offsetX == 0 && offsetY == 0) {
            dragDistance = 0;
        } else {
            dragDistance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
        }
        if (dragState == DragPreviewState.DRAG || animator != null) {
            if (topView != null) {
                topView.setTranslationX(offsetX);
                topView.setTranslationY(offsetY);
            }
            postInvalidate();
        }
    }

    /**
     * Sends the top card off screen in the direction of its offset, notifying the callback before
     * the start. The target is half the container plus half the card, which takes a centered card
     * fully past the edge: container 1080, card 600 and startTx 120 give xOffset 840 and distanceX
     * 720. A zero offset counts as negative, so the card leaves left or up.
     */
    private void animateDismiss() {
        final float startTx = offsetX;
        final float startTy = offsetY;
        int xOffset = (getWidth() + topView.getWidth()) / 2;
        int yOffset = (getHeight() + topView.getHeight()) / 2;
        float distanceX = offsetX > 0 ? xOffset - startTx : -xOffset - startTx;
        float distanceY = offsetY > 0 ? yOffset - startTy : -yOffset - startTy;
        animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(300);
        animator.addUpdateListener(new DragPreviewRestoreUpdater(this, startTx, distanceX, startTy, distanceY));
        animator.addListener(new DragPreviewSwipeAnimatorListener(this));
        if (dataBinder != null) {
            dataBinder.onCardAttached(topView);
        }
        animator.start();
    }

    /**
     * Animates the card from its offset back to zero over 200 ms. The distances are the negated
     * start offsets, so progress 1 lands exactly at the origin.
     */
    private void animateReturn() {
        final float startTx = offsetX;
        final float startTy = offsetY;
        animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        animator.addUpdateListener(new DragPreviewSlideUpdater(this, startTx, -startTx, startTy, -startTy));
        animator.addListener(new DragPreviewResetAnimatorListener(this));
        animator.start();
    }

    /**
     * With applyTranslation false only the offsets change and dragDistance keeps its old value,
     * which is why ACTION_DOWN zeroes dragDistance separately.
     */
    void setDragOffset(float x, float y, boolean applyTranslation) {
        offsetX = x;
        offsetY = y;
        if (applyTranslation) {
            applyTranslation();
        }
    }

    public void pauseTopItem() {
        // getChildAt returns null for an empty container. Any other top child must be a
        // DragPreviewItem, or the cast throws.
        final DragPreviewItem child = (DragPreviewItem) getChildAt(getChildCount() - 1);
        if (child != null) {
            child.pausePlayback();
        }
        if (dataBinder != null) {
            dataBinder.onExpand();
        }
    }

    /**
     * Lets the callback fill a card for a stack position, where setDataBinder uses 0 for the top
     * card and 1 for the one below. Nothing happens without a callback or for a null view.
     */
    public void bindItem(View view, int virtualChildIndex) {
        if (dataBinder == null) {
            return;
        }
        if (view != null) {
            DragPreviewItem card = (DragPreviewItem) view;
            // onCardMoved resets the card, which clears its binder, so the binder is set after it
            dataBinder.onCardMoved(view, virtualChildIndex);
            card.setDataBinder(dataBinder);
        }
    }

    /**
     * Tags each child with its index in child order, so index 0 is the bottom card drawn first and
     * the last child is the top. With usePivot, the pivot moves to the top-left corner; otherwise
     * the pivot is left alone and any leftover translation is cleared.
     */
    public void initChildren(boolean usePivot) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            child.setTag(R.id.identifier1, i);
            if (usePivot) {
                child.setPivotX(0);
                child.setPivotY(0);
            } else {
                child.setTranslationX(0);
                child.setTranslationY(0);
            }
        }
    }

    /**
     * Tags the children as soon as they exist, before the first draw reads the tags.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChildren(true);
    }

    public void releaseTopItem() {
        final DragPreviewItem child = (DragPreviewItem) getChildAt(getChildCount() - 1);
        if (child != null) {
            child.stopPlayback();
        }
    }

    /**
     * While an animation runs, the event is reported as handled without reaching any child, so a
     * new touch cannot interrupt it.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return animator != null || super.dispatchTouchEvent(ev);
    }

    /**
     * Picks the at-rest layout only when neither a drag nor an animation is in progress.
     */
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (dragState != DragPreviewState.DRAG && animator == null) {
            return drawStackedChild(canvas, child, drawingTime);
        } else {
            return drawDraggingChild(canvas, child, drawingTime);
        }
    }

    /**
     * Returns true once a drag is under way, which takes the rest of the gesture away from the
     * card's own children; while animating it intercepts everything.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (animator != null) {
            return true;
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                dragState = DragPreviewState.RESET;
                startX = x;
                startY = y;
                setDragOffset(0, 0, false);
                dragDistance = 0;
                isDragging = false;
                topView = null;
                View child = getTopView();
                // The hit test uses the card's layout bounds with strict comparisons, so a press
                // exactly on an edge does not select it.
                if (child != null && x > child.getLeft() && y > child.getTop() && x < child.getRight() && y < child.getBottom()) {
                    topView = child;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (topView == null) {
                    break;
                }

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);

                if (!isDragging) {
                    float dx = Math.abs(x - startX);
                    float dy = Math.abs(y - startY);
                    isDragging = dx > touchSlop || dy > touchSlop;
                }
                // Offsets are recorded here without moving topView. Once this method returns true,
                // the following moves go to onTouchEvent, which applies the translation.
                // pauseTopItem runs on each such move.
                if (isDragging) {
                    offsetX = (x - startX);
                    offsetY = (y - startY);
                    dragDistance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    postInvalidate();
                    dragState = DragPreviewState.DRAG;
                    pauseTopItem();
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            // Release always ends in RESET, so the final event is not intercepted.
            case MotionEvent.ACTION_CANCEL: {
                computeVelocity(velocity);
                finishDrag(ev, velocity[0], velocity[1]);
                dragState = DragPreviewState.RESET;
                break;
            }
        }

        return dragState != DragPreviewState.RESET;
    }

    /**
     * A drag of at least dismissDistance dismisses; otherwise a fling faster than minFlingVelocity
     * dismisses; otherwise a dragged card springs back, and a tap below the slop starts nothing.
     * For example, vx 3000 and vy 4000 give 5000 px/s.
     */
    private void handleRelease(MotionEvent event, int speedX, int speedY) {
        if (topView == null) {
            return;
        }
        if (dragDistance >= dismissDistance) {
            animateDismiss();
        } else {
            int velocity = (int) Math.sqrt(speedX * speedX + speedY * speedY);
            if (velocity > minFlingVelocity) {
                animateDismiss();
            } else if (isDragging) {
                animateReturn();
            }
        }
    }

    private void finishDrag(MotionEvent event, int vx, int vy) {
        handleRelease(event, vx, vy);
        // Dropping the tracker, back to its pool, makes the next gesture obtain a fresh one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * With no tracker, because no move was seen, both components are 0, so only distance can
     * trigger a dismiss.
     */
    private void computeVelocity(int[] velocity) {
        if (velocityTracker == null) {
            velocity[0] = 0;
            velocity[1] = 0;
        } else {
            velocityTracker.computeCurrentVelocity(1000);
            velocity[0] = (int) velocityTracker.getXVelocity();
            velocity[1] = (int) velocityTracker.getYVelocity();
        }
    }

    /**
     * Centers every child and derives slot geometry from the first child alone, so all cards are
     * expected to share its size. For example, a 600 x 338 card among four children gives slot 0
     * an x of 47 and a y of (int)(53.9 + 3 * stackSpacing), while the top slot gets 0 and 0.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int measureWidth = child.getMeasuredWidth();
            int measureHeight = child.getMeasuredHeight();

            if (i == 0) {
                // Integer division: a 601 px card gives 200.
                dismissDistance = measureWidth / 3;
                for (int j = 0; j < scales.length; j++) {
                    stackOffsetX[j] = (int) (measureWidth * (1 - scales[j]) / 2f);
                    stackOffsetY[j] = (int) (measureHeight * (1 - scales[j]) + (childCount - 1 - j) * stackSpacing);
                }
            }

            int oX = (width - measureWidth) / 2;
            int oY = (height - measureHeight) / 2;
            child.layout(oX, oY, oX + measureWidth, oY + measureHeight);
        }
    }

    /**
     * Handles moves that reach the container directly, such as when no child took the press, as
     * well as moves after an interception. It repeats the slop check only while in RESET, then
     * pushes offsets through setDragOffset so the card follows the finger. It always consumes the
     * event.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (animator != null) {
            return true;
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (topView == null) {
                    break;
                }

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);

                if (dragState == DragPreviewState.RESET) {
                    if (!isDragging) {
                        float dx = Math.abs(x - startX);
                        float dy = Math.abs(y - startY);
                        isDragging = dx > touchSlop || dy > touchSlop;
                    }
                    if (!isDragging) {
                        break;
                    }
                    dragState = DragPreviewState.DRAG;

                    pauseTopItem();
                }
                // 这里下发滚动偏移量
                setDragOffset(x - startX, y - startY, true);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                computeVelocity(velocity);
                finishDrag(ev, velocity[0], velocity[1]);
                dragState = DragPreviewState.RESET;
                break;
            }
        }

        return true;
    }
    /**
     * Installs the callback and binds the top card as 0 and the next card as 1. With fewer than
     * two children, getChildAt returns null for the second and bindItem skips it.
     */
    public void setDataBinder(DragPreviewCallback dataBinder) {
        this.dataBinder = dataBinder;
        final View topCard = getTopView();
        bindItem(topCard, 0);
        bindItem(getChildAt(getChildCount() - 2), 1);
    }

}
