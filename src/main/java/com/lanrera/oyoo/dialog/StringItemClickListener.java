/*
 * Item click listener for StringSelectDialog's list: it looks up the tapped string in the dialog's
 * adapter and passes it to the dialog's ResultListener, leaving the dialog open.
 */
package com.lanrera.oyoo.dialog;

import android.view.View;
import android.widget.AdapterView;

class StringItemClickListener implements AdapterView.OnItemClickListener {
	final StringSelectDialog dialog;

	StringItemClickListener(StringSelectDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.listener.onResult(dialog.adapter.getItem(position));
	}
}
