/*
 * Shows the user's paged history list, with seller title and tips when the intent extra "type" is
 * "seller" and the other variant otherwise. initView requests the first page right away under
 * action 0 while a loading dialog shows. A result under any other action is appended as a further
 * page. updateEmptyView hides both tip texts when rows exist; on an empty list it shows tipText2,
 * plus tipText1 only outside the seller variant.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.adapter.HistoryAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.HistoryBean;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements HttpCallback {
	
	private LoadMoreListView listView;
	private TextView tipText1,tipText2;
	
	List<HistoryBean> historyList;
	HistoryAdapter adapter;
	private LoadingDialog loadingDialog;
	String type;
	int page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		initView();
		initTitleAndTips();
	}

	private void initView() {
		loadingDialog = new LoadingDialog(this);
		listView = (LoadMoreListView) findViewById(R.id.nomal_listView);
		tipText1 = (TextView) findViewById(R.id.nomal_tv1);
		tipText2 = (TextView) findViewById(R.id.nomal_tv2);
		
		// The first request goes out before initTitleAndTips reads type; type is needed only by
		// updateEmptyView, not by the request.
		page = 1;
		loadingDialog.show();
		MyApplication.getUserApi().getInfoList(0, String.valueOf(page), HistoryBean[].class, this);
		
		listView.setOnLoadMoreListener(new HistoryLoadMoreListener(this));
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	private void initTitleAndTips() {
		type = getIntent().getStringExtra("type");
		if ("seller".equals(type)) {
			initTitle("发布历史");
			tipText2.setText("还没有发布过任何优惠~赶紧发布一个呗~");
		} else {
			initTitle("我的爆料");
			tipText1.setText("看到优惠可以尝试发出来让大家一起剁手~");
			tipText2.setText("还没有爆过料~");
		}
	}

	public void updateEmptyView(int size) {
		if (size > 0) {
			tipText1.setVisibility(View.GONE);
			tipText2.setVisibility(View.GONE);
		} else {
			tipText2.setVisibility(View.VISIBLE);
			// The seller variant never shows tipText1, and it never sets that view's text either.
			if (!"seller".equals(type)) {
				tipText1.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public <T> void HttpSucceed(int action, String message, T data) {
		// The cast precedes the branch, so every successful action must deliver a HistoryBean
		// array, and non-zero actions append to the list the first page created.
		HistoryBean[] loadHistory = (HistoryBean[]) data;
		if (action == 0) {
			loadingDialog.dismiss();
			historyList = new ArrayList<HistoryBean>();
			for (HistoryBean bean : loadHistory) {
				historyList.add(bean);
			}
			adapter = new HistoryAdapter(this, historyList, R.layout.item_history_listview);
			listView.setAdapter(adapter);
			listView.setIsLoadMore(loadHistory.length);
			// The empty tips follow the first page size only; appended pages do not call
			// updateEmptyView.
			updateEmptyView(historyList.size());
		} else {
			for (HistoryBean bean : loadHistory) {
				historyList.add(bean);
			}
			adapter.notifyDataSetChanged();
			listView.finishLoading(loadHistory.length);
		}
		
	}

	@Override
	public void HttpFail(int action) {
		// Any failure shows the same toast, whether for the first page or a later one. A failed
		// later page is asked for again at the next load-more.
		loadingDialog.dismiss();
		ToastUtil.show("数据获取失败");
		if (action != 0) {
			page--;
			listView.finishLoading();
		}
	}

}
