/*
 * Shows the user's coupons from a network request. It works either as a plain list or, when the
 * arguments set "isSelectDiscountTicket", as a picker: the choice is posted on the EventBus and
 * then the fragment pops itself off the back stack. onCreate registers the broadcast receiver,
 * reads the arguments and builds the response listener, which also shows the loading dialog; view
 * setup then shows the empty state, and onActivityCreated sends the request. The response fills
 * couponsList and the adapter, and a "selector" broadcast pre-selects the coupon whose hsid equals
 * defaultCoupon. Row state changes arrive as broadcasts carrying a list position, which the
 * receiver applies to the stored response data before refreshing the adapter.
 */
package com.talveno.android.am.discountticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.utils.ToastUtils;
import com.talveno.android.am.discountticket.adapter.DiscountTicketListNewAdpter;
import com.talveno.android.am.discountticket.bean.Coupons;
import com.talveno.android.am.discountticket.bean.DiscountTicketBean;
import com.talveno.android.am.discountticket.request.DiscountTicketRequest;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.ordersubmit.event.SelectCouponHsidEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的优惠券
 * */
public class DiscountTicketlFragment extends BaseFragment {

	public static final String TAG = "DiscountTicketlFragment";
	private DiscountTicketRequest discountTicketRequest;
	private Listener<BaseResponseBean<DiscountTicketBean>> discount_ticket_responselistener;
	private Dialog loadingDialog;
	private ListView lv_mytickel;
	private DiscountTicketListNewAdpter discountTicketListAdpter;
	private TextView tv_no_data;
	/**
	 * Last response received while attached. It stays null until then, so the receiver and the
	 * invalid-coupons button check it before use.
	 */
	private BaseResponseBean<DiscountTicketBean> mDiscountTicketBeanBaseResponse;
	private LinearLayout productlist_empty_view_layout;
	private TextView mEmptyTextView;
	private ImageView mEmptyImageView;
	/**
	 * Ids read from the "hsid" argument and passed unchanged to the request; null when no
	 * arguments were given.
	 */
	private int[] mHsids;
	private boolean isSelectDiscountTicket;// true：选择优惠券，false：我的优惠券列表
	private TextView ok;
	private TextView tv_showdiscount_tichet;
	private View v;
	/**
	 * Coupon currently chosen in select mode. A "selector" broadcast sets it, "noselector" clears
	 * it, and the OK button hands it to the posted event, so that event may carry null.
	 */
	private Coupons selectorcouons;
	private OnDiscountTicketClickListener mOnDiscountTicketClickListener;
	/**
	 * hsid of the coupon to pre-select once the response arrives; null means no pre-selection.
	 */
	private String defaultCoupon;
	/**
	 * Rows given to the adapter, in the order that broadcast positions refer to: available coupons
	 * first, then the invalid ones in select mode only.
	 */
	private List<Coupons> couponsList = new ArrayList<Coupons>();

