/*
 * Handles the code step of password recovery. It shows the phone number passed in and lets the
 * user request a code. Once at least four characters are typed, it opens SetPassWordActivity with
 * the phone and the code. When that screen returns result 666 for request 666, this one finishes
 * as well.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.utils.VerificationCodeButton;

public class FogetPassWordActivity extends BaseActivity implements HttpCallback{
	
	TextView phoneText;
	EditText codeEdit;
	VerificationCodeButton sendCodeButton;
	View nextButton;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pw);
		initTitle("忘记密码");
		initView();
	}
	
	private void initView() {
		phoneText = (TextView) findViewById(R.id.forget_phone);
		phone = getIntent().getStringExtra("phone");
		phoneText.setText(phone);
		codeEdit = (EditText) findViewById(R.id.forget_code_edittext);
		sendCodeButton = (VerificationCodeButton) findViewById(R.id.forget_btn_sendCode);
		nextButton = findViewById(R.id.forget_next);
		// Disabled at start; the text watcher is given this activity to react to edits of the code
		// field.
		nextButton.setEnabled(false);
		
		sendCodeButton.setOnClick(new ForgetPassWordCodeListener(this));
		nextButton.setOnClickListener(this);
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forget_next:
			// Codes shorter than four characters are ignored without any message.
			if (codeEdit.getText().length() >=4) {
				Intent intent = new Intent(this, SetPassWordActivity.class);
				intent.putExtra("code",codeEdit.getText().toString());
				intent.putExtra("phone", phone);
				startActivityForResult(intent, 666);
				overrideRightTransition();
			} 
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==666&&resultCode==666){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Server responses are not acted on in this activity.
	 */
	@Override
	public <T> void HttpSucceed(int action, String message, T data) {
	}

	@Override
	public void HttpFail(int action) {
	}
	
}
