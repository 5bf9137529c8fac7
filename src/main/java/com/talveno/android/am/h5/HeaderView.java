/*
 * Compound header bar with left, center and right sections, built from the h5_layout_header
 * layout. init runs from both constructors, inflates the layout and keeps references to its child
 * views. The other methods pass text, visibility and click listeners on to those children;
 * BaseFragment drives them from request data.
 */
package com.talveno.android.am.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talveno.android.am.R;

public class HeaderView extends LinearLayout {

    private View mView;
    private ImageButton mBtnLeft;
    private TextView mLeftTextView;
    private RelativeLayout mCenterLayout;
    private TextView mCenterTextView;
    private RelativeLayout mRightLayout;
    private TextView mRightTextView;
    private EditText mCenterSearchView;

    private RelativeLayout mLeftLayout;
    public HeaderView(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }
    public HeaderView(Context paramContext, AttributeSet  paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }
    private void init(Context paramContext) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied when it is added to this view.
        mView = LayoutInflater.from(paramContext).inflate(R.layout.h5_layout_header, null);
        addView(mView);

        mCenterTextView = mView.findViewById(R.id.head_center_text);
        mRightTextView  = mView.findViewById(R.id.head_right_text);
        mLeftTextView   = mView.findViewById(R.id.head_left_text);
        mBtnLeft = mView.findViewById(R.id.head_left_back_btn);
        mCenterSearchView = mView.findViewById(R.id.head_center_search);
        mCenterLayout = mView.findViewById(R.id.head_center_layout);
        mRightLayout = mView.findViewById(R.id.head_right_layout);
        mLeftLayout = mView.findViewById(R.id.head_left_layout);


    }

    public void setLeftBtnBackground(int paramInt) {
        mBtnLeft.setBackgroundResource(paramInt);
    }
    public void setLeftText(String paramString) {
        mLeftTextView.setText(paramString);
    }
    public void setLeftTextSize(int paramInt) {
        mLeftTextView.setTextSize(paramInt);
    }
    /**
     * The same listener goes on the layout, the back button and the text, because a child with its
     * own click listener takes the tap before its parent.
     */
    public void setLeftLayoutOnClickListener(View.OnClickListener leftOnClickListener) {
        mLeftLayout.setOnClickListener(leftOnClickListener);
        mBtnLeft.setOnClickListener(leftOnClickListener);
        mLeftTextView.setOnClickListener(leftOnClickListener);
    }

    public void setLeftTextViewVisibility(int visible) {
        mLeftTextView.setVisibility(visible);
    }

    public void setLeftImageButtonVisible(int visible) {
        mBtnLeft.setVisibility(visible);
    }

    public void setLeftLayoutVisibility(int visibie) {
        mLeftLayout.setVisibility(visibie);
    }

    /**
     * Registered on both the layout and its text, so taps on the title or around it reach the same
     * listener.
     */
    public void setRightLayoutOnListener(View.OnClickListener rightOnClickListener) {
        mRightLayout.setOnClickListener(rightOnClickListener);
        mRightTextView.setOnClickListener(rightOnClickListener);
    }
    public void setRightLayoutVisibility(int visible) {
        mRightLayout.setVisibility(visible);
    }
    /**
     * Ids of 0 or below clear the text; any other value is used as a string resource id.
     */
    public void setRightText(int paramInt) {
        if (paramInt <= 0) {
            mRightTextView.setText("");
            return;
        }
        mRightTextView.setText(paramInt);
    }
    public void setRightText(String paramString) {
        mRightTextView.setText(paramString);
    }
    public void setRightTextSize(int paramInt) {
        mRightTextView.setTextSize(paramInt);
    }

    public void setCenterLayoutOnClickListener(View.OnClickListener centerOnClickListener) {
        mCenterLayout.setOnClickListener(centerOnClickListener);
        mCenterTextView.setOnClickListener(centerOnClickListener);
    }
    public void setCenterLayoutVisibility(int visible) {
        mCenterLayout.setVisibility(visible);
    }
    /**
     * Unlike setRightText(int), this has no guard, so the value must be a valid string resource
     * id.
     */
    public void setCenterText(int paramInt) {
        mCenterTextView.setText(paramInt);
    }
    public void setCenterText(String paramString) {
        mCenterTextView.setText(paramString);
    }
    public void setCenterTextSize(int paramInt) {
        mCenterTextView.setTextSize(paramInt);
    }

    public void setCenterSearchVisible(int visible) {
        mCenterSearchView.setVisibility(visible);
    }

    public void setCenterTextVisible(int visible) {
        mCenterTextView.setVisibility(visible);
    }

    public TextView getCenterTitle(){
        return mCenterTextView;
    }

    /**
     * Returns the right-hand TextView so callers can change it directly, for example BaseFragment
     * setting an icon on it.
     */
    public TextView getRightTitle(){
        return mRightTextView;
    }


}
