/*
 * Keeps the record's brand web value equal to the web box and saves it on every change. The
 * recheck in onTextChanged matters because an empty web box keeps next disabled.
 */
package com.lanrera.oyoo.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class JoinStep2BrandWebWatcher implements TextWatcher {
	final JoinStep2Fragment fragment;

	JoinStep2BrandWebWatcher(JoinStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.joinDb.setBrandWeb(fragment.brandWebEdit.getText().toString());
		fragment.joinDb.save();
		fragment.updateNextButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.joinDb.setBrandWeb(fragment.brandWebEdit.getText().toString());
		fragment.joinDb.save();
	}

}
