/*
 * Works like the code watcher but is attached to the number box. A change in either box stores
 * both parts joined by a dash: for example, "010" and "12345678" give "010-12345678".
 */
package com.lanrera.oyoo.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class JoinStep2TelNumberWatcher implements TextWatcher {
	final JoinStep2Fragment fragment;

	JoinStep2TelNumberWatcher(JoinStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.telCode = fragment.codeEdit.getText().toString();
		fragment.telNumber = fragment.telephoneEdit.getText().toString();
		fragment.joinDb.setTel(fragment.telCode + "-" + fragment.telNumber);
		fragment.joinDb.save();
		fragment.updateNextButton();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reuses the fields that onTextChanged filled a moment earlier for this same edit.
		fragment.joinDb.setTel(fragment.telCode + "-" + fragment.telNumber);
		fragment.joinDb.save();
	}

}
