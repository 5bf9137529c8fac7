/*
 * Shows the user's shopping cart as a list loaded from the server, and lets the user select
 * purchasable rows, see their total, check them out, or, in edit mode, delete them, including a
 * footer action that clears every invalid row at once. A response listener built in onCreate
 * handles each cart load: it appends a title row and the invalid rows to the server list, and
 * initSortData sorts every row into allProducts, canSelectProducts and unSelectProducts. It then
 * triggers the select-all row, and updateBottomButtomStatus recomputes the total and the button
 * from the adapter's select list. The list object is shared with ShopCartTestAdapter through
 * setList, and the delete callbacks edit it and the category lists together. Quantities are
 * written back to the server on pause and on hide unless a checkout is running, and checkout opens
 * OrderSubmitFragment once the server accepts the selection.
 */
package com.talveno.android.am.shoppingcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.alibaba.fastjson.JSON;
import com.talveno.android.am.F;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.core.utils.ToastUtils;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.ordersubmit.OrderSubmitFragment;
import com.talveno.android.am.productlist.ProductListFragment;
import com.talveno.android.am.shoppingcart.adapter.ShopCartTestAdapter;
import com.talveno.android.am.shoppingcart.bean.ShoppingCartItemNewBean;
import com.talveno.android.am.shoppingcart.bean.ShoppingCartSubmitBean;
import com.talveno.android.am.shoppingcart.bean.ShoppingListItemBean;
import com.talveno.android.am.shoppingcart.bean.SkuBean;
import com.talveno.android.am.shoppingcart.request.DeleteCartRequest;
import com.talveno.android.am.shoppingcart.request.DeleteInvalidRequest;
import com.talveno.android.am.shoppingcart.request.GetCartListNewRequest;
import com.talveno.android.am.shoppingcart.request.ModifyProductNumRequest;
import com.talveno.android.am.shoppingcart.request.UpdateShoppingCartRequest;
import com.talveno.android.am.view.MyListView;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Cart screen fragment. findViews and initViews must run before the first cart response arrives,
 * because the response handler writes to the list view, the adapter, the bottom bar and the
 * select-all row that those two methods set up.
 */
public class ShoppingCartFragmentTest extends BaseFragment
{
    public static String TAG = "ShoppingCartFragment";
    /**
     * Set to this in onCreateView and passed to the adapter in initViews, so it is only non-null
     * after the view has been inflated.
     */
    public ShoppingCartFragmentTest shoppingCartFragment;

    /**
     * True while a checkout save is running. While it is true, onPause skips its quantity save and
     * the two save requests show their loading dialog. Their onFinish callbacks reset it to false,
     * and so does every cart load.
     */
    private boolean isSubmit;

    private GetCartListNewRequest getCartListrequest;

    private UpdateShoppingCartRequest updateShoppingCartRequest;

    private ModifyProductNumRequest modifyProductNumRequest;

    /**
     * Built once in onCreate and reused by every cart load, so its callbacks always read the
     * fragment's current fields, such as the loading dialog of the latest request.
     */
    private Listener<BaseResponseBean<ShoppingCartItemNewBean>> shoppingCart_responselistener;

    /**
     * Loading dialog of the most recent cart request. requestCartItem replaces it on each call,
     * and the shared listener dismisses whichever dialog is current.
     */
    private Dialog loading;

    private DeleteCartRequest deleteCartRequest ;

    private DeleteInvalidRequest deleteInvalidRequest ;

    private UserLoginBean userLoginBean;

    private ArrayList<ShoppingListItemBean> shoppingListItemBeans = new ArrayList<ShoppingListItemBean>();

    /**
     * Rows the adapter shows. Each load replaces this with the server's list, followed by a title
     * row and the invalid items when the server sends any. The delete callbacks remove rows from
     * this same object before redrawing.
     */
    private ArrayList<SkuBean> shoppingListItemBeanlist = new ArrayList<SkuBean>();

    /**
     * Every row from the last load, title row included. Its size decides whether the menu item is
     * shown and whether the empty view appears.
     */
    private LinkedList<SkuBean> allProducts = new LinkedList<SkuBean>();
    /**
     * Starts as its own list, but updateBottomButtomStatus reassigns it to whatever the adapter's
     * getSelectList returns. The checkout and delete actions read it from there.
     */
    private LinkedList<SkuBean> selectProducts = new LinkedList<SkuBean>();
    /**
     * Non-title rows whose status is not the purchasable one; these are the invalid items removed
     * by the footer's delete action.
     */
    private LinkedList<SkuBean> unSelectProducts = new LinkedList<SkuBean>();

    /**
     * Title row placed before the invalid items. It is remembered so that a delete can take it out
     * of the lists once no invalid row remains.
     */
    private SkuBean titleSkuBean = null ;

    private MyListView lv_shoppingCart;

    private ShopCartTestAdapter shopCartAdapter;

    private LayoutInflater inflater;

    private Button okButton;

    /**
     * Inflated on the first load that has invalid items and reused afterwards. Its delete text
     * removes every invalid row through requestDeleteItem().
     */
    private View footerView ;

    private TextView tv_delete ;

    private RelativeLayout emptyView;

    private LinearLayout mBottomLayout;

    private Context mContext;

    private CheckBox selectAllCheckbox;
    
    private LinearLayout fragment_shopping_cart_check_layout ;
    /**
     * Drives the select-all row's toggle. updateBottomButtomStatus sets it again after each
     * change, to true only when every selectable row is selected.
     */
    public boolean isAllSelect = false;

    /**
     * Rows whose status matches PRODUCTSTATUS_5701; only these are selected by the select-all
     * action.
     */
    private LinkedList<SkuBean> canSelectProducts = new LinkedList<SkuBean>();

    /**
     * Counts mirroring the sizes of the selection and of canSelectProducts;
     * updateBottomButtomStatus overwrites both from those lists.
     */
    private int selectedCount = 0;
    private int canSelectCount = 0 ;

    /**
     * Running total of price times quantity over the selected rows; reset to 0 at the start of
     * each updateBottomButtomStatus.
     */
    private double account = 0;
    /**
     * Sent as discountAmount in the checkout bundle; no code in this class assigns it after
     * initialisation.
     */
    private int discountAmount = 0;
    /**
     * Edit mode flag toggled by the menu item. When true the bottom button deletes the selected
     * rows instead of checking out. onHiddenChanged resets it to false.
     */
    private boolean isDelete = false;

