/*
 * Runs the main screen's four tabs in one container: setTab hides the other tab fragments and
 * shows or creates the chosen one, and mCurrentTab records it for saving and restoring. The cart
 * badge is refreshed on every resume and after every add-to-cart event through requestCarCount,
 * which keeps only its latest request. EventBus, the tab broadcast receiver and the pending
 * request are all set up after the views exist and released in onDestroy.
 */
package com.talveno.android.am.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.F;
import com.talveno.android.am.R;
import com.talveno.android.am.StaticParameter;
import com.talveno.android.am.application.TileExpertAmApplication;
import com.talveno.android.am.categorypage.CategoryFragment;
import com.talveno.android.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.viewbadger.BadgeView;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.homepage.HomepageFragment;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.personcenter.PersonAuthFragment;
import com.talveno.android.am.shoppingcart.AddCartSuccessEvent;
import com.talveno.android.am.shoppingcart.ShoppingCartFragmentTest;
import com.talveno.android.am.shoppingcart.bean.ShoppingCartItemNewBean;
import com.talveno.android.am.shoppingcart.request.GetCartListNewRequest;

import de.greenrobot.event.EventBus;

/**
 * 主界面：首页、分类、购物车、我的 四个tab.
 * The tab fragments are made when first shown and then only hidden and shown again. The tab
 * changes on a tap, on TabChangeEvent, on the "tabIndex" extra and on the "changeTab" broadcast.
 */
public class FrameTabActivity extends BaseActionBarActivity {

    /**
     * Read in onCreate and onNewIntent; its values are the TAB_ constants.
     */
    public static final String TAB_INDEX = "tabIndex";

    /**
     * Indices into mTabViews and mTabFragments, and the cases of createTabFragment and tabTag.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_ME = 3;
    private static final int TAB_COUNT = 4;

    private static final String KEY_CURRENT_TAB = "currentTab";

    /** 购物车数量角标 */
    public BadgeView badgeView;

    private Toolbar mToolbar;
    /**
     * Filled in findViews in the order of the TAB_ constants.
     */
    private View[] mTabViews = new View[TAB_COUNT];
    /**
     * A slot stays null until its tab is first shown or is found again after re-creation.
     */
    private BaseFragment[] mTabFragments = new BaseFragment[TAB_COUNT];
    /**
     * -1 so the first setTab never counts as the current tab.
     */
    private int mCurrentTab = -1;
    /** In front of the user (between onResume and onPause). */
    private boolean mResumed;

    /**
     * The latest cart request, cancelled when a new one starts or the activity is destroyed.
     */
    private GetCartListNewRequest mCartCountRequest;

    private BroadcastReceiver mChangeTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives the home tab.
            int tab = intent.getIntExtra("tab", TAB_HOME);
            // The sender (the home page's last category slot) passes a fixed id that no fragment
            // reads; it has already set the application's open-category flag.
            Log.v(TAG, "changeTab tab:" + tab + " id:" + intent.getStringExtra("id"));
            setTab(tab);
            // The panel is opened only for the category tab.
            if (tab == TAB_CATEGORY) {
                openCategoryPanel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_tab);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Registered after the views exist, since the events go straight to setTab.
        EventBus.getDefault().register(this);
        registerReceiver(mChangeTabReceiver, new IntentFilter(StaticParameter.changeTab));

