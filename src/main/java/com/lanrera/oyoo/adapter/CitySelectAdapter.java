/*
 * Lists city names and marks the one equal to the selected string. setSelected stores a new choice
 * and redraws every row, so only the match shows its marker.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.CommonViewHolder;

import java.util.List;

public class CitySelectAdapter extends BaseListAdapter<String> {
    private String selected;

    public CitySelectAdapter(Context context, List<String> items, String selected, int layoutId) {
        super(context, items, layoutId);
        this.selected = selected;
    }

    @Override
    public void bindView(CommonViewHolder holder, String item) {
        holder.setText(R.id.city_name, item);
        View vSelected = holder.getView(R.id.city_isselect);
        // With no selection (null or empty), every row hides the marker. Otherwise only an exact
        // string match, such as "A" against "A", shows it.
        if (TextUtils.isEmpty(selected)) {
            vSelected.setVisibility(View.GONE);
        } else {
            if (selected.equals(item)) {
                vSelected.setVisibility(View.VISIBLE);
            } else {
                vSelected.setVisibility(View.GONE);
            }
        }
    }

    public void setSelected(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
}
