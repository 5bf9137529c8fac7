/*
 * Wraps a ViewPager and a row of dot views in a FrameLayout. setImageResources copies the banners,
 * builds one dot per banner, rebuilds the pages and jumps to the first banner in mid-range. With
 * two or more banners, the adapter reports LOOP_ROUNDS copies and maps each page to position %
 * size, and a self-reposting runnable moves one page at a time. The runnable is removed on touch
 * down, on detach and when the window is hidden. It is reposted on touch up or cancel, on attach
 * and when the window becomes visible, always after any pending copy is removed.
 */
package com.talveno.android.am.homepage.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talveno.android.am.R;
import com.talveno.android.am.homepage.bean.BannerBean;

import java.util.ArrayList;

/**
 * The home page banner: a pager of images that moves on by itself every few seconds, in a
 * loop, with a dot for each image. Touching it holds the cycling until the finger lifts. The
 * images are loaded and their taps handled through the ImageCycleViewListener.
 */
public class ImageBannerView extends FrameLayout {

    public interface ImageCycleViewListener {
        /**
         * position is the index of info in the list given to setImageResources.
         */
        void onImageClick(BannerBean info, int position, View imageView);

        void displayImage(String imageURL, ImageView imageView);
    }

    /**
     * Serves both as the delay before the first move and as the gap between moves.
     */
    private static final long CYCLE_DELAY_MILLIS = 3000;
    /**
     * The pager holds this many rounds of the images, so it can go on to the "next" one for a
     * long time; it starts in the middle.
     */
    private static final int LOOP_ROUNDS = 10000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final ArrayList<BannerBean> mBanners = new ArrayList<BannerBean>();
    private ImageCycleViewListener mListener;
    private final BannerAdapter mAdapter = new BannerAdapter();

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner, the task stops reposting itself, which ends the cycle.
            if (mBanners.size() > 1) {
                // Moves smoothly to the next page; the page listener then lights the matching dot.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, CYCLE_DELAY_MILLIS);
            }
        }
    };

    public ImageBannerView(Context context) {
        this(context, null);
    }

    public ImageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mAdapter);
        // The pager is added first, so the indicator added after it draws on top.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.banner_indicator_margin_bottom);
        addView(mIndicator, indicatorParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!mBanners.isEmpty()) {
                    // Page positions run far past the list, so the dot index is taken modulo the
                    // size: page 50003 with 4 banners lights dot 3.
                    selectDot(position % mBanners.size());
                }
            }
        });
    }

    /**
     * Shows the banners of list (copied, so later changes to list don't show) from the first one,
     * and starts cycling when there are two or more.
     */
    public void setImageResources(ArrayList<BannerBean> list, ImageCycleViewListener listener) {
        // Cycling stops first, so the task cannot move the pager while its data is being replaced.
        stopCycle();
        mListener = listener;
        mBanners.clear();
        if (list != null) {
            mBanners.addAll(list);
        }

        mIndicator.removeAllViews();
        // A single banner gets no dots, and selectDot then finds no children to colour.
        if (mBanners.size() > 1) {
            int size = getResources().getDimensionPixelSize(R.dimen.banner_dot_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.banner_dot_margin);
            for (int i = 0; i < mBanners.size(); i++) {
                View dot = new View(getContext());
                // Each dot gets its own drawable, because selectDot recolours every dot
                // separately.
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                dot.setBackground(shape);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
                dotParams.leftMargin = margin;
                dotParams.rightMargin = margin;
                mIndicator.addView(dot, dotParams);
            }
        }

        // Comes before setCurrentItem so the pager knows the new page count; POSITION_NONE from
        // getItemPosition makes it drop the old pages.
        mAdapter.notifyDataSetChanged();
        // The start is a multiple of the size, so it maps to banner 0 with many rounds on either
        // side. For example, 3 banners start at page 15000 of 30000.
        int start = mBanners.size() > 1 ? mBanners.size() * (LOOP_ROUNDS / 2) : 0;
        mViewPager.setCurrentItem(start, false);
        // Called directly because setCurrentItem reports no page change when the pager is already
        // on that page.
        selectDot(0);
        startCycle();
    }

    private void selectDot(int index) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) mIndicator.getChildAt(i).getBackground();
            // The selected dot gets the selected colour and every other dot the normal one, which
            // clears any earlier highlight.
            shape.setColor(getResources().getColor(i == index
                    ? R.color.banner_dot_selected : R.color.banner_dot_normal));
        }
    }

    private void startCycle() {
        // Removing first means repeated calls never queue a second task, and the delay always
        // restarts from now.
        removeCallbacks(mCycleTask);
        if (mBanners.size() > 1) {
            postDelayed(mCycleTask, CYCLE_DELAY_MILLIS);
        }
    }

    private void stopCycle() {
        removeCallbacks(mCycleTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger held on the banner keeps it from moving under the touch.
                stopCycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startCycle();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startCycle();
        } else {
            stopCycle();
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Fewer than two banners give a plain 0 or 1 pages with no looping, so the modulo in
            // instantiateItem never sees a size of zero.
            return mBanners.size() > 1 ? mBanners.size() * LOOP_ROUNDS : mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebuild every page when the banners change.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // index is the banner's place in the list, and onImageClick reports it instead of the
            // page position.
            final int index = position % mBanners.size();
            final BannerBean banner = mBanners.get(index);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(banner, index, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Image loading is left entirely to the listener; with no listener set, the page stays
            // blank.
            if (mListener != null) {
                mListener.displayImage(banner.getImageUrl(), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Page views are not reused; instantiateItem creates each one anew.
            container.removeView((View) object);
        }
    }
}
