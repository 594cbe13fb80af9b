/*
 * When the home list asks for more, requests the next page of the home feed under request code 3,
 * with the fragment as the callback.
 */
package com.lanrera.oyoo.fragment;

import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.MainHomeBean;

class HomeLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
  final MainHomeFragment fragment;

  HomeLoadMoreListener(MainHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    // The index is raised before the request, so the call asks for the page after the last one
    // loaded.
    fragment.pageIndex++;
    MyApplication.getMainApi().requestHomepage(3, fragment.preference,
        fragment.searchTypeCode, String.valueOf(fragment.pageIndex),
        fragment.cityName, MainHomeBean[].class, fragment);
  }
}
