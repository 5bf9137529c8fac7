/*
 * Attaches a rounded count label to any view by wrapping that view in a FrameLayout placed at its
 * old index in the parent. The constructor styles the label in init, then applyTo does the
 * re-parenting; afterwards show, hide and setBadgeBackgroundColor only touch the label. The
 * wrapper's private type is how a view that already has a badge is recognised.
 */
package com.talveno.android.am.commoncomponents.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge showing its text over the top right corner of a target view. The target is put
 * into a FrameLayout that takes its place (and its layout params) in the parent; the badge lies
 * on top of it in that FrameLayout. A newer badge on the same target replaces the older one.
 * The badge starts hidden: show() shows it, hide() hides it.
 */
public class BadgeView extends TextView {

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
    private static final int MARGIN_DP = 4;
    /**
     * Corner radius in dp, doubled in init for the minimum width.
     */
    private static final int CORNER_DP = 8;

    /**
     * Kept so setBadgeBackgroundColor can recolour its paint in place.
     */
    private ShapeDrawable mBackground;

    public BadgeView(Context context, View target) {
        super(context);
        init();
        applyTo(target);
    }

    private void init() {
        // Converts the dp sizes below to pixels; e.g. at density 2 the radius is 16 px and the
        // margin 8 px.
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int paddingH = Math.round(5 * density);
        int paddingV = Math.round(1 * density);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setMinWidth(Math.round(2 * CORNER_DP * density));

        float r = CORNER_DP * density;
        // Eight radii, an x and y pair per corner, round all corners alike; a null inset and null
        // inner radii make it a filled shape.
        mBackground = new ShapeDrawable(new RoundRectShape(
                new float[]{r, r, r, r, r, r, r, r}, null, null));
        mBackground.getPaint().setColor(DEFAULT_BADGE_COLOR);
        setBackground(mBackground);

        int margin = Math.round(MARGIN_DP * density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        lp.setMargins(0, margin, margin, 0);
        // Set here so the later container.addView(this) keeps these top-right params.
        setLayoutParams(lp);
        setVisibility(View.GONE);
    }

    private void applyTo(View target) {
        // With no target, or a parent that is not a ViewGroup, the badge stays detached.
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (parent instanceof BadgeContainer) {
            // The target already wears a badge: this one replaces it.
            BadgeContainer container = (BadgeContainer) parent;
            // Walks backwards so that removeViewAt does not shift the indexes still to be checked.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
            container.addView(this);
            return;
        }
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // The params and index are read before removal, so the wrapper takes exactly the target's
        // slot and size.
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        int index = group.indexOfChild(target);
        group.removeView(target);

        BadgeContainer container = new BadgeContainer(getContext());
        group.addView(container, index, targetParams);
        // The target fills the wrapper; the badge is added after it and so is drawn on top.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        group.invalidate();
    }

    public void setBadgeBackgroundColor(int color) {
        mBackground.getPaint().setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** The FrameLayout that takes the target's place. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
