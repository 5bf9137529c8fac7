/*
 * Adds no fields or behaviour to UnitConvert; it only gives the subclass its own constructors and
 * Parcel creator.
 */
package com.talveno.android.am.productdetail.bean;

import android.os.Parcel;

/**
 * 描述：计量方式 (an entry of SPUBean.unitConvertList): a unit conversion, the same thing as
 * UnitConvert, so it is one.
 */
public class ComputingMethodBean extends UnitConvert {

    public ComputingMethodBean() {
    }

    /**
     * All fields are read by UnitConvert's Parcel constructor.
     */
    protected ComputingMethodBean(Parcel in) {
        super(in);
    }

    /**
     * Its own CREATOR makes unparceling yield a ComputingMethodBean rather than a UnitConvert.
     */
    public static final Creator<ComputingMethodBean> CREATOR = new Creator<ComputingMethodBean>() {
        @Override
        public ComputingMethodBean createFromParcel(Parcel source) {
            return new ComputingMethodBean(source);
        }

        @Override
        public ComputingMethodBean[] newArray(int size) {
            return new ComputingMethodBean[size];
        }
    };
}
