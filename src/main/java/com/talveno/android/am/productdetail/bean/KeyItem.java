/*
 * Groups one spec row for the picker: a plain holder, not Parcelable, whose only logic is
 * toString.
 */
package com.talveno.android.am.productdetail.bean;

import java.util.ArrayList;

/**
 * 描述：规格行 (one spec row of the picker): an attribute code and name with its distinct values.
 */
public class KeyItem {

    private String attributeCode;
    private String attributeName;
    /**
     * Null until setAttributes is called; the setter stores the caller's list itself, so later
     * changes to that list show here.
     */
    private ArrayList<Attributes> attributes;

    public KeyItem() {
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public ArrayList<Attributes> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<Attributes> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        // The list prints through each Attributes' own toString, picker state included.
        return "KeyItem{" +
                "attributeCode='" + attributeCode + '\'' +
                ", attributeName='" + attributeName + '\'' +
                ", attributes=" + attributes +
                '}';
    }
}
