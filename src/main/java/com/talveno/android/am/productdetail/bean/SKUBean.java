/*
 * Carries one SKU from the response to the screens that show and pick it: its ids, name, picture,
 * spec text, type, sales and three prices, plus its spec list. A SKU crosses screens as a Parcel.
 * writeToParcel and the Parcel constructor must move the fields in exactly the same order and with
 * the same types. The spec list is parcelled through Attributes' own CREATOR.
 */
package com.talveno.android.am.productdetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：SKU对象 (one buyable variant of a product). spuName is "name:value name:value " over its
 * specs, in spec-row order with a trailing space; the picker matches it character for character.
 * Parcelable because SkuAndServicesBean parcels its skuList.
 */
public class SKUBean implements Parcelable {

    private long productHsid;
    private String productCode;
    private String productName;
    private String prodcutPic;      // 商品首图 (key spelled as the server spells it)
    private String spuName;
    private String skuType;         // "1" = 自营
    private String sellQty;         // 销售量, shown as text
    private double marketPrice;     // 市场参考价
    private double discountPrice;   // 折扣价
    private double agentPrice;      // 代理底价
    private ArrayList<Attributes> speList;  // 规格; may hold nulls

    public SKUBean() {
    }

    public long getProductHsid() {
        return productHsid;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProdcutPic() {
        return prodcutPic;
    }

    public String getSpuName() {
        return spuName;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getSellQty() {
        return sellQty;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getAgentPrice() {
        return agentPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this bean.
     */
    public List<Attributes> getSpeList() {
        return speList;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract with SKUBean(Parcel): a field added, removed
        // or moved here must change the same way there, or every later field is read from the
        // wrong bytes.
        dest.writeLong(this.productHsid);
        dest.writeString(this.productCode);
        dest.writeString(this.productName);
        dest.writeString(this.prodcutPic);
        dest.writeString(this.spuName);
        dest.writeString(this.skuType);
        dest.writeString(this.sellQty);
        dest.writeDouble(this.marketPrice);
        dest.writeDouble(this.discountPrice);
        dest.writeDouble(this.agentPrice);
        // Writes the element count and then each Attributes through its own writeToParcel. By
        // standard Parcel behaviour, a null list comes back as null and null entries come back as
        // null.
        dest.writeTypedList(this.speList);
    }

    /**
     * Reads in the exact order writeToParcel wrote. This constructor is reached only through
     * CREATOR.
     */
    protected SKUBean(Parcel in) {
        this.productHsid = in.readLong();
        this.productCode = in.readString();
        this.productName = in.readString();
        this.prodcutPic = in.readString();
        this.spuName = in.readString();
        this.skuType = in.readString();
        this.sellQty = in.readString();
        this.marketPrice = in.readDouble();
        this.discountPrice = in.readDouble();
        this.agentPrice = in.readDouble();
        // Depends on Attributes.CREATOR reading back exactly what Attributes.writeToParcel wrote.
        this.speList = in.createTypedArrayList(Attributes.CREATOR);
    }

    /**
     * Android looks for a public static field with exactly this name when it rebuilds a SKUBean
     * from a Parcel, for example when SkuAndServicesBean unparcels its skuList.
     */
    public static final Parcelable.Creator<SKUBean> CREATOR = new Parcelable.Creator<SKUBean>() {
        @Override
        public SKUBean createFromParcel(Parcel source) {
            return new SKUBean(source);
        }

        @Override
        public SKUBean[] newArray(int size) {
            return new SKUBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the ids, spec text and spec list, enough to tell SKUs apart in a log.
        return "SKUBean{" +
                "productHsid=" + productHsid +
                ", productCode='" + productCode + '\'' +
                ", spuName='" + spuName + '\'' +
                ", speList=" + speList +
                '}';
    }
}
