/*
 * Opens CommentActivity for a tapped row of MyCommentFragment's list. It passes the id of the
 * adapter item at the tapped position as the "id" extra.
 */
package com.lanrera.oyoo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.activity.CommentActivity;
import com.lanrera.oyoo.bean.MyCommentBean;

class MyCommentItemClickListener implements AdapterView.OnItemClickListener {

	final MyCommentFragment fragment;

	MyCommentItemClickListener(MyCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(), CommentActivity.class);
		MyCommentBean comment = (MyCommentBean) fragment.adapter.getItem(position);
		intent.putExtra("id", comment.getId());
		fragment.startActivity(intent);
		// Follows startActivity so that the slide animations apply to this launch.
		fragment.getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
	}

}
