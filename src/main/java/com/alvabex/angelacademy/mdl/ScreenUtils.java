package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts layout sizes given in dp to pixels of this screen.
 */
public class ScreenUtils {
    public static int convertDIPToPixels(Context context, int dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
    }
}
