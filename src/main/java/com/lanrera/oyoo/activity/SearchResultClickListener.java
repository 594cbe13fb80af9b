/*
 * Opens DetialActivity for a tapped search result, passing its id as "id", then applies the
 * right-side transition. Unlike the history list, position maps straight to the adapter item with
 * no header offset.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener{
    final SearchResultActivity activity;

    SearchResultClickListener(SearchResultActivity activity_){
        activity = activity_;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, DetialActivity.class);
        intent.putExtra("id", activity.resultAdapter.getItem(position).getId());
        activity.startActivity(intent);
        activity.overrideRightTransition();
    }
}
