/*
 * Shows a plain list of strings, one per row, each written into the row's dialog_string_tv text
 * view through the shared base adapter flow.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.CommonViewHolder;

import java.util.List;

public class DialogStringAdapter extends BaseListAdapter<String> {
    public DialogStringAdapter(Context context, List<String> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(CommonViewHolder holder, String item) {
        holder.setText(R.id.dialog_string_tv, item);
    }
}
