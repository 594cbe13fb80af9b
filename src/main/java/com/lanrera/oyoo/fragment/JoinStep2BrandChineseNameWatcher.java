/*
 * Copies each edit of the Chinese brand name box into the record and saves it. That box is one of
 * the required fields, so onTextChanged also rechecks whether next may be enabled.
 */
package com.lanrera.oyoo.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class JoinStep2BrandChineseNameWatcher implements TextWatcher {
	final JoinStep2Fragment fragment;

	JoinStep2BrandChineseNameWatcher(JoinStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.joinDb.setBrandChineseName(fragment.brandChineseNameEdit
				.getText().toString());
		fragment.joinDb.save();
		fragment.updateNextButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.joinDb.setBrandChineseName(fragment.brandChineseNameEdit
				.getText().toString());
		fragment.joinDb.save();
	}

}
