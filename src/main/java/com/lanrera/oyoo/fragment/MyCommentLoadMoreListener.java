/*
 * Asks for the next page when the list requests more. page is raised first, so after page 1 this
 * requests page 2 with flag 1, and HttpFail lowers it back on failure.
 */
package com.lanrera.oyoo.fragment;

import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.MyCommentBean;

class MyCommentLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
	final MyCommentFragment fragment;

	MyCommentLoadMoreListener(MyCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.page += 1;
		MyApplication.getUserApi().getMyCommentList(1,
				String.valueOf(fragment.page), fragment.commentType,
				MyCommentBean[].class, fragment);

	}
}
