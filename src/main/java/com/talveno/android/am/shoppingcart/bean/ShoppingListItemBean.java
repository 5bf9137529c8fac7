/*
 * Describes one product row in a cart list and makes it Parcelable. The row holds buyer, product
 * name and picture, city code, a String isSelect, a boolean selected, its SkuBean list, plus type,
 * nocanselect and number. The parcel holds only buyer, productName, productPic, cityCode, skuList,
 * isSelect and selected, in that order. Because type, nocanselect and number are not written, a
 * copy read back from a parcel has 0, false and 0 for them.
 */
package com.talveno.android.am.shoppingcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShoppingListItemBean implements Parcelable {

    private String buyer;
    private String productName;
    private String productPic;
    private String cityCode;
    private String isSelect;
    private boolean selected = false;
    /**
     * Package-private, so other classes in this package can read and replace the list directly as
     * well as through getSkuList and setSkuList.
     */
    List<SkuBean> skuList;
    private int type;//列表唯一标识
    private boolean nocanselect = false;//不能选中
    private int number;//默认一渲染就选中的商品数量
    /**
     * selected and isSelect are kept separately; setting one does not change the other.
     */
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuBean> skuList) {
        this.skuList = skuList;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public boolean isNocanselect() {
        return nocanselect;
    }

    public void setNocanselect(boolean nocanselect) {
        this.nocanselect = nocanselect;
    }

    @Override
    public String toString() {
        // Debugging text: buyer, cityCode and isSelect are printed under the labels productCode,
        // spuName and hsid, and selected is printed twice. skuList, type, nocanselect and number
        // are left out.
        return "ShoppingListItemBean{" +
                "productCode='" + buyer + '\'' +
                ", productName='" + productName + '\'' +
                ", productPic='" + productPic + '\'' +
                ", spuName='" + cityCode + '\'' +
                ", hsid=" + isSelect +
                ", selected=" + selected +
                ", sk=" + selected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buyer);
        dest.writeString(this.productName);
        dest.writeString(this.productPic);
        dest.writeString(this.cityCode);
        dest.writeTypedList(this.skuList);
        dest.writeString(this.isSelect);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ShoppingListItemBean> CREATOR = new Creator<ShoppingListItemBean>() {
        @Override
        public ShoppingListItemBean createFromParcel(Parcel source) {
            return new ShoppingListItemBean(source);
        }

        @Override
        public ShoppingListItemBean[] newArray(int size) {
            return new ShoppingListItemBean[size];
        }
    };

    protected ShoppingListItemBean(Parcel in) {
        this.buyer = in.readString();
        this.productName = in.readString();
        this.productPic = in.readString();
        this.cityCode = in.readString();
        // Read between cityCode and isSelect because writeToParcel writes the list at that
        // position.
        this.skuList = in.createTypedArrayList(SkuBean.CREATOR);
        this.isSelect = in.readString();
        this.selected = in.readByte() != 0;
    }
}
