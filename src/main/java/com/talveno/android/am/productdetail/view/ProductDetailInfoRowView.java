/*
 * Builds one horizontal row that shows a title text and a content text by inflating a layout into
 * itself. The two-argument constructor first reads the title and content from XML attributes.
 * initView then inflates the layout, looks up both text views and shows those values. The setters
 * restyle or replace text on the same two views afterwards, and the getters hand the views out for
 * direct changes.
 */
package com.talveno.android.am.productdetail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;

/**
 * 商品详情 产品信息 区域 样式类
 */
public class ProductDetailInfoRowView extends LinearLayout{

    private TextView mTitleTextView;
    private TextView mContentTextView;

    private String mRowTitle;
    private String mRowContent;

    /**
     * Built from code there are no attributes, so both fields stay null and initView shows empty
     * text, since TextView treats null text as empty.
     */
    public ProductDetailInfoRowView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailInfoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before initView so that mRowTitle and mRowContent already hold
        // the XML values when initView puts them on screen.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ProductDetailInfoRowView, 0, 0);
        if(arr != null){
            // index 0: row title, index 1: row content
            if (arr.hasValue(0)) {
                mRowTitle = arr.getString(0);
            }
            if (arr.hasValue(1)) {
                mRowContent = arr.getString(1);
            }
            // Recycling hands the TypedArray back to the framework, so it must not be read after
            // this line.
            arr.recycle();
        }
        initView(context);

    }

    public TextView getmTitleTextView() {
        return mTitleTextView;
    }

    public TextView getmContentTextView() {
        return mContentTextView;
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views as children of the row,
        // which is why findViewById on this finds the two text views next.
        LayoutInflater.from(context).inflate(getProductDetailInfoRowViewId(), this);
        setOrientation(LinearLayout.HORIZONTAL);

        mTitleTextView = (TextView) findViewById(R.id.product_detail_info_row_title_textview);
        mContentTextView = (TextView) findViewById(R.id.product_detail_info_row_content_textview);

        mTitleTextView.setText(mRowTitle);
        mContentTextView.setText(mRowContent);

    }

    private int getProductDetailInfoRowViewId() {
        return R.layout.product_detail_info_row_item;
    }


    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) takes the size in scaled pixels, so 14 means 14sp.
     */
    public void setTitleSize(int size) {
        mTitleTextView.setTextSize(size);
    }

    /**
     * textStyle is a Typeface style such as Typeface.BOLD; the base face is always the default, so
     * a font family set in the layout is replaced.
     */
    public void setTitleStyle(int textStyle) {
        mTitleTextView.setTypeface(Typeface.DEFAULT, textStyle);
    }

    public void setContent(String title) {
        mContentTextView.setText(title);
    }

    public void setContentColor(int color) {
        mContentTextView.setTextColor(color);
    }

    public void setContentSize(int size) {
        mContentTextView.setTextSize(size);
    }

    public void setContentStyle(int textStyle) {
        mContentTextView.setTypeface(Typeface.DEFAULT, textStyle);
    }

}
