/*
 * Handler callback that reads the page index from a message's arg1, stores it as the pager's
 * currentPosition and shows that page in the pager's ViewPager.
 */
package com.lanrera.oyoo.ViewGroup;

import android.os.Handler;
import android.os.Message;

class PageSwitchCallback implements Handler.Callback {
	final ViewPagerImage pager;
	PageSwitchCallback(ViewPagerImage pager){
		this.pager = pager;
	}

	@Override
	public boolean handleMessage(Message msg) {
		int position = msg.arg1;
		pager.currentPosition = position;
		pager.viewPager.setCurrentItem(position);
		return false;
	}
}
