/*
 * Shows a ViewPager with one inflated page per entry of GUIDE_TEXTS and reveals the enter button
 * only on the last page. The enter button and back both go through leave(). It records the app
 * version name in preferences, starts FrameTabActivity and finishes this activity, so back from
 * the tabs does not return here. onCreate calls findViews, initViews and initData in that order,
 * because initViews uses the views that findViews looks up.
 */
package com.talveno.android.am.guidepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.talveno.android.am.core.utils.PackageUtils;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.frame.FrameTabActivity;

/**
 * 引导页：每个版本第一次启动时显示一次。
 * Leaving it (the button on the last page, or back) stores this version under "isGuidePage",
 * which WelcomeActivity compares, and opens the tabs.
 */
public class GuidePageActivity extends BaseFragmentActivity {

    /**
     * The page count and the last-page index used by showEnterButton both come from this array's
     * length.
     */
    private static final String[] GUIDE_TEXTS = {
            "家居建材\n一站购齐",
            "正品低价\n送货上门",
            "专业测量\n放心安装"
    };

    private ViewPager mViewPager;
    private Button mEnterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.guide_page_viewpager);
        mEnterButton = (Button) findViewById(R.id.guide_page_enter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnterButton(position);
            }
        });
        // The listener fires only when the page changes, so the initial page, including a restored
        // one, is applied here directly.
        showEnterButton(mViewPager.getCurrentItem());
        mEnterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // Back does not step through the pages; it leaves the way the enter button does and skips
        // super, because leave() finishes the activity.
        leave();
    }

    /** The button shows on the last page only. */
    private void showEnterButton(int position) {
        mEnterButton.setVisibility(position == GUIDE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 记录已显示过引导页的版本，进入主界面
     */
    private void leave() {
        PreferencesUtils.putString(this, "isGuidePage", PackageUtils.getAppVersionName(this));
        startActivity(new Intent(this, FrameTabActivity.class));
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, because instantiateItem returns the view it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(GuidePageActivity.this)
                    .inflate(R.layout.item_guide_page, container, false);
            ((TextView) page.findViewById(R.id.guide_page_text)).setText(GUIDE_TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page removed here is inflated again whenever the pager needs it.
            container.removeView((View) object);
        }
    }
}