    private TextView accountText;

    /**
     * 是否来自商品详情页
     */
    private boolean isFromProductDetailFragment = false;

    /**
     * 是否来自商品详情页选择规格Dialog
     */
    private boolean isFromProductDetailChooseTypeDialogFragment = false;

    /**
     * 是否来自商品列表页
     */
    private boolean isFromProductListFragment = false;

    private TextView total_value;

    /**
     * initSortData compares each row's status with this string, and only equal rows become
     * selectable.
     */
    public String PRODUCTSTATUS_5701 = "@!@5701"; // 可购买
    public String PRODUCTSTATUS_5702 = "@!@5702";
    public String PRODUCTSTATUS_5703 = "@!@5703";

    /**
     * Registered for the "updatecartlist" action in onCreate and unregistered in onDestroy. The
     * two calls must stay paired, or the activity keeps a receiver for a fragment that no longer
     * exists.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updatecartlist")) {
                if(shopCartAdapter != null){

                }

            }
        }
    };

    /**
     * The listener must exist before onResume calls requestCartItem, which is why it is built here
     * rather than in the view setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initCartItemRequestListener();

        IntentFilter dbFilter = new IntentFilter();
        dbFilter.addAction("updatecartlist");
        getActivity().registerReceiver(changeReceiver,dbFilter);

    }

    /**
     * mContext is kept for footer inflation, toasts and the user lookup in
     * updateBottomButtomStatus; it stays null until the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mContext = activity;
    }


    private void initCartItemRequestListener()
    {
        // The listener keeps the activity it was created with. It dismisses the loading dialog in
        // every outcome, including finish, cancel, success and error, so a failed load never
        // leaves the dialog on screen.
        shoppingCart_responselistener = new ResponseListener<BaseResponseBean<ShoppingCartItemNewBean>>(
                getActivity())
        {

            @Override
            public void onFinish()
            {
                if (loading != null)
                {
                    loading.dismiss();
                }
                super.onFinish();
            }

            @Override
            public void onCancel()
            {
                if (loading != null)
                {
                    loading.dismiss();
                }
                super.onCancel();
            }

            @Override
            public void onSuccess(BaseResponseBean<ShoppingCartItemNewBean> response)
            {
                if (loading != null)
                {
                    loading.dismiss();
                }

                // A response with no data only sets F.cartNum to "0"; the list, the adapter and
                // the bottom bar keep what the previous load showed.
                if(response.getData() == null){
                    F.cartNum = "0" ;
                }

                if (response.getData() != null)
                {

                    // Replaces the reference that the adapter got in initViews; setList below
                    // hands the new list to the adapter.
                    shoppingListItemBeanlist = response.getData().getShoppingList();

                    // A null list from the server is replaced by an empty one, since the next
                    // lines call add and size on it.
                    if(shoppingListItemBeanlist == null){
                        shoppingListItemBeanlist = new ArrayList<SkuBean>();
                    }
                    if(shoppingListItemBeanlist.size() == 0){
                        F.cartNum = "0" ;
                    }

                    ArrayList<SkuBean > invalidProduct = response.getData().getDelShoppingList();

                    // Example: the server sends valid rows v1 and v2 plus invalid row i1, and the
                    // list becomes [v1, v2, title, i1]. The title row is a fresh SkuBean marked as
                    // a title, which initSortData then records in titleSkuBean.
                    if(invalidProduct != null && invalidProduct.size() >  0){
                        /*
                         * 无效商品前插入一个标题项
                         */
                        SkuBean skuBean = new SkuBean();
                        skuBean.setTitle(true);

