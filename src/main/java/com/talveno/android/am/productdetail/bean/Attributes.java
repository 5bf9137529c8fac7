/*
 * Holds one spec value together with the picker's per-value state in three booleans, whose
 * defaults are false, false and true. It travels in a Parcel: writeToParcel writes the four texts
 * and then the three booleans as bytes, and the Parcel constructor reads them back in that exact
 * order. The four texts have no setters here.
 */
package com.talveno.android.am.productdetail.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：规格属性值 (one spec value of a SKU, e.g. 颜色:红). Two values are equal when code and value
 * match, so a value shared by several SKUs gives one button. flag / isCheck / isEnable are the
 * picker's state and take no part in equality.
 */
public class Attributes implements Parcelable {

    /**
     * Kept as text though its content is numeric; nothing here parses it.
     */
    private String caHsid;          // 属性值id (numeric text)
    private String attributeCode;   // 属性编码
    private String attributeName;   // 属性名称
    private String attributeValue;  // 属性值

    private boolean flag = false;
    private boolean isCheck = false;
    /**
     * Values start enabled and unchecked.
     */
    private boolean isEnable = true;

    public Attributes() {
    }

    public String getCaHsid() {
        return caHsid;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // Attributes.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Attributes that = (Attributes) o;
        // Null-safe: two null codes match, while a null and a non-null do not; the value is
        // compared the same way.
        if (attributeCode != null ? !attributeCode.equals(that.attributeCode) : that.attributeCode != null) {
            return false;
        }
        return attributeValue != null ? attributeValue.equals(that.attributeValue) : that.attributeValue == null;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal values hash alike and a HashSet or
        // HashMap of them keeps one entry per code and value.
        int result = attributeCode != null ? attributeCode.hashCode() : 0;
        result = 31 * result + (attributeValue != null ? attributeValue.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.caHsid);
        dest.writeString(this.attributeCode);
        dest.writeString(this.attributeName);
        dest.writeString(this.attributeValue);
        // Booleans go as bytes 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in writeToParcel's order; a field added to one method must be added to the other
     * at the same place.
     */
    protected Attributes(Parcel in) {
        this.caHsid = in.readString();
        this.attributeCode = in.readString();
        this.attributeName = in.readString();
        this.attributeValue = in.readString();
        this.flag = in.readByte() != 0;
        this.isCheck = in.readByte() != 0;
        this.isEnable = in.readByte() != 0;
    }

    /**
     * Android builds instances from a Parcel through this static field, which every Parcelable
     * type needs.
     */
    public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel source) {
            return new Attributes(source);
        }

        @Override
        public Attributes[] newArray(int size) {
            return new Attributes[size];
        }
    };

    @Override
    public String toString() {
        return "Attributes{" +
                "caHsid='" + caHsid + '\'' +
                ", attributeCode='" + attributeCode + '\'' +
                ", attributeName='" + attributeName + '\'' +
                ", attributeValue='" + attributeValue + '\'' +
                ", flag=" + flag +
                ", isCheck=" + isCheck +
                ", isEnable=" + isEnable +
                '}';
    }
}
