/*
 * Shows the current stage of an entry application and lets the user reopen the form. A refresh
 * asks the user API for the entry state. On success showProgress picks one of two timelines and
 * stores loginType. A click on progressToTable then passes loginType to JoinActivity as the "type"
 * extra.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.MySwipeRefreshLayout;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.JoinProgressBean;
import com.lanrera.oyoo.utils.DateUtils;

public class JoinProgressActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HttpCallback{

	private MySwipeRefreshLayout swipeRefreshLayout;
	private View dot1, line,layout1;
	private TextView progressToTable, time1, time2, tv1, tv2;

	/**
	 * Holds "1" when only the submission step is shown and "0" when a rejection is shown. It stays
	 * null until a refresh succeeds.
	 */
	String loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_progress);
		this.initTitle("入驻申请表");
		this.initViews();
	}

	private void initViews() {
		swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.join_progress_swiprefreshlayout);
		dot1 = findViewById(R.id.join_progress_dot1);
		line = findViewById(R.id.join_progress_line);
		layout1 = findViewById(R.id.join_progress_layout1);
		progressToTable = (TextView) findViewById(R.id.progress_to_table);
		progressToTable.setOnClickListener(this);
		time1 = (TextView) findViewById(R.id.join_progress_time1);
		time2 = (TextView) findViewById(R.id.join_progress_time2);
		tv1 = (TextView) findViewById(R.id.join_progress_tv1);
		tv2 = (TextView) findViewById(R.id.join_progress_tv2);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.postRefresh();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == progressToTable) {
			Intent intent = new Intent(this, JoinActivity.class);
			// If no refresh has succeeded yet, loginType is null, so the form opens with type "1",
			// the same as the pending case.
			if(!TextUtils.isEmpty(loginType)){
				intent.putExtra("type", loginType);
			}else{
				intent.putExtra("type", "1");
			}
			startActivity(intent);
			overrideRightTransition();
			// The progress screen finishes, so leaving JoinActivity does not return here.
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// Neither callback checks request code 0; every reply is cast to JoinProgressBean.
		MyApplication.getUserApi().getStateOfEntering(0, JoinProgressBean.class, this);
	}
	
	@Override
	public <T> void HttpSucceed(int requestCode, String info, T data) {
		// The spinner stops on success and on failure alike, so a failed refresh leaves the
		// previous timeline on screen.
		swipeRefreshLayout.setRefreshing(false);
		showProgress((JoinProgressBean) data);
	}
	
	/**
	 * Both times are numeric strings, compared with Long.valueOf and formatted by
	 * DateUtils.getRuleTime. Example: with submission "2000" and reject "1500", the form was
	 * resubmitted after the rejection, so only the pending step shows. With reject "2000" the
	 * rejection timeline shows.
	 */
	private void showProgress(JoinProgressBean joinProgressBean){
		// Only the submission step is shown unless a rejection came at or after the submission
		if (TextUtils.isEmpty(joinProgressBean.getRejectTime()) ||Long.valueOf(joinProgressBean.getSubmissionTime()) > Long.valueOf(joinProgressBean.getRejectTime())) {
			loginType = "1";
			dot1.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
			time2.setText(DateUtils.getRuleTime(joinProgressBean.getSubmissionTime(), "yyyy-MM-dd HH:mm"));
			tv2.setText("您的表单已提交成功，稍后工作人员会进行审核，请耐心等待");
			progressToTable.setText("查看申请表");
		} else {
			// The rejected timeline uses both slots: the submission goes in the first and the
			// rejection time and message in the second, and the button offers to edit the form.
			loginType = "0";
			dot1.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.VISIBLE);
			time1.setText(DateUtils.getRuleTime(joinProgressBean.getSubmissionTime(), "yyyy-MM-dd HH:mm"));
			tv1.setText("您的表单已提交成功，稍后工作人员会进行审核，请耐心等待");
			time2.setText(DateUtils.getRuleTime(joinProgressBean.getRejectTime(), "yyyy-MM-dd HH:mm"));
			tv2.setText("不好意思，您填写的表单不符合OYOO的要求，请修改后重新提交");
			progressToTable.setText("修改申请表");
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		swipeRefreshLayout.setRefreshing(false);
	}
}
