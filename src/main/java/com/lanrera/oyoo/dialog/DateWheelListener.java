/*
 * Wheel listener shared by the year and month wheels: any change rebuilds the dialog's day wheel
 * through updateDays, using the dialog's package-visible context and wheels.
 */
package com.lanrera.oyoo.dialog;

import com.lanrera.oyoo.wheel.OnWheelChangedListener;
import com.lanrera.oyoo.wheel.WheelView;

class DateWheelListener implements OnWheelChangedListener {
	final DateTimeDialog dialog;

	DateWheelListener(DateTimeDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		dialog.updateDays(dialog.context, dialog.yearWheel, dialog.monthWheel, dialog.dayWheel);
	}
}
