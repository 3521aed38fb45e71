package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A small round badge over an icon that shows a count, such as the number of books in the cart.
 */
public class MaterialBadgeTextView extends TextView {

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the count; with goneWhenZero a count of 0 hides the badge.
     */
    public void setBadgeCount(int count, boolean goneWhenZero) {
        setText(String.valueOf(count));
        setVisibility(count == 0 && goneWhenZero ? View.GONE : View.VISIBLE);
    }

    /**
     * The count as text; text that is not a whole number throws NumberFormatException.
     */
    public void setBadgeCount(String count, boolean goneWhenZero) {
        setBadgeCount(Integer.parseInt(count.trim()), goneWhenZero);
    }

    /**
     * Keeps the badge round in the given colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(getResources().getDisplayMetrics().density * 10);
        setBackground(shape);
    }
}
