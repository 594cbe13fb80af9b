/*
 * Opens SearchResultActivity for a tapped search-history entry, passing the entry as "search",
 * then plays the forward transition.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener{
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity_){
        activity = activity_;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            Intent intent = new Intent(activity, SearchResultActivity.class);
            // Subtract one to skip the header.
            intent.putExtra("search", activity.historyAdapter.getItem(position-1));
            activity.startActivity(intent);
            activity.playForwardAnimation();
        }
    }
}
