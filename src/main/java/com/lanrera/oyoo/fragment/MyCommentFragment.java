/*
 * Lists the user's comments of one type in a load-more list, paging through getMyCommentList.
 * setType or loadComments sets the type. Creating the view shows a blank message chosen by type
 * and loads page 1. Responses come back through HttpSucceed and HttpFail, where flag 0 marks a
 * first page and flag 1 a further page from MyCommentLoadMoreListener.
 */
package com.lanrera.oyoo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.BlankLayout;
import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.adapter.MyCommentAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.MyCommentBean;

import java.util.ArrayList;
import java.util.List;

public class MyCommentFragment extends Fragment implements HttpCallback {

	MyCommentAdapter adapter;
	private View rootView;
	private List<MyCommentBean> comments;
	private LoadMoreListView listView;
	private BlankLayout blankLayout;
	/**
	 * Must be set through setType before the view is created, because initViews reads it for the
	 * blank text and the first load. The value "0" picks the message for comments the user has
	 * posted.
	 */
	String commentType;
	int page;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_my_comment, null);
		initViews();
		return rootView;
	}

	public void setType(String type) {
		commentType = type;
	}

	public void loadComments(String type) {
		page = 1;
		commentType = type;
		MyApplication.getUserApi().getMyCommentList(0, String.valueOf(page),
				commentType, MyCommentBean[].class, this);
	}

	private void initViews() {
		blankLayout = (BlankLayout) findView(R.id.fragment_mycomment_blanklayout);
		if ("0".equals(commentType)) {
			blankLayout.setText("还没有发表过任何评价哦~");
		} else
			blankLayout.setText("没有收到任何评价哦~");
		listView = (LoadMoreListView) findView(R.id.fragment_mycomment_listview);
		listView.setOnLoadMoreListener(new MyCommentLoadMoreListener(this));// 设置加载更多事件监听器
		listView.setOnItemClickListener(new MyCommentItemClickListener(this));
		loadComments(commentType);
	}

	private View findView(int id) {
		return rootView.findViewById(id);
	}

	@Override
	public <T> void HttpSucceed(int flag, String msg, T result) {
		if (flag == 0) {
			MyCommentBean[] mycomments = (MyCommentBean[]) result;
			// A first page replaces the list and the adapter, so a reload drops earlier pages.
			comments = new ArrayList<MyCommentBean>();
			for (MyCommentBean comment : mycomments) {
				comments.add(comment);
			}
			adapter = new MyCommentAdapter(getContext(), comments,
					R.layout.item_mycomment_listview);
			listView.setAdapter(adapter);
			listView.setIsLoadMore(comments.size());
			blankLayout.setVisible(mycomments.length);
		} else if (flag == 1) {
			MyCommentBean[] mycomments = (MyCommentBean[]) result;
			// Further pages are appended to the existing list, which only a first-page success
			// creates.
			for (MyCommentBean comment : mycomments) {
				comments.add(comment);
			}
			adapter.notifyDataSetChanged();
			listView.finishLoading(mycomments.length);
		}
	}

	@Override
	public void HttpFail(int flag) {
		// A failed further page is asked for again at the next load-more.
		if (flag == 1) page--;
		// Called for both flags so the list leaves its loading state.
		listView.finishLoading();
	}

}
