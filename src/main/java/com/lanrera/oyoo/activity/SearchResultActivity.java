/*
 * Shows paged server results for the search record passed in the "search" extra. The first load
 * and every pull-to-refresh go through onRefresh, which asks for page 1 with flag 0 and replaces
 * the list and adapter. Replies with flag 1 add a further page onto the same list. The page
 * counter is shared with the load-more path, and HttpFail winds it back on a failed flag 1
 * request.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.BlankLayout;
import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.ViewGroup.MySwipeRefreshLayout;
import com.lanrera.oyoo.adapter.SearchResultAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.SearchBean;
import com.lanrera.oyoo.db.SearchHistoryDb;
import com.lanrera.oyoo.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, HttpCallback {

	/**
	 * Carries both the query text and the category type; every request in onRefresh reads both.
	 */
	SearchHistoryDb searchRecord;
	private MySwipeRefreshLayout swipeLayout;
	private LoadMoreListView listView;
	private BlankLayout blankLayout;
	/**
	 * Set to 1 by onRefresh and decremented by HttpFail after a failed flag 1 request.
	 */
	int page;
	private LoadingDialog loadingDialog;
	SearchResultAdapter resultAdapter;
	private List<SearchBean> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		searchRecord = (SearchHistoryDb) getIntent().getSerializableExtra(
				"search");
		Log.d("test", searchRecord.toString());
		initTitle(searchRecord.getSearchName());
		initViews();
	}

	private void initViews() {
		blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
		blankLayout.setText("没有找到相关内容~");
		swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
		loadingDialog = new LoadingDialog(this);
		
		// The listener is set before postRefresh so that the first load goes through onRefresh
		// like a manual pull.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.postRefresh();

		listView.setOnItemClickListener(new SearchResultClickListener(this));

		listView.setOnLoadMoreListener(new SearchLoadMoreListener(this));

	}

	@Override
	public void onRefresh() {
		// A refresh always starts over from page 1, whatever page load-more had reached.
		page = 1;
		Log.d("test", "搜索" + searchRecord.getSearchName());

		MyApplication.getMainApi().requestSearch(0,
				searchRecord.getType(), searchRecord.getSearchName(),
				String.valueOf(page), SearchBean[].class, this);

	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void HttpSucceed(int flag, String jsonString, T data) {
		Log.d("test", "data=" + jsonString);
		Log.d("test", "flag=" + flag);
		// One cast serves both branches, since both request types ask for SearchBean[].
		SearchBean[] beans = (SearchBean[]) data;
		switch (flag) {
		case 0:
			blankLayout.setVisible(beans.length);
			// A new list and a new adapter are made, so rows from earlier pages are dropped on
			// refresh.
			results = new ArrayList<SearchBean>();
			for (SearchBean bean : beans) {
				results.add(bean);
			}
			resultAdapter = new SearchResultAdapter(this, results, R.layout.item_search_result_listview);
			listView.setAdapter(resultAdapter);
			listView.setIsLoadMore(beans.length);
			swipeLayout.setRefreshing(false);

			break;
		// 加载更多
		case 1:
			// Rows are appended to the list the case 0 adapter holds, so a flag 1 reply depends on
			// a flag 0 reply having built results and resultAdapter first.
			for (SearchBean bean : beans) {
				results.add(bean);
			}
			resultAdapter.notifyDataSetChanged();
			listView.finishLoading(beans.length);
			break;
		}
	}

	@Override
	public void HttpFail(int flag) {

		// A failure stops the refresh spinner; rows already shown stay. A failed further page is
		// asked for again at the next load-more.
		swipeLayout.setRefreshing(false);
		if (flag == 1) {
			page--;
			listView.finishLoading();
		}
	}

}
