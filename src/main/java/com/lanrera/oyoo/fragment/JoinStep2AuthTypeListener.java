/*
 * Receives the pick from the authorization type dialog and shows it. It saves the pick as the
 * record's sell type, rechecks the next button and closes the dialog held in authDialog.
 */
package com.lanrera.oyoo.fragment;

import com.lanrera.oyoo.dialog.ResultListener;

class JoinStep2AuthTypeListener implements ResultListener {
	final JoinStep2Fragment fragment;

	JoinStep2AuthTypeListener(JoinStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String result) {
		fragment.authTypeText.setText(result);
		fragment.joinDb.setSellType(result);
		fragment.joinDb.save();
		fragment.updateNextButton();
		fragment.authDialog.dismiss();

	}

}
