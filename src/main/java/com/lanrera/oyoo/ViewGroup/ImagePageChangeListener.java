/*
 * Page-change listener that copies the position from every scroll callback into the pager's
 * currentPosition, which AutoScrollTask reads to choose the next page; the selection and state
 * callbacks do nothing.
 */
package com.lanrera.oyoo.ViewGroup;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewPagerImage pager;
	ImagePageChangeListener(ViewPagerImage pager){
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		pager.currentPosition = position;
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
