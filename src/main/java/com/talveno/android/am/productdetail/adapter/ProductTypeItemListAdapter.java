/*
 * Shows one row per attribute kind (a KeyItem), each a flow of toggle buttons for that kind's
 * values, and narrows the choices so only value combinations found in the SKU list stay
 * selectable. A button's look is kept in its tag (1 selected, 2 selectable, 3 disabled), while the
 * selection itself lives on the Attributes objects through their flag, check and enable fields. A
 * click updates the Attributes via selectAttribute or unSelectAttribute, which recompute enable
 * states against skuBeanList; refreshButtonState then repaints every button from those fields, and
 * a Handler message reports the change.
 */
package com.talveno.android.am.productdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.flowlayout.LinearAutoChangeLine;
import com.talveno.android.am.commoncomponents.flowlayout.TagAdapter;
import com.talveno.android.am.productdetail.bean.Attributes;
import com.talveno.android.am.productdetail.bean.KeyItem;
import com.talveno.android.am.productdetail.bean.SKUBean;
import com.talveno.android.am.productdetail.view.CheckableButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductTypeItemListAdapter extends BaseAdapter {

    private ArrayList<KeyItem> mapType;
    Context mContext;
    private LayoutInflater inflater;
    /**
     * Buttons of each row keyed by the row's attribute name; every getView call for a row replaces
     * its entry with the newest buttons.
     */
    public Map<String, List<CheckableButton>> btnMap = new HashMap<String, List<CheckableButton>>();
    private Handler handler;
    /**
     * Selected values in the order they were chosen; unSelectAttribute replays this order to
     * rebuild the state.
     */
    private LinkedList<Attributes> selectAttributes = new LinkedList<Attributes>(); //选中的属性列表
    /**
     * Attributes grouped by attribute code, one list per row; the narrowing logic works on these
     * lists rather than on the KeyItems.
     */
    private HashMap<String, ArrayList<Attributes>> rowAttributes = new HashMap<String, ArrayList<Attributes>>(4);  //存放属性
    /**
     * Live key view of btnMap, so rows added later are included when buttons are repainted.
     */
    private Set<String> styleSet;
    private ArrayList<Attributes> allAttributes = new ArrayList<Attributes>();
    private Attributes lastAttribute;
    private ArrayList<Attributes> unSelect = new ArrayList<Attributes>();
    private LinearAutoChangeLine mFlowLayout;
    private TagAdapter<Attributes> adapter;
    private ArrayList<Attributes> resultAttributes = new ArrayList<Attributes>();
    private ArrayList<Attributes> currAttributes = new ArrayList<Attributes>();
    private ArrayList<SKUBean> skuBeanList = new ArrayList<SKUBean>();


    public ArrayList<SKUBean> getSkuBeanList() {
        return skuBeanList;
    }

    public void setSkuBeanList(ArrayList<SKUBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
    }

    public ArrayList<Attributes> getAttributes() {
        return allAttributes;
    }

    /**
     * Groups the given attributes by code into rowAttributes, appending to any existing lists. The
     * same objects are shared with allAttributes, so flag changes made during selection are seen
     * through both.
     */
    public void setAttributes(ArrayList<Attributes> attributes) {
        allAttributes =attributes;
        for (int i = 0; i < attributes.size(); i++) {
            final Attributes attribute = attributes.get(i);
            if (!rowAttributes.containsKey(attribute.getAttributeCode())) {
                rowAttributes.put(attribute.getAttributeCode(), new ArrayList<Attributes>());
            }
            rowAttributes.get(attribute.getAttributeCode()).add(attribute);
        }
        notifyDataSetChanged();
    }

    public ProductTypeItemListAdapter(Context context, ArrayList<KeyItem> mapType, Handler handler) {
        this.mContext = context;
        this.mapType = mapType;
        this.handler = handler;
        this.inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
         return mapType.size();
    }

    @Override
    public Object getItem(int position) {
        return mapType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProductTypeItemListAdapter.MyHolderView myHolderView = null;
        // 每次都重新创建视图，避免复用时按钮被重复添加
        if (true) {
            // Because the views are rebuilt, a button's starting state is derived from its
            // Attributes flag rather than carried over from an earlier view.
            myHolderView = new MyHolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_dialog_itemtype, null);
            myHolderView.mFlowLayout = (LinearAutoChangeLine) convertView.findViewById(R.id.fragment_product_detail_item_flowlayout);
            myHolderView.tv_typeName = (TextView) convertView.findViewById(R.id.fragment_product_detail_item_textview);
            convertView.setTag(myHolderView);
        } else {
            myHolderView = (MyHolderView) convertView.getTag();
        }
        mFlowLayout = myHolderView.mFlowLayout;
        final KeyItem keyItem = mapType.get(position);
        final List<Attributes> attributes = keyItem.getAttributes();
        myHolderView.tv_typeName.setText(keyItem.getAttributeName());
        final List<CheckableButton> btnList = new ArrayList<CheckableButton>();
        for (int i = 0; i < attributes.size(); i++) {
            final Attributes attribute = attributes.get(i);
            final CheckableButton btn = new CheckableButton(mContext);
            btn.setPadding(40, 5, 30, 5);
            btn.setHeight(dp2px(25));
            btn.setBackgroundResource(R.drawable.checkable_backgrounds);
            btn.setTextColor(mContext.getResources().getColorStateList(R.color.fragment_productdetail_text_selector));
            btn.setText(attribute.getAttributeValue());
            // New buttons start as selectable (tag 2); a flagged attribute is switched to selected
            // just below.
            btn.setTag(2);
            if (attribute.isFlag()) {
                selectButton(btn);
            }
            // The view id carries the attribute's CaHsid, which must be an integer string;
            // refreshButtonState matches buttons to attributes by this id together with the text.
            btn.setId(Integer.valueOf(attribute.getCaHsid()));
            myHolderView.mFlowLayout.addView(btn);
            btnList.add(btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CheckableButton btn = (CheckableButton) v;
                    // The tag gives the click its meaning: 1 deselects, 2 selects, and 3
                    // (disabled) returns with no repaint and no message.
                    int btnStatus = (Integer) btn.getTag();
                    List<CheckableButton> list = btnMap.get(keyItem.getAttributeName());
                    switch (btnStatus) {
                        case 1:
                            enableLine(list);
                            if (selectAttributes.size() > 0)
                                lastAttribute = selectAttributes.getLast();
                            unSelectAttribute(attributes, attribute);
                            break;
                        case 2:
                            // Enabling the whole row first, then selecting only the clicked
                            // button, makes the row single-choice on screen.
                            enableLine(list);
                            selectButton(btn);
                            lastAttribute = attribute;
                            selectAttribute(attributes, attribute);
                            break;
                        case 3:
                            return;
                    }
                    refreshButtonState();
                    // Message what 0 carries the number of selected attributes under
                    // "selectorcount" and the row's attribute code as obj.
                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putInt("selectorcount", selectAttributes.size());
                    msg.setData(b);
                    msg.what = 0;
                    msg.obj = keyItem.getAttributeCode();
                    handler.sendMessage(msg);

                }
            });

        }
        // Replacing the row's list with the buttons just created makes later repaints act on the
        // visible views.
        btnMap.put(keyItem.getAttributeName(), btnList);
        styleSet = btnMap.keySet();
        System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
        return convertView;
    }

    private void enableLine(List<CheckableButton> list) {
        for (CheckableButton btn : list) {
            enableButton(btn);
        }
    }

    //选中一个属性
    private void selectAttribute(List<Attributes> attributesList, Attributes selectedAttr) {
        selectedAttr.setFlag(true);
        selectedAttr.setIsCheck(true);
        // The contains check keeps the selected list free of duplicates when selections are
        // replayed.
        if (!selectAttributes.contains(selectedAttr)) {
            selectAttributes.add(selectedAttr);
        }
        //取消这一行其他属性的选中
        ArrayList<Attributes> currentRow = rowAttributes.get(selectedAttr.getAttributeCode());
        // Matching is by value, so the chosen object and any equal-valued duplicate stay flagged,
        // while every other value in the row is unflagged and dropped from selectAttributes.
        for (int i = 0; i < currentRow.size(); i++) {
            Attributes attr = currentRow.get(i);
            if (!attr.getAttributeValue().equals(selectedAttr.getAttributeValue())) {
                attr.setFlag(false);
                attr.setIsCheck(false);
                if (selectAttributes.contains(attr)) {
                    selectAttributes.remove(attr);
                }
            }
        }

        //更新属性可选可用状态
        refreshAttributeExceptRowByAttribute(selectedAttr);
    }

    //取消选择一个属性
    private void unSelectAttribute(List<Attributes> attributesList, Attributes selectedAttr) {
        //取消选择
        selectedAttr.setIsCheck(false);
        selectedAttr.setFlag(false);
        if (selectAttributes.contains(selectedAttr)) {
            selectAttributes.remove(selectedAttr);
        }
        //重置所有属性状态,再重新选择剩余的已选属性
        for (String key : rowAttributes.keySet()) {
            // Every attribute in every row is reset to unselected and enabled, because enable
            // states computed with the removed choice may no longer hold.
            for (Attributes attr : rowAttributes.get(key)) {
                attr.setFlag(false);
                attr.setIsCheck(false);
                attr.setIsEnable(true);
            }
        }

        // Remaining selections are copied, the list emptied, and each replayed through
        // selectAttribute in its original order, rebuilding selectAttributes and the enable states
        // from scratch. Example: with red and S chosen and red removed, only S is replayed, so the
        // colour row is narrowed by S alone.
        ArrayList<Attributes> copySelected = new ArrayList<>();
        copySelected.addAll(selectAttributes);
        selectAttributes.clear();
        for (Attributes selected : copySelected) {
            selectAttribute(allAttributes, selected);
        }

    }

    //按属性状态更新所有按钮的状态
    private void refreshButtonState() {

        for (String styl : styleSet) {  //遍历所有行标题
            List<CheckableButton> checkableButtonList = btnMap.get(styl); //将对应行标题的btn放进list
            enableLine(checkableButtonList); //将每行的btn设置为可以点击状态
            for (CheckableButton checkableButton : checkableButtonList) {//遍历这一行的每个按钮
                // A button is matched to its Attributes by both text and CaHsid id. Selection is
                // applied before disabling, so an attribute that is flagged but not enabled ends
                // up disabled (tag 3).
                for (int i = 0; i < allAttributes.size(); i++) {
                    final Attributes attribute = allAttributes.get(i);
                    String hsid = String.valueOf(checkableButton.getId());
                    if (attribute.getAttributeValue().equals(checkableButton.getText().toString()) && hsid.equals(attribute.getCaHsid()) & attribute.isFlag()) {
                        selectButton(checkableButton);
                    }
                    if (attribute.getAttributeValue().equals(checkableButton.getText().toString()) && hsid.equals(attribute.getCaHsid()) && !attribute.isEnable()) {
                        disableButton(checkableButton);
                    }
                }
            }
        }

    }

    /**
     * For each row except the one just chosen in, finds the SKUs consistent with selections in the
     * other rows and enables only the row values found in such an SKU. The row's own selection is
     * left out of the filter so its alternatives are judged fairly. Example: rows colour {red,
     * blue} and size {S, M}, SKUs (red,S) and (blue,M); choosing red keeps S enabled and disables
     * M unless M is itself checked.
     */
    private void refreshAttributeExceptRowByAttribute(Attributes exceptAttribute) {
        for (String rowCode : rowAttributes.keySet()) {
            if (!rowCode.equals(exceptAttribute.getAttributeCode())) {
                ArrayList<Attributes> filterSelectedAttribute  = new ArrayList<>(selectAttributes.size());
                //查出其他行的有效属性
                for (Attributes attr : selectAttributes) {
                    if (!attr.getAttributeCode().equals(rowCode)) {
                        filterSelectedAttribute.add(attr);
                    }
                }

                //查找满足有效属性的sku
                ArrayList<SKUBean> filterSkuList = filterSkuWithSelectedAttribute(filterSelectedAttribute);

                //没有找到符合条件的sku
                if (filterSkuList.size() == 0) {
                    //将其他行的属性重置为可选
                    for (String key : rowAttributes.keySet()) {
                        // When no SKU fits, every row other than the chosen one is cleared, made
                        // selectable and removed from selectAttributes; this also changes the
                        // filters of rows processed after this one.
                        if (!key.equals(exceptAttribute.getAttributeCode())) {
                            for (Attributes attr : rowAttributes.get(key)) {
                                attr.setFlag(false);
                                attr.setIsCheck(false);
                                attr.setIsEnable(true);
                                selectAttributes.remove(attr);
                            }
                        }
                    }
                    continue;
                }

                //找到符合条件则计算行内可选可用属性
                //将行内未选中的属性设为不可用
                for (Attributes rowAttribute : rowAttributes.get(rowCode)) {
                    // Checked values stay enabled even when no matching SKU contains them.
                    if (!rowAttribute.isCheck()) {
                        rowAttribute.setIsEnable(false);
                    }
                }

                //将在sku中满足的行内属性设为可用
                for (SKUBean filterSku : filterSkuList) {
                    for (Attributes spec : filterSku.getSpeList()) {
                        // Null specs are skipped, and the inner break stops at the first matching
                        // row value, so each spec enables at most one attribute.
                        if (spec != null && spec.getAttributeCode().equals(rowCode)) {
                            for (Attributes rowAttribute : rowAttributes.get(spec.getAttributeCode())) {
                                if (rowAttribute.getAttributeValue().equals(spec.getAttributeValue())) {
                                    rowAttribute.setIsEnable(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the SKUs that contradict none of the given attributes: an SKU fails only when it has
     * a spec with the same code but a different value. An SKU lacking a code passes for it, and an
     * empty list passes every SKU. Example: with attrs [red], (red,S) passes and (blue,M) fails.
     */
    private ArrayList<SKUBean> filterSkuWithSelectedAttribute(ArrayList<Attributes> attrs) {
        ArrayList<SKUBean> filterSkuList = new ArrayList<SKUBean>(skuBeanList.size()/2);
        for (int i = 0; i < skuBeanList.size(); i++) {
            SKUBean sku = skuBeanList.get(i);
            boolean isFit = true;
            for (Attributes spec : sku.getSpeList()) {
                for (Attributes selectedAttribute : attrs) {
                    if (spec != null && spec.getAttributeCode().equals(selectedAttribute.getAttributeCode())) {
                        if (!spec.getAttributeValue().equals(selectedAttribute.getAttributeValue())) {
                            isFit = false;
                            break;
                        }
                    }
                }
                // One mismatch is enough, so the outer spec loop stops too.
                if (!isFit) {
                    break;
                }
            }
            if (isFit) {
                filterSkuList.add(sku);
            }
        }
        return filterSkuList;
    }

    // 按钮为禁用状态，为disable
    private void disableButton(CheckableButton btn) {
        // Tag 3 is the disabled state, for which the click listener returns early.
        btn.setTag(3);
        btn.setTextColor(Color.parseColor("#cccccc"));
        btn.setBackgroundResource(R.drawable.checkable_enable_border);
    }

    // 按钮为可点击状态，为enable
    private void enableButton(CheckableButton btn) {
        btn.setTag(2);
        btn.setBackgroundResource(R.drawable.checkable_default_border);
        btn.setTextColor(Color.parseColor("#333333"));
    }

    // 选定按钮,为seclected
    private void selectButton(CheckableButton btn) {
        btn.setTag(1);
        btn.setBackgroundResource(R.drawable.checkable_selected_border);
        btn.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Truncates instead of rounding: 25dp at density 1.5 gives 37 px from 37.5.
     */
    public int dp2px(int dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    class MyHolderView {
        LinearAutoChangeLine mFlowLayout;
        TextView tv_typeName;

    }
}
