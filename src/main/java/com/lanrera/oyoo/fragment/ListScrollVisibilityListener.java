/*
 * Keeps the home list's floating controls in step with scrolling. The search type bar sits in the
 * list header at the top and switches to a fixed copy once scrolled. The back-to-top button
 * appears after a few rows.
 */
package com.lanrera.oyoo.fragment;

import android.view.View;
import android.widget.AbsListView;

class ListScrollVisibilityListener implements AbsListView.OnScrollListener {
  final MainHomeFragment fragment;

  ListScrollVisibilityListener(MainHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Exactly one of the two search type views is visible; the other is INVISIBLE, so it keeps its
    // layout space.
    if (firstVisibleItem > 0) {
      fragment.searchTypeHeaderView.setVisibility(View.INVISIBLE);
      fragment.searchTypeMainView.setVisibility(View.VISIBLE);
    } else {
      fragment.searchTypeHeaderView.setVisibility(View.VISIBLE);
      fragment.searchTypeMainView.setVisibility(View.INVISIBLE);
    }

    // Shown from first visible row 6 onward; at row 5 it is still GONE.
    if (firstVisibleItem > 5) {
      fragment.backToTopView.setVisibility(View.VISIBLE);
    } else {
      fragment.backToTopView.setVisibility(View.GONE);
    }
  }
}
