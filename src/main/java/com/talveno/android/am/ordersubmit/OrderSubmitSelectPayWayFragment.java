/*
 * Lets the user pick a payment method for an order being submitted, then reports the choice back.
 * In onViewCreated, findViews binds the widgets, initViews reads the fragment arguments, and
 * initPayType requests the method list for the current city, the selected coupon ids and sysName.
 * A successful response goes to setData, which fills the list and the bank-account panel. Taps on
 * list rows reach the handler, which records the chosen entry and shows or hides the account
 * panel. The confirm button posts an AddPayWayEvent with the chosen code, or with the payWay
 * argument if no row was tapped, and then calls popBackStack.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.ToastUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.ordersubmit.Adapter.SelectPayProductWayAdapter;
import com.talveno.android.am.ordersubmit.Adapter.SelectPayWayAdapter;
import com.talveno.android.am.ordersubmit.bean.PayTypeBean;
import com.talveno.android.am.ordersubmit.bean.PaytypeProductBean;
import com.talveno.android.am.ordersubmit.event.AddPayWayEvent;
import com.talveno.android.am.ordersubmit.request.GetPayTypeRequest;
import com.talveno.android.am.ordersubmit.request.GetPayTypeWithProuductRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitSelectPayWayFragment extends BaseFragment {
	public static final String TAG = "OrderSubmitSelectPayWayFragment";
    private TextView titleTextView;
    private ListView listView;
    private LinearLayout accountlayout;
	private LayoutInflater inflater;
    private SelectPayWayAdapter adapter;
    private Dialog loadingDialog;
    private Button btn_sure;
    private GetPayTypeRequest payTypeRequest;
    private GetPayTypeWithProuductRequest getPayTypeWithProuductRequest;
    private Listener<BaseResponseBean<List<PaytypeProductBean>>> PaytypeProductlistener;
    private TextView tv_yinghang,tv_cardid,tv_name;
    
    public final String YINGHANG="招商银行";
    public final String CARDID="6200 0000 0000 0000";
    public final String NAME="王明";
    
    /**
     * Pay type code passed in through the "payWay" argument; it is the fallback when no row has
     * been tapped. It becomes null if the argument is absent.
     */
    private String payWay = "";
    private List<PayTypeBean> payTypeBeans = new ArrayList<PayTypeBean>();
    private PayTypeBean paytypeBean;
    /**
     * Stays "0.00" unless initViews finds a "serviceCharge" argument; initData copies it onto
     * every PayTypeBean it loads.
     */
    private String serviceCharge = "0.00";
    private boolean hide;
    
    private List<PaytypeProductBean> listpaytypeProductBean;
    /**
     * Row last tapped in the product list; it stays null until the handler receives a tap, and the
     * confirm button checks it first.
     */
    private PaytypeProductBean paytypeProductBean;
    private SelectPayProductWayAdapter selectAdapter;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This call is what makes onCreateOptionsMenu run, and that method is where the action bar
        // title gets set.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_ordersubmit_delivery, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews toggles accountlayout, and initPayType attaches a listener
        // to btn_sure, so both need the views bound here first.
        findViews(view);
        initViews(savedInstanceState);
      
        initPayType();
        	
        
    }
    
    private boolean isShow;
    /**
     * 获取支付方式
     */
    private void initPayType(){
		Bundle bundle = getArguments();
		// Without arguments no request is sent and the confirm button gets no click listener.
		if(bundle != null){
			String selectHsids = bundle.getString("selectCouponHsids");
			String sysName = bundle.getString("sysName");
			loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "加载中...");
			loadingDialog.show();
			
			PaytypeProductlistener =new Listener<BaseResponseBean<List<PaytypeProductBean>>>(){
				   
				@Override
				public void onSuccess(BaseResponseBean<List<PaytypeProductBean>> response) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					if (response != null) {
						// A response with null data becomes an empty list, so setData shows an
						// empty list and leaves the account panel text unchanged.
						listpaytypeProductBean = response.getData() != null ? response.getData() : new ArrayList<PaytypeProductBean>();
						setData(listpaytypeProductBean);
						
					}
				}
		
				@Override
				public void onError(NetroidError error) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					LogUtils.e(error.getMessage()+"");
					ToastUtils.show(getActivity(), error.toString());
					super.onError(error);
				}
		
				@Override
				public void onCancel() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					super.onCancel();
				}
			};
			
			// The request takes the current city code from LocationManager, plus the
			// "selectCouponHsids" and "sysName" arguments.
			getPayTypeWithProuductRequest = new GetPayTypeWithProuductRequest(PaytypeProductlistener,LocationManager.getInstance(getActivity()).getCurrentCityCode(),
					selectHsids,sysName);
			getPayTypeWithProuductRequest.setForceUpdate(true);
			NetroidManager.getInstance().addToRequestQueue(getPayTypeWithProuductRequest);
			
			btn_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Prefers the tapped row's code and falls back to the payWay argument, so
					// leaving without a tap keeps the earlier choice.
					if(paytypeProductBean != null){
						gotoOrderSubmitFragment(paytypeProductBean.getPayTypeCode());
					}else{
						gotoOrderSubmitFragment(payWay);
					}
					
					
				}
			});
		}
    }
    
    private void setData(List<PaytypeProductBean> listpaytypeProductBean){
    	// The adapter receives the handler so that row taps come back as what=0 messages carrying
    	// the row position.
    	selectAdapter=new SelectPayProductWayAdapter(getActivity(), listpaytypeProductBean, handler);
		listView.setAdapter(selectAdapter);
		String desc="";
		// If several entries have the "@!@8104" code, the last one's description wins.
		for(int i=0;i<listpaytypeProductBean.size();i++){
			if("@!@8104".equals(listpaytypeProductBean.get(i).getPayTypeCode())){
				desc=listpaytypeProductBean.get(i).getPayTypeDesc();
			}
		}
		// The description is expected to be a JSON object with bankName, accountNo and payee. The
		// length check skips null and very short strings; for example, "{}" has length 2 and is
		// ignored.
		if(desc != null && desc.length()>2){
			 try {
					JSONObject jobj=new JSONObject(desc);
					tv_yinghang.setText(""+jobj.getString("bankName"));
					 tv_cardid.setText(""+jobj.getString("accountNo"));
					 tv_name.setText(""+jobj.getString("payee"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
		}
		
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
        setTitle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setTitle() {
        setTitle(R.string.actionbar_ordersubmit_payway);
    }

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Builds a request for the PayTypeBean list. Its success callback marks the entry whose
		// hscode equals payWay as checked and selected, and sets serviceCharge on each entry. An
		// empty list shows a toast instead of an adapter.
		loadingDialog = FrameUtils.createLoadingDialog(getActivity(),"加载中...");
		payTypeRequest = new GetPayTypeRequest(
				new ResponseListener<BaseResponseBean<List<PayTypeBean>>>(getActivity()) {

					@Override
					public void onSuccess(BaseResponseBean<List<PayTypeBean>> response) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						if (response != null) {
							payTypeBeans = response.getData();
							// Calling size() here assumes getData() returned a non-null list.
							if(payTypeBeans.size() > 0){
								LogUtils.e("paytype", payWay);
								for (PayTypeBean paytype : payTypeBeans) {
									if(payWay.equals(paytype.getHscode())){
										paytypeBean = paytype;
										paytype.setChecked(true);
									}
									paytype.setServiceCharge(serviceCharge);
								}
								adapter = new SelectPayWayAdapter(getActivity(), payTypeBeans, handler, hide);
								listView.setAdapter(adapter);
								
							}else{
								showToast("获取支付列表失败！");
							}
							
						}
					}
					
					@Override
					public void onError(NetroidError error) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						super.onError(error);
					}

					// The dialog is dismissed in onFinish as well as in onSuccess and onError, so
					// it is closed however the request ends.
					@Override
					public void onFinish() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						super.onFinish();
					}

					@Override
					public void onCancel() {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						super.onCancel();
					}
				});
		
	}
	
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Only what=0 is handled: msg.obj must be an Integer row position in
            // listpaytypeProductBean, as sent by SelectPayProductWayAdapter.
            switch (msg.what) {
	            
        	case 0:
                //点选支付方式
        		int position=(Integer) msg.obj;
        		paytypeProductBean = listpaytypeProductBean.get(position);
            	for(int i=0;i<listpaytypeProductBean.size();i++){
            		
            		// The visibility comes only from the tapped row's code, so the account panel
            		// shows exactly when the "@!@8104" row is selected.
            		if("@!@8104".equals(listpaytypeProductBean.get(position).getPayTypeCode())){//银行账户转帐，打开							
						accountlayout.setVisibility(View.VISIBLE);
						
					}else{
						accountlayout.setVisibility(View.GONE);
					}
            	}
    		
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onResume() {
    	// Reselects the PayTypeBean that matches payWay each time the fragment resumes, using
    	// whatever list initData last loaded.
    	InitDate();
    	super.onResume();
    }
    
	private void InitDate(){
		
		for (PayTypeBean paytype : payTypeBeans) {
			// This loop dereferences payWay, so it relies on payWay being non-null.
			if(payWay.equals(paytype.getHscode())){
				paytypeBean = paytype;
			}
		}
		
		
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	@Override
	protected void findViews(View view) {
		titleTextView = (TextView) view.findViewById(R.id.fragment_ordersubmit_delivery_title);
		listView = (ListView) view.findViewById(R.id.fragment_ordersubmit_delivery_list);
		accountlayout = (LinearLayout) view.findViewById(R.id.fragment_ordersubmit_delivery_payway2);
		btn_sure=(Button) view.findViewById(R.id.fragment_ordersubmit_delivery_add_button);
		tv_yinghang = (TextView) view.findViewById(R.id.fragment_ordersubmit_delivery_yinghang);
		tv_cardid = (TextView) view.findViewById(R.id.fragment_ordersubmit_delivery_cardid);
		tv_name = (TextView) view.findViewById(R.id.fragment_ordersubmit_delivery_cardName);
		
		// Sets the confirm button's colour in code, which overrides any background set in the
		// layout.
		btn_sure.setBackgroundColor(getResources().getColor(R.color.app_red_color));
		
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if(arguments != null){
			payWay = arguments.getString("payWay");
			// Gives the account panel its first visibility from the incoming code, before any row
			// is tapped. A null payWay hides it.
			if("@!@8104".equals(payWay)){
				accountlayout.setVisibility(View.VISIBLE);
			}else{
				accountlayout.setVisibility(View.GONE);
			}
			String argumentsString = arguments.getString("serviceCharge");
			if(argumentsString != null){
				serviceCharge = argumentsString;
			}
			
			// Defaults to false when the argument is absent; it is passed through to
			// SelectPayWayAdapter.
			hide = arguments.getBoolean("hide");
		}
		      
        
		titleTextView.setText("支付方式：");
	}
	
	private void gotoOrderSubmitFragment(String payWay) {
		AddPayWayEvent payWayEvent = new AddPayWayEvent(payWay);
		// The event goes to the default EventBus, so any registered subscriber for AddPayWayEvent
		// receives the code before this fragment is popped.
		EventBus.getDefault().post(payWayEvent);
		popBackStack();
	}

	
}
