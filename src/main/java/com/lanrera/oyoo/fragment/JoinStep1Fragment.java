/*
 * Shows the first page of the join form, whose name, job, email and phone boxes are filled from
 * the JoinDb record held by JoinActivity. Four watcher classes write every edit back to that
 * record and call updateNextButton, which enables next only when all four boxes hold text. When
 * next is tapped, onClick checks the email pattern and the phone length before asking the activity
 * for the next step.
 */
package com.lanrera.oyoo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.activity.JoinActivity;
import com.lanrera.oyoo.db.JoinDb;
import com.lanrera.oyoo.utils.ApprovalStatusUtil;
import com.lanrera.oyoo.utils.ToastUtil;

public class JoinStep1Fragment extends Fragment implements View.OnClickListener {
	EditText nameEdit;
	EditText jobEdit;
	EditText emailEdit;
	EditText phoneEdit;
	private View rootView;
	private View nextButton;
	/**
	 * Shared with the watchers and with JoinActivity. It is set in initViews, so it is null until
	 * the view is created.
	 */
	JoinDb joinDb = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_step1, null);
		initViews();
		return rootView;
	}

	private View findView(int id) {
		return rootView.findViewById(id);
	}

	private void initViews() {
		nameEdit = (EditText) findView(R.id.step1_name);
		jobEdit = (EditText) findView(R.id.step1_post);
		emailEdit = (EditText) findView(R.id.step1_email);
		phoneEdit = (EditText) findView(R.id.step1_phone);
		nextButton = findView(R.id.step1_next);
		nextButton.setOnClickListener(this);
		joinDb = ((JoinActivity) getActivity()).getJoinDb();
		if (!TextUtils.isEmpty(joinDb.getName())) {
			nameEdit.setText(joinDb.getName());
		}
		if (!TextUtils.isEmpty(joinDb.getJob())) {
			jobEdit.setText(joinDb.getJob());
		}
		if (!TextUtils.isEmpty(joinDb.getEmail())) {
			emailEdit.setText(joinDb.getEmail());
		}
		if (!TextUtils.isEmpty(joinDb.getPhone())) {
			phoneEdit.setText(joinDb.getPhone());
		}
		// Runs after the saved values are restored, so the button matches them. The watchers are
		// added only after this, so restoring text does not write the record back.
		updateNextButton();
		nameEdit.addTextChangedListener(new JoinStep1NameWatcher(this));
		jobEdit.addTextChangedListener(new JoinStep1JobWatcher(this));
		emailEdit.addTextChangedListener(new JoinStep1EmailWatcher(this));
		phoneEdit.addTextChangedListener(new JoinStep1PhoneWatcher(this));
		setEditsEnabled();
	}

	private void setEditsEnabled() {
		// When isLocked holds for the page title, all four boxes are disabled; the next button is
		// left as updateNextButton set it.
		if (ApprovalStatusUtil.isLocked(((JoinActivity) getActivity()).getPageTitle())) {
			nameEdit.setEnabled(false);
			jobEdit.setEnabled(false);
			emailEdit.setEnabled(false);
			phoneEdit.setEnabled(false);
		} else {
			nameEdit.setEnabled(true);
			jobEdit.setEnabled(true);
			emailEdit.setEnabled(true);
			phoneEdit.setEnabled(true);
		}
	}

	final void updateNextButton() {
		if (!TextUtils.isEmpty(nameEdit.getText())
				&& !TextUtils.isEmpty(phoneEdit.getText())
				&& !TextUtils.isEmpty(emailEdit.getText())
				&& !TextUtils.isEmpty(jobEdit.getText().toString())) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	public boolean isEmailValid(String email) {
		return email
				.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.step1_next:
			if (!isEmailValid(emailEdit.getText().toString())) {
				ToastUtil.show("邮箱格式不对哦~");
			} else if (phoneEdit.getText().toString().length() < 11) {
				ToastUtil.show("手机号码格式不对哦~");
			} else
				((JoinActivity) getActivity()).nextStep();
			break;
		}

	}
}
