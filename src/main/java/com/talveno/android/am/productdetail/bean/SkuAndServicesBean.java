/*
 * Carries a product's service list, SKU list and display unit, so they can be passed between
 * Android components as a Parcelable. Reads from a parcel are positional, so writeToParcel and the
 * Parcel constructor must handle the fields in the same order. The nested ServicesEntity is itself
 * Parcelable so that it can be written as a typed list. It adds a client-side selected flag that
 * travels through the parcel but plays no part in equals or hashCode.
 */
package com.talveno.android.am.productdetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 描述：所有服务信息
 */
public class SkuAndServicesBean implements Parcelable {
    private String displayProductUnit; // 商品单位
    private ArrayList<ServicesEntity> services;
    private ArrayList<SKUBean> skuList;

    public String getDisplayProductUnit() {
        return displayProductUnit;
    }

    public void setDisplayProductUnit(String displayProductUnit) {
        this.displayProductUnit = displayProductUnit;
    }

    public ArrayList<SKUBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(ArrayList<SKUBean> skuList) {
        this.skuList = skuList;
    }

    public ArrayList<ServicesEntity> getServices() {
        return services;
    }

    public void setServices(ArrayList<ServicesEntity> services) {
        this.services = services;
    }

    public SkuAndServicesBean() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is services, skuList, then displayProductUnit, which differs from the
        // declaration order. The Parcel constructor reads in exactly this order, and changing one
        // side without the other would misread every field. A null list is written as a length
        // marker and read back as null.
        dest.writeTypedList(this.services);
        dest.writeTypedList(this.skuList);
        dest.writeString(this.displayProductUnit);
    }

    /**
     * Rebuilds the object from a parcel in the order writeToParcel used. Each list is rebuilt
     * through the CREATOR of its element type, so SKUBean must expose a matching CREATOR.
     */
    protected SkuAndServicesBean(Parcel in) {
        this.services = in.createTypedArrayList(ServicesEntity.CREATOR);
        this.skuList = in.createTypedArrayList(SKUBean.CREATOR);
        this.displayProductUnit = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate the bean from a parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<SkuAndServicesBean> CREATOR = new Parcelable.Creator<SkuAndServicesBean>() {
        @Override
        public SkuAndServicesBean createFromParcel(Parcel source) {
            return new SkuAndServicesBean(source);
        }

        @Override
        public SkuAndServicesBean[] newArray(int size) {
            return new SkuAndServicesBean[size];
        }
    };

    /**
     * 服务项
     */
    public static class ServicesEntity implements Parcelable {
        private int serviceHsid;
        private String serviceName;
        private double servicePrice;
        private String serviceValue;
        private int serviceValueHsid;

        /**
         * This is client-side state. It is written to and read from the parcel, but equals and
         * hashCode ignore it, so two entries that differ only in selection compare equal and share
         * a hash.
         */
        private boolean seclected = false;//客户端选中状态，默认false

        public boolean isSeclected() {
            return seclected;
        }

        public void setSeclected(boolean seclected) {
            this.seclected = seclected;
        }

        public int getServiceHsid() {
            return serviceHsid;
        }

        public void setServiceHsid(int serviceHsid) {
            this.serviceHsid = serviceHsid;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public double getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(double servicePrice) {
            this.servicePrice = servicePrice;
        }

        public String getServiceValue() {
            return serviceValue;
        }

        public void setServiceValue(String serviceValue) {
            this.serviceValue = serviceValue;
        }

        public int getServiceValueHsid() {
            return serviceValueHsid;
        }

        public void setServiceValueHsid(int serviceValueHsid) {
            this.serviceValueHsid = serviceValueHsid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.serviceHsid);
            dest.writeString(this.serviceName);
            dest.writeDouble(this.servicePrice);
            dest.writeString(this.serviceValue);
            dest.writeInt(this.serviceValueHsid);
            // The boolean goes out as a single byte, 1 for true or 0 for false. On reading, any
            // nonzero byte is taken as true.
            dest.writeByte(this.seclected ? (byte) 1 : (byte) 0);
        }

        public ServicesEntity() {
        }

        /**
         * Reads must mirror writeToParcel exactly: int, string, double, string, int, then the
         * selection byte.
         */
        protected ServicesEntity(Parcel in) {
            this.serviceHsid = in.readInt();
            this.serviceName = in.readString();
            this.servicePrice = in.readDouble();
            this.serviceValue = in.readString();
            this.serviceValueHsid = in.readInt();
            this.seclected = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ServicesEntity> CREATOR = new Parcelable.Creator<ServicesEntity>() {
            @Override
            public ServicesEntity createFromParcel(Parcel source) {
                return new ServicesEntity(source);
            }

            @Override
            public ServicesEntity[] newArray(int size) {
                return new ServicesEntity[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ServicesEntity that = (ServicesEntity) o;

            // Two entries are equal when serviceHsid, servicePrice, serviceValueHsid, serviceName
            // and serviceValue all match. The cheap primitive checks run before the string
            // comparisons.
            if (serviceHsid != that.serviceHsid) {
                return false;
            }
            // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0. This
            // matches the doubleToLongBits step in hashCode, so entries that are equal also hash
            // alike.
            if (Double.compare(that.servicePrice, servicePrice) != 0) {
                return false;
            }
            if (serviceValueHsid != that.serviceValueHsid) {
                return false;
            }
            // The name comparison is null-safe. Two null names count as equal, but a null name and
            // a non-null name do not.
            if (serviceName != null ? !serviceName.equals(that.serviceName) : that.serviceName != null) {
                return false;
            }
            return serviceValue != null ? serviceValue.equals(that.serviceValue) : that.serviceValue == null;

        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            // Folds the same five fields that equals uses, multiplying the running result by 31
            // before adding each one.
            result = serviceHsid;
            result = 31 * result + (serviceName != null ? serviceName.hashCode() : 0);
            temp = Double.doubleToLongBits(servicePrice);
            // The price is turned into its 64-bit pattern, and the high and low halves are XORed
            // down to an int. For example, a price of 0.0 has all-zero bits and so adds 0 at this
            // step.
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + (serviceValue != null ? serviceValue.hashCode() : 0);
            result = 31 * result + serviceValueHsid;
            return result;
        }

        @Override
        public String toString() {
            return "ServicesEntity{" +
                    "serviceHsid=" + serviceHsid +
                    ", serviceName='" + serviceName + '\'' +
                    ", servicePrice=" + servicePrice +
                    ", serviceValue='" + serviceValue + '\'' +
                    ", serviceValueHsid=" + serviceValueHsid +
                    ", seclected=" + seclected +
                    '}';
        }
    }

    @Override
    public String toString() {
        // displayProductUnit is not printed, even though it is part of the parcel.
        return "SkuAndServicesBean{" +
                "services=" + services +
                ", skuList=" + skuList +
                '}';
    }
}
