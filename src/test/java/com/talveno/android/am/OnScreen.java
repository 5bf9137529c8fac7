/*
 * Walks a view tree depth-first to collect the shown views of a type. A view that isn't shown is
 * skipped together with its whole subtree. text and texts build on that walk for text views, and
 * pull feeds a synthetic finger drag straight into a view's touch dispatch.
 */
package com.talveno.android.am;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the user sees under a view: the shown views of a type, the shown text views with a text;
 * and a pull of a pull-to-refresh frame.
 */
public class OnScreen {

    /**
     * Views come out depth-first, parent before children, children in their order.
     */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView text(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            // Only an exact match counts: extra spaces or another case make a different text.
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (TextView view : all(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Pulls a pull-to-refresh frame down and lets go, as a finger would. */
    public static void pull(View frame) {
        // 100 ms of looper time run first, so work posted by earlier steps is done before the drag
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long start = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The down is at y 10; moves go in steps of 30 from 40 to 640, each stamped y ms after the
        // down. That is 630 pixels over 640 ms, with the up at 700 ms.
        for (int y = 40; y <= 640; y += 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(start, start + 700, MotionEvent.ACTION_UP, 100, 640, 0));
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // isShown is false when this view or any ancestor is not visible, or the view is not
        // attached, so returning here drops the whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
