/*
 * Represents one selectable attribute value with its SPU name, an optional code and three UI state
 * flags. Equality and hashing use only the value, so items with the same value but a different
 * name, code or state count as the same in sets, maps and list lookups.
 */
package com.talveno.android.am.productdetail.bean;

/**
 * 描述：属性值项，相等性只按value判断
 */
public class ValueItem {
    private String spuName;
    private String value;
    private String code;
    /**
     * The three flags start as false, true and false. None of them is part of equals or hashCode,
     * so changing a flag does not change an item's identity in a collection.
     */
    private boolean flag = false;
    private boolean isEnable = true;
    private boolean isChecked = false;
    public ValueItem() {
    }

    public ValueItem(String spuName, String value, String code) {
        this.spuName = spuName;
        this.value = value;
        this.code = code;
    }

    /**
     * This constructor leaves code null.
     */
    public ValueItem(String spuName, String value) {
        this.spuName = spuName;
        this.value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean enable) {
        isEnable = enable;
    }

    @Override
    public String toString() {
        return "ValueItem{" +
                "spuName='" + spuName + '\'' +
                ", value='" + value + '\'' +
                ", code='" + code + '\'' +
                ", flag=" + flag +
                ", isEnable=" + isEnable +
                ", isChecked=" + isChecked +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ValueItem valueItem = (ValueItem) o;

        // Only the value is compared. Two items whose values are both null are also equal.
        return value != null ? value.equals(valueItem.value) : valueItem.value == null;
    }

    @Override
    public int hashCode() {
        // Hashes only the value, consistent with equals, and a null value hashes to 0.
        return value != null ? value.hashCode() : 0;
    }
}
