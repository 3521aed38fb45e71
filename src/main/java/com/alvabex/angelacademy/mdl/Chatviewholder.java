/*
 * Looks up the four TextViews of a chat row once, when the holder is created. bind then attaches
 * tap and long-press handlers that forward the row's position and message to a shared listener.
 */
package com.alvabex.angelacademy.mdl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.angelacademy.R;

/**
 * A chat row (item_chat_my or item_chat_other): the text, the sender, the time and the day
 * header, which stays hidden until Msg_adapter shows it.
 */
public class Chatviewholder extends RecyclerView.ViewHolder {
    /**
     * These fields are public so the adapter can set their text directly. Both row layouts must
     * contain all four ids, or the missing field is null.
     */
    public TextView message, name, msg_date, datetxt;

    public Chatviewholder(View view) {
        super(view);
        message = view.findViewById(R.id.g4_msg_text);
        name = view.findViewById(R.id.g4_msg_name);
        msg_date = view.findViewById(R.id.g4_msg_time);
        datetxt = view.findViewById(R.id.g4_msg_day);
    }

    /**
     * bind must run again each time the holder is reused, because the position and item it
     * captures are fixed at bind time.
     */
    public void bind(final int position, final Chat_GetSet item, final Adapter_ClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.On_Item_Click(position, item, v);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.On_Long_Item_Click(position, item, v);
                // Returning true consumes the long press, so a plain tap does not also fire.
                return true;
            }
        });
    }
}
