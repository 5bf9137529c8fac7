/*
 * Lets the user choose a quantity of one product and add it to the cart. initViews reads the
 * product code, name, picture, unit price and stock count from the fragment arguments and wires
 * the quantity field, the plus, minus and OK buttons, and a text watcher that replaces empty text
 * with 1 and caps the value at the stock. initButton updates the button states and the displayed
 * total. OK checks the quantity, shows a loading dialog and queues an AddCartRequest with the
 * current city code. responselistener, created in onCreate, posts an AddCartSuccessEvent on both
 * success and error, pops the back stack on success and dismisses the dialog on finish.
 */
package com.talveno.android.am.shoppingcart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.shoppingcart.request.AddCartRequest;
import com.talveno.android.am.welcomepage.dict.DictManager;

import de.greenrobot.event.EventBus;

/**
 * 将商品加入购物车的Fragment
 */
public class AddCartFragment extends BaseFragment {

    public static final String TAG = "AddCartFragment";


    private TextView productNameText;
    private TextView priceText;
    private EditText numEdit;
    private TextView accountText;
    private Button minusButton;
    private Button addButton;
    private Button okButton;
    /**
     * Stock limit taken from the "sellQty" argument; negative values become 0 in initViews.
     */
    private int sellQty;
    private double agentPrice;
    private NetworkImageView productImage;
    private Listener<BaseResponseBean<String>> responselistener;
    private String productCode;
    private TextView sellNoText;
    /**
     * Most recent request sent from OK, kept so onDestroyView can cancel it.
     */
    private AddCartRequest addCartRequest;

