/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry serves: a plain
 * menu button. A tap shows the added buttons in a grid in a dialog (no boom animation); a tap on
 * one closes the dialog and tells that button's listener its position. The layout sets the number
 * of pieces with the attribute bmb_piecePlaceEnum.
 */
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {
    private final List<SimpleCircleButton.Builder> builders = new ArrayList<>();
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.DOT_1;
    private OnBoomListener onBoomListener;
    private Dialog dialog;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("bmb_piecePlaceEnum", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            piecePlaceEnum = PiecePlaceEnum.values()[a.getInt(0, 0)];
            a.recycle();
        }
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void addBuilder(SimpleCircleButton.Builder builder) {
        builders.add(builder);
    }

    public void setOnBoomListener(OnBoomListener listener) {
        onBoomListener = listener;
    }

    /** Shows the menu's buttons. */
    public void boom() {
        if (onBoomListener != null) {
            onBoomListener.onBoomWillShow();
        }
        Context context = getContext();
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        int margin = size / 8;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding(margin, margin, margin, margin);
        dialog = new Dialog(context);
        for (int i = 0; i < builders.size(); i++) {
            View button = builders.get(i).build(context, i, new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            grid.addView(button, lp);
        }
        dialog.setContentView(grid);
        dialog.show();
    }
}