                        shoppingListItemBeanlist.add(skuBean);
                        shoppingListItemBeanlist.addAll(invalidProduct);
                    }

                    // isAllSelect is reset to false so that the performClick at the end takes the
                    // select-all branch. After each load, every selectable row therefore starts
                    // selected.
                    isSubmit = false;
                    isAllSelect = false;

                    // Must run before the unSelectProducts check below, because it is what fills
                    // that list.
                    initSortData(shoppingListItemBeanlist) ;
                    if (shoppingListItemBeanlist.size() > 0)
                    {
                        // The footer appears only when the load has invalid rows. On later loads
                        // the old footer is removed first, so the ListView never holds it twice.
                        if(unSelectProducts != null && unSelectProducts.size() > 0){

                            if(footerView == null){
                                footerView = LayoutInflater.from(mContext).inflate(R.layout.footerview_shoppingcart,null) ;
                                tv_delete = (TextView) footerView.findViewById(R.id.tv_delete);

                                tv_delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestDeleteItem();
                                    }
                                });
                            }else{
                                lv_shoppingCart.removeFooterView(footerView);
                            }

                            lv_shoppingCart.addFooterView(footerView);

                            // The adapter is set again after addFooterView, so the ListView
                            // rebuilds its wrapped adapter with the footer included.
                            lv_shoppingCart.setAdapter(shopCartAdapter);

                        }

                        shopCartAdapter.setList(shoppingListItemBeanlist);
                        shopCartAdapter.notifyDataSetChanged();

                        mBottomLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // Recomputes the total and the button state for the fresh list. The
                        // select-all click below recomputes them once more.
                        updateBottomButtomStatus();
                    }
                    else
                    {
                        // Empty list: the bottom bar is hidden and the empty view is shown. The
                        // select-all click below still runs over no rows.
                        mBottomLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // Runs the select-all listener set up in initViews. Because isAllSelect was
                    // just reset, it marks every row not flagged nocanselect as selected and
                    // refreshes the totals and the list.
                    fragment_shopping_cart_check_layout.performClick();

                }
            }

            @Override
            public void onError(NetroidError error)
            {
                if (loading != null)
                {
                    loading.dismiss();
                }
                super.onError(error);
            }

        };
    }

    /**
     * 整理购物车 数据
     */
    private void initSortData(ArrayList<SkuBean > shoppingListItemBeans) {
        // Rebuilds the category lists from scratch in one pass. Example: rows [v1
        // (PRODUCTSTATUS_5701), v2 (PRODUCTSTATUS_5701), title, i1 (other status)] give
        // allProducts 4 rows, canSelectProducts [v1, v2] with canSelectCount 2, unSelectProducts
        // [i1] and titleSkuBean = title. Both title and i1 are flagged nocanselect, which keeps
        // them out of select-all.
        selectedCount = 0;
        canSelectCount = 0;

        allProducts.clear();
        canSelectProducts.clear();

        selectProducts.clear();
        unSelectProducts.clear();



        for(int j = 0; j < shoppingListItemBeans.size(); j++) {

            SkuBean skuBean = shoppingListItemBeans.get(j);
            // 添加商品到所有商品集合
            allProducts.add(skuBean);


            // 判断商品是否可选 , 是添加到可选商品集合
            if(PRODUCTSTATUS_5701.equals(skuBean.getProductStatus())){

                canSelectProducts.add(skuBean) ;

                canSelectCount++ ;
            }else{
                if(!skuBean.isTitle()){
                    skuBean.setNocanselect(true);
                    // The list was cleared at the start of the pass, so this check only matters if
                    // the same row object appears twice in the input.
                    if (!unSelectProducts.contains(skuBean)) {
                        unSelectProducts.add(skuBean);
                    }
                }else{
                    titleSkuBean =  skuBean ;
                    skuBean.setNocanselect(true);
                }
            }
        }


    }

    /**
     * With no container, no view is created and returned null, and Android then does not call
     * onViewCreated, so findViews and initViews never run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        this.inflater = inflater;
        if (container == null)
        {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_shoppingcart, container, false);
        // Assigned before onViewCreated runs initViews, which hands this reference to the adapter.
        shoppingCartFragment = this;
        return view;
    }

    /**
     * findViews has to run before initViews, because initViews passes the found views to the
     * adapter and attaches click listeners to them.
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Counterpart of the registerReceiver call in onCreate.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getActivity().unregisterReceiver(changeReceiver);
    }

    /**
     * Cancels any pending cart load, cart delete and quantity update, so that their callbacks do
     * not run against a view that is being torn down.
     */
    @Override
    public void onDestroyView()
    {
        if (getCartListrequest != null)
        {
            getCartListrequest.cancel();
        }

        if (deleteCartRequest != null)
        {
            deleteCartRequest.cancel();
        }

        if (modifyProductNumRequest != null)
        {
            modifyProductNumRequest.cancel();
        }

        super.onDestroyView();
    }

    /**
     * Shows the edit or done title only when the cart has rows. With an empty cart the item is
     * left as onCreateOptionsMenu set it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_finish);
        if(allProducts.size() > 0){
            menuItem.setVisible(true);
            if(isDelete){
                menuItem.setTitle("完成");
            }else{
                menuItem.setTitle("编辑");
            }

        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * findItem may return null if the inflated menu has no action_finish item, hence the check.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        setTitle(R.string.actionbar_shoppingcat);

        MenuItem menuItem = menu.findItem(R.id.action_finish);
        if (menuItem != null)
        {
            menuItem.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The edit item flips isDelete and restyles the bottom button from the adapter's current
     * selection size, in the same way updateBottomButtomStatus does. The home item goes back and
     * then pushes the remaining row count to the cart badge.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId() == R.id.action_finish)
        {
            isDelete = !isDelete;
            if(shopCartAdapter != null){
                if (isDelete)
                {
                    item.setTitle("完成");



                    // Example: in delete mode with 3 rows selected, the button turns red, reads
                    // the delete string followed by "(3)" and is enabled. With none selected it
                    // turns gray and is disabled.
                    if (shopCartAdapter.getSelectList().size()> 0)
                    {
                        okButton.setBackgroundColor(getResources().getColor(R.color.app_red_color));
                        okButton.setText(getString(R.string.fragment_shoppingcat_delete_button)+ "(" + shopCartAdapter.getSelectList().size() + ")");
                        okButton.setTextColor(getResources().getColor(R.color.app_white_color));
                        okButton.setEnabled(true);
                    }
                    else
                    {
                        okButton.setBackgroundColor(getResources().getColor(R.color.fragment_shoppingcart_okbutton_bgcolor));
                        okButton.setText(getString(R.string.fragment_shoppingcat_delete_button));
                        okButton.setTextColor(getResources().getColor(R.color.app_gray_color));
                        okButton.setEnabled(false);
                    }
                }
                else
                {
                    item.setTitle("编辑");
                    if (shopCartAdapter.getSelectList().size() > 0 )
                    {
                        okButton.setBackgroundColor(getResources().getColor(R.color.app_red_color));
                        okButton.setText(getString(R.string.fragment_shoppingcat_ok_button) + "(" + shopCartAdapter.getSelectList().size() + ")");
                        okButton.setTextColor(getResources().getColor(R.color.app_white_color));
                        okButton.setEnabled(true);
                    }
                    else
                    {
                        okButton.setBackgroundColor(getResources()
                                .getColor(R.color.fragment_shoppingcart_okbutton_bgcolor));
                        okButton.setText(getString(R.string.fragment_shoppingcat_ok_button));
                        okButton.setTextColor(getResources().getColor(R.color.app_gray_color));
                        okButton.setEnabled(false);
                    }

                }
            }

        } else if (item.getItemId() == android.R.id.home) {
            // After going back, the badge count is the number of non-title rows in allProducts.
            getActivity().onBackPressed();

            // Example: allProducts [v1, v2, title, i1] gives numCount 3, so F.cartNum becomes "3".
            int  numCount = 0 ;
            for(int i = 0 ; i < allProducts.size(); i++){
                if(!allProducts.get(i).isTitle()){
                    numCount++ ;
                }
            }

            F.cartNum = "" + numCount ;

            // The product list's count view is updated only when that fragment's static instance
            // and its count view both exist.
            if(ProductListFragment.productListFragment != null){
                if(ProductListFragment.productListFragment.mTextView_count != null){
                    if(numCount == 0){
                        ProductListFragment.productListFragment.mTextView_count.setVisibility(View.INVISIBLE);
                    }else{
                        ProductListFragment.productListFragment.mTextView_count.setText("" + numCount) ;
                    }
                }
            }
        }

        // Returns true for every item, so the selection is always reported as handled here.
        return true;
    }

    /**
     * While a checkout is running, saveShoppingCart(selectProducts) is already sending the
     * selection, so the quantity save of all rows is skipped.
     */
    @Override
    public void onPause()
    {
        if (!isSubmit)
        {
            saveShoppingCart();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // The user is read again before requestCartItem, which does nothing when there is no
        // logged-in user.
        userLoginBean = UserLoginService.getInstance(getActivity())
                .getUserInfo();
        requestCartItem();

        // Clears the adapter's selection and resets the label at once. The cart request is
        // asynchronous, so its response later reselects the rows through the select-all click.
        if(shopCartAdapter != null){
            shopCartAdapter.clearSelectList();

            if(okButton != null){
                if(isDelete){
                    okButton.setText("删除");
                }else{
                    okButton.setText("结算");
                }

                okButton.invalidate();
            }
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Any show or hide leaves edit mode. Showing reloads the cart, and hiding saves the
        // quantities of all rows.
        isDelete = false;
        if (!hidden) {
            requestCartItem();
        } else {
            saveShoppingCart();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData(final Bundle savedInstanceState)
    {

    }

    /**
     * Binds the views that initViews passes to the adapter and that updateBottomButtomStatus
     * writes to.
     */
    @Override
    protected void findViews(final View view)
    {
        lv_shoppingCart = (MyListView) view.findViewById(R.id.fragment_shoppingcart_list);
        okButton = (Button) view.findViewById(R.id.fragment_shopping_cart_ok);
        emptyView = (RelativeLayout) view.findViewById(R.id.fragmentt_shapping_emptyview);

        selectAllCheckbox = (CheckBox) view .findViewById(R.id.fragment_shopping_cart_checkbox);
        
        fragment_shopping_cart_check_layout = (LinearLayout) view.findViewById(R.id.fragment_shopping_cart_check_layout);

        accountText = (TextView) view.findViewById(R.id.fragment_shopping_cart_account);

        mBottomLayout = (LinearLayout) view .findViewById(R.id.fragment_shopping_cart_layout);

        total_value = (TextView) view .findViewById(R.id.fragment_shoppingcat_bottom_total_value);
    }

    /*
     * 初始化视图
     */
    @Override
    protected void initViews(final Bundle savedInstanceState)
    {
        // The three origin flags come from the arguments and later decide how checkout opens the
        // order page. Without arguments they stay false.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            isFromProductDetailFragment = bundle .getBoolean("isFromProductDetailFragment");
            isFromProductDetailChooseTypeDialogFragment = bundle .getBoolean("isFromProductDetailChooseTypeDialogFragment");
            isFromProductListFragment = bundle .getBoolean("isFromProductListFragment");
        }

        // The adapter gets the total views, the button, this fragment and the select-all checkbox,
        // so it can update the bottom bar by itself. The list passed here is replaced by setList
        // on every load.
        shopCartAdapter = new ShopCartTestAdapter(getActivity(),
                shoppingListItemBeanlist, accountText,total_value, okButton,shoppingCartFragment,selectAllCheckbox);
        lv_shoppingCart.setAdapter(shopCartAdapter);

        fragment_shopping_cart_check_layout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(final View v) {

                // Select-all branch: selectProducts is refilled from canSelectProducts, every row
                // not flagged nocanselect is selected and flagged rows are unselected. Example:
                // with [v1, v2, title, i1], v1 and v2 become selected.
                if (!isAllSelect) {
                    isAllSelect = true;
                    selectAllCheckbox.setChecked(true);
                    int totalCount = 0;

                    selectProducts.clear();
                    selectProducts.addAll(canSelectProducts);

                    SkuBean skuBean = null;
                    for (int i = 0; i < shoppingListItemBeanlist.size(); i++) {
                        skuBean  =  shoppingListItemBeanlist.get(i);
                        int number = 0;
                        if (!skuBean.isNocanselect()) {
                            skuBean.setSelected(true);
                            totalCount++;
                        }else{
                            skuBean.setSelected(false);
                        }

                        // In both branches each row's number is set to 0 while the selection
                        // changes.
                        shoppingListItemBeanlist.get(i).setNumber(number);
                    }
                    selectedCount = shopCartAdapter.getSelectList().size();

                } else {
                    // Deselect branch: every row is unselected, its number and type are set to 0,
                    // and the count and the local selection are cleared.
                    isAllSelect = false;
                    selectAllCheckbox.setChecked(false);

                    for (int i = 0; i < shoppingListItemBeanlist.size(); i++) {

                        SkuBean shoppingListItemBean = shoppingListItemBeanlist.get(i);

                        shoppingListItemBean.setSelected(false);
                        shoppingListItemBeanlist.get(i).setNumber(0);
                        shoppingListItemBeanlist.get(i).setType(0);

                    }
                    selectedCount = 0;
                    selectProducts.clear();
                }

                // Recomputes the total and the button from the adapter's selection, then redraws
                // the rows so the checkboxes match.
                updateBottomButtomStatus();

                Log.i("big_s", shoppingListItemBeanlist.toString());
                shopCartAdapter.setList(shoppingListItemBeanlist);
                shopCartAdapter.notifyDataSetChanged();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {

                // Checkout mode: the selection is rejected with a toast if any selected row has
                // buyQty 0. Example: quantities 2 and 0 trigger the toast, and nothing is sent.
                if (!isDelete)
                {

                    boolean iszero = false;
                    for(SkuBean bean : selectProducts){
                        if(bean.getBuyQty() == 0){
                            iszero = true ;
                            break ;
                        }
                    }

                    if(iszero){
                        ToastUtils.show(mContext, "商品数量不能为0");
                        return ;
                    }

                    // Set before the save, so the save shows its loading dialog and onPause does
                    // not send a second quantity update while the order page opens.
                    isSubmit = true;

                    saveShoppingCart(selectProducts);
                }
                else
                {
                    // 请求服务器删除选中商品

                    if(shopCartAdapter.selectProducts.size() > 0 ){
                        requestDeleteItem(selectProducts) ;
                    }else{
                        showToast("请选择需要删除的商品");
                    }
                }
            }
        });
    }


    /*
     * 更新底部按钮状态
     */
    public void updateBottomButtomStatus()
    {

        // Recomputes the selection, the total, the button and the select-all state from the
        // adapter's select list, and is called after every load, toggle and delete.
        account = 0;

        selectProducts = shopCartAdapter.getSelectList() ;
        selectedCount = selectProducts.size();
        canSelectCount = canSelectProducts.size();

        if (selectProducts.size() > 0){
            SkuBean selectProduct = null ;
            for (int i = 0; i < selectProducts.size(); i++)
            {
                selectProduct  = selectProducts.get(i) ;
                // The user flag picks the price: "@!@6002" uses the discount price, and any other
                // flag uses the market price. Example with discount prices 10.5 × 2 and 3.0 × 1:
                // account is 24.0.
                if (UserLoginService.getInstance(mContext).getUserInfo().getUserFlag().equals("@!@6002")){
                    account += selectProduct.getDiscountPrice()     * selectProduct.getBuyQty();
                }else{
                    account += selectProduct.getMarketPrice()       * selectProduct.getBuyQty();
                }
            }
        }

        // Both total views show the same formatted amount, with the yen sign in front.
        accountText.setText("¥ " + Utils.formatDoubleString(account));
        total_value.setText("¥ " + Utils.formatDoubleString(account));


        // The bottom button is red and enabled with a count in its label only when at least one
        // row is selected. Its text is the delete string in edit mode and the checkout string
        // otherwise.
        if (isDelete)
        {
            if (selectedCount > 0)
            {
                okButton.setBackgroundColor(getResources().getColor(R.color.app_red_color));
                okButton.setText(getString(R.string.fragment_shoppingcat_delete_button) + "(" + selectedCount + ")");
                okButton.setTextColor(getResources().getColor(R.color.app_white_color));
                okButton.setEnabled(true);
            }
            else
            {
                okButton.setBackgroundColor(getResources().getColor(R.color.fragment_shoppingcart_okbutton_bgcolor));
                okButton.setText(getString(R.string.fragment_shoppingcat_delete_button));
                okButton.setTextColor(getResources().getColor(R.color.app_gray_color));
                okButton.setEnabled(false);
            }

        }
        else
        {
            if (selectedCount > 0)
            {
                okButton.setBackgroundColor(getResources().getColor(R.color.app_red_color));
                okButton.setText(getString(R.string.fragment_shoppingcat_ok_button) + "(" + selectedCount + ")");
                okButton.setTextColor(getResources().getColor(R.color.app_white_color));
                okButton.setEnabled(true);
            }
            else
            {
                okButton.setBackgroundColor(getResources().getColor(R.color.fragment_shoppingcart_okbutton_bgcolor));
                okButton.setText(getString(R.string.fragment_shoppingcat_ok_button));
                okButton.setTextColor(getResources().getColor(R.color.app_gray_color));
                okButton.setEnabled(false);
            }
        }

        // The checkbox is checked only when there is at least one selectable row and all of them
        // are selected. With 2 of 2 it is checked; with 1 of 2, or with 0 selectable rows, it is
        // not. An empty cart also hides the bottom bar and shows the empty view.
        if(allProducts.size() > 0){
            if(canSelectCount > 0 && selectedCount == canSelectCount){
                selectAllCheckbox.setChecked(true);
                isAllSelect = true ;
            }else{
                isAllSelect = false ;
                selectAllCheckbox.setChecked(false); 
            }
        }else{
            isAllSelect = false ;
            selectAllCheckbox.setChecked(false);
            mBottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns null, so this fragment names no fragment to navigate up to.
     */
    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
    /**
     * 保存结算
     *
     * @param shoppingList
     * @param selHsids
     */
    private void updateShoppingCartRequest(String shoppingList, String selHsids)
    {
        // Sends the checkout selection only when a user is logged in. On success it packs the
        // server's submit data, the selected ids and some flags into a bundle and opens
        // OrderSubmitFragment.
        if (userLoginBean != null)
        {
            // A new dialog is made per call and shown only during checkout. The cancel and finish
            // callbacks check isShowing, so they work whether or not it was shown.
            final Dialog modifyProductNumloadingDialog = FrameUtils.createLoadingDialog(getActivity(), "处理中");
            if (isSubmit)
            {
                modifyProductNumloadingDialog.show();
            }

            String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();
            updateShoppingCartRequest = new UpdateShoppingCartRequest(shoppingList, selHsids, cityCode,
                    new ResponseListener<BaseResponseBean<ShoppingCartSubmitBean>>(getActivity())
                    {

                        @Override
                        public void onSuccess(BaseResponseBean<ShoppingCartSubmitBean> response)
                        {
                            if (modifyProductNumloadingDialog != null)
                            {
                                shopCartAdapter.setList(shoppingListItemBeanlist);
                                shopCartAdapter.notifyDataSetChanged();
                                Bundle b = new Bundle();
                                modifyProductNumloadingDialog.dismiss();
                            }

                            shoppingListItemBeans.clear();
                            shopCartAdapter.setList(shoppingListItemBeanlist);
                            shopCartAdapter.notifyDataSetChanged();
                            Bundle bundle = new Bundle();
                            if (response != null)
                            {
                                ShoppingCartSubmitBean shoppingCartSubmitBean = response
                                        .getData();
                                if (shoppingCartSubmitBean != null)
                                {
                                    bundle.putParcelable("shoppingCartSubmitBean",
                                            shoppingCartSubmitBean);
                                }

                            }

                            // selHsids is the comma-joined id string built in saveShoppingCart,
                            // such as "101,102".
                            bundle.putString("selHsids", selHsids);
                            bundle.putInt("discountAmount", discountAmount);
                            // isClolse carries whether the cart was opened from the product detail
                            // page.
                            bundle.putBoolean("showdialog", true);
                            bundle.putBoolean("isRequest", false);
                            // 是否关闭商品详情页
                            bundle.putBoolean("isClolse", isFromProductDetailFragment);

                            // When any of the three origin flags is set, the order page replaces
                            // the current content. Otherwise it opens in a new second-level
                            // activity through FrameUtils.
                            if (isFromProductListFragment)//是否来自商品列表页
                            {
                                setContentFragment(OrderSubmitFragment.class,"OrderSubmitFragment", bundle);
                            }
                            else if (isFromProductDetailChooseTypeDialogFragment)//是否来自商品详情页选择规格Dialog
                            {
                                setContentFragment(OrderSubmitFragment.class,"OrderSubmitFragment", bundle);
                            }
                            else if (isFromProductDetailFragment)//是否来自商品详情页
                            {
                                setContentFragment(OrderSubmitFragment.class,"OrderSubmitFragment", bundle);
                            }
                            else
                            {
                                FrameUtils.openFrameSecondLevelActivity(getActivity(),OrderSubmitFragment.class, bundle);
                            }
                        }

                        @Override
                        public void onError(NetroidError error)
                        {
                            if (modifyProductNumloadingDialog != null)
                            {
                                modifyProductNumloadingDialog.dismiss();
                            }
                            super.onError(error);
                        }

                        @Override
                        public void onCancel()
                        {
                            if (modifyProductNumloadingDialog.isShowing())
                            {
                                modifyProductNumloadingDialog.dismiss();
                            }
                            super.onCancel();
                        }

                        @Override
                        public void onFinish()
                        {
                            if (modifyProductNumloadingDialog.isShowing())
                            {
                                modifyProductNumloadingDialog.dismiss();
                            }
                            // Resetting isSubmit here means that later pauses and hides save the
                            // quantities again, whatever the request's outcome.
                            isSubmit = false;
                            super.onFinish();
                        }
                    });
            updateShoppingCartRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(updateShoppingCartRequest);
        }
    }

    /**
     *
     * 修改购买数量
     *
     * @param shoppingListItemBeanLinkedLists
     */
    private void requestModifyProductNum(
            LinkedList<SkuBean> shoppingListItemBeanLinkedLists)
    {
        // Turns the rows into a JSON array of objects with keys hsid (the id as a string) and
        // buyNo (the quantity), and sends it with the city code. Example: ids 101 and 102 with
        // quantities 2 and 1 become two such objects. An empty list sends nothing.
        ArrayList<Map<String, Object>> list_shopping = new ArrayList<Map<String, Object>>();

        if (shoppingListItemBeanLinkedLists.size()> 0)
        {
            StringBuffer sb = new StringBuffer();
            final String[] hisids = getHsids(shoppingListItemBeanLinkedLists);
            // getbuyQtys returns its array in the same order as getHsids, so index i pairs each
            // row's id with its own quantity.
            int[] buyQtys = getbuyQtys(shoppingListItemBeanLinkedLists);

            for (int i = 0; i < hisids.length; i++)
            {
                Map<String, Object> paramers = new HashMap<String, Object>();

                sb.append(hisids[i]).append(",");
                paramers.put("hsid", hisids[i]);
                paramers.put("buyNo", buyQtys[i]);

                list_shopping.add(paramers);
            }

            final String shoppingList = JSON.toJSONString(list_shopping);

            String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();

            if (userLoginBean != null)
            {
                // The dialog is shown only during checkout, and onFinish dismisses it and resets
                // isSubmit.
                final Dialog modifyProductNumloadingDialog = FrameUtils.createLoadingDialog(getActivity(), "处理中");
                if (isSubmit)
                {
                    modifyProductNumloadingDialog.show();
                }

                modifyProductNumRequest = new ModifyProductNumRequest(cityCode, shoppingList, new ResponseListener<BaseResponseBean<Void>>(getActivity())
                {

                    @Override
                    public void onFinish()
                    {
                        if (modifyProductNumloadingDialog.isShowing())
                        {
                            modifyProductNumloadingDialog.dismiss();
                        }
                        isSubmit = false;
                        super.onFinish();
                    }

                    @Override
                    public void onCancel()
                    {
                        if (modifyProductNumloadingDialog.isShowing())
                        {
                            modifyProductNumloadingDialog.dismiss();
                        }
                        super.onCancel();
                    }

                    @Override
                    public void onSuccess(
                            BaseResponseBean<Void> response)
                    {

                        // A non-null response dismisses the dialog and clears isSubmit. A null
                        // response only shows a toast, and onFinish still does the cleanup.
                        if (response != null)
                        {
                            if (modifyProductNumloadingDialog.isShowing())
                            {
                                modifyProductNumloadingDialog.dismiss();
                            }

                            if (isSubmit)
                            {
                                isSubmit = false;
                            }

                        }
                        else
                        {
                            // 服务器返回内容为空
                            Toast.makeText(getActivity(), "服务器返回内容为空!", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(NetroidError error)
                    {
                        super.onError(error);
                    }
                });
                modifyProductNumRequest.setForceUpdate(true);
                NetroidManager.getInstance().addToRequestQueue(modifyProductNumRequest);
            }

        }
    }

    /**
     * 请求购物车里的商品列表
     */
    private void requestCartItem()
    {

        // Without a logged-in user, no request is sent and no loading dialog is created.
        if (userLoginBean != null)
        {

            // Stored in the field so that the shared response listener dismisses this dialog.
            loading = FrameUtils.createLoadingDialog(getActivity(), "加载数据中...");
            loading.show();

            getCartListrequest = new GetCartListNewRequest("2.2.0", "S1904", LocationManager.getInstance(getActivity()).getCurrentCityCode(), shoppingCart_responselistener);
            getCartListrequest.setForceUpdate(false);
            NetroidManager.getInstance().addToRequestQueue(getCartListrequest);

        }

        // This runs before the response arrives, so it checks the invalid rows of the previous
        // load. When that load had none, the footer is removed.
        if(unSelectProducts.size() == 0){

            lv_shoppingCart.removeFooterView(footerView);
        }

    }

    /**
     * Derives the button's new count from its current label by reading the single character at
     * index 3 as a digit. Example: "结算(5)" gives 5, and with count 2 the label becomes "删除(3)" in
     * edit mode or "计算(3)" otherwise. If the read number is not greater than count, the label is
     * shown without a count.
     */
    private void calDeleteAfter(int count){
        int intcount = 0 ;
        String okButtonStr = okButton.getText().toString().trim();
        if(okButtonStr != null && okButtonStr.length() > 3){
            String numStr = okButtonStr.substring(3, 4);
            int num = Integer.parseInt(numStr) ;
            if(num > count){
                intcount = num - count ;
            }
        }

        if(intcount != 0){
            if (isDelete){
                okButton.setText("删除(" + intcount + ")");
            }else{
                okButton.setText("计算(" + intcount + ")");
            }
        }else{
            if (isDelete){
                okButton.setText("删除");
            }else{
                okButton.setText("计算");
            }
        }
    }


    /**
     * Deletes all invalid rows on the server with only the city code. On success it removes every
     * row in unSelectProducts from the list, from allProducts, from the adapter's selection and
     * from canSelectProducts, adjusting the counts as it goes.
     */
    public void requestDeleteItem() {

        final Dialog deleteLoadingDialog = FrameUtils.createLoadingDialog( getActivity(), "删除中");
        deleteLoadingDialog.show();
        deleteInvalidRequest = new DeleteInvalidRequest( LocationManager.getInstance(getActivity()).getCurrentCityCode(), new ResponseListener<BaseResponseBean<String>>(getActivity()) {

            @Override
            public void onFinish() {
                if (deleteLoadingDialog.isShowing()) {
                    deleteLoadingDialog.dismiss();
                }
                super.onFinish();
            }

            @Override
            public void onCancel() {
                if (deleteLoadingDialog.isShowing()) {
                    deleteLoadingDialog.dismiss();
                }
                super.onCancel();
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(BaseResponseBean<String> response) {

                if (deleteLoadingDialog.isShowing()) {
                    deleteLoadingDialog.dismiss();
                }
                SkuBean deleteProduct = null ;
                if (!ListUtils.isEmpty(shoppingListItemBeanlist)) {

                    for(int i = 0 ; i < unSelectProducts.size(); i++){
                        deleteProduct = unSelectProducts.get(i);

                        if(shoppingListItemBeanlist.contains(deleteProduct)) {
                            shoppingListItemBeanlist.remove(deleteProduct);
                        }

                        if(allProducts.contains(deleteProduct)){
                            allProducts.remove(deleteProduct) ;
                        }

                        // Rewritten for each removed row, so the badge ends up with the size of
                        // allProducts after the last removal.
                        F.cartNum = "" + allProducts.size() ;

                        if(shopCartAdapter.getSelectList().contains(deleteProduct)){
                            shopCartAdapter.getSelectList().remove(deleteProduct);
                            selectedCount = selectedCount - 1;
                        }

                        if(canSelectProducts.contains(deleteProduct)){
                            canSelectProducts.remove(deleteProduct);
                            canSelectCount = canSelectCount - 1 ;
                        }


                    }

                    unSelectProducts.clear();

                    if(unSelectProducts.size() == 0){

                        // With no invalid rows left, the title row and the footer are no longer
                        // needed, so both are taken out.
                        if(shoppingListItemBeanlist.contains(titleSkuBean)) {
                            shoppingListItemBeanlist.remove(titleSkuBean);
                        }

                        if(allProducts.contains(titleSkuBean)) {
                            allProducts.remove(titleSkuBean);
                        }

                        lv_shoppingCart.removeFooterView(footerView);
                    }



                    // Recomputes the total and the button after the removals, then redraws the
                    // list.
                    updateBottomButtomStatus();

                    shopCartAdapter.notifyDataSetChanged();

                    // The badge count is refreshed only when the host is a FrameTabActivity.
                    if (getActivity() instanceof FrameTabActivity){
                        ((FrameTabActivity) getActivity()).requestCarCount() ;
                    }
                }
            }
        });
        deleteInvalidRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(deleteInvalidRequest);
    }



    /**
     * 删除购物车的商品
     */
    public void requestDeleteItem(LinkedList<SkuBean> deleteProducts) {

        // The ids are sent as a JSON array of strings. Example: rows with hsid 101 and 102 give
        // ["101","102"].
        final String [] hsids = getHsids(deleteProducts) ;
        final String idarray = JSON.toJSONString(hsids) ;
        final String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();


        final Dialog deleteLoadingDialog = FrameUtils.createLoadingDialog( getActivity(), "删除中");
        deleteLoadingDialog.show();
        deleteCartRequest = new DeleteCartRequest("S1402", cityCode, idarray, new ResponseListener<BaseResponseBean<String>>(getActivity()) {

            @Override
            public void onFinish() {
                if (deleteLoadingDialog.isShowing()) {
                    deleteLoadingDialog.dismiss();
                }
                super.onFinish();
            }

            @Override
            public void onCancel() {
                if (deleteLoadingDialog.isShowing()) {
                    deleteLoadingDialog.dismiss();
                }
                super.onCancel();
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(BaseResponseBean<String> response) {

                if (deleteLoadingDialog.isShowing()) {
                    deleteLoadingDialog.dismiss();
                }
                SkuBean deleteProduct = null ;
                if (!ListUtils.isEmpty(shoppingListItemBeanlist)) {

                    // 索引不递增: 依赖 deleteProducts 在循环中随选中列表一起被移除元素
                    int i = 0;
                    while (i < deleteProducts.size()) {
                        deleteProduct = deleteProducts.get(i);

                        if(shoppingListItemBeanlist.contains(deleteProduct)) {
                            shoppingListItemBeanlist.remove(deleteProduct);
                        }

                        if(allProducts.contains(deleteProduct)){
                            allProducts.remove(deleteProduct) ;
                        }

                        F.cartNum = "" + allProducts.size() ;

                        if(shopCartAdapter.getSelectList().contains(deleteProduct)){
                            shopCartAdapter.getSelectList().remove(deleteProduct);
                            selectedCount = selectedCount - 1;
                        }

                        if(canSelectProducts.contains(deleteProduct)){
                            canSelectProducts.remove(deleteProduct);
                            canSelectCount = canSelectCount - 1 ;
                        }

                        if(unSelectProducts.contains(deleteProduct)){
                            unSelectProducts.remove(deleteProduct);
                        }
                    }

                    // Once the last invalid row has been deleted, the title row and the footer are
                    // removed as well.
                    if(unSelectProducts.size() == 0){

                        if(shoppingListItemBeanlist.contains(titleSkuBean)) {
                            shoppingListItemBeanlist.remove(titleSkuBean);
                        }

                        if(allProducts.contains(titleSkuBean)) {
                            allProducts.remove(titleSkuBean);
                        }

                        lv_shoppingCart.removeFooterView(footerView);
                    }
                    // calDeleteAfter first adjusts the label, then updateBottomButtomStatus sets
                    // it again from the recomputed selection.
                    calDeleteAfter(deleteProducts.size());
                    shopCartAdapter.notifyDataSetChanged();
                    updateBottomButtomStatus();

                    if (getActivity() instanceof FrameTabActivity){
                        ((FrameTabActivity) getActivity()).requestCarCount() ;

                    }
                }
            }
        });
        deleteCartRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(deleteCartRequest);
    }

    /**
     * 删除购物车的商品
     */
    public void requestDeleteItem(SkuBean deleteProduct)
    {

        // Same request as the list version, for a single row. Example: hsid 101 is sent as
        // ["101"].
        final String[] hsids =  new String[]{Long.toString(deleteProduct.getHsid())} ;
        final String idarray = JSON.toJSONString(hsids);

        final String cityCode = LocationManager.getInstance(getActivity()).getCurrentCityCode();

        final Dialog deleteLoadingDialog = FrameUtils.createLoadingDialog(
                getActivity(), "删除中");
        deleteLoadingDialog.show();

        deleteCartRequest = new DeleteCartRequest("S1402", cityCode , idarray ,

                new ResponseListener<BaseResponseBean<String>>(getActivity())
                {

                    @Override
                    public void onFinish()
                    {
                        if (deleteLoadingDialog.isShowing())
                        {
                            deleteLoadingDialog.dismiss();
                        }
                        super.onFinish();
                    }

                    @Override
                    public void onCancel()
                    {
                        if (deleteLoadingDialog.isShowing())
                        {
                            deleteLoadingDialog.dismiss();
                        }
                        super.onCancel();
                    }

                    @Override
                    public void onError(NetroidError error)
                    {
                        super.onError(error);
                    }

                    @Override
                    public void onSuccess(
                            BaseResponseBean<String> response)
                    {

                        if (deleteLoadingDialog.isShowing())
                        {
                            deleteLoadingDialog.dismiss();
                        }

                        // On success, the row is removed from every list it is in, and the counts
                        // drop by one only for the lists that actually held it.
                        if (!ListUtils.isEmpty(shoppingListItemBeanlist)) {

                            if(shoppingListItemBeanlist.contains(deleteProduct)) {
                                shoppingListItemBeanlist.remove(deleteProduct);
                            }
                            if(allProducts.contains(deleteProduct)){
                                allProducts.remove(deleteProduct) ;
                            }

                            F.cartNum = "" + allProducts.size() ;

                            if(shopCartAdapter.getSelectList().contains(deleteProduct)){
                                shopCartAdapter.getSelectList().remove(deleteProduct);
                                selectedCount = selectedCount - 1;
                            }
                            if(canSelectProducts.contains(deleteProduct)){
                                canSelectProducts.remove(deleteProduct);
                                canSelectCount = canSelectCount - 1 ;
                            }
                            if(unSelectProducts.contains(deleteProduct)){
                                unSelectProducts.remove(deleteProduct);
                            }

                            // Deleting the last invalid row also removes the title row and the
                            // footer.
                            if(unSelectProducts.size() == 0){

                                if(shoppingListItemBeanlist.contains(titleSkuBean)) {
                                    shoppingListItemBeanlist.remove(titleSkuBean);
                                }

                                if(allProducts.contains(titleSkuBean)) {
                                    allProducts.remove(titleSkuBean);
                                }
                                lv_shoppingCart.removeFooterView(footerView);
                            }
                            // Shrinks the button's count by one, then updateBottomButtomStatus
                            // recomputes the label from the actual selection.
                            calDeleteAfter(1);
                            shopCartAdapter.notifyDataSetChanged();
                            updateBottomButtomStatus();

                            if (getActivity() instanceof FrameTabActivity){
                                ((FrameTabActivity) getActivity()).requestCarCount() ;
                            }
                        }

                    }


                });
        deleteCartRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(deleteCartRequest);
    }

    @NonNull
    private String[] getHsids(LinkedList<SkuBean>  selectProducts) {
        // Converts each row's numeric hsid to a decimal string, keeping the list order; an empty
        // list gives an empty array.
        String[] hsids = new String[selectProducts.size()] ;

        SkuBean skuBean = null ;
        for(int i = 0 ; i < selectProducts.size(); i++){
            skuBean = selectProducts.get(i)  ;
            hsids[i] = Long.toString(skuBean.getHsid()) ;
        }
        return hsids;
    }

    @NonNull
    private int[] getbuyQtys(LinkedList<SkuBean>  selectProducts) {
        // Parallel to getHsids: index i holds the quantity of the row whose id is at index i
        // there.
        int[] buyQtys = new int[selectProducts.size()] ;
        SkuBean skuBean = null ;
        for(int i = 0 ; i < selectProducts.size(); i++){
            skuBean = selectProducts.get(i)  ;
            buyQtys[i] = skuBean.getBuyQty() ;
        }
        return buyQtys;
    }


    /**
     *
     * 修改购买数量
     */
    public void saveShoppingCart()
    {
         // Sends the current quantity of every row in allProducts. It runs on pause, when no
         // checkout is running, and when the fragment is hidden.
         requestModifyProductNum(allProducts );
    }


    /**
     *
     * 保存在购物车里的商品列表
     * @param selectProducts
     */
    public void saveShoppingCart(LinkedList<SkuBean>  selectProducts)
    {

        // Builds the same hsid and buyNo JSON as requestModifyProductNum, plus a comma-joined id
        // string for checkout. Example: ids 101 and 102 build "101,102," and the trailing comma is
        // cut to give "101,102". An empty selection sends nothing.
        ArrayList<Map<String, Object>> list_shopping = new ArrayList<Map<String, Object>>();

        if (selectProducts.size() > 0)
        {

            StringBuffer sb = new StringBuffer();

            final String[] hisids = getHsids(selectProducts) ;
            int[] buyQtys = getbuyQtys(selectProducts) ;

            for (int i = 0; i < hisids.length; i++)
            {
                Map<String, Object> paramers = new HashMap<String, Object>();

                sb.append(hisids[i]).append(",");

                paramers.put("hsid", hisids[i]);
                paramers.put("buyNo", buyQtys[i]);

                list_shopping.add(paramers);
            }

            final String shoppingList = JSON.toJSONString(list_shopping);
            // The list is non-empty here, so the buffer ends with at least one comma, and removing
            // its last character leaves only the joined ids.
            final String selHsids = sb.substring(0, sb.length() - 1);

            updateShoppingCartRequest(shoppingList , selHsids) ;
        }
    }


    /**
     * Sets only the button text from the mode and a count. Example: num 2 in edit mode gives
     * "删除(2)", num 0 gives "删除", and outside edit mode the word is "结算".
     */
    public void setOkButtonData( int num){
        if(isDelete){
            if (num == 0)
            {
                okButton.setText("删除");
            }else{
                okButton.setText("删除("+ num +")");
            }

        }else{
            if (num == 0)
            {
                okButton.setText("结算");
            }else{
                okButton.setText("结算("+ num +")");
            }

        }
    }

    private int dp2px(int dp) {
        // Scales dp by the screen density and truncates to an int. Example: density 2.0 turns 8 dp
        // into 16 px, and density 1.5 turns 5 dp into 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
