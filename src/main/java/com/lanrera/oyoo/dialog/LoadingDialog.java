/*
 * Non-cancelable dialog showing a progress wheel over a transparent window background. The back
 * key both dismisses it and finishes the Activity that hosts it. show and dismiss act only when
 * the showing state would change, and they swallow exceptions thrown by the framework.
 */
package com.lanrera.oyoo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.ProgressWheel;

/**
 * 加载进度转轮
 */
public class LoadingDialog extends AlertDialog {
	/**
	 * The Activity this dialog was made for.
	 */
	private Context context;

	private ProgressWheel progressWheel;

	private Window window = null;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		// A ColorDrawable with no colour is transparent, so it replaces the default dialog
		// background.
		getWindow().setBackgroundDrawable(new ColorDrawable());

		// With cancel disabled, back presses reach onKeyDown below instead of cancelling the
		// dialog.
		setCancelable(false);
		
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.dismiss();
			((Activity)context).finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dismiss() {
		if (this.isShowing()) {
			try {
				super.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void show() {
		if (!this.isShowing()) {
			try {
				super.show();
			} catch (Exception e) {
			}
		}
	}
}
