/*
 * Shows a product's detail screen by reading a product code from the launching intent's extras and
 * placing ProductDetailNewFragment in the detail container, or closing with a toast when the code
 * is empty.
 */
package com.talveno.android.am.productdetail;

import android.os.Bundle;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.utils.StringUtils;

/**
 * 商品详情界面
 * 
 */
public class ProductDetailActivity extends BaseActionBarActivity {

	private CharSequence mTitle;
	private String mProductCode;

	@Override
	protected void findViews() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		mTitle = getTitle();

		initFragmentStack(R.id.detail_container);

		Bundle bundle = getIntent().getExtras();
		// With no extras at all, neither branch runs, and the activity stays open with an empty
		// container.
		if (bundle != null) {
			mProductCode = bundle.getString("hsid");
			Log.v(TAG, "mProductCode:" + mProductCode);
			if (!StringUtils.isEmpty(mProductCode)) {
				// The whole extras bundle, not only the code, is passed on as the fragment's
				// arguments.
				setContentFragment(ProductDetailNewFragment.class,
						ProductDetailNewFragment.TAG, bundle);
			} else {
				showToast("未成功获取商品编号");
				finish();
			}
		}

	}
}
