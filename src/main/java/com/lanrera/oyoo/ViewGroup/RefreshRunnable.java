/*
 * Runnable that turns on the layout's refreshing indicator and then calls its refresh listener, if
 * one is set.
 */
package com.lanrera.oyoo.ViewGroup;

class RefreshRunnable implements Runnable {
	final MySwipeRefreshLayout layout;

	RefreshRunnable(MySwipeRefreshLayout layout) {
		this.layout = layout;
	}

	public void run() {
		this.layout.setRefreshing(true);
		if (this.layout.refreshListener != null)
			this.layout.refreshListener.onRefresh();
	}
}
