/*
 * Loads the next page of search results by re-sending the saved search's type and name with
 * request code 1; SearchResultActivity receives the reply as SearchBean[].
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.SearchBean;

class SearchLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final SearchResultActivity activity;

    SearchLoadMoreListener(SearchResultActivity activity_){
        activity = activity_;
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request, so from page 1 the first load-more asks for page 2.
        activity.page ++;
        MyApplication.getMainApi().requestSearch(1, activity.searchRecord.getType(), activity.searchRecord.getSearchName(),
                String.valueOf(activity.page), SearchBean[].class, activity);
    }
}
