/*
 * Last step of a password reset. The two password fields must be non-empty and equal; then
 * forgetPassword is sent with flag 0, the phone and code from the launching intent, and the new
 * password. On success it shows a toast, returns result code 666 and finishes. On failure only the
 * loading dialog closes.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.utils.ToastUtil;

public class SetPassWordActivity extends BaseActivity implements HttpCallback {

	EditText confirmEdit;

	View completeButton;
	private EditText passwordEdit;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpw);
		initTitle("设置密码");
		initViews();
		loadingDialog = new LoadingDialog(this);
	}

	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.setpw_pw);
		confirmEdit = (EditText) findViewById(R.id.setpw_pw_ok);
		completeButton = findViewById(R.id.setpw_complete);
		// The button starts disabled. Its state is changed only by the watcher added to the
		// confirm field.
		completeButton.setEnabled(false);
		completeButton.setOnClickListener(this);
		confirmEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == completeButton) {
			// The checks run in order: missing password, missing confirmation, then mismatch. A
			// mismatch empties both fields so they are typed again.
			if (TextUtils.isEmpty(passwordEdit.getText())) {
				ToastUtil.show("请输入密码");
			} else if (TextUtils.isEmpty(confirmEdit.getText())) {
				ToastUtil.show("请确认密码");
			} else if (!passwordEdit.getText().toString()
					.equals(confirmEdit.getText().toString())) {
				ToastUtil.show("两次密码不一致，请重新输入");
				passwordEdit.getText().clear();
				confirmEdit.getText().clear();
			} else {
				loadingDialog.show();
				Intent intent = getIntent();
				// The confirm text is sent here; it equals the password field once the checks
				// above have passed.
				MyApplication.getUserApi().forgetPassword(0,
						intent.getStringExtra("phone"),
						confirmEdit.getText().toString(),
						intent.getStringExtra("code"), this);
			}

		}
	}

	@Override
	public <T> void HttpSucceed(int flag, String jsonString, T data) {
		// Any success is treated as done; the flag and the reply data are not read.
		loadingDialog.dismiss();
		ToastUtil.show("密码修改成功");
		setResult(666, new Intent());
		finish();
	}

	@Override
	public void HttpFail(int flag) {
		loadingDialog.dismiss();
	}

}