    /**
     * Created on each valid OK click, before the request is queued, and dismissed by the
     * listener's onFinish.
     */
    private Dialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before any view exists, so the listener is already in place when OK creates
        // a request.
        initRegistRequestListener();
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // With no container no view is created, and onViewCreated, which does the view setup, does
        // not run.
        return (container == null) ? null
            : inflater.inflate(R.layout.fragment_shappingcart_add, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle(R.string.actionbar_add_shoppingcat);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending add-to-cart request when the view goes away.
        if(addCartRequest!=null) addCartRequest.cancel();
        super.onDestroyView();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRegistRequestListener() {
        responselistener = new ResponseListener<BaseResponseBean<String>>(getActivity()) {
            @Override public void onSuccess(BaseResponseBean<String> response) {
                Log.v(TAG, "response:" + response);
                // Subscribers get the server's return message in the event.
                EventBus.getDefault().post(new AddCartSuccessEvent(response.getReturnMsg()));
                popBackStack();
            }

            @Override public void onError(NetroidError error) {
                Log.v(TAG, "error:" + error);
                // Errors also post an AddCartSuccessEvent, carrying the error message, so
                // subscribers receive a single event type for both outcomes.
                EventBus.getDefault().post(new AddCartSuccessEvent(error.getMessage()));
                super.onError(error);
            }

            @Override public void onFinish() {
                super.onFinish();
                // Relies on loadingDialog having been assigned in the OK click before the request
                // was queued.
                loadingDialog.dismiss();
            }

            @Override public void onCancel() {
                super.onCancel();
            }
        };

    }

    @Override protected void initData(Bundle savedInstanceState) {

    }

    @Override protected void findViews(View view) {
        productNameText = (TextView) view.findViewById(R.id.fragment_shoppingcat_add_productName);
        priceText = (TextView) view.findViewById(R.id.fragment_shoppingcat_add_marketPrice);
        numEdit = (EditText) view.findViewById(R.id.fragment_shoppingcat_add_num);
        sellNoText = (TextView) view.findViewById(R.id.fragment_shoppingcat_add_sellnum);
        accountText = (TextView) view.findViewById(R.id.fragment_add_shopping_cart_account);
        minusButton = (Button) view.findViewById(R.id.fragment_shoppingcat_minus_button);
        addButton = (Button) view.findViewById(R.id.fragment_shoppingcat_add_button);
        okButton = (Button) view.findViewById(R.id.fragment_add_shopping_cart_ok);
        productImage =
            (NetworkImageView) view.findViewById(R.id.fragment_shoppingcat_add_listitem_img);
    }

    @Override protected void initViews(Bundle savedInstanceState) {
        // The arguments must be present; getArguments() returning null would throw here.
        productCode = getArguments().getString("productCode");
        String productName = getArguments().getString("productName");
        String cqPic = getArguments().getString("cqPic");
        agentPrice = getArguments().getDouble("agentPrice");
        sellQty = getArguments().getInt("sellQty");
        // Clamps a negative stock count to 0, which makes OK reject every quantity.
        if (sellQty < 0) sellQty = 0;
        productNameText
            .setText(DictManager.getInstance(getActivity()).getDictShowData(productName));
        // The price is concatenated as a raw double, e.g. 12.5 shows as "¥12.5".
        priceText.setText("¥" + agentPrice);
        String sellQtyStr = String.format(getResources().getString(R.string.fragment_product_detail_sellqty),
            sellQty);
        sellNoText.setText(sellQtyStr);
        String pictrueByScreen = FrameUtils.getPictrueByScreenForList(getActivity(), cqPic);
        // A fixed 200 by 200 sizing suffix is appended to the screen-adjusted picture URL.
        NetroidManager.displayImage(pictrueByScreen + "?imageView2/1/w/200/h/200", productImage,
            R.drawable.homepage_list_item_pic_default);
        numEdit.setSelectAllOnFocus(true);
        String num = numEdit.getText().toString();
        // The starting quantity is the layout's initial text; Integer.valueOf throws if it is not
        // a number.
        initButton(Integer.valueOf(num));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String buyqty = numEdit.getText().toString();
                // Accepts only 1..sellQty; e.g. with sellQty 5, "0" and "6" are rejected with a
                // toast.
                if (Integer.valueOf(buyqty) > sellQty || Integer.valueOf(buyqty) < 1) {
                    Toast.makeText(getActivity(), "数量无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "处理中");
                loadingDialog.show();
                addCartRequest = new AddCartRequest(productCode, Integer.valueOf(buyqty),
                    LocationManager.getInstance(getActivity()).getCurrentCityCode(), responselistener);
                NetroidManager.getInstance().addToRequestQueue(addCartRequest);
            }
        });
        addButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String num = numEdit.getText().toString();
                // setText below fires onTextChanged, which caps the value: with sellQty 5 and text
                // "5", "6" is written and then reset to "5".
                int numEditValue = Integer.valueOf(num) + 1;
                numEdit.setText("" + numEditValue);
                // The caret goes to the old text's length, e.g. at 1 after "9" becomes "10".
                numEdit.setSelection(num.length());
                initButton(numEditValue);
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String num = numEdit.getText().toString();
                int numEditValue = Integer.valueOf(num) - 1;
                numEdit.setText("" + numEditValue);
                // Unlike plus, minus places the caret at the end of the new text.
                numEdit.setSelection(numEdit.getText().length());
                initButton(numEditValue);
            }
        });
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = numEdit.getText();
                String numStr = editable.toString();
                // Empty text is replaced by "1"; this setText re-enters the watcher, which then
                // handles "1" normally.
                if ("".equals(numStr)) {
                    numEdit.setText("1");
                } else {
                    // A value above stock is overwritten with sellQty; the re-entered watcher then
                    // takes the else branch. Non-numeric text would throw in Integer.valueOf.
                    if (Integer.valueOf(numStr.toString()) > sellQty) {
                        numEdit.setText("" + sellQty);
                    } else {
                        // Keeps the caret no further than the current text length before updating
                        // the buttons.
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        int newLen = editable.length();
                        if (selEndIndex > newLen)
                            selEndIndex  = editable.length();
                        Selection.setSelection(editable, selEndIndex);
                        initButton(Integer.valueOf(numStr));
                    }
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    /**
     * Updates the plus and minus buttons for the given quantity and shows the total. The checks
     * are in order, so 1 disables only minus even when sellQty is also 1; a value equal to sellQty
     * disables only plus; any other value enables both. In the first two branches the other button
     * keeps its previous state. The total is numValue times agentPrice, e.g. 3 × 12.5 = 37.5,
     * shown as "¥  37.5".
     */
    private void initButton(int numValue) {
        if (numValue == 1) {
            minusButton.setClickable(false);
            minusButton.setBackgroundResource(R.drawable.shoppingcart_notminus);
        } else if (sellQty == numValue) {
            addButton.setClickable(false);
            addButton.setBackgroundResource(R.drawable.shoppingcart_notplus);
        } else {
            minusButton.setClickable(true);
            minusButton.setBackgroundResource(R.drawable.shoppingcart_minus);
            addButton.setClickable(true);
            addButton.setBackgroundResource(R.drawable.shoppingcart_plus);
        }
        double account = numValue * agentPrice;
        accountText.setText("¥  " + account);
    }

}
