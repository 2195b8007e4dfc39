/*
 * Names the four states of a drag preview gesture; toString returns each constant's own name, the
 * same text name() gives.
 */
package com.netease.bolo.android.view;

enum DragPreviewState {

    RESET,

    SWIPE_UP,

    SWIPE_DOWN,

    DRAG;

    @Override
    public String toString() {
        switch (this) {
            case RESET:
                return "RESET";
            case SWIPE_UP:
                return "SWIPE_UP";
            case SWIPE_DOWN:
                return "SWIPE_DOWN";
            case DRAG:
                return "DRAG";
        }
        return null;
    }
}
