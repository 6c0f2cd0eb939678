// Stand-in for the BadgeView widget (not served): a small counter sitting on the top-right corner of another view.
package com.lorvadex.parking.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private boolean hideOnNull = true;

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setPadding(dip(5), dip(1), dip(5), dip(1));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        refresh();
    }

    /** A solid background with corners of dipRadius dp. */
    public void setBadgeBackground(int dipRadius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dip(dipRadius));
        background.setColor(color);
        setBackgroundDrawable(background);
    }

    /**
     * Puts the badge on the target's top-right corner. A target that is not already in a
     * FrameLayout is wrapped in one that takes its place and layout params in the parent.
     */
    public void setTargetView(View target) {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return;
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    /** When set, the badge is hidden while it shows no count or 0. */
    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        refresh();
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        refresh();
    }

    private void refresh() {
        CharSequence text = getText();
        boolean empty = text.length() == 0 || "0".contentEquals(text);
        setVisibility(hideOnNull && empty ? GONE : VISIBLE);
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
