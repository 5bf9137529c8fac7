/*
 * Displays the signed-in user's orders as a paged list split into five status tabs, and drives the
 * per-order actions: open details, cancel, delete, pay, show transport, book installation and buy
 * again. Listeners for the four kinds of network request are built in onCreate, the row-click
 * handler in onViewCreated and a fresh adapter in onStart. onResume then selects the tab, which
 * sends the first list request, so that order of steps must hold. Page counters, the status filter
 * and a static pending-order field are shared by the tab, refresh, load-more and response code. A
 * Handler posts one-second ticks keyed by row position to run each order's countdown.
 */
package com.talveno.android.am.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.OnMoreListener;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.commoncomponents.ptr.PtrClassicFrameLayout;
import com.talveno.android.am.commoncomponents.ptr.PtrDefaultHandler;
import com.talveno.android.am.commoncomponents.ptr.PtrFrameLayout;
import com.talveno.android.am.commoncomponents.ptr.PtrHandler;
import com.talveno.android.am.commoncomponents.utils.StringBuilderUtils;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.core.utils.TimeUtils;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.order.adapter.OrderListAdpter;
import com.talveno.android.am.order.bean.OrderListItemBean;
import com.talveno.android.am.order.holder.OrderListItemViewHolder;
import com.talveno.android.am.order.request.BuyAgainRequest;
import com.talveno.android.am.order.request.OrderCancelRequest;
import com.talveno.android.am.order.request.OrderDelRequest;
import com.talveno.android.am.order.request.OrderListRequest;
import com.talveno.android.am.pay.PayFragment;
import com.talveno.android.am.pay.channel.PayChannelFragment;
import com.talveno.android.am.shoppingcart.ShoppingCartFragmentTest;
import com.talveno.android.am.transport.TransportDetailFragment;

import java.util.ArrayList;

public class OrderListFragment extends BaseFragment {
	public static final String TAG = "OrderListFragment";
	/**
	 * Fixed value 10, sent as a string with every list request just before the page number.
	 */
	private final static int PageNo = 10;
	/**
	 * Created with the fragment, so this Handler binds to the looper of the thread that constructs
	 * the fragment; every countdown tick for every row runs through this one instance.
	 */
	private TimerHandler mTimerHandler = new TimerHandler();

	private SuperRecyclerView mRecycler;
	private ArrayList<OrderListItemBean> mOrderlist;

	/**
	 * Order whose cancel or delete button was last tapped; the response listeners read it to know
	 * which row to update. Being static, it is shared by every instance of this fragment, and a
	 * second tap before the first answer arrives overwrites it.
	 */
	private static volatile OrderListItemBean mOrderListItemBean = null;
	private LinearLayoutManager mLinearLayoutManager;
	private BaseResponseBean<ArrayList<OrderListItemBean>> mOrderListBeanResponse;
	private TextView mEmptyTextView;

	private ResponseListener<BaseResponseBean<ArrayList<OrderListItemBean>>> list_responselistener;
	private OrderListRequest orderListRequest;
	private PtrClassicFrameLayout rf_view;
	private String mSysName;
	private String mOrderStatus;

	/**
	 * mCurPage is the last page merged into the adapter and starts at 1; mTotalPageCount comes
	 * from the latest accepted response. Only the list response listener advances them, while
	 * refresh, tab changes and onDestroyView reset mCurPage to 1.
	 */
	private int mCurPage = 1;
	private int mTotalPageCount = 1;
	private OrderListAdpter mOrderListAdapter;
	private OrderListAdpter.OnRecyclerViewClickListener mOnRecyclerViewClickListener;

	private ResponseListener<BaseResponseBean<Void>> del_responselistener;
	private OrderDelRequest orderDelRequest;
	private BaseResponseBean<Void> mOrderDelResponse;

	private ResponseListener<BaseResponseBean<Void>> cancel_responselistener;
	private OrderCancelRequest orderCancelRequest;
	private BaseResponseBean<Void> mOrderCancelResponse;

