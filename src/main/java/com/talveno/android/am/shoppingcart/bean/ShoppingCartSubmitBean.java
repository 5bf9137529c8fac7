/*
 * Holds the data for submitting a cart, made up of the selected SkuBean list, a list of
 * RemarksEntity entries, a coupon count, two date-selection flags and one CouponAnother, and makes
 * it all Parcelable. writeToParcel and the Parcel constructor share one field order:
 * selShoppingList, remarks, isSelDate, isSelMeasurDate, couponsNum, couponInfo. Each nested object
 * writes itself and is read back through its own CREATOR or class loader. RemarksEntity is a
 * nested Parcelable with nine String fields that follows the same pattern.
 */
package com.talveno.android.am.shoppingcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShoppingCartSubmitBean implements Parcelable {

    private List<SkuBean> selShoppingList;
    private List<RemarksEntity> remarks;
    private String couponsNum;//用户的优惠券数量
    private String isSelDate;//是否选择日期
    private String isSelMeasurDate;//是否选择测量日期

    /**
     * Stored as a nested Parcelable; it may be null, because writeParcelable and readParcelable
     * both carry a null value through.
     */
    private CouponAnother couponInfo;

    public CouponAnother getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponAnother couponInfo) {
        this.couponInfo = couponInfo;
    }

    public List<SkuBean> getSelShoppingList() {
        return selShoppingList;
    }

    public void setSelShoppingList(List<SkuBean> selShoppingList) {
        this.selShoppingList = selShoppingList;
    }

    public String getIsSelMeasurDate() {
        return isSelMeasurDate;
    }

    public void setIsSelMeasurDate(String isSelMeasurDate) {
        this.isSelMeasurDate = isSelMeasurDate;
    }

    /**
     * Static accessor that returns the same CREATOR instance as the public field.
     */
    public static Parcelable.Creator<ShoppingCartSubmitBean> getCREATOR() {
        return CREATOR;
    }

    public String getCouponsNum() {
        return couponsNum;
    }

    public void setCouponsNum(String couponsNum) {
        this.couponsNum = couponsNum;
    }

    public List<RemarksEntity> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<RemarksEntity> remarks) {
        this.remarks = remarks;
    }

    public String getIsSelDate() {
        return isSelDate;
    }

    public void setIsSelDate(String isSelDate) {
        this.isSelDate = isSelDate;
    }

    /**
     * Empty constructor for building the bean through setters; all references start as null.
     */
    public ShoppingCartSubmitBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two typed lists are written first. The reader must call createTypedArrayList with
        // SkuBean.CREATOR and then with RemarksEntity.CREATOR in this same order, or every later
        // field is read from the wrong position.
        dest.writeTypedList(this.selShoppingList);
        dest.writeTypedList(this.remarks);
        dest.writeString(this.isSelDate);
        dest.writeString(this.isSelMeasurDate);
        dest.writeString(this.couponsNum);
        // writeParcelable also records the class name so the reader can find CouponAnother's
        // CREATOR; flags are passed through unchanged.
        dest.writeParcelable(this.couponInfo, flags);
    }

    public static final Parcelable.Creator<ShoppingCartSubmitBean> CREATOR = new Parcelable.Creator<ShoppingCartSubmitBean>() {
        @Override
        public ShoppingCartSubmitBean createFromParcel(Parcel source) {
            return new ShoppingCartSubmitBean(source);
        }

        @Override
        public ShoppingCartSubmitBean[] newArray(int size) {
            return new ShoppingCartSubmitBean[size];
        }
    };

    protected ShoppingCartSubmitBean(Parcel in) {
        this.selShoppingList = in.createTypedArrayList(SkuBean.CREATOR);
        this.remarks = in.createTypedArrayList(RemarksEntity.CREATOR);
        this.isSelDate = in.readString();
        this.isSelMeasurDate = in.readString();
        this.couponsNum = in.readString();
        // The class loader of CouponAnother is passed so the stored class name can be resolved to
        // its CREATOR when the parcel is read.
        this.couponInfo = in.readParcelable(CouponAnother.class.getClassLoader());
    }


    /**
     * One remark row: remarkTitle, remarkWaterMark and isRequired plus six service fields, all
     * held as Strings. Its parcel order matches the field declaration order.
     */
    public static class RemarksEntity implements Parcelable {

        private String remarkTitle;
        private String remarkWaterMark;
        /**
         * Flags such as isRequired and isNeedRemark are Strings, so callers compare text values
         * rather than booleans.
         */
        private String isRequired;
        /**
         * serviceHsid":"","serviceName":"",
         * "serviceValueHsid":"","serviceValue":"",
         * "servicePrice":"","isNeedRemark";
         */
        private String serviceHsid;
        private String serviceName;
        private String serviceValueHsid;
        private String serviceValue;
        private String servicePrice;
        private String isNeedRemark;

        public String getServiceHsid() {
            return serviceHsid;
        }

        public void setServiceHsid(String serviceHsid) {
            this.serviceHsid = serviceHsid;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceValueHsid() {
            return serviceValueHsid;
        }

        public void setServiceValueHsid(String serviceValueHsid) {
            this.serviceValueHsid = serviceValueHsid;
        }

        public String getServiceValue() {
            return serviceValue;
        }

        public void setServiceValue(String serviceValue) {
            this.serviceValue = serviceValue;
        }

        public String getServicePrice() {
            return servicePrice;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }

        public String getIsNeedRemark() {
            return isNeedRemark;
        }

        public void setIsNeedRemark(String isNeedRemark) {
            this.isNeedRemark = isNeedRemark;
        }

        public String getRemarkTitle() {
            return remarkTitle;
        }

        public void setRemarkTitle(String remarkTitle) {
            this.remarkTitle = remarkTitle;
        }

        public String getRemarkWaterMark() {
            return remarkWaterMark;
        }

        public void setRemarkWaterMark(String remarkWaterMark) {
            this.remarkWaterMark = remarkWaterMark;
        }

        public String getIsRequired() {
            return isRequired;
        }

        public void setIsRequired(String isRequired) {
            this.isRequired = isRequired;
        }

        /**
         * Empty constructor for building through setters; all nine fields start as null.
         */
        public RemarksEntity() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes nine strings in declaration order. The Parcel constructor below reads them
            // back in the same order, so a new field must be added at the same position on both
            // sides.
            dest.writeString(this.remarkTitle);
            dest.writeString(this.remarkWaterMark);
            dest.writeString(this.isRequired);
            dest.writeString(this.serviceHsid);
            dest.writeString(this.serviceName);
            dest.writeString(this.serviceValueHsid);
            dest.writeString(this.serviceValue);
            dest.writeString(this.servicePrice);
            dest.writeString(this.isNeedRemark);
        }

        public static final Parcelable.Creator<RemarksEntity> CREATOR = new Parcelable.Creator<RemarksEntity>() {
            @Override
            public RemarksEntity createFromParcel(Parcel source) {
                return new RemarksEntity(source);
            }

            @Override
            public RemarksEntity[] newArray(int size) {
                return new RemarksEntity[size];
            }
        };

        /**
         * Called by CREATOR; a null String written above comes back as null here.
         */
        protected RemarksEntity(Parcel in) {
            this.remarkTitle = in.readString();
            this.remarkWaterMark = in.readString();
            this.isRequired = in.readString();
            this.serviceHsid = in.readString();
            this.serviceName = in.readString();
            this.serviceValueHsid = in.readString();
            this.serviceValue = in.readString();
            this.servicePrice = in.readString();
            this.isNeedRemark = in.readString();
        }

        @Override
        public String toString() {
            // Debugging text: remarkTitle, remarkWaterMark and isRequired come first, then the six
            // service values follow in declaration order, each printed under the label isRequired.
            return "RemarksEntity{" +
                    "remarkTitle='" + remarkTitle + '\'' +
                    ", remarkWaterMark='" + remarkWaterMark + '\'' +
                    ", isRequired='" + isRequired + '\'' +
                    ", isRequired='" + serviceHsid + '\'' +
                    ", isRequired='" + serviceName + '\'' +
                    ", isRequired='" + serviceValueHsid + '\'' +
                    ", isRequired='" + serviceValue + '\'' +
                    ", isRequired='" + servicePrice + '\'' +
                    ", isRequired='" + isNeedRemark + '\'' +
                    '}';
        }
    }
}
