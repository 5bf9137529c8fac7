/*
 * Keeps a set of the swipe rows now attached to the RecyclerView and gives each one a shared
 * listener as it attaches. In Mode.Single, when a row starts to open, the listener closes every
 * other attached row with an animation. The attach and detach callbacks keep the set in step with
 * what is on screen, and recycling snaps a row closed, so a reused holder starts closed.
 */
package com.talveno.android.am.commoncomponents.customview.superrecyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talveno.android.am.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A RecyclerView adapter whose rows are SwipeLayouts. In Mode.Single, starting to open a row
 * closes the other open rows; a recycled row comes back closed.
 */
public abstract class BaseSwipeAdapter<VH extends BaseSwipeAdapter.BaseSwipeableViewHolder>
        extends RecyclerView.Adapter<VH> implements SwipeItemManagerInterface {

    private Mode mMode = Mode.Single;

    /** The swipe rows now attached to the list. */
    private final Set<SwipeLayout> mAttachedLayouts = new HashSet<SwipeLayout>();

    private final SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mMode == Mode.Single) {
                for (SwipeLayout other : mAttachedLayouts) {
                    if (other != layout) {
                        other.close(true);
                    }
                }
            }
        }
    };

    @Override
    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        // A holder without a SwipeLayout gets no listener and is left out of the set.
        if (holder.swipeLayout != null) {
            holder.swipeLayout.setSwipeListener(mSwipeListener);
            mAttachedLayouts.add(holder.swipeLayout);
        }
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.swipeLayout != null) {
            mAttachedLayouts.remove(holder.swipeLayout);
        }
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        if (holder.swipeLayout != null) {
            // Closes without animation, so a reused row appears closed at once.
            holder.swipeLayout.close(false);
        }
    }

    /**
     * A row's holder. swipeLayout is the row's root if that is a SwipeLayout, otherwise the
     * SwipeLayout with the id swipe_layout inside it.
     */
    public static class BaseSwipeableViewHolder extends RecyclerView.ViewHolder {

        public SwipeLayout swipeLayout;

        public BaseSwipeableViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof SwipeLayout) {
                swipeLayout = (SwipeLayout) itemView;
            } else {
                // If the row has no swipe_layout view, swipeLayout stays null, and the adapter
                // callbacks then skip this holder.
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            }
        }
    }
}
