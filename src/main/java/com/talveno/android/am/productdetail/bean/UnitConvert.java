/*
 * Describes one unit-conversion entry (an id, a name, a unit name, a measure type and a quantity)
 * that can be passed between Android components as a Parcelable.
 */
package com.talveno.android.am.productdetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：换算单位
 */
public class UnitConvert implements Parcelable {
    private long hsid;
    private String name;
    private String unitName;    //计量单位描述
    private String unitType;    //计量方式
    /**
     * The quantity is kept as a String, not a number. Only hsid, name and unitName have accessors,
     * so within this class unitType and qty are assigned only by the Parcel constructor.
     */
    private String qty;

    public long getHsid() {
        return hsid;
    }

    public void setHsid(long hsid) {
        this.hsid = hsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public String toString() {
        return "UnitConvert{" +
                "hsid=" + hsid +
                ", name='" + name + '\'' +
                ", unitName='" + unitName + '\'' +
                ", unitType='" + unitType + '\'' +
                ", qty='" + qty + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is hsid, name, unitName, unitType, qty. It must match the reads in the
        // Parcel constructor, because a parcel is read by position.
        dest.writeLong(this.hsid);
        dest.writeString(this.name);
        dest.writeString(this.unitName);
        dest.writeString(this.unitType);
        dest.writeString(this.qty);
    }

    public UnitConvert() {
    }

    protected UnitConvert(Parcel in) {
        this.hsid = in.readLong();
        this.name = in.readString();
        this.unitName = in.readString();
        this.unitType = in.readString();
        this.qty = in.readString();
    }

    public static final Parcelable.Creator<UnitConvert> CREATOR = new Parcelable.Creator<UnitConvert>() {
        @Override
        public UnitConvert createFromParcel(Parcel source) {
            return new UnitConvert(source);
        }

        @Override
        public UnitConvert[] newArray(int size) {
            return new UnitConvert[size];
        }
    };
}
