/*
 * Touch events go to a GestureDetector and then to FrameLayout's own handling. The detector's
 * callbacks forward taps to the ViewActionListener set with setOnDoubleClickListener. With no
 * listener the detector claims nothing, so the layout behaves as a plain FrameLayout.
 */
package com.netease.bolo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports double taps: two taps within the platform double-tap timeout call
 * onPrimaryAction, and a single tap that gets no second tap in time calls onSecondaryAction.
 */
public class DoubleClickFrameLayout extends FrameLayout {

    private ViewActionListener doubleClickListener;

    private final GestureDetector gestureDetector;

    public DoubleClickFrameLayout(Context context) {
        this(context, null);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The rest of the gesture is only needed once a listener is set.
                return doubleClickListener != null;
            }

            // Called only after the double-tap timeout passes with no second tap, so the secondary
            // action arrives with that delay.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onSecondaryAction(DoubleClickFrameLayout.this);
                }
                return doubleClickListener != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onPrimaryAction(DoubleClickFrameLayout.this);
                }
                return doubleClickListener != null;
            }
        });
    }

    public void setOnDoubleClickListener(ViewActionListener listener) {
        // Passing null stops all reaction to taps.
        this.doubleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first and super always runs too. The event counts as consumed if
        // either handles it, so a clickable layout keeps its own click handling.
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
