/*
 * Opens the detail screen for a tapped row of the home list by mapping the list position to an
 * adapter item and passing that item's id.
 */
package com.lanrera.oyoo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrera.oyoo.activity.DetialActivity;
import com.lanrera.oyoo.bean.MainHomeBean;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
  final MainHomeFragment fragment;

  HomeItemClickListener(MainHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // the first three rows are not adapter items
    int index = position - 3;
    // Rows 0 to 2 do nothing. For example, position 5 reads adapter item 2, opens its detail
    // screen and plays the page transition.
    if (position >= 3 ) {
      Intent intent = new Intent(fragment.getContext(), DetialActivity.class);
      intent.putExtra("id", ((MainHomeBean) fragment.adapter.getItem(index)).getId());
      fragment.startActivity(intent);
      fragment.playPageTransition();
    }
  }
}
