/*
 * Lists items for one name taken from the intent extra "name", which is both the screen title and
 * the query sent to getContentList. A swipe refresh asks for page 1 under action 0, and that
 * result replaces the adapter. A result under any other action code is appended to the current
 * list, and the page counter is stepped back when such a page fails.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.BlankLayout;
import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.ViewGroup.MySwipeRefreshLayout;
import com.lanrera.oyoo.adapter.MainHomeAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.MainHomeBean;

import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, HttpCallback{
	
	private BlankLayout blankLayout;
	private MySwipeRefreshLayout swipeLayout;
	private LoadMoreListView listView;
	
	/**
	 * Used both as the screen title and as the request parameter for every page.
	 */
	String articleName;
	int page;
	private List<MainHomeBean> items;
	MainHomeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		initView();
	}

	private void initView() {
		articleName = getIntent().getStringExtra("name");
		initTitle(articleName);
		
		blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
		blankLayout.setText("没有相关内容");
		
		swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.postRefresh();
		
		listView.setOnLoadMoreListener(new ContentLoadMoreListener(this));
		listView.setOnItemClickListener(new ContentItemClickListener(this));
	}
	
	@Override
	public void onRefresh() {
		page = 1;
		MyApplication.getUserApi().getContentList(0, articleName, String.valueOf(page), MainHomeBean[].class, this);
	}

	@Override
	public <T> void HttpSucceed(int action, String message, T data) {
		// The cast comes before the branch, so every successful action must deliver a MainHomeBean
		// array.
		MainHomeBean[] list = (MainHomeBean[]) data;
		if (action == 0) {
			// The blank view follows the row count of the first page only; appended pages do not
			// update it.
			blankLayout.setVisible(list.length);
			items = new ArrayList<MainHomeBean>();
			for (MainHomeBean item : list) {
				items.add(item);
			}
			adapter = new MainHomeAdapter(this, items, R.layout.item_mainhome_listview);
			listView.setAdapter(adapter);
			listView.setIsLoadMore(list.length);
			swipeLayout.setRefreshing(false);
		} else {
			// Any non-zero action is treated as a further page, so items must already exist from a
			// successful first load.
			for (MainHomeBean item : list) {
				items.add(item);
			}
			adapter.notifyDataSetChanged();
			listView.finishLoading(list.length);
		}
	}

	@Override
	public void HttpFail(int action) {
		// A failure stops the refresh spinner. A failed further page is asked for again at the
		// next load-more.
		swipeLayout.setRefreshing(false);
		if (action != 0) {
			page--;
			listView.finishLoading();
		}
	}

}
