/*
 * Timer task that, unless the pager is paused, works out the next page index and posts it to the
 * pager's handler, so the page switch itself happens on the handler's thread rather than the timer
 * thread.
 */
package com.lanrera.oyoo.ViewGroup;

import android.os.Message;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
	final ViewPagerImage pager;
	AutoScrollTask(ViewPagerImage pager){
		this.pager = pager;
	}

	@Override
	public void run() {
		if (pager.paused)
			return;
		Message msg = new Message();
		int position = pager.currentPosition + 1;
		// Past the last page the index wraps: with count 3 and currentPosition 2, position is 3,
		// so arg1 becomes 0.
		msg.arg1 = ((position > pager.count - 1) ? 0 : position);
		pager.handler.sendMessage(msg);
	}
}
