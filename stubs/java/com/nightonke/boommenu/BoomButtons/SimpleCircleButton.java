/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry serves: a round
 * menu button with an image, built by its Builder and drawn by BoomMenuButton.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;

public class SimpleCircleButton {
    private SimpleCircleButton() {
    }

    public static class Builder {
        private int normalColorRes;
        private int normalImageRes;
        private Rect imagePadding = new Rect();
        private OnBMClickListener listener;

        public Builder normalColorRes(int colorRes) {
            normalColorRes = colorRes;
            return this;
        }

        public Builder normalImageRes(int imageRes) {
            normalImageRes = imageRes;
            return this;
        }

        public Builder imagePadding(Rect padding) {
            imagePadding = padding;
            return this;
        }

        public Builder listener(OnBMClickListener l) {
            listener = l;
            return this;
        }

        /** The button at the given position; a tap runs onTap, then tells the listener the position. */
        public ImageButton build(Context context, final int index, final Runnable onTap) {
            ImageButton button = new ImageButton(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(normalColorRes != 0 ? context.getResources().getColor(normalColorRes) : 0xFFFFFFFF);
            circle.setStroke(2, 0xFF9E9E9E);
            button.setBackground(circle);
            if (normalImageRes != 0) {
                button.setImageResource(normalImageRes);
            }
            button.setPadding(imagePadding.left, imagePadding.top, imagePadding.right, imagePadding.bottom);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTap.run();
                    if (listener != null) {
                        listener.onBoomButtonClick(index);
                    }
                }
            });
            return button;
        }
    }
}
