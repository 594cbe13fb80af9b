/*
 * Shows the side list's back-to-top button once the first visible row index passes 3, for example
 * at row 4, and hides it for rows 0 to 3.
 */
package com.lanrera.oyoo.fragment;

import android.view.View;
import android.widget.AbsListView;

class SideScrollListener implements AbsListView.OnScrollListener {
  final SideListFragment fragment;

  SideScrollListener(SideListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (firstVisibleItem > 3) {
      fragment.backToTopButton.setVisibility(View.VISIBLE);
    } else {
      fragment.backToTopButton.setVisibility(View.GONE);
    }
  }
}
