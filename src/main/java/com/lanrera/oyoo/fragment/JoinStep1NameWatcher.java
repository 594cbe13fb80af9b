/*
 * Keeps the record's name in step with the step 1 name box. Each change copies the text into
 * JoinDb, saves it and rechecks the next button, and afterTextChanged then stores the same text
 * again.
 */
package com.lanrera.oyoo.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class JoinStep1NameWatcher implements TextWatcher {
	final JoinStep1Fragment fragment;

	JoinStep1NameWatcher(JoinStep1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.joinDb.setName(fragment.nameEdit.getText().toString());
		fragment.joinDb.save();
		fragment.updateNextButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.joinDb.setName(fragment.nameEdit.getText().toString());
		fragment.joinDb.save();
	}

}
