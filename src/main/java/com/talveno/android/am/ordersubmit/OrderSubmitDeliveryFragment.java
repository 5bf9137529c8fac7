/*
 * Shows a two-row list of delivery options and returns the user's choice to the previous screen.
 * The previous screen passes the current choice and the row titles in the fragment arguments.
 * After the view is created, onViewCreated calls findViews and then initViews; initViews reads the
 * arguments, builds the rows with initData and attaches an adapter. Tapping a row updates
 * delivery, posts an AddDeliveryEvent on the default EventBus and pops this fragment off the back
 * stack.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.ordersubmit.event.AddAddressSuccessEvent;
import com.talveno.android.am.ordersubmit.event.AddDeliveryEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择配送方式Fragment
 * 
 */
public class OrderSubmitDeliveryFragment extends BaseFragment {

	public static final String TAG = "OrderSubmitDeliveryFragment";

	private SimpleAdapter adapter;
	private ListView listView;

	private LayoutInflater inflater;
	private TextView upstairsDescTextView;
	private TextView upstairsDescReadmeTextView;

	/** listview的数据源 **/
	private List<Map<String, String>> listData;

	private AddAddressSuccessEvent address;

	// 以下是参数，上个页面传进来的
	private String delivery = "";// 配送方式标识
	private double allArea;// 总面积
	private String deliveryFee_7002;// 第一项配送方式的标题
	private String deliveryFee_7003;// 第二项配送方式的标题
	private String upstairsDesc_7003;// 门牌楼层 说明

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置OptionsMenu
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater is kept because the adapter's getView, built later in initViews, inflates
		// rows with it.
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.fragment_ordersubmit_delivery,
				container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 注意初始化的先后顺序问题
		findViews(view);
		// initViews uses the list view and text views that findViews looks up, so this order must
		// stay.
		initViews(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The title is set before the super call, so it is applied again each time the options
		// menu is created.
		setTitle();
		super.onCreateOptionsMenu(menu, inflater);
	}

	/** 设置标题 */
	public void setTitle() {
		setTitle("选择配送方式");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	@Override
	protected void findViews(View view) {
		listView = (ListView) view
				.findViewById(R.id.fragment_ordersubmit_delivery_list);
		upstairsDescReadmeTextView = (TextView) view
				.findViewById(R.id.fragment_ordersubmit_delivery_readme);
		upstairsDescTextView = (TextView) view
				.findViewById(R.id.fragment_ordersubmit_delivery_text);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// 获取传递参数
		Bundle arguments = getArguments();
		// Without arguments, delivery stays "", so no row starts checked, and the title fields
		// stay null.
		if (arguments != null) {
			delivery = arguments.getString("delivery");
			allArea = arguments.getDouble("allArea");
			deliveryFee_7002 = arguments.getString("deliveryDesc_7002");
			deliveryFee_7003 = arguments.getString("deliveryDesc_7003");
			upstairsDesc_7003 = arguments.getString("upstairsDesc_7003");
		}

		// 最后统一设置是否显示 初始化界面
		upstairsDescTextView.setVisibility(View.VISIBLE);
		upstairsDescReadmeTextView.setVisibility(View.VISIBLE);
		upstairsDescReadmeTextView.setText(upstairsDesc_7003);

		// 准备数据
		initData();
		// 界面效果显示
		adapter = new SimpleAdapter(getActivity(), listData,
				R.layout.fragment_ordersubmit_delivery_item, new String[] {
						"title", "msg" }, new int[] {
						R.id.fragment_orderdelivery_title,
						R.id.fragment_orderdelivery_msg }) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				String title = listData.get(position).get("title");
				ListItemHolderNomsg listItemHolder = null;
				// A recycled row is reused only if its tag holds a ListItemHolderNomsg. Otherwise
				// a new row is inflated from the nomsg layout and its holder is stored as the tag,
				// so later binds can skip findViewById.
				if ((null != convertView)
						&& (convertView.getTag() instanceof ListItemHolderNomsg)) {
					listItemHolder = (ListItemHolderNomsg) convertView.getTag();

				} else {
					listItemHolder = new ListItemHolderNomsg();
					convertView = inflater
							.inflate(
									R.layout.fragment_ordersubmit_delivery_item_nomsg,
									parent, false);
					listItemHolder.titleText = (TextView) convertView
							.findViewById(R.id.fragment_orderdelivery_title);
					listItemHolder.radio = (RadioButton) convertView
							.findViewById(R.id.fragment_orderdelivery_item_radio);
					listItemHolder.linear = (LinearLayout) convertView
							.findViewById(R.id.fragment_orderdelivery_item_linear);
					convertView.setTag(listItemHolder);
				}

				// 判断后选择显示处理哪个标题
				if (position == 0) {
					listItemHolder.titleText.setText(deliveryFee_7002);
				} else if (position == 1) {
					listItemHolder.titleText.setText(deliveryFee_7003);
				}

				// 初始化选中项目
				if ((OrderSubmitFragment.DELIVERY_WAY_DOWNSTAIRS
						.equals(delivery) && position == 0)
						|| (OrderSubmitFragment.DELIVERY_WAY_HOME
								.equals(delivery) && position == 1)) {
					listItemHolder.radio
							.setChecked(true);
				} else {
					listItemHolder.radio
							.setChecked(false);
				}

				// The listener is replaced on every bind, so it always uses the position of the
				// row it is now showing.
				listItemHolder.linear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 在listView项目的所有的点击在这里触发，实现UI上的点击效果和触发数据
						if (position == 0) {
							delivery = OrderSubmitFragment.DELIVERY_WAY_DOWNSTAIRS;
						} else {
							delivery = OrderSubmitFragment.DELIVERY_WAY_HOME;
						}
						((RadioButton) v
								.findViewById(R.id.fragment_orderdelivery_item_radio))
								.setChecked(true);
						// 回调
						gotoOrderSubmitFragment(delivery);
					}
				});
				return convertView;
			}
		};
		listView.setAdapter(adapter);
	}

	/** 跳转去OrderSubmitFragment */
	private void gotoOrderSubmitFragment(String delivery) {
		// The event is posted before popBackStack, so subscribers on the default bus receive the
		// chosen delivery value before this fragment leaves the back stack.
		AddDeliveryEvent d = new AddDeliveryEvent(delivery);
		EventBus.getDefault().post(d);
		popBackStack();
	}

	private void initData() {
		// 两列：标题和描述信息
		listData = new ArrayList<Map<String, String>>();
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "@!@7002");
		map1.put("msg", "");
		listData.add(map1);

		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "@!@7003");
		// If the second-row text argument is null or empty, "msg" falls back to "", so the map
		// never holds null there.
		if (!TextUtils.isEmpty(deliveryFee_7003)) {
			map.put("msg", deliveryFee_7003);
		} else {
			map.put("msg", "");
		}
		listData.add(map);
	}

	/** listView的类对象 -- 带msg的 */
	public final class ListItemHolder {
		public TextView titleText;
		public TextView msgText;
		public RadioButton radio;
		public LinearLayout linear;
	}

	/** listView的类对象-- 不带msg的 */
	public final class ListItemHolderNomsg {
		public TextView titleText;
		public RadioButton radio;
		public LinearLayout linear;
	}
}
