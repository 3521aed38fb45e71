/*
 * Builds the minus button, the value text and the plus button in code, and keeps the value, bounds
 * and step size in fields. Both buttons go through step, which checks the bounds, stores the value
 * through setValue and then tells the listener. setMin and setMax do not re-clamp the current
 * value, so call setValue after changing them.
 */
package com.alvabex.angelacademy.mdl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvabex.angelacademy.Enums.ActionEnum;
import com.alvabex.angelacademy.Interface.ValueChangedListener;

/**
 * A quantity picker: "-", the value, "+". The buttons step the value by the unit within min and
 * max and tell the listener; setValue does not.
 */
public class NumberPicker extends LinearLayout {
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    private int unit = 1;
    private int value = 0;
    private final TextView display;
    private ValueChangedListener valueChangedListener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        display = new TextView(context);
        display.setGravity(Gravity.CENTER);
        // A 40dp minimum width keeps the text from changing width as the number of digits grows.
        display.setMinWidth((int) (getResources().getDisplayMetrics().density * 40));
        display.setTextSize(18);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(display, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(plus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-unit, ActionEnum.DECREMENT);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(unit, ActionEnum.INCREMENT);
            }
        });
        display.setText(String.valueOf(value));
    }

    private void step(int by, ActionEnum action) {
        // With the default max, Integer.MAX_VALUE + 1 wraps to -2147483648. That is below min, so
        // the step is rejected.
        int next = value + by;
        // A step that would leave the range is ignored, not clamped. For example, with min 0, unit
        // 5 and value 3, pressing minus gives -2, so nothing changes and the value stays 3.
        if (next < min || next > max) {
            return;
        }
        setValue(next);
        if (valueChangedListener != null) {
            // The listener gets the value after clamping, together with which button was pressed.
            valueChangedListener.valueChanged(value, action);
        }
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * Shows the value, kept within min and max.
     */
    public void setValue(int value) {
        // Clamps to the range: with min 1 and max 10, setValue(15) shows 10. If min is above max,
        // min wins (min 5, max 3, value 4 gives 5).
        this.value = Math.max(min, Math.min(max, value));
        display.setText(String.valueOf(this.value));
    }

    public int getValue() {
        return value;
    }

    public ValueChangedListener getValueChangedListener() {
        return valueChangedListener;
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        // Passing null removes the listener; step checks for null before calling it.
        this.valueChangedListener = valueChangedListener;
    }
}
