/*
 * Handles clicks on one SearchTypeAdapter row: it marks the item at its fixed position as
 * selected, then redraws the adapter's list.
 */
package com.lanrera.oyoo.adapter;

import android.view.View;

class SearchTypeClickListener implements View.OnClickListener {
    final int position;
    final SearchTypeAdapter adapter;

    SearchTypeClickListener(SearchTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.setSelected(adapter.items[position]);
        adapter.notifyDataSetChanged();
    }
}
