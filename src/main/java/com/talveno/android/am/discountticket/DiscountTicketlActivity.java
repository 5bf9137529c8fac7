/*
 * Shows the coupons that can't be used, read from the DiscountTicketBean passed in the intent
 * under DISABLE_COUPONS, in the shared coupon adapter with selecting turned off. The adapter's 详情
 * taps come back as app-local broadcasts that this activity's receiver turns into the row's show
 * flag before redrawing. The receiver is registered at the end of onCreate and removed in
 * onDestroy.
 */
package com.talveno.android.am.discountticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.StaticParameter;
import com.talveno.android.am.discountticket.adapter.DiscountTicketListNewAdpter;
import com.talveno.android.am.discountticket.bean.Coupons;
import com.talveno.android.am.discountticket.bean.DiscountTicketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 失效优惠券：DiscountTicketlFragment传入的"disableCoupons"（DiscountTicketBean）中不能用的优惠券
 */
public class DiscountTicketlActivity extends AppCompatActivity {

    public static final String DISABLE_COUPONS = "disableCoupons";

    private Toolbar mToolbar;
    private ListView mListView;
    private TextView mEmptyText;

    /**
     * The adapter keeps this same list, not a copy, so a flag the receiver sets on one of its
     * items shows after notifyDataSetChanged.
     */
    private List<Coupons> mDisableCoupons = new ArrayList<Coupons>();
    private DiscountTicketListNewAdpter mAdapter;

    /** The rows' 详情 switch: the adapter broadcasts it with the row's position. */
    private BroadcastReceiver mShowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which the check below drops, as it drops positions past
            // the end (for example 5 when three coupons are listed).
            int position = intent.getIntExtra("position", -1);
            // mAdapter stays null when there were no coupons, since no adapter is made then.
            if (mAdapter == null || position < 0 || position >= mDisableCoupons.size()) {
                return;
            }
            // Only the two actions added to the filter arrive here: showsuitProductValue opens the
            // row's details and noshowsuitProductValue closes them.
            mDisableCoupons.get(position).setShow(
                    StaticParameter.showsuitProductValue.equals(intent.getAction()));
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_ticket_disabled);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_other_page);
        mListView = (ListView) findViewById(R.id.discount_ticket_disabled_list);
        mEmptyText = (TextView) findViewById(R.id.discount_ticket_disabled_empty);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("失效优惠券");

        // Null when the activity is started without the extra, and the list then stays empty so
        // the empty text shows.
        DiscountTicketBean bean = (DiscountTicketBean) getIntent().getSerializableExtra(DISABLE_COUPONS);
        if (bean != null && bean.getDisableCoupons() != null) {
            mDisableCoupons.addAll(bean.getDisableCoupons());
        }
        if (mDisableCoupons.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mEmptyText.setVisibility(View.GONE);
            // The rows are the coupon list's, all in its "can't be used" section (which starts
            // at index 0).
            mAdapter = new DiscountTicketListNewAdpter(this, true, false);
            mListView.setAdapter(mAdapter);
            mAdapter.setData(mDisableCoupons, 0);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(StaticParameter.showsuitProductValue);
        filter.addAction(StaticParameter.noshowsuitProductValue);
        // Both actions are needed because the adapter sends the closing one when a row's details
        // are already open.
        registerReceiver(mShowReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate, so no broadcast reaches a finished screen.
        unregisterReceiver(mShowReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes this screen and returns to the one that opened it.
        finish();
        return true;
    }
}