	/**
	 * Applies row actions by position. "showsuitProductValue" and "noshowsuitProductValue" toggle
	 * a coupon's show flag across available and invalid coupons alike. "selector" and "noselector"
	 * act only on available coupons and keep at most one of them selected.
	 */
	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Broadcasts that arrive before a response with a coupon list, or before the adapter
			// exists, are dropped.
			if (action == null || mDiscountTicketBeanBaseResponse == null
					|| mDiscountTicketBeanBaseResponse.getData() == null
					|| mDiscountTicketBeanBaseResponse.getData().getCoupons() == null
					|| discountTicketListAdpter == null) {
				return;
			}
			// A missing extra reads as position 0, the first coupon.
			int position = intent.getIntExtra("position", 0);
			if (position < 0) {
				return;
			}
			if (action.equals("showsuitProductValue")) {
				Coupons target = findCouponAt(position);
				if (target == null) {
					return;
				}
				target.setShow(true);
			} else if (action.equals("noshowsuitProductValue")) {
				Coupons target = findCouponAt(position);
				if (target == null) {
					return;
				}
				target.setShow(false);
			} else if (action.equals("selector")) {
				// Positions past the available coupons are ignored, so an invalid coupon can never
				// become the selection.
				if (position < mDiscountTicketBeanBaseResponse
						.getData().getCoupons().size()) {
					// Clearing every flag before setting one keeps exactly one coupon selected;
					// for example, selecting row 2 after row 0 leaves only row 2 marked.
					for (Coupons c : mDiscountTicketBeanBaseResponse.getData()
							.getCoupons()) {
						c.setSelector(false);
					}
					mDiscountTicketBeanBaseResponse.getData().getCoupons()
							.get(position)
							.setSelector(true);
					selectorcouons = mDiscountTicketBeanBaseResponse.getData()
							.getCoupons().get(position);
					// Once something is selected, OK is shown with the red background.
					ok.setVisibility(View.VISIBLE);
					ok.setBackgroundColor(getResources().getColor(
							R.color.app_red_color));
				}
			} else if (action.equals("noselector")) {
				if (position < mDiscountTicketBeanBaseResponse
						.getData().getCoupons().size()) {
					for (Coupons c : mDiscountTicketBeanBaseResponse.getData()
							.getCoupons()) {
						c.setSelector(false);
					}
					// The flags are cleared and the stored choice becomes null, so OK would now
					// post null.
					selectorcouons = null;
				}

			}
			// Every action that gets this far ends with a single adapter refresh, so the rows
			// reflect the changed flags.
			discountTicketListAdpter.notifyDataSetChanged();
		}
	};

	public DiscountTicketlFragment() {
	}

	/**
	 * Maps a combined row position to a coupon. Positions below the available count index the
	 * available list, and higher ones index the invalid list. With 3 available and 2 invalid,
	 * position 4 gives invalid index 1, while position 5 gives index 2, which is past the end, so
	 * the result is null. The response data and its coupon list must be non-null; the receiver
	 * checks this first.
	 */
	private Coupons findCouponAt(int position) {
		List<Coupons> coupons = mDiscountTicketBeanBaseResponse.getData()
				.getCoupons();
		if (position < coupons.size()) {
			return coupons.get(position);
		}
		List<Coupons> disableCoupons = mDiscountTicketBeanBaseResponse
				.getData().getDisableCoupons();
		int index = position - coupons.size();
		if (disableCoupons == null || index >= disableCoupons.size()) {
			return null;
		}
		return disableCoupons.get(index);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("showsuitProductValue");
		intentFilter.addAction("noshowsuitProductValue");
		intentFilter.addAction("selector");
		intentFilter.addAction("noselector");
		// The receiver is registered here and unregistered in onDestroy. These two calls must
		// stay paired if either one is moved to another lifecycle method.
		getActivity().registerReceiver(changeReceiver, intentFilter);
		Bundle bd = getArguments();
		if (bd != null) {
			mHsids = bd.getIntArray("hsid");
			isSelectDiscountTicket = bd.getBoolean("isSelectDiscountTicket",
					false);
			defaultCoupon = bd.getString("defaultCoupon");
		}
		initDiscountTicketRequestListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container nothing is inflated and onViewCreated is not called, so findViews and
		// initViews don't run.
		if (container == null)
			return null;
		v = inflater.inflate(R.layout.fragment_discount_ticket, container,
				false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Always forces a server request here; mHsids may still be null if no arguments were
		// supplied.
		requestDiscountTicket(mHsids, true);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		if (discountTicketRequest != null) {
			discountTicketRequest.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (isSelectDiscountTicket)
			setTitle("我的优惠券");
		else
			setTitle("我的优惠券");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void findViews(View view) {
		lv_mytickel = (ListView) v.findViewById(R.id.lv_mytickel);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		productlist_empty_view_layout = (LinearLayout) v
				.findViewById(R.id.productlist_empty_view_layout);
		mEmptyTextView = (TextView) v.findViewById(R.id.empty_text);
		mEmptyImageView = (ImageView) v.findViewById(R.id.empty_img);
		ok = (TextView) v.findViewById(R.id.ok);
		tv_showdiscount_tichet = (TextView) v
				.findViewById(R.id.tv_showdiscount_tichet);
		// The invalid-coupons button shows only in list mode; in select mode the invalid coupons
		// are appended to the list itself.
		if (!isSelectDiscountTicket) {
			tv_showdiscount_tichet.setVisibility(View.VISIBLE);
		} else {
			tv_showdiscount_tichet.setVisibility(View.GONE);// 隐藏失效优惠券按钮

		}

		tv_showdiscount_tichet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// Opens DiscountTicketlActivity with the whole data bean under "disableCoupons",
				// but only when at least one invalid coupon exists; otherwise a toast says there
				// are none.
				if (mDiscountTicketBeanBaseResponse != null
						&& mDiscountTicketBeanBaseResponse.getData() != null
						&& mDiscountTicketBeanBaseResponse.getData()
								.getDisableCoupons() != null
						&& mDiscountTicketBeanBaseResponse.getData()
								.getDisableCoupons().size() >= 1) {
					Intent i = new Intent(getActivity(),
							DiscountTicketlActivity.class);
					i.putExtra("disableCoupons",
							(Serializable) mDiscountTicketBeanBaseResponse
									.getData());
					startActivity(i);
				} else {
					ToastUtils.show(getActivity(), "没有失效优惠券");
				}

			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// Posts the current choice, which is null if nothing is selected, and then pops
				// this fragment.
				SelectCouponHsidEvent selectCouponHsidEvent = new SelectCouponHsidEvent(
						selectorcouons);
				EventBus.getDefault().post(selectCouponHsidEvent);

				popBackStack();
			}
		});
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The fragment starts in the empty state with the list hidden;
		// initDiscountTicketViewAdapter switches these once a response with coupons arrives. The
		// empty message differs between select mode and list mode.
		productlist_empty_view_layout.setVisibility(View.VISIBLE);
		lv_mytickel.setVisibility(View.GONE);

		if (isSelectDiscountTicket)
			mEmptyTextView.setText("没有可使用优惠券");
		else
			mEmptyTextView.setText("您还没有优惠券");
		mEmptyImageView.setImageResource(R.drawable.discount_ticket_img_noticket);
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	/**
	 * description:初始化优惠券接口网络请求监听器
	 */
	private void initDiscountTicketRequestListener() {

		// The dialog is shown here in onCreate, before the request is even queued, and each of the
		// listener's four callbacks dismisses it.
		loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "加载中...");
		loadingDialog.show();
		discount_ticket_responselistener = new Listener<BaseResponseBean<DiscountTicketBean>>() {
			@Override
			public void onSuccess(BaseResponseBean<DiscountTicketBean> response) {
				Log.v(TAG, "response:" + response);
				if (loadingDialog != null)
					loadingDialog.dismiss();
				// Responses that arrive after the fragment is detached are discarded without
				// touching the views or the stored response.
				if (isAdded()) {
					mDiscountTicketBeanBaseResponse = response;
					if (response != null && response.getData() != null
							&& response.getData().getCoupons() != null) {

						DiscountTicketBean discountTicket = mDiscountTicketBeanBaseResponse
								.getData();

						initDiscountTicketViewAdapter(discountTicket);
						// Each match posts a "selector" broadcast with its row index. The receiver
						// handles it asynchronously and only selects indices within the available
						// coupons, so in select mode a matching invalid coupon is not chosen.
						// getHsid must return non-null for the comparison to work.
						if (couponsList != null && defaultCoupon != null) {
							for (int i = 0; i < couponsList.size(); i++) {
								Coupons coupons = couponsList.get(i);
								if (coupons.getHsid().equals(defaultCoupon)) {
									Intent intent = new Intent("selector");
									intent.putExtra("position", i);
									getActivity().sendBroadcast(intent);
								}
							}
						}
					}
				}
			}

			@Override
			public void onError(NetroidError error) {
				if (loadingDialog != null)
					loadingDialog.dismiss();
				Log.v(TAG, "error:" + error);
				super.onError(error);
			}

			@Override
			public void onFinish() {
				if (loadingDialog != null)
					loadingDialog.dismiss();
				// Refreshes the adapter after each finished request while the fragment is still
				// attached.
				if (isAdded()) {
					if (discountTicketListAdpter != null)
						discountTicketListAdpter.notifyDataSetChanged();
				}
				super.onFinish();
			}

			@Override
			public void onCancel() {
				if (loadingDialog != null)
					loadingDialog.dismiss();
				super.onCancel();
			}
		};
	}

	/**
	 * description:优惠券列表设置
	 * 
	 * @param discountTicket
	 */
	private void initDiscountTicketViewAdapter(DiscountTicketBean discountTicket) {
		// Visibility depends only on the available coupons; invalid ones never make the list
		// visible on their own.
		if (discountTicket.getCoupons().size() == 0) {
			lv_mytickel.setVisibility(View.GONE);
			productlist_empty_view_layout.setVisibility(View.VISIBLE);
		} else {
			lv_mytickel.setVisibility(View.VISIBLE);
			productlist_empty_view_layout.setVisibility(View.GONE);
		}
		// The adapter is created once and reused for later responses, but setAdapter is still
		// called every time.
		if (discountTicketListAdpter == null)
			discountTicketListAdpter = new DiscountTicketListNewAdpter(
					getActivity(), false, isSelectDiscountTicket);
		lv_mytickel.setAdapter(discountTicketListAdpter);

		couponsList.clear();
		if (isSelectDiscountTicket) {
			if (discountTicket.getDisableCoupons() != null
					&& discountTicket.getDisableCoupons().size() > 0) {
				// couponsList is cleared first, so a second response replaces the earlier
				// coupons.
				couponsList.addAll(discountTicket.getCoupons());
				couponsList.addAll(discountTicket.getDisableCoupons());
				// The second argument is the index where invalid coupons start. With 3 available
				// and 2 invalid, the list holds 5 rows and the boundary is 3. A value of -1 means
				// no invalid rows were appended.
				discountTicketListAdpter.setData(couponsList, discountTicket
						.getCoupons().size());

			} else {
				couponsList.addAll(discountTicket.getCoupons());
				discountTicketListAdpter.setData(couponsList, -1);
			}

		} else {
			// In list mode only available coupons are listed; invalid ones are reached through the
			// separate button.
			couponsList.addAll(discountTicket.getCoupons());
			discountTicketListAdpter.setData(couponsList, -1);
		}

	}

	/**
	 * description:请求优惠券接口
	 * 
	 * @param forceUpdate
	 *            是否直接去服务器请求数据
	 */
	private void requestDiscountTicket(int[] hsids, boolean forceUpdate) {
		// The endpoint and code depend on the mode: the order URL with "S1418" for selection, and
		// the member URL with "R0011" for the user's own list. Both requests use the current city
		// code.
		String cityCode = LocationManager.getInstance(getActivity())
				.getCurrentCityCode();
		if (isSelectDiscountTicket)
			discountTicketRequest = new DiscountTicketRequest(hsids,
					ConstantsNetInterface.getOrderURL(), cityCode,
					"S1418",
					discount_ticket_responselistener);
		else
			discountTicketRequest = new DiscountTicketRequest(hsids,
					ConstantsNetInterface.getMemberURL(), cityCode,
					"R0011",
					discount_ticket_responselistener);
		discountTicketRequest.setForceUpdate(forceUpdate);
		// Responses are cached for 30 minutes, and forceUpdate decides whether this call goes
		// straight to the server.
		discountTicketRequest.setCacheExpireTime(TimeUnit.MINUTES, 30);
		NetroidManager.getInstance().addToRequestQueue(discountTicketRequest);
	}

	/**
	 * Callback a host can register through setOnDiscountTicketClickListener; it takes a row
	 * position.
	 */
	public interface OnDiscountTicketClickListener {
		/**
		 * description:选择优惠券
		 */
		public void OnSelectTicket(int position);
	}

	/**
	 * description:设置选择优惠券监听器
	 */
	public void setOnDiscountTicketClickListener(
			OnDiscountTicketClickListener onDiscountTicketClickListener) {
		mOnDiscountTicketClickListener = onDiscountTicketClickListener;
	}

}
