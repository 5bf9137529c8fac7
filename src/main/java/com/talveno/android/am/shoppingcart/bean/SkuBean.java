/*
 * Carries one product row from the network layer to the screens, and between Android components
 * through Parcelable. Among the server-filled fields, buyQty is the only one with a setter. The
 * row-state fields can all be set. writeToParcel and the Parcel constructor must move the same
 * fields in the same order. CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 */
package com.talveno.android.am.shoppingcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One SKU row of the cart and of an order (cart list, selShoppingList, order product lists).
 * The server fills hsid .. refundText; title, nocanselect, selected, number and type are
 * client-side row state of the cart list. Equality is identity: the cart finds rows by reference.
 */
public class SkuBean implements Parcelable {

    private long hsid;
    private String productName;
    private String productPic;
    private String spuName;
    private String skuType;         // "1" = 自营
    private String productStatus;   // "@!@5701" = 可购买
    private int buyQty;
    private double productPrice;
    private double marketPrice;
    private double discountPrice;
    private String refundText;      // 退货说明

    /**
     * Gson leaves any field missing from the JSON at its Java default. So unless the list code
     * sets them, these five start as false, false, false, 0 and 0.
     */
    private boolean title;          // 无效商品标题行
    private boolean nocanselect;    // 不能选中
    private boolean selected;
    private int number;
    private int type;

    /**
     * The no-arg constructor lets Gson create the object before filling its private fields. The
     * Parcel constructor below is a separate path used only by CREATOR.
     */
    public SkuBean() {
    }

    public long getHsid() {
        return hsid;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPic() {
        return productPic;
    }

    public String getSpuName() {
        return spuName;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public int getBuyQty() {
        return buyQty;
    }

    /**
     * This changes only this object's field. The server sees a new quantity only through a request
     * sent separately, for example ModifyProductNumRequest's shoppingList.
     */
    public void setBuyQty(int buyQty) {
        this.buyQty = buyQty;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getRefundText() {
        return refundText;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public boolean isNocanselect() {
        return nocanselect;
    }

    public void setNocanselect(boolean nocanselect) {
        this.nocanselect = nocanselect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeLong(this.hsid);
        dest.writeString(this.productName);
        dest.writeString(this.productPic);
        dest.writeString(this.spuName);
        dest.writeString(this.skuType);
        dest.writeString(this.productStatus);
        dest.writeInt(this.buyQty);
        dest.writeDouble(this.productPrice);
        dest.writeDouble(this.marketPrice);
        dest.writeDouble(this.discountPrice);
        dest.writeString(this.refundText);
        // Each flag is stored as one byte, 1 or 0. The constructor reads any non-zero byte back as
        // true.
        dest.writeByte(this.title ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nocanselect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.number);
        dest.writeInt(this.type);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. If one read is moved or left
     * out, every later field gets the wrong bytes. For example, reading buyQty before
     * productStatus would shift each later value by one field.
     */
    protected SkuBean(Parcel in) {
        this.hsid = in.readLong();
        this.productName = in.readString();
        this.productPic = in.readString();
        this.spuName = in.readString();
        this.skuType = in.readString();
        this.productStatus = in.readString();
        this.buyQty = in.readInt();
        this.productPrice = in.readDouble();
        this.marketPrice = in.readDouble();
        this.discountPrice = in.readDouble();
        this.refundText = in.readString();
        this.title = in.readByte() != 0;
        this.nocanselect = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.number = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this type. createFromParcel
     * hands the Parcel to the constructor above. newArray only allocates an empty array of the
     * given size for typed-array reads.
     */
    public static final Creator<SkuBean> CREATOR = new Creator<SkuBean>() {
        @Override
        public SkuBean createFromParcel(Parcel source) {
            return new SkuBean(source);
        }

        @Override
        public SkuBean[] newArray(int size) {
            return new SkuBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the identifying fields (hsid, names, quantity, status) for log lines.
        // Prices, picture, refund text and all row state are left out.
        return "SkuBean{" +
                "hsid=" + hsid +
                ", productName='" + productName + '\'' +
                ", spuName='" + spuName + '\'' +
                ", buyQty=" + buyQty +
                ", productStatus='" + productStatus + '\'' +
                '}';
    }
}
