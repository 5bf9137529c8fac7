/*
 * A Parcelable address record. Apart from the default flag it can only be filled from outside or
 * from a Parcel. writeToParcel and the Parcel constructor must write and read the same fields in
 * the same order. CREATOR rebuilds an instance on the receiving side.
 */
package com.talveno.android.am.ordersubmit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址: one entry of the address list, and the answer of adding or editing an address.
 * Parcelable because the address list hands it to the edit page under "addr".
 */
public class AddressBean implements Parcelable {

    /**
     * A long here, so it is written with writeLong and read with readLong.
     */
    private long hsid;
    private String receiverName;
    private String phoneNo;
    private String cityName;
    private String districtCode;
    private String districtName;
    private String receiverAddress;
    private boolean isDefault;      // 是否默认地址

    public AddressBean() {
    }

    public long getHsid() {
        return hsid;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The only setter, so the default flag is the one field that can change after the bean is
     * made.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in AddressBean(Parcel) field by field; a
        // new field must be added at the same place in both, or every field after it reads the
        // wrong value.
        dest.writeLong(this.hsid);
        dest.writeString(this.receiverName);
        dest.writeString(this.phoneNo);
        dest.writeString(this.cityName);
        dest.writeString(this.districtCode);
        dest.writeString(this.districtName);
        dest.writeString(this.receiverAddress);
        // Parcel has no boolean write here, so true goes in as 1 and false as 0; the read treats
        // any non-zero as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    /**
     * Used only through CREATOR; protected, so subclasses can reuse it.
     */
    protected AddressBean(Parcel in) {
        this.hsid = in.readLong();
        this.receiverName = in.readString();
        this.phoneNo = in.readString();
        this.cityName = in.readString();
        this.districtCode = in.readString();
        this.districtName = in.readString();
        this.receiverAddress = in.readString();
        this.isDefault = in.readByte() != 0;
    }

    /**
     * Parcelable looks up this public static field by the name CREATOR to rebuild instances.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the phone number and the street address.
        return "AddressBean{" +
                "hsid=" + hsid +
                ", receiverName='" + receiverName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", districtName='" + districtName + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }
}
