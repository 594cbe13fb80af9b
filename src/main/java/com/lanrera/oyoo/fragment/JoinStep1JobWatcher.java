/*
 * Writes each edit of the step 1 job box into the record's job field and saves it, then rechecks
 * the next button.
 */
package com.lanrera.oyoo.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class JoinStep1JobWatcher implements TextWatcher {
	final JoinStep1Fragment fragment;

	JoinStep1JobWatcher(JoinStep1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.joinDb.setJob(fragment.jobEdit.getText().toString());
		fragment.joinDb.save();
		fragment.updateNextButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Stores the same text again after onTextChanged for this edit, without rechecking the
		// button.
		fragment.joinDb.setJob(fragment.jobEdit.getText().toString());
		fragment.joinDb.save();
	}

}
