/*
 * Holds a selected product, made up of picture, name, selection flag, a total and its list of
 * SkuBean entries, and makes it Parcelable so it can be sent between Android components. The
 * parcel layout is productPic, productName, isSelect, total, then the typed SkuBean list. This
 * differs from the field declaration order, so writeToParcel and the Parcel constructor must keep
 * that same sequence.
 */
package com.talveno.android.am.shoppingcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SelShoppingListEntity  implements Parcelable {

    /**
     * Selection state is kept as a String rather than a boolean; this class neither checks nor
     * interprets its value.
     */
    private String isSelect;
    private String productPic;
    private String productName;
    private List<SkuBean> skuList;
    private double total;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }


    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public SelShoppingListEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuBean> skuList) {
        this.skuList = skuList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productPic);
        dest.writeString(this.productName);
        dest.writeString(this.isSelect);
        dest.writeDouble(this.total);
        // writeTypedList writes each SkuBean through its own writeToParcel, and a null list is
        // written as a marker so it comes back as null.
        dest.writeTypedList(this.skuList);
    }

    public static final Parcelable.Creator<SelShoppingListEntity> CREATOR = new Parcelable.Creator<SelShoppingListEntity>() {
        @Override
        public SelShoppingListEntity createFromParcel(Parcel source) {
            return new SelShoppingListEntity(source);
        }

        @Override
        public SelShoppingListEntity[] newArray(int size) {
            return new SelShoppingListEntity[size];
        }
    };

    protected SelShoppingListEntity(Parcel in) {
        this.productPic = in.readString();
        this.productName = in.readString();
        this.isSelect = in.readString();
        this.total = in.readDouble();
        // Rebuilds the list with SkuBean.CREATOR, producing a new ArrayList of new SkuBean objects
        // rather than the instances that were written.
        this.skuList = in.createTypedArrayList(SkuBean.CREATOR);
    }

    @Override
    public String toString() {
        return "SelShoppingListEntity{" +
                "isSelect='" + isSelect + '\'' +
                ", productPic='" + productPic + '\'' +
                ", productName='" + productName + '\'' +
                ", total=" + total +
                ", skuList='" + skuList + '\'' +
                '}';
    }
}
