/*
 * When the side list asks for more, requests the next page of nearby entries under code 1, so the
 * fragment appends the results.
 */
package com.lanrera.oyoo.fragment;

import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.SideBean;

class SideLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
  final SideListFragment fragment;

  SideLoadMoreListener(SideListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    // Raised first, so after a refresh the page goes from 1 to 2.
    fragment.page++;
    MyApplication.getMainApi()
        .requestOnesSide(1, fragment.latitude, fragment.longitude, String.valueOf(fragment.page), SideBean[].class, fragment);
  }
}
