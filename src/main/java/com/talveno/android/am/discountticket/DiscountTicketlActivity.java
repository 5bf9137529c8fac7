package com.talveno.android.am.discountticket;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.R;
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

        List<Coupons> disableCoupons = new ArrayList<Coupons>();
        DiscountTicketBean bean = (DiscountTicketBean) getIntent().getSerializableExtra(DISABLE_COUPONS);
        if (bean != null && bean.getDisableCoupons() != null) {
            disableCoupons.addAll(bean.getDisableCoupons());
        }
        if (disableCoupons.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mEmptyText.setVisibility(View.GONE);
            // The rows are the coupon list's, all in its "can't be used" section (which starts
            // at index 0).
            DiscountTicketListNewAdpter adapter = new DiscountTicketListNewAdpter(this, true, false);
            mListView.setAdapter(adapter);
            adapter.setData(disableCoupons, 0);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
