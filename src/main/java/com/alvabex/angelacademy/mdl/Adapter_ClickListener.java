package com.alvabex.angelacademy.mdl;

import android.view.View;

/**
 * Taps and long presses on a row of a list, with the row's position and item.
 */
public interface Adapter_ClickListener {
    void On_Item_Click(int position, Object object, View view);

    void On_Long_Item_Click(int position, Object object, View view);
}
