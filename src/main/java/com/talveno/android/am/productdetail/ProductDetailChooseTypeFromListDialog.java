/*
 * Extends the smart-shop spec dialog so a product list row can add to the cart without opening the
 * detail page. A static helper turns the row into a starter SpuOrSkuBean before the superclass is
 * built. The superclass and this class then share that one bean object, which the superclass fills
 * on confirm. dismiss is the only trigger: after closing, it reads the bean and sends a single
 * AddCartRequest, whose success is broadcast on the default EventBus.
 */
package com.talveno.android.am.productdetail;

import android.content.Context;
import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean;
import com.talveno.android.am.productlist.bean.ProductListBean;
import com.talveno.android.am.shoppingcart.AddCartSuccessEvent;
import com.talveno.android.am.shoppingcart.request.AddCartRequest;
import com.talveno.android.am.smartshop.bean.SpuOrSkuBean;
import com.talveno.android.am.smartshop.view.ProductDetailChooseTypeNewDialog;

import de.greenrobot.event.EventBus;

/**
 * 列表页选择规格加入购物车：the smart shop's spec dialog (spec values, services, quantity) opened
 * from a list row's "+", which puts the chosen SKU into the cart. The picking is the smart-shop
 * dialog's own; its confirm fills a SpuOrSkuBean made from the row (SKU code, quantity, services)
 * and dismisses, and this dialog then sends AddCartRequest and posts AddCartSuccessEvent.
 */
public class ProductDetailChooseTypeFromListDialog extends ProductDetailChooseTypeNewDialog {

	private Context mContext;
	/**
	 * The same instance handed to the superclass; its confirm writes into it, which is how dismiss
	 * learns what was chosen.
	 */
	private SpuOrSkuBean mSpuOrSkuBean;
	/**
	 * Set once the cart request is built; a later dismiss finds it non-null and sends nothing
	 * more, so one dialog adds at most once.
	 */
	private AddCartRequest mAddCartRequest;

	/**
	 * The list screens pass ("setContentFragment", false, true); like the smart-shop dialog's
	 * isfrom, these change nothing here: a confirmed choice always goes into the cart.
	 */
	public ProductDetailChooseTypeFromListDialog(Context context, ProductListBean productListBean,
			SkuAndServicesBean skuAndServicesBean, String isfrom, boolean isBuyNow, boolean isAddCart) {
		// The conversion is a static call because the row must become a bean before the superclass
		// constructor runs, when no instance method can be used yet.
		this(context, toSpuOrSkuBean(context, productListBean), skuAndServicesBean, isfrom);
	}

	private ProductDetailChooseTypeFromListDialog(Context context, SpuOrSkuBean spuOrSkuBean,
			SkuAndServicesBean skuAndServicesBean, String isfrom) {
		super(context, spuOrSkuBean, skuAndServicesBean, isfrom);
		mContext = context;
		mSpuOrSkuBean = spuOrSkuBean;
	}

	/**
	 * The row's price stands until a SKU is chosen: dealers ("@!@6002") see the discount price,
	 * everyone else the market price, as in the list.
	 */
	private static SpuOrSkuBean toSpuOrSkuBean(Context context, ProductListBean productListBean) {
		SpuOrSkuBean bean = new SpuOrSkuBean();
		bean.setBuyQty(1);
		bean.setProductPic(productListBean.getImageUrl());
		// A null user (not logged in) falls through to the market price.
		UserLoginBean user = UserLoginService.getInstance(context).getUserInfo();
		if (user != null && "@!@6002".equals(user.getUserFlag())) {
			bean.setDisplayPrice(productListBean.getDiscountPrice());
		} else {
			bean.setDisplayPrice(productListBean.getMarketPrice());
		}
		return bean;
	}

	/**
	 * The smart-shop dialog's confirm marks the bean (isSelectSku 1, the SKU's code, the quantity)
	 * and then dismisses; closing or cancelling leaves it unmarked, so only a confirm adds.
	 */
	@Override
	public void dismiss() {
		// The dialog closes first whatever happens; the request only follows it.
		super.dismiss();
		// Example: a confirm with code "A1" and quantity 2 leaves isSelectSku 1, so
		// AddCartRequest("A1", 2, city) is sent; a second dismiss finds mAddCartRequest set and
		// skips.
		if (mAddCartRequest == null && mSpuOrSkuBean.getIsSelectSku() == 1
				&& !TextUtils.isEmpty(mSpuOrSkuBean.getProductCode())) {
			requestAddCart(mSpuOrSkuBean.getProductCode(), mSpuOrSkuBean.getBuyQty());
		}
	}

	private void requestAddCart(String productCode, int buyNo) {
		// The city is read when the request is sent, not when the dialog opened.
		String cityCode = LocationManager.getInstance(mContext).getCurrentCityCode();
		mAddCartRequest = new AddCartRequest(productCode, buyNo, cityCode,
				new ResponseListener<BaseResponseBean<String>>(mContext) {
					@Override
					public void onSuccess(BaseResponseBean<String> response) {
						String msg = response == null ? null : response.getReturnMsg();
						// A null response or a blank message still posts the default success text.
						if (TextUtils.isEmpty(msg)) {
							msg = "加入购物车成功";
						}
						EventBus.getDefault().post(new AddCartSuccessEvent(msg));
					}
				});
		mAddCartRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(mAddCartRequest);
	}
}
