/*
 * Lets the user turn an invoice on or off and enter its content, seeded from the "billFlag" and
 * "billContent" arguments. billFlag is kept in sync with the checkbox by hand. Tapping save posts
 * an AddBillEvent with the content and flag, then pops the back stack.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.ordersubmit.event.AddBillEvent;

import de.greenrobot.event.EventBus;

/**
 * 订单提交 发票内容
 *
 */
public class OrderSubmitBillFragment extends BaseFragment  {

	public static final String TAG = "OrderSubmitBillFragment";

	private CheckBox isBillCheckBox;
	private boolean billFlag;
	private String billContent = "";

	private TextView contentText;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called and the save item does not appear.
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ordersubmit_bill,
				container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.save,menu);
		setTitle();
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	public void setTitle(){
		setTitle(R.string.actionbar_ordersubmit_bill);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean fragmentConsumed = false;
        // When the invoice is on and the content is empty, a toast is shown and false is returned
        // without calling super. When it is off, the content is cleared, so the event carries ""
        // and false.
        if(R.id.action_save_btn == item.getItemId()){
            FrameUtils.hideKeyboardForCurrentFocus(getActivity());
            billContent = contentText.getText().toString();
            // The flag is taken from the checkbox itself rather than from billFlag; the two match
            // because refreashView sets the checkbox from billFlag.
            billFlag = isBillCheckBox.isChecked();
            if(billFlag){
                if(billContent==null||"".equals(billContent)){
                    Toast.makeText(getActivity(),"请填写发票信息",Toast.LENGTH_SHORT).show();
                    return fragmentConsumed;
                }
            }else{
                billContent="";
            }
            AddBillEvent bill = new AddBillEvent(billContent, billFlag);
            EventBus.getDefault().post(bill);
            popBackStack();

        }
        fragmentConsumed = super.onOptionsItemSelected(item);
        return fragmentConsumed;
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
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	@Override
	protected void findViews(View view) {
		isBillCheckBox = (CheckBox)view.findViewById(R.id.fragment_orderdesubmit_bill_check);
		contentText = (TextView)view.findViewById(R.id.fragment_orderdesubmit_bill_title);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		// With no arguments, billFlag stays false and refreashView is not called, so the views
		// keep their layout state until the first click.
		Bundle arguments = getArguments();
		if (arguments != null) {
		    billFlag = arguments.getBoolean("billFlag");
		    billContent = arguments.getString("billContent");
		    refreashView();
		}
		isBillCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already toggled the checkbox; flipping billFlag and calling
				// refreashView sets it back to the same state and updates its label and the
				// content field.
				billFlag=!billFlag;
				refreashView();
			}
		});
	}
	
	/**
	 * The content field is shown and filled only while billFlag is true; when it is false the
	 * field is hidden but its text is left as it was.
	 */
	private void refreashView(){
		isBillCheckBox.setChecked(billFlag);
		if (billFlag) {
            isBillCheckBox.setText(getString(R.string.fragment_ordersubmit_bill_checkt));
            contentText.setText(billContent);
            contentText.setVisibility(View.VISIBLE);
        } else {
            isBillCheckBox.setText(getString(R.string.fragment_ordersubmit_bill_nocheckt));
            contentText.setVisibility(View.GONE);
        }
	}

}
