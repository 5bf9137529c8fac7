/*
 * Lets callers switch how rows open. BaseSwipeAdapter reads the mode each time a row starts to
 * open, so a change applies from the next open.
 */
package com.talveno.android.am.commoncomponents.customview.superrecyclerview.swipe;

/**
 * How the rows of a swipe adapter open: one at a time, or any number at once.
 */
public interface SwipeItemManagerInterface {

    enum Mode {
        /** Opening a row closes the row that was open. */
        Single,
        /** Rows open and close independently. */
        Multiple
    }

    void setMode(Mode mode);

    Mode getMode();
}
