package com.lanrera.oyoo.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Saves the shop name to JoinDb as its mall on every change and refreshes Next. afterTextChanged
 * then saves the same value again.
 */
class JoinStep2MallWatcher implements TextWatcher {
	final JoinStep2Fragment fragment;

	JoinStep2MallWatcher(JoinStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.joinDb.setMall(fragment.shopNameEdit.getText().toString());
		fragment.joinDb.save();
		fragment.updateNextButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.joinDb.setMall(fragment.shopNameEdit.getText().toString());
		fragment.joinDb.save();
	}

}