	private BuyAgainRequest buyAgainRequest;
	private ResponseListener<BaseResponseBean<Void>> buyAgainListener;
	private Dialog loadingDialog;
	private RelativeLayout rl_orderlist_all;
	private RelativeLayout rl_orderlist_pay;
	private RelativeLayout rl_orderlist_recive;
	private RelativeLayout rl_orderlist_measure;
	private RelativeLayout rl_orderlist_install;
	private ArrayList<TextView> orderListView = new ArrayList<TextView>();
	private TextView tv_orderlist_all;
	private TextView tv_orderlist_pay;
	private TextView tv_orderlist_recive;
	private TextView tv_orderlist_measure;
	private TextView tv_orderlist_install;
	/**
	 * queryType is the selected tab index from 0 to 4. queryTypeBase is 0 until any tab is tapped
	 * and then 90. Their sum is sent as the list request's type, so the same tab sends 1 when
	 * chosen through the fragment arguments and 91 after a tap.
	 */
	private int queryType = 0;
	private int queryTypeBase = 0;

	/**
	 * Messages carry an adapter position in their what field, so ticks for different rows can be
	 * queued and removed independently.
	 */
	private class TimerHandler extends Handler {
		/**
		 * Delay in milliseconds between two countdown ticks for the same row.
		 */
		private static final int TimeCountDownFrequency = 1000;

		@Override
		public void handleMessage(Message msg) {
			// Drops any other queued tick for this row before it is rescheduled, so duplicate
			// ticks for a row collapse back into a single chain when the next one fires.
			removeMessages(msg.what);
			if (mRecycler != null) {

				// The holder is null when the row is not laid out on screen; the countdown still
				// goes through updateCountDownTimerView, just with no text to set.
				OrderListItemViewHolder holder = (OrderListItemViewHolder) mRecycler
						.getRecyclerView().findViewHolderForPosition(msg.what);

				Log.v(TAG, "handler holder position:" + msg.what + " holder:"
						+ holder);

				OrderListItemBean orderListItemBean = mOrderListAdapter
						.getOrderListItemBeanFromPosition(msg.what);
				Log.v(TAG, "handler orderListItemBean:" + orderListItemBean);

				updateCountDownTimerView(holder, msg.what, orderListItemBean);

			}
		}
	}

	/**
	 * Recomputes the remaining seconds from the bean's countdown start time and getSec instead of
	 * decrementing a counter, so late ticks don't drift. For example, getSec 900 with a start
	 * 30,500 below the current timestamp gives deltaT 30 and 870 left; the text is set and another
	 * tick is queued. At 0 or below, the row's ticks are removed and its buttons are redrawn from
	 * its optType. If the start is 0, negative or later than now, nothing is shown or scheduled.
	 */
	private void updateCountDownTimerView(OrderListItemViewHolder holder,
			int position, OrderListItemBean orderListItemBean) {
		Log.v(TAG, "updateCountDownTimerView");
		if (orderListItemBean != null) {
			long currentTimeStamp = TimeUtils.getCurrentTimeInLong();
			long beanTimeStart = orderListItemBean
					.getCountDownTimeStampStart();
			if (beanTimeStart > 0 && beanTimeStart <= currentTimeStamp) {
				// Integer division truncates, so a partial second is not subtracted until it is
				// complete.
				int deltaT = (int) ((currentTimeStamp - beanTimeStart) / 1000);
				int countDownTime = orderListItemBean.getSec() - deltaT;
				Log.v(TAG, "countDownTime:" + countDownTime);

				if (mOrderListAdapter != null) {
					if (countDownTime > 0) {
						if (holder != null) {

							holder.tv_left_time.setText(mOrderListAdapter
									.getItemStateTimeString(countDownTime, ""));
							Log.v(TAG, "position:" + position);
						}

						// Reschedules even when the holder is null, so an off-screen row keeps
						// counting and its text is updated again once a later tick finds a holder
						// for it.
						sendMsgToUpdataTimerView(position);
					} else {
						Log.v(TAG, "position:" + position);
						if (mTimerHandler != null) {
							Log.v(TAG, "mTimerHandler");
							mTimerHandler.removeMessages(position);
						}
						if (mOrderListAdapter != null && holder != null) {
							Log.v(TAG, "mOrderListAdapter holder");
							mOrderListAdapter.changeOrderBtnByStatus(holder,
									orderListItemBean.getOptType(),
									orderListItemBean);
						}
					}
				}
			}
		}
	}

