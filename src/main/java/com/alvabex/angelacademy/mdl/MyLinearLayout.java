/*
 * Measures as a square: onMeasure passes the width spec as the height spec as well, so the height
 * always equals the width, whatever height the parent offers.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyLinearLayout extends FrameLayout {
	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Height follows the width spec, so the layout is square
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);

	}
}
