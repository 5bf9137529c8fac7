/*
 * Shows the image URLs passed in the arguments as swipeable pages, starting at a given page, with
 * a "current/total" indicator under them. onCreate reads and clamps the arguments and builds the
 * shared display options. onViewCreated then finds the pager and indicator and wires up the
 * adapter and the page listener. The adapter and the indicator both read mImageUrlList, which is
 * set only in onCreate, so they always agree on the page count.
 */
package com.talveno.android.am.imagebrowser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;

import java.util.ArrayList;

/**
 * 图片浏览：参数"imageUrl"的图片左右翻页，从"position"开始，底部显示"第几张/共几张"
 */
public class ImageBrowserFragment extends BaseFragment {

    public static final String TAG = ImageBrowserFragment.class.getSimpleName();

    private ViewPager mViewPager;
    private TextView mIndicatorText;

    /**
     * Starts empty so a missing argument leaves zero pages instead of null.
     */
    private ArrayList<String> mImageUrlList = new ArrayList<String>();
    private int mPosition;

    private DisplayImageOptions mOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.getStringArrayList("imageUrl") != null) {
                mImageUrlList = args.getStringArrayList("imageUrl");
            }
            mPosition = args.getInt("position");
        }
        // A start past the end (a caller passes 1 for a single image) shows the last image.
        if (mPosition >= mImageUrlList.size()) {
            mPosition = mImageUrlList.size() - 1;
        }
        // An empty list makes the step above set -1 (size 0 minus 1); this puts it back to 0.
        if (mPosition < 0) {
            mPosition = 0;
        }
        // All three placeholder cases use the same default picture; images are cached in memory
        // and on disk, and RGB_565 stores 2 bytes a pixel where ARGB_8888 stores 4.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.product_detail_default_pic)
                .showImageForEmptyUri(R.drawable.product_detail_default_pic)
                .showImageOnFail(R.drawable.product_detail_default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.image_browser_viewpager);
        mIndicatorText = (TextView) view.findViewById(R.id.image_browser_indicator);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // With no adapter the pager would ignore this item, so the adapter is set first.
        mViewPager.setCurrentItem(mPosition);
        // Set directly because the page listener fires only when the item changes, which it does
        // not for a start at page 0.
        showIndicator(mPosition);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void showIndicator(int position) {
        if (mImageUrlList.isEmpty()) {
            mIndicatorText.setText("");
        } else {
            // Shows one-based numbers: position 2 of 5 images reads "3/5".
            mIndicatorText.setText((position + 1) + "/" + mImageUrlList.size());
        }
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Builds one ImageView per page on demand and drops it when the pager discards that page.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Loads asynchronously through the shared ImageLoader, showing the placeholder from
            // mOptions until the image arrives or fails.
            ImageLoader.getInstance().displayImage(mImageUrlList.get(position), imageView, mOptions);
            // The view itself is the page key, which is why isViewFromObject compares identity and
            // destroyItem casts the key back to a View.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