	/**
	 * Queues the next tick for a row one second from now; the position travels in what so that
	 * TimerHandler can find the row and its bean again.
	 */
	private void sendMsgToUpdataTimerView(int position) {
		Log.v(TAG, "position:" + position);
		if (mTimerHandler != null) {
			Message msg = mTimerHandler.obtainMessage();
			msg.what = position;
			mTimerHandler.sendMessageDelayed(msg,
					TimerHandler.TimeCountDownFrequency);
		}
	}

	/**
	 * Clears every pending tick for every row, stopping all countdowns. It is called before each
	 * list request and when the view is destroyed, because positions may no longer point to the
	 * same orders afterwards.
	 */
	public void removeOrderStateCountDownTimer() {
		Log.v(TAG, "removeCountDownTimer");
		if (mTimerHandler != null) {
			mTimerHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Stops only the given row's countdown; other rows keep ticking.
	 */
	public void removeOrderStateCountDownTimer(int position) {
		Log.v(TAG, "removeCountDownTimer");
		if (mTimerHandler != null) {
			mTimerHandler.removeMessages(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The optional flag argument picks the starting tab: payment 1, receive 2, measure 3,
		// install 4, and anything else or missing 0. The orderStatus argument lasts only until a
		// tab is selected, which overwrites it.
		Bundle bd = getArguments();
		if (bd != null) {
			mOrderStatus = bd.getString("orderStatus");
			String flag = bd.getString("flag");
			if ("payment".equals(flag))
				queryType = 1;
			else if ("receive".equals(flag))
				queryType = 2;
			else if ("measure".equals(flag))
				queryType = 3;
			else if ("install".equals(flag))
				queryType = 4;
			else
				queryType = 0;
		}
		// The response listeners are built here, before any request can be sent, because every
		// request method passes one of them in.
		initOrderListRequestListener();
		initOrderDelRequestListener();
		initOrderCancelRequestListener();
		initBuyAgainListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is created and onViewCreated
		// does not run.
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.fragment_orderlist, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);

		// This listener is built before onStart, where initOrderListViewAdapter hands it to each
		// new adapter; if that order changed, the adapter would receive a null listener.
		mOnRecyclerViewClickListener = new OrderListAdpter.OnRecyclerViewClickListener() {
			@Override
			public void OnItemClick(View view,
					OrderListItemBean orderListItemBean) {

				// The detail screen is keyed by the order code, not the pay order code that the
				// pay and transport actions use.
				String orderCode = orderListItemBean.getOrderCode();
				Log.v(TAG, "orderCode:" + orderCode);
				Bundle bundleForFragment = new Bundle();
				bundleForFragment.putString("orderCode", orderCode);
				setContentFragment(OrderDetailFragmentUpdate.class,
						"OrderDetailFragmentUpdate", bundleForFragment);
			}

			@Override
			public void OnCancelBtnClick(View view,
					OrderListItemBean orderListItemBean) {
				final String orderCode = orderListItemBean.getOrderCode();
				// Remembered before the dialog so that the cancel response listener can find this
				// row; it stays set even if the user then declines.
				mOrderListItemBean = orderListItemBean;

				Log.v(TAG, "orderCode:" + orderCode);
				DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The loading dialog stays up until the cancel listener's onFinish or
						// onDestroyView closes it.
						loadingDialog = FrameUtils.createLoadingDialog(
								getActivity(),
								getActivity()
										.getString(
												R.string.fragment_orderlist_cancel_order_progress_tip));

						loadingDialog.show();
						requestOrderCancel(orderCode);
						dialog.dismiss();
					}

				};
				DialogInterface.OnClickListener cancleClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				};
				Dialog dialog = FrameUtils
						.createAlertDialog(
								getActivity(),
								getActivity()
										.getString(
												R.string.fragment_orderlist_cancel_order_msg),
								getActivity().getString(
										R.string.dialog_confirm_btn_msg),
								getActivity().getString(
										R.string.dialog_cancel_btn_msg),
								okClickListener, cancleClickListener);
				dialog.show();

			}

			@Override
			public void OnDelBtnClick(View view,
					OrderListItemBean orderListItemBean) {
				final String orderCode = orderListItemBean.getOrderCode();
				// Kept for the delete response listener, which removes this bean from the adapter
				// on success.
				mOrderListItemBean = orderListItemBean;

				Log.v(TAG, "orderCode:" + orderCode);
				Log.v(TAG, "orderListItemBean:" + orderListItemBean);

				DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						loadingDialog = FrameUtils
								.createLoadingDialog(
										getActivity(),
										getActivity()
												.getString(
														R.string.fragment_orderlist_del_order_progress_tip));

						loadingDialog.show();
						requestOrderDel(orderCode);
						dialog.dismiss();
					}

				};
				DialogInterface.OnClickListener cancleClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				};
				Dialog dialog = FrameUtils.createAlertDialog(getActivity(),
						getActivity().getString(
								R.string.fragment_orderlist_del_order_msg),
						getActivity().getString(
								R.string.dialog_confirm_btn_msg), getActivity()
								.getString(R.string.dialog_cancel_btn_msg),
						okClickListener, cancleClickListener);
				dialog.show();
			}

			@Override
			public void OnPayBtnClick(View view,
					OrderListItemBean orderListItemBean) {
				// Payment uses the pay order code; account carries the total price and needpay the
				// actual amount to pay, both turned into strings by concatenation.
				String orderCode = orderListItemBean.getPayOrderCode();
				String needpay = orderListItemBean.getActualPayPrice() + "";
				
				LogUtils.e(TAG, "orderCode:" + orderCode);
				LogUtils.e(TAG, "orderCode:" + orderCode);

				String totalPay = orderListItemBean.getTotalPrice() + "";
				LogUtils.e(TAG, "totalPay:" + totalPay);

				Bundle bundleForFragment = new Bundle();
				bundleForFragment.putString("orderCode",orderListItemBean.getPayOrderCode());
				bundleForFragment.putString("account", totalPay);
				bundleForFragment.putString("needpay", needpay);
				
				// A matching pay type opens PayChannelFragment and any other opens PayFragment,
				// both under the PayFragment tag. getPayType must not be null, since equals is
				// called on it.
				if(orderListItemBean.getPayType().equals("@!@8108"))
				setContentFragment(PayChannelFragment.class, PayFragment.TAG,
						bundleForFragment);
				else
				setContentFragment(PayFragment.class, PayFragment.TAG,
						bundleForFragment);
			}

			@Override
			public void OnTransportBtnClick(View view,
					OrderListItemBean orderListItemBean) {

				// Transport details are looked up by the pay order code as well.
				String orderCode = orderListItemBean.getPayOrderCode();
				Log.v(TAG, "orderCode:" + orderCode);

				Bundle bundleForFragment = new Bundle();
				bundleForFragment.putString("orderCode", orderCode);
				setContentFragment(TransportDetailFragment.class,
						TransportDetailFragment.TAG, bundleForFragment);
			}

			@Override
			public void OnInstallBtnClick(View view,
					OrderListItemBean orderListItemBean) {
				// Installation booking is a separate activity, started from the host activity with
				// the order code.
				Intent intent = new Intent(getActivity(),
						CalendarActivity.class);
				intent.putExtra("orderCode", orderListItemBean.getOrderCode());
				getActivity().startActivity(intent);
			}

			@Override
			public void OnBuyAgainBtnClick(String orderCode) {
				// Each tap builds a new request and replaces the field, so onDestroyView can
				// cancel only the most recent one.
				buyAgainRequest = new BuyAgainRequest(orderCode,
						buyAgainListener);
				buyAgainRequest.setForceUpdate(true);
				NetroidManager.getInstance().addToRequestQueue(buyAgainRequest);
			}

			@Override
			public void OnItemTimerRefresh(OrderListItemViewHolder holder,
					int position, OrderListItemBean orderListItemBean) {
				Log.v(TAG, "holder:" + holder);
				// Called by the adapter with a row's holder, position and bean; it starts that
				// row's countdown through the shared timer code.
				updateCountDownTimerView(holder, position, orderListItemBean);
			}
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v(TAG, "onActivityCreated");

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-selecting the current tab on each resume resets to page 1 and sends a fresh list
		// request, which is how the list first loads.
		changTabSelect(queryType);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new adapter is created on every start, so the list is rebuilt from the request that
		// onResume sends next. The user name has to be read here, before that request uses it;
		// with no logged-in user it keeps its earlier value, which may be null.
		initOrderListViewAdapter();
		UserLoginBean userInfo = UserLoginService.getInstance(getActivity())
				.getUserInfo();
		if (userInfo != null) {
			mSysName = userInfo.getSysName();
		}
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
		Log.v(TAG, "onDestroyView");
		// Resets paging and stops all countdown ticks and pending requests before the views go
		// away; the loading dialog is cancelled so it does not outlive the view.
		mCurPage = 1;
		removeOrderStateCountDownTimer();
		if (orderListRequest != null)
			orderListRequest.cancel();
		if (orderDelRequest != null)
			orderDelRequest.cancel();
		if (orderCancelRequest != null)
			orderCancelRequest.cancel();
		if (buyAgainRequest != null)
			buyAgainRequest.cancel();
		if (loadingDialog != null)
			loadingDialog.cancel();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setTitle(R.string.fragment_orderlist_actionbar_title);
		// For indexes 0 to 4 this re-selects the tab, which sends another list request;
		// requestOrderList cancels the earlier one if it is still running. Any other value changes
		// nothing.
		switch (queryType) {
		case 0:
			changTabSelect(0);
			break;
		case 1:
			changTabSelect(1);
			break;
		case 2:
			changTabSelect(2);
			break;
		case 3:
			changTabSelect(3);
			break;
		case 4:
			changTabSelect(4);
			break;

		default:
			break;
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button pops this fragment off the back stack; the item is still passed on to the
		// superclass afterwards.
		case android.R.id.home:
			popBackStack();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void findViews(View view) {
		mRecycler = (SuperRecyclerView) view
				.findViewById(R.id.fragment_order_list);
		mLinearLayoutManager = new LinearLayoutManager(getActivity());
		mRecycler.setLayoutManager(mLinearLayoutManager);

		// The empty-state text lives inside the recycler's empty view, so it is looked up there
		// rather than in the fragment layout.
		mEmptyTextView = (TextView) mRecycler.getEmptyView().findViewById(
				R.id.empty_text);

		rf_view = (PtrClassicFrameLayout) view.findViewById(R.id.rf_view);
		rf_view.setLastUpdateTimeRelateObject(this);
		rf_view.disableWhenHorizontalMove(true);
		rf_view.setResistance(2.5f);
		rf_view.setRatioOfHeaderHeightToRefresh(1.2f);

		// A refresh restarts from page 1 with the current user name and status filter.
		rf_view.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				mCurPage = 1;
				requestOrderList(mSysName, mOrderStatus, mCurPage);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull may start only when the list is scrolled to its very top and the default
				// content check also allows it.
				return !isTop() ? false : PtrDefaultHandler
						.checkContentCanBePulledDown(frame, content, header);
			}
		});
		rl_orderlist_all = (RelativeLayout) view
				.findViewById(R.id.rl_orderlist_all);
		rl_orderlist_pay = (RelativeLayout) view
				.findViewById(R.id.rl_orderlist_pay);
		rl_orderlist_recive = (RelativeLayout) view
				.findViewById(R.id.rl_orderlist_recive);
		rl_orderlist_measure = (RelativeLayout) view
				.findViewById(R.id.rl_orderlist_measure);
		rl_orderlist_install = (RelativeLayout) view
				.findViewById(R.id.rl_orderlist_install);
		tv_orderlist_all = (TextView) view.findViewById(R.id.tv_orderlist_all);
		tv_orderlist_pay = (TextView) view.findViewById(R.id.tv_orderlist_pay);
		tv_orderlist_recive = (TextView) view
				.findViewById(R.id.tv_orderlist_recive);
		tv_orderlist_measure = (TextView) view
				.findViewById(R.id.tv_orderlist_measure);
		tv_orderlist_install = (TextView) view
				.findViewById(R.id.tv_orderlist_install);
		// Cleared first because findViews runs again for each new view. The index of each TextView
		// must equal the tab number that changTabSelect uses: 0 all, 1 pay, 2 receive, 3 measure,
		// 4 install.
		orderListView.clear();
		orderListView.add(tv_orderlist_all);
		orderListView.add(tv_orderlist_pay);
		orderListView.add(tv_orderlist_recive);
		orderListView.add(tv_orderlist_measure);
		orderListView.add(tv_orderlist_install);
		rl_orderlist_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on any tab sets queryTypeBase to 90, and it stays there for later refresh
				// and load-more requests as well.
				queryTypeBase = 90;
				changTabSelect(0);
			}
		});
		rl_orderlist_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryTypeBase = 90;
				changTabSelect(1);
			}
		});
		rl_orderlist_recive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryTypeBase = 90;
				changTabSelect(2);
			}
		});
		rl_orderlist_measure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryTypeBase = 90;
				changTabSelect(3);
			}
		});
		rl_orderlist_install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryTypeBase = 90;
				changTabSelect(4);
			}
		});

	}

	/**
	 * Ignores indexes past the last tab. Otherwise it styles every tab, records the chosen index
	 * in queryType, maps it to mOrderStatus (0 or any unlisted index gives null), resets to page 1
	 * and requests that page. For example, index 2 after a tap sets mOrderStatus to receive and
	 * sends type 92.
	 */
	private void changTabSelect(int i) {
		if (orderListView.size() > i) {
			for (int j = 0; j < orderListView.size(); j++) {
				// The right padding is applied to both sides, with zero top and bottom, after each
				// background change, because setting a background can replace a view's padding
				// with the drawable's.
				int padding = orderListView.get(j).getPaddingRight();
				if (j != i) {
					orderListView.get(j).setBackgroundColor(0);
					orderListView.get(j).setPadding(padding, 0, padding, 0);
				} else {
					queryType = i;
					orderListView.get(j).setBackgroundResource(
							R.drawable.single_border_shape_orderlist);
					orderListView.get(j).setPadding(padding, 0, padding, 0);
					switch (i) {
					case 1:
						mOrderStatus = "payment";
						break;
					case 2:
						mOrderStatus = "receive";
						break;
					case 3:
						mOrderStatus = "measure";
						break;
					case 4:
						mOrderStatus = "install";
						break;
					default:
						mOrderStatus = null;
						break;
					}
					// The request is sent inside the loop but only for the matching index, so one
					// call sends exactly one request.
					mCurPage = 1;
		    		requestOrderList(mSysName, mOrderStatus, mCurPage);
				}
			}
		}
	}

	/**
	 * 判断列表是否滑动到顶部
	 */
	public boolean isTop() {
		// True only when item 0 is the first visible item and its top edge sits exactly at 0. An
		// empty list yields no visible position and no view, which gives false.
		LinearLayoutManager lm = (LinearLayoutManager) mRecycler
				.getRecyclerView().getLayoutManager();
		return lm != null
				&& lm.findViewByPosition(lm.findFirstVisibleItemPosition()) != null
				&& lm.findViewByPosition(lm.findFirstVisibleItemPosition())
						.getTop() == 0
				&& lm.findFirstVisibleItemPosition() == 0 ? true : false;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		// The empty-state tip shows the highlight substring in the app's red colour; tapping it
		// opens FrameTabActivity on tab 0 and finishes this activity.
		String defaultString = getString(R.string.fragment_order_list_empty_tip_text);
		String lightString = getString(R.string.emptyview_light_color_string);

		SpannableStringBuilder builder = StringBuilderUtils.getSpannableString(
				getActivity(), defaultString, R.color.empty_tip_text_color,
				lightString, R.color.app_red_color);
		mEmptyTextView.setText(builder);
		mEmptyTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FrameTabActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("tabIndex", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().finish();
			}
		});
		
		mRecycler.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int numberOfItems, int numberBeforeMore,
					int currentItemPos) {
				Log.v(TAG, "onMoreAsked:numberOfItems:" + numberOfItems
						+ ",numberBeforeMore:" + numberBeforeMore
						+ ",currentItemPos:" + currentItemPos);
				Log.v(TAG, "onMoreAsked:mCurPage:" + mCurPage
						+ "mTotalPageCount:" + mTotalPageCount);
				// mTotalPageCount is the answer's page count. The next page is requested only while
				// mCurPage is below it. Otherwise the spinner is hidden.
				if (mCurPage < mTotalPageCount) {
					// Load-more asks for mCurPage + 1 without changing mCurPage; the counter only
					// advances when the response listener accepts that page.
					requestOrderList(mSysName, mOrderStatus, mCurPage + 1);
				} else {
					if (mRecycler != null) {
						mRecycler.hideMoreProgress();
					}
				}
			}
		}, 1);// 判断是否能够继续加载数
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	@Override
	public boolean isCleanStack() {
		return true;
	}

	private void initOrderListRequestListener() {
		// Built with getActivity() during onCreate, when the fragment is already attached to its
		// activity.
		list_responselistener = new ResponseListener<BaseResponseBean<ArrayList<OrderListItemBean>>>(
				getActivity()) {

			@Override
			public void onSuccess(
					BaseResponseBean<ArrayList<OrderListItemBean>> response) {
				Log.v(TAG, "response:order" + response);
				// A response that arrives after the fragment has left its activity is ignored, but
				// the refresh indicator is still stopped below.
				if (isAdded()) {

					mOrderListBeanResponse = response;

					if (mOrderListBeanResponse != null) {
						int newCurPage = mOrderListBeanResponse.getCurPage();
						int newTotalPage = mOrderListBeanResponse
								.getTotalPageCount();

						// A page is accepted only when 1 ≤ page ≤ total and it either moves
						// forward or is page 1. With mCurPage 2, a late second copy of page 2 is
						// ignored, page 3 of 5 is appended, and page 1 replaces the list. An
						// accepted page changes the adapter only when its data is non-empty.
						if (newCurPage > 0 && newTotalPage > 0
								&& newCurPage <= newTotalPage) {
							if (newCurPage > mCurPage || newCurPage == 1) {
								mCurPage = newCurPage;
								mTotalPageCount = newTotalPage;
								mOrderlist = mOrderListBeanResponse.getData();

								if (!ListUtils.isEmpty(mOrderlist)) {
									if (mCurPage == 1) {
										mOrderListAdapter.clear();
									}
									mOrderListAdapter.addAll(mOrderlist);
								}
							}
						} else {
							// Out-of-range paging, such as a total of 0, clears the list only
							// while on page 1 and only when the data is null.
							if (mCurPage == 1
									&& mOrderListBeanResponse.getData() == null) {
								if (mOrderlist != null) {
									mOrderlist.clear();
								}
								mOrderListAdapter.clear();
								mOrderListAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				rf_view.refreshComplete();
			}

			@Override
			public void onError(NetroidError error) {
				Log.v(TAG, "error:" + error);
				// The pull-to-refresh indicator is stopped from each of these callbacks, so it
				// cannot stay spinning whichever one runs.
				rf_view.refreshComplete();
				super.onError(error);
			}

			@Override
			public void onFinish() {
				// Hides the load-more spinner and redraws the rows; on page 1 the adapter is also
				// set on the recycler again.
				if (isAdded()) {
					if (mRecycler != null) {
						mRecycler.hideMoreProgress();
					}

					if (mOrderListAdapter != null) {
						mOrderListAdapter.notifyDataSetChanged();
						if (mCurPage == 1) {
							mRecycler.setAdapter(mOrderListAdapter);
						}
					}
				}
				rf_view.refreshComplete();
				super.onFinish();
			}

			@Override
			public void onCancel() {
				rf_view.refreshComplete();
				super.onCancel();
			}

		};
	}

	private void initOrderDelRequestListener() {
		del_responselistener = new ResponseListener<BaseResponseBean<Void>>(
				getActivity()) {

			@Override
			public void onSuccess(BaseResponseBean<Void> response) {
				Log.v(TAG, "response:" + response);
				if (isAdded()) {

					mOrderDelResponse = response;

					if (mOrderDelResponse != null) {
						// Removal relies on the static bean set when the delete button was tapped;
						// the server's return message is shown whether or not that bean is
						// present.
						if (mOrderListItemBean != null) {
							mOrderListAdapter.remove(mOrderListItemBean);
						}
						showToast(mOrderDelResponse.getReturnMsg());
					}
				}
			}

			@Override
			public void onError(NetroidError error) {
				Log.v(TAG, "error:" + error);
				super.onError(error);
			}

			@Override
			public void onFinish() {
				if (isAdded()) {
					if (mOrderListAdapter != null) {
						mOrderListAdapter.notifyDataSetChanged();
					}

					// Closes the loading dialog that the delete confirmation opened.
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
				}
				super.onFinish();
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}

		};
	}

	private void initOrderCancelRequestListener() {
		cancel_responselistener = new ResponseListener<BaseResponseBean<Void>>(
				getActivity()) {

			@Override
			public void onSuccess(BaseResponseBean<Void> response) {
				Log.v(TAG, "response:" + response);
				if (isAdded()) {

					mOrderCancelResponse = response;

					if (mOrderCancelResponse != null) {
						if (mOrderListItemBean != null
								&& mOrderListAdapter != null) {

							// The bean is updated in place only if the adapter still holds it. A
							// negative index, for example after a refresh replaced the list, skips
							// the update but still shows the toast.
							int index = mOrderListAdapter
									.getOrderListItemBeanIndex(mOrderListItemBean);

							Log.v(TAG, "response: index:" + index);
							if (index >= 0) {
								// Marks the order as cancelled: optType becomes 9 and the status
								// name is replaced. Setting sec to 0 means any later countdown
								// computes 0 minus the elapsed seconds, which is not above 0, so
								// its ticks are removed and the buttons are redrawn.
								mOrderListItemBean.setOptType("9");
								mOrderListItemBean
										.setOrderStatusName("已取消");
								mOrderListItemBean.setSec(0);
								mOrderListAdapter.set(index, mOrderListItemBean);
								Log.v(TAG, "response: set");
							}
						}
						showToast(mOrderCancelResponse.getReturnMsg());
					}
				}
			}

			@Override
			public void onError(NetroidError error) {
				Log.v(TAG, "error:" + error);
				super.onError(error);
			}

			@Override
			public void onFinish() {
				if (isAdded()) {
					if (mOrderListAdapter != null) {
						mOrderListAdapter.notifyDataSetChanged();
					}

					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
				}
				super.onFinish();
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}

		};
	}

	private void initBuyAgainListener() {
		buyAgainListener = new ResponseListener<BaseResponseBean<Void>>(
				getActivity()) {

			@Override
			public void onSuccess(BaseResponseBean<Void> response) {
				Log.v(TAG, "response:" + response);
				if (isAdded()) {

					// A successful buy-again opens the shopping cart with
					// isFromProductDetailFragment set to true; the response is stored in the same
					// field that the cancel listener uses.
					mOrderCancelResponse = response;

					if (mOrderCancelResponse != null) {

						Bundle bundle = new Bundle();
						bundle.putBoolean("isFromProductDetailFragment", true);
						setContentFragment(ShoppingCartFragmentTest.class,
								ShoppingCartFragmentTest.TAG, bundle);
					}
				}
			}

			@Override
			public void onError(NetroidError error) {
				Log.v(TAG, "error:" + error);
				super.onError(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}

		};
	}

	private void initOrderListViewAdapter() {
		Log.v(TAG, "initOrderListViewAdapter");
		Log.v(TAG, "initOrderListViewAdapter  mOrderListAdapter == null");
		// A new adapter starts empty, so all rows are gone until the next list response fills it.
		mOrderListAdapter = new OrderListAdpter();
		mOrderListAdapter
				.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);

		mRecycler.setAdapter(mOrderListAdapter);
	}

	private void requestOrderList(String sysName, String orderStatus, int curPage) {
		Log.v(TAG, "requestOrderList");
		removeOrderStateCountDownTimer();
		// An earlier list request still on its way is dropped, so its answer can't replace this one's.
		if (orderListRequest != null) {
			orderListRequest.cancel();
		}
		// Arguments in order: user name, status filter (null for the all tab), the fixed 10, the
		// page as a string, and queryTypeBase + queryType as a string; for example 90 + 3 gives
		// 93.
		orderListRequest = new OrderListRequest(sysName, orderStatus, Integer
				.toString(PageNo), Integer.toString(curPage), ""
				+ (queryTypeBase + queryType), list_responselistener);
		orderListRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(orderListRequest);
	}

	/**
	 * Each delete or cancel builds a new request in its field, so only the latest one is cancelled
	 * by onDestroyView.
	 */
	private void requestOrderDel(String orderCode) {
		orderDelRequest = new OrderDelRequest(orderCode, del_responselistener);
		orderDelRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(orderDelRequest);
	}

	private void requestOrderCancel(String orderCode) {
		orderCancelRequest = new OrderCancelRequest(orderCode,
				cancel_responselistener);
		orderCancelRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(orderCancelRequest);
	}

}