        // After re-creation the saved tab wins over the launching extra, so the user returns to
        // the tab they were on.
        int tab = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CURRENT_TAB, TAB_HOME)
                : getIntent().getIntExtra(TAB_INDEX, TAB_HOME);
        setTab(tab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without the extra the current tab stays.
        if (intent.hasExtra(TAB_INDEX)) {
            setTab(intent.getIntExtra(TAB_INDEX, TAB_HOME));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // The count is asked again each time the screen comes back to the front.
        requestCarCount();
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // setTab in onCreate reads this back after re-creation.
        outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
    }

    @Override
    protected void onDestroy() {
        if (mCartCountRequest != null) {
            // Cancelled so its answer doesn't update a destroyed screen.
            mCartCountRequest.cancel();
        }
        unregisterReceiver(mChangeTabReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 切换tab
     */
    public void onEventMainThread(TabChangeEvent event) {
        // A null event is ignored.
        if (event != null) {
            setTab(event.getTabIndex());
        }
    }

    /**
     * A product went into the cart: the count is asked again. Added from a tab (the category
     * list's spec dialog), the message shows here; a screen above the tabs shows its own.
     */
    public void onEventMainThread(AddCartSuccessEvent event) {
        // The count is asked even when another screen is in front, so the badge is right on
        // return.
        requestCarCount();
        if (mResumed && event != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.addshoppingcart_crouton, null);
            ((TextView) view.findViewById(R.id.addshoppingcart_crouton_text)).setText(event.getMsg());
            Toast toast = new Toast(this);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * 回到首页
     */
    public void goHome() {
        setTab(TAB_HOME);
    }

    /**
     * 请求购物车数量：在角标上显示，并保存在F.cartNum
     */
    public void requestCarCount() {
        // Signed out, the count is 0 and nothing is sent.
        if (!UserLoginService.getInstance(this).isLoginUser()) {
            F.cartNum = "0";
            showCartNum(0);
            return;
        }
        if (mCartCountRequest != null) {
            // Only the latest request may update the badge.
            mCartCountRequest.cancel();
        }
        // No request in the code answers with the count alone, so the count is the number of
        // items in the server's cart list (the request the cart tab loads).
        mCartCountRequest = new GetCartListNewRequest("2.2.0", "S1904",
                LocationManager.getInstance(this).getCurrentCityCode(),
                new Listener<BaseResponseBean<ShoppingCartItemNewBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<ShoppingCartItemNewBean> response) {
                        // Stays 0 when the answer has no data or no list.
                        int num = 0;
                        if (response != null && response.getData() != null
                                && response.getData().getShoppingList() != null) {
                            num = response.getData().getShoppingList().size();
                        }
                        F.cartNum = "" + num;
                        showCartNum(num);
                        // the product list's badge reads F.cartNum
                        com.talveno.android.am.commoncomponents.F.sendAll("ProductListFragment", 1, null);
                    }

                    @Override
                    public void onError(NetroidError error) {
                        // On error the badge keeps its previous value.
                        Log.e(TAG, "cart count: " + error.getMessage());
                    }
                });
        mCartCountRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(mCartCountRequest);
    }

    private void showCartNum(int num) {
        // Null before initViews has made the badge.
        if (badgeView == null) {
            return;
        }
        // Example: 5 shows "5", 150 shows "99+", and 0 hides the badge.
        if (num > 0) {
            badgeView.setText(num > 99 ? "99+" : String.valueOf(num));
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    /**
     * The tabs have no fragment stack: a fragment opened from a tab gets its own second-level
     * screen.
     */
    @Override
    public void setContentFragment(Class<? extends BaseFragment> cls, String tag, Bundle args) {
        // tag is not passed on.
        FrameUtils.openFrameSecondLevelActivity(this, cls, args);
    }

    @Override
    public void onBackPressed() {
        // mCurrentTab is -1 before the first setTab; the current fragment gets back first, and
        // true means it handled it.
        if (mCurrentTab >= 0 && mTabFragments[mCurrentTab] != null
                && mTabFragments[mCurrentTab].onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cart tab shows the menu's edit action; the tab fragments set the title.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_other_page);
        setSupportActionBar(mToolbar);
        mTabViews[TAB_HOME] = findViewById(R.id.frame_tab_home);
        mTabViews[TAB_CATEGORY] = findViewById(R.id.frame_tab_category);
        mTabViews[TAB_CART] = findViewById(R.id.frame_tab_cart);
        mTabViews[TAB_ME] = findViewById(R.id.frame_tab_me);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        for (int i = 0; i < TAB_COUNT; i++) {
            // A final copy for the listener, since the loop variable changes.
            final int index = i;
            mTabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTab(index);
                }
            });
            // Fragments the system kept across a re-creation are used again.
            mTabFragments[i] = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tabTag(i));
        }
        badgeView = new BadgeView(this, findViewById(R.id.frame_tab_cart_badge));
        badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.app_red_color));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Shows the tab at index (0 home, 1 category, 2 cart, 3 me); others show home.
     */
    private void setTab(int index) {
        // Example: setTab(7) or setTab(-1) shows home.
        if (index < TAB_HOME || index >= TAB_COUNT) {
            index = TAB_HOME;
        }
        // Choosing the shown tab does nothing, so repeated taps commit no transaction.
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAB_COUNT; i++) {
            // Only visible fragments are hidden, so a fragment already hidden after re-creation is
            // left alone.
            if (i != index && mTabFragments[i] != null && !mTabFragments[i].isHidden()) {
                transaction.hide(mTabFragments[i]);
            }
        }
        if (mTabFragments[index] == null) {
            mTabFragments[index] = createTabFragment(index);
            // Added under tabTag so initViews finds it again after re-creation.
            transaction.add(R.id.activity_frame_tab_container, mTabFragments[index], tabTag(index));
        } else {
            transaction.show(mTabFragments[index]);
        }
        // Allowing state loss lets a switch from onNewIntent or a broadcast run after
        // onSaveInstanceState without an IllegalStateException; the commit runs later, so a newly
        // added fragment has no view yet when this returns.
        transaction.commitAllowingStateLoss();
        // Set right away, before the pending transaction runs, so a second call for the same tab
        // returns early.
        mCurrentTab = index;

        for (int i = 0; i < TAB_COUNT; i++) {
            // The selected state marks the chosen tab's view.
            mTabViews[i].setSelected(i == index);
        }
        // Home and category have their own search bars; cart and "me" use the toolbar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (index == TAB_HOME || index == TAB_CATEGORY) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }

    /** The home page's category slot asks for the category panel open. */
    private void openCategoryPanel() {
        BaseFragment fragment = mTabFragments[TAB_CATEGORY];
        // Acts only on a category fragment whose view already exists, and only when the
        // application's open-category flag is set.
        if (fragment instanceof CategoryFragment && fragment.getView() != null
                && TileExpertAmApplication.getInstance().isOpenCategory()) {
            ((CategoryFragment) fragment).show();
        }
    }

    /**
     * Must give each index the same fragment class that tabTag names; any unknown index falls to
     * home.
     */
    private BaseFragment createTabFragment(int index) {
        switch (index) {
            case TAB_CATEGORY:
                return new CategoryFragment();
            case TAB_CART:
                return new ShoppingCartFragmentTest();
            case TAB_ME:
                return new PersonAuthFragment();
            default:
                return new HomepageFragment();
        }
    }

    /**
     * The class's simple name, which stays the same across re-creations, so the lookup in
     * initViews matches.
     */
    private static String tabTag(int index) {
        switch (index) {
            case TAB_CATEGORY:
                return CategoryFragment.class.getSimpleName();
            case TAB_CART:
                return ShoppingCartFragmentTest.class.getSimpleName();
            case TAB_ME:
                return PersonAuthFragment.class.getSimpleName();
            default:
                return HomepageFragment.class.getSimpleName();
        }
    }
}
